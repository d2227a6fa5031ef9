/*
 * Draws a scrolling sign-in screen that collects a display name, a playlist address, a user name
 * and a password, and passes them to onLogin when the submit button is pressed with the last three
 * filled in. The four field values live in local remembered state, and the only ways out of the
 * screen are the onLogin and onDemo callbacks. When showBack is true, a card above the form shows
 * a device key from readDeviceIdentity, and an error line whenever loginError is non-null. Two key
 * modifiers make the up and down arrows move focus between the fields and buttons. The layout
 * shrinks its sizes and gaps when the screen is under 600 dp tall.
 */
package app.zaldebex.player.ui.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.zaldebex.player.utils.SecureConnection
import app.zaldebex.player.utils.readDeviceIdentity
import app.uhdplus.mob.R

@Composable
fun LoginScreen(
    onLogin: (name: String, url: String, user: String, password: String) -> Unit,
    onDemo: () -> Unit,
    onBack: (() -> Unit)?,
    showBack: Boolean,
    loginError: Int?
) {
    // The value is read but not used.
    SecureConnection.available

    // The context serves both as a remember key and as the source of the application context
    // handed to readDeviceIdentity.
    val context = LocalContext.current
    // Keyed on context and showBack, so the key is read again when showBack turns true. When
    // showBack is false it is the empty string, and the card that shows it is not drawn.
    val uniqueDeviceKey = remember(context, showBack) {
        if (showBack) {
            val identity = readDeviceIdentity(context.applicationContext)
            identity.deviceKey
        } else ""
    }
    // Each field starts empty and is kept with remember, not rememberSaveable. Typed values
    // survive recomposition but are lost when the screen leaves composition or the activity is
    // recreated on a configuration change.
    var name by remember { mutableStateOf("") }
    var url by remember { mutableStateOf("") }
    var user by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    // One focus manager is shared by both key modifiers and by the keyboard Next action, so all
    // three move focus through the same focus order.
    val focusManager = LocalFocusManager.current

    // Compact layout on short screens
    val isCompact = LocalConfiguration.current.screenHeightDp < 600

    // All four fields and the submit button reuse this modifier, so each is full width and has the
    // same arrow handling. On key-down, Down and Up return the Boolean from moveFocus, so the
    // event is consumed only when focus actually moved. Other keys, and every key-up, return false
    // and reach the field unchanged.
    val topBarModifier = Modifier
        .fillMaxWidth(1f)
        .onPreviewKeyEvent {
            if (it.type == KeyEventType.KeyDown) {
                when (it.key) {
                    Key.DirectionDown -> focusManager.moveFocus(FocusDirection.Down)
                    Key.DirectionUp -> focusManager.moveFocus(FocusDirection.Up)
                    else -> false
                }
            } else false
        }

    // Every field uses Next, the password field included, so the action key on the last field
    // moves focus onward rather than submitting the form.
    val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)

    // This single action object is shared by all four fields. Next moves to the following
    // focusable item in focus order, whichever field it is pressed in.
    val keyboardActions = KeyboardActions(onNext = {
        focusManager.moveFocus(FocusDirection.Next)
    })

    // Paddings and sizes depend on isCompact. For example, a 540 dp tall screen gets 12 dp of
    // vertical padding and a 44 by 176 dp logo, while a screen exactly 600 dp tall gets 24 dp and
    // 64 by 256 dp.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = if (isCompact) 12.dp else 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Logo
        Image(
            painter = painterResource(id = R.drawable.uhd_wordmark),
            contentDescription = "Logo UHD+",
            modifier = Modifier
                .height(if (isCompact) 44.dp else 64.dp)
                .width(if (isCompact) 176.dp else 256.dp)
        )

        // The bottom gap under this hint drops from 48 dp to 12 dp on compact screens, which is
        // the largest single saving in height.
        Text(
            text = "Saisissez les identifiants de votre playlist",
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
            modifier = Modifier.padding(bottom = if (isCompact) 12.dp else 48.dp)
        )

        // Device key card
        if (showBack) {
            // This card is drawn only when showBack is true, which is also the only case in which
            // uniqueDeviceKey holds a value read from readDeviceIdentity.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 20.dp),
                shape = RoundedCornerShape(16.dp),
                colors = androidx.compose.material3.CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant
                )
            ) {
                Column(
                    modifier = Modifier.padding(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CustomText(
                        text = "Clé de déploiement",
                        style = androidx.compose.material3.MaterialTheme.typography.titleSmall
                    )
                    androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
                    // The remembered key is shown as is. Since it is keyed on showBack, it is read
                    // again whenever showBack changes, not on every recomposition.
                    CustomText(
                        text = uniqueDeviceKey,
                        modifier = Modifier.padding(bottom = 6.dp),
                        autoResize = true
                    )
                    CustomText(
                        text = "Utilisez cette clé dans le panel UhdPlayer du client",
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
                        autoResize = true
                    )
                    // Only whether loginError is null matters here. Its Int value is never read,
                    // and the message appears only inside the showBack card.
                    if (loginError != null) {
                        androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
                        CustomText(
                            text = "Erreur avec vos identifiants, veuillez les revérifier.",
                            autoResize = true,
                            color = Color.Red
                        )
                    }
                }
            }
        }

        // Form card
        Card(
            modifier = Modifier
                .fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = androidx.compose.material3.CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant
            )
        ) {
            Column(
                modifier = Modifier.padding(if (isCompact) 14.dp else 20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The name is the only field not checked before submitting, so it may be left
                // empty.
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = { Text("Nom") },
                    placeholder = { Icon(Icons.Default.Person, contentDescription = null) },
                    modifier = topBarModifier,
                    singleLine = true,
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    shape = RoundedCornerShape(12.dp),
                )
                androidx.compose.foundation.layout.Spacer(Modifier.height(if (isCompact) 8.dp else 16.dp))
                OutlinedTextField(
                    value = url,
                    onValueChange = { url = it },
                    label = { Text("URL de la playlist") },
                    placeholder = { Icon(Icons.Default.Public, contentDescription = null) },
                    modifier = topBarModifier,
                    singleLine = true,
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    shape = RoundedCornerShape(12.dp),
                )
                androidx.compose.foundation.layout.Spacer(Modifier.height(if (isCompact) 8.dp else 16.dp))
                OutlinedTextField(
                    value = user,
                    onValueChange = { user = it },
                    label = { Text("Nom d'utilisateur") },
                    modifier = topBarModifier,
                    singleLine = true,
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    shape = RoundedCornerShape(12.dp),
                )
                androidx.compose.foundation.layout.Spacer(Modifier.height(if (isCompact) 8.dp else 16.dp))
                // PasswordVisualTransformation masks only what is drawn. The password state still
                // holds the plain text, and that text is what onLogin receives.
                OutlinedTextField(
                    value = password,
                    onValueChange = { password = it },
                    label = { Text("Mot de passe") },
                    modifier = topBarModifier,
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    shape = RoundedCornerShape(12.dp),
                )
                androidx.compose.foundation.layout.Spacer(Modifier.height(if (isCompact) 16.dp else 32.dp))
                // The check uses isNotBlank, so whitespace-only input counts as missing. For
                // example, url "a", user "  " and password "p" fail on user, and the press does
                // nothing and shows no message. Values that pass are sent untrimmed, so leading or
                // trailing spaces reach onLogin.
                val submitOnClick: () -> Unit = {
                    if (url.isNotBlank() && user.isNotBlank() && password.isNotBlank()) {
                        onLogin.invoke(name, url, user, password)
                    }
                }
                // The height is added on top of the shared field modifier, giving 48 dp on compact
                // screens and 56 dp otherwise. The button keeps the full width and the arrow
                // handling of the fields above it.
                val submitMod = topBarModifier.height(if (isCompact) 48.dp else 56.dp)
                Button(
                    modifier = submitMod,
                    shape = RoundedCornerShape(12.dp),
                    onClick = submitOnClick,
                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary
                    )
                ) {
                    CustomText(text = "Se connecter", autoResize = true)
                }
            }
        }

        androidx.compose.foundation.layout.Spacer(Modifier.height(if (isCompact) 8.dp else 24.dp))

        // Only Up is handled here, so Down on the demo button is not intercepted by this modifier.
        // Up returns the result of moveFocus, so the event passes on when focus cannot move.
        val demoMod = Modifier.onPreviewKeyEvent {
            if (it.type == KeyEventType.KeyDown) {
                when (it.key) {
                    Key.DirectionUp -> focusManager.moveFocus(FocusDirection.Up)
                    else -> false
                }
            } else false
        }

        // onDemo is passed straight through and ignores the form, so it runs whatever the fields
        // contain, empty or not.
        TextButton(
            onClick = onDemo,
            modifier = demoMod
        ) {
            CustomText(text = "Essayer le mode demo", autoResize = true)
        }
    }
}
