/*
 * Provides the pieces for graph tests. GraphRule registers a bare ComponentActivity before its
 * compose rule launches one. XtreamStubServer starts a stub process once per JVM and reads the
 * port it reports. GraphHarness builds the real MainViewModel over an in-memory Room database,
 * logs in against the stub, and shows TabNavigationGraph. It then navigates to a route. Every step
 * waits through await, which pumps the main looper and Compose while the stub answers on real
 * threads. login must finish before show for screens that need a session.
 */
package app.zaldebex.player

import android.app.Application
import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.data.local.AppDatabase
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.main.TabNavigationGraph
import app.zaldebex.player.ui.theme.ZaldebexTheme
import app.zaldebex.player.utils.ActivationManager
import app.zaldebex.player.utils.UpdateManager
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** A compose rule on a bare ComponentActivity, which the app's manifest does not declare. */
class GraphRule : TestRule {
    val compose = createAndroidComposeRule<ComponentActivity>()

    override fun apply(base: Statement, description: Description): Statement =
        RuleChain.outerRule(object : TestWatcher() {
            override fun starting(description: Description) {
                val app = ApplicationProvider.getApplicationContext<Application>()
                // Runs as the outer rule, so the activity is registered with Robolectric's package
                // manager before the inner compose rule starts it.
                shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
            }
        }).around(compose).apply(base, description)
}

/** The Xtream stand-in of stubs/, started once per test JVM on a free port. */
object XtreamStubServer {
    /**
     * Evaluated on first access only. Java's single-file source launcher runs the stub, and
     * argument 0 asks it to choose a free port.
     */
    val port: Int by lazy {
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(java, "stubs/XtreamStub.java", "0").redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // Blocks until the stub prints its first line, expected as "LISTENING <port>".
        process.inputStream.bufferedReader().readLine().removePrefix("LISTENING ").trim().toInt()
    }
    val url get() = "http://127.0.0.1:$port"
}

/**
 * The app past its activation gate, as MainActivity joins it: TabNavigationGraph with the real
 * MainViewModel over an in-memory database, logged in to the stub.
 */
class GraphHarness(private val rule: ComposeContentTestRule, updateManager: UpdateManager? = null) {
    val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Main-thread queries are allowed because the tests drive everything from the main thread.
     */
    val db: AppDatabase = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    val vm = MainViewModel(context, db.playlistDao(), AppSettings(context), db.cacheDao(), updateManager)
    lateinit var nav: NavHostController
    /** The exit dialog's state, which MainActivity keeps for the graph. */
    var exitDialog by mutableStateOf(false)

    /** Runs the main looper until [condition] holds; the stub answers on real threads. */
    fun await(timeoutMs: Long = 20_000, condition: () -> Boolean) {
        // Fails with IllegalStateException once the deadline passes. Each pass runs posted
        // main-thread tasks, lets Compose settle, then sleeps briefly.
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            ShadowLooper.idleMainLooper()
            rule.waitForIdle()
            Thread.sleep(20)
        }
    }

    fun login(user: String = "demo", password: String = "demo123"): Boolean {
        var result: Boolean? = null
        // The view model reports the outcome through the callback, so result stays null until the
        // stub has answered.
        vm.login("Demo", XtreamStubServer.url, user, password, null, null) { result = it }
        await { result != null }
        return result!!
    }

    /** Shows the graph and opens [route]. */
    fun show(route: String) {
        // setContent may be called only once per rule, so show can be used once per test.
        rule.setContent {
            val controller = rememberNavController()
            // Exposed so tests can navigate and read the current route.
            nav = controller
            val entry by controller.currentBackStackEntryAsState()
            ZaldebexTheme {
                Row {
                    // Desktop layout is off, the rail is collapsed, no activity is passed, and
                    // licence and trial access are null. Each focus requester is remembered once.
                    TabNavigationGraph(
                        navController = controller, viewModel = vm, activity = null, isDesktop = false,
                        currentRoute = entry?.destination?.route, isTabRoute = false, desktopSideRoutes = emptyList(),
                        railExpanded = false, onRailExpandedChange = {}, exitDialogFocus = remember { FocusRequester() },
                        contentFocus = remember { FocusRequester() }, firstLiveItemFocus = remember { FocusRequester() },
                        firstVodItemFocus = remember { FocusRequester() }, firstSeriesItemFocus = remember { FocusRequester() },
                        showExitDialog = exitDialog, onShowExitDialogChange = { exitDialog = it }, parentalControlEnabled = vm.parentalControlEnabled.collectAsState().value,
                        lastSelectedTabRoute = Screen.Live.route, activationManager = remember { ActivationManager(context) },
                        licenseAccess = null, trialAccess = null
                    )
                }
            }
        }
        // Navigation before the controller has a back stack entry would have no graph to act on.
        await { this::nav.isInitialized && nav.currentBackStackEntry != null }
        rule.runOnUiThread { nav.navigate(route) }
        // Waits until the requested route is the current back stack entry.
        await { route() == route }
    }

    fun route(): String? = nav.currentBackStackEntry?.destination?.route
}
