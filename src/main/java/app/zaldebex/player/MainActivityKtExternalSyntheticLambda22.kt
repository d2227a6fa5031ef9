/*
 * Builds the navigation graph: invoking this object with a NavGraphBuilder registers one
 * composable destination per route, from splash through player?url={url}. The constructor captures
 * the view model, nav controller, context, activation manager, focus requesters and many Compose
 * states. invoke then hands each screen lambda only the subset it needs, so states such as
 * selectionState, categoryState and playbackState are shared between several routes. The states
 * are created and owned by the caller. invoke only forwards them, so screens given the same state
 * object read and write one value.
 */
package app.zaldebex.player

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgument
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.room.util.TableInfoKt
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.utils.ActivationManager

/**
 * Implements Function1 over Any?, so it can be passed where an untyped one-argument callback is
 * expected, but the single argument must be a NavGraphBuilder. Each constructor argument is stored
 * once in a public field and read only by invoke.
 */
class MainActivityKtExternalSyntheticLambda22(
    viewModel: MainViewModel,
    navController: NavHostController,
    activationState: MutableState<*>,
    loginState: MutableState<*>,
    mainMenuFocusRequester: FocusRequester,
    mainMenuFlag: Boolean,
    mainMenuState: MutableState<*>,
    onMainMenuAction: Function1<*, *>,
    selectionState: MutableState<*>,
    playbackState: MutableState<*>,
    mainMenuItemsState: MutableState<*>,
    mainMenuSelectionState: MutableState<*>,
    mainMenuIndexState: MutableState<*>,
    mainMenuContentFocusRequester: FocusRequester,
    context: Context,
    categoryState: MutableState<*>,
    categoriesFocusRequester: FocusRequester,
    filmsFocusRequester: FocusRequester,
    seriesFocusRequester: FocusRequester,
    activationManager: ActivationManager,
    playlistsState: MutableState<*>,
    settingsState: MutableState<*>,
    playerOptionState: MutableState<*>,
    settingsToggleState: MutableState<*>,
    playerPreferenceState: MutableState<*>,
    playerModeState: MutableState<*>
) : Function1<Any?, Any?> {
    @JvmField val viewModel: MainViewModel = viewModel
    @JvmField val navController: NavHostController = navController
    @JvmField val activationState: MutableState<*> = activationState
    @JvmField val loginState: MutableState<*> = loginState
    @JvmField val mainMenuFocusRequester: FocusRequester = mainMenuFocusRequester
    /**
     * A plain Boolean captured by value, so the main_menu lambda gets the value fixed at
     * construction. Changing it needs a new instance, unlike the MutableState fields.
     */
    @JvmField val mainMenuFlag: Boolean = mainMenuFlag
    @JvmField val mainMenuState: MutableState<*> = mainMenuState
    @JvmField val onMainMenuAction: Function1<*, *> = onMainMenuAction
    /**
     * Passed to main_menu, categories, films, series and player, the most widely shared of the
     * states.
     */
    @JvmField val selectionState: MutableState<*> = selectionState
    /**
     * Received as MutableState but stored through the read-only State type, like the other
     * State<*> fields below. invoke never writes to any of them.
     */
    @JvmField val playbackState: State<*> = playbackState
    @JvmField val mainMenuItemsState: State<*> = mainMenuItemsState
    @JvmField val mainMenuSelectionState: State<*> = mainMenuSelectionState
    @JvmField val mainMenuIndexState: State<*> = mainMenuIndexState
    @JvmField val mainMenuContentFocusRequester: FocusRequester = mainMenuContentFocusRequester
    @JvmField val context: Context = context
    /**
     * The categories, films and series destinations all receive this same instance.
     */
    @JvmField val categoryState: MutableState<*> = categoryState
    @JvmField val categoriesFocusRequester: FocusRequester = categoriesFocusRequester
    @JvmField val filmsFocusRequester: FocusRequester = filmsFocusRequester
    @JvmField val seriesFocusRequester: FocusRequester = seriesFocusRequester
    /**
     * Shared by the playlists and activation destinations.
     */
    @JvmField val activationManager: ActivationManager = activationManager
    @JvmField val playlistsState: MutableState<*> = playlistsState
    @JvmField val settingsState: State<*> = settingsState
    @JvmField val playerOptionState: State<*> = playerOptionState
    @JvmField val settingsToggleState: State<*> = settingsToggleState
    @JvmField val playerPreferenceState: State<*> = playerPreferenceState
    @JvmField val playerModeState: State<*> = playerModeState

    // Registers every navigation destination of the app on the graph builder.
    override fun invoke(p1: Any?): Any? {
        // Throws if p1 is null or is not a NavGraphBuilder.
        val builder = p1 as NavGraphBuilder
        // splash captures no state, so it reuses a shared lambda instance instead of wrapping a
        // new one.
        TableInfoKt.`composable$default`(builder, "splash", null,
            ComposableSingletonsMainActivityKt.`_lambda$_1365806296`, 126)
        val lambda = MainActivityKtExternalSyntheticLambda40(viewModel, navController, activationState, loginState)
        // Each destination below pairs a route string with a ComposableLambdaImpl built around a
        // freshly created lambda object that holds only the values that route needs.
        TableInfoKt.`composable$default`(builder, "login", null, ComposableLambdaImpl(1216138527, lambda, true), 126)
        val lambda1 = MainActivityKtExternalSyntheticLambda48(viewModel, navController, mainMenuFocusRequester,
            mainMenuFlag, mainMenuState, onMainMenuAction, selectionState, playbackState, mainMenuItemsState,
            mainMenuSelectionState, mainMenuIndexState, mainMenuContentFocusRequester)
        TableInfoKt.`composable$default`(builder, "main_menu", null, ComposableLambdaImpl(379343584, lambda1, true),
            126)
        // The same lambda class serves search, vod_list, movie_detail, series_list and channels
        // with the same viewModel and navController. Only the integer argument differs between
        // them: 1, 2, 3, 4 and 0.
        val lambda2 = MainActivityKtExternalSyntheticLambda41(viewModel, 1, navController)
        TableInfoKt.`composable$default`(builder, "search", null, ComposableLambdaImpl(-457451359, lambda2, true),
            126)
        val lambda3 = MainActivityKtExternalSyntheticLambda50(viewModel, context, navController, categoryState,
            categoriesFocusRequester, selectionState)
        TableInfoKt.`composable$default`(builder, "categories", null,
            ComposableLambdaImpl(-1294246302, lambda3, true), 126)
        // films and series use this class with the same categoryState and selectionState. They
        // differ only in focus requester and in the final integer, 0 for films and 1 for series.
        val lambda4 = MainActivityKtExternalSyntheticLambda51(viewModel, categoryState, filmsFocusRequester,
            navController, selectionState, 0)
        TableInfoKt.`composable$default`(builder, "films", null, ComposableLambdaImpl(-2131041245, lambda4, true),
            126)
        val lambda5 = MainActivityKtExternalSyntheticLambda41(viewModel, 2, navController)
        TableInfoKt.`composable$default`(builder, "vod_list", null, ComposableLambdaImpl(1327131108, lambda5, true),
            126)
        val lambda6 = MainActivityKtExternalSyntheticLambda41(viewModel, 3, navController)
        TableInfoKt.`composable$default`(builder, "movie_detail", null,
            ComposableLambdaImpl(490336165, lambda6, true), 126)
        val lambda7 = MainActivityKtExternalSyntheticLambda51(viewModel, categoryState, seriesFocusRequester,
            navController, selectionState, 1)
        TableInfoKt.`composable$default`(builder, "series", null, ComposableLambdaImpl(-346458778, lambda7, true),
            126)
        val lambda8 = MainActivityKtExternalSyntheticLambda41(viewModel, 4, navController)
        TableInfoKt.`composable$default`(builder, "series_list", null,
            ComposableLambdaImpl(-1183253721, lambda8, true), 126)
        // This class appears with three argument sets: series_detail takes (viewModel,
        // navController, playbackState, 2), activation takes (activationManager, navController,
        // activationState, 0), and epg takes (viewModel, context, navController).
        val lambda9 = MainActivityKtExternalSyntheticLambda43(viewModel, navController, playbackState, 2)
        TableInfoKt.`composable$default`(builder, "series_detail", null,
            ComposableLambdaImpl(-1561712907, lambda9, true), 126)
        val lambda10 = MainActivityKtExternalSyntheticLambda41(viewModel, 0, navController)
        TableInfoKt.`composable$default`(builder, "channels", null, ComposableLambdaImpl(1896459446, lambda10, true),
            126)
        // playlists uses a different constructor of the films/series class, with navController
        // first and no trailing integer.
        val lambda11 = MainActivityKtExternalSyntheticLambda51(navController, viewModel, context, activationManager,
            playlistsState)
        TableInfoKt.`composable$default`(builder, "playlists", null, ComposableLambdaImpl(1059664503, lambda11, true),
            126)
        val lambda12 = MainActivityKtExternalSyntheticLambda43(activationManager, navController, activationState, 0)
        TableInfoKt.`composable$default`(builder, "activation", null, ComposableLambdaImpl(222869560, lambda12, true),
            126)
        // settings receives playerModeState, playerOptionState and playerPreferenceState, which
        // are also passed to the player destination, so both read the same objects.
        val lambda13 = MainActivityKtExternalSyntheticLambda44(viewModel, navController, settingsState,
            playerOptionState, settingsToggleState, playerPreferenceState, playerModeState)
        TableInfoKt.`composable$default`(builder, "settings", null, ComposableLambdaImpl(-613925383, lambda13, true),
            126)
        val lambda14 = MainActivityKtExternalSyntheticLambda45(0, viewModel)
        TableInfoKt.`composable$default`(builder, "list_management", null,
            ComposableLambdaImpl(-1450720326, lambda14, true), 126)
        val lambda15 = MainActivityKtExternalSyntheticLambda43(viewModel, context, navController)
        TableInfoKt.`composable$default`(builder, "epg", null, ComposableLambdaImpl(2007452027, lambda15, true), 126)
        // The player route declares its url query parameter as a string-typed argument. This is
        // the only registration that passes a non-null argument list.
        val list = listOf(NamedNavArgument(NavArgument(NavType.StringType)))
        val lambda16 = MainActivityKtExternalSyntheticLambda47(viewModel, context, navController, playbackState,
            selectionState, playerModeState, playerOptionState, playerPreferenceState)
        // This is the only call whose trailing value is 124 rather than 126. It is also the call
        // that supplies the argument list.
        TableInfoKt.`composable$default`(builder, "player?url={url}", list,
            ComposableLambdaImpl(1170657084, lambda16, true), 124)
        // Returns Unit to satisfy the Function1 contract; callers rely only on the registrations
        // made on the builder.
        return Unit
    }
}
