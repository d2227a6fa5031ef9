package app.zaldebex.player

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavHostController
import app.zaldebex.player.data.local.HiddenCategory
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.MainViewModel1
import app.zaldebex.player.ui.playlist.PlaylistScreenKt
import app.zaldebex.player.ui.series.SeriesScreenKt
import app.zaldebex.player.ui.vod.VodScreenKt
import app.zaldebex.player.utils.ActivationManager

/**
 * Navigation destination content: [classId] 0 shows the VOD screen, 1 the series screen
 * and any other value the playlist screen.
 */
class MainActivityLambda51 : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke. The two constructors decide what the shared fields hold, so
     * each branch's casts succeed only for the matching constructor: 0 and 1 come from the second
     * constructor, 2 from the first.
     */
    val classId: Int
    val navController: NavHostController
    val viewModel: MainViewModel
    /**
     * Holds the parental filter MutableState, read as a Boolean, for branches 0 and 1, and the
     * Context for the playlist branch.
     */
    val parentalFilterOrContext: Any?
    val focusRequesterOrManager: Any?
    val showSearchDialog: MutableState<*>

    /**
     * Builds the playlist destination. classId is fixed at 2, so invoke always takes the else
     * branch.
     */
    constructor(
        navController: NavHostController,
        viewModel: MainViewModel,
        context: Context,
        activationManager: ActivationManager,
        showSearchDialog: MutableState<*>
    ) {
        classId = 2
        this.navController = navController
        this.viewModel = viewModel
        parentalFilterOrContext = context
        focusRequesterOrManager = activationManager
        // With this constructor the state's value is read as a List of playlists, not as a
        // Boolean.
        this.showSearchDialog = showSearchDialog
    }

    /**
     * composerArg must be a ComposerImpl. scope, entry and changed are never read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, entry: Any?, composerArg: Any?, changed: Any?): Any? {
        // rememberedValue returns this sentinel for a slot that was never written. Every remember
        // block below rebuilds its value on the sentinel or when one of its keys changed.
        val empty = Composer.Empty
        when (classId) {
            0 -> {
                val focusRequester = focusRequesterOrManager as FocusRequester
                val parentalFilter = parentalFilterOrContext as MutableState<*>
                val composer = composerArg as ComposerImpl
                // LaunchedEffect restarts whenever the VOD entry in catalogCounts changes,
                // including a change from null while the key is absent.
                val effectKey = viewModel.catalogCounts["vod"]
                // Each startReplaceableGroup must be closed by end(false) before the next group
                // opens. Groups must run in the same order on every recomposition, or remembered
                // values are read from the wrong slots.
                composer.startReplaceableGroup(5004770)
                // Keyed only on the view model instance, so a new effect body is built only when a
                // different MainViewModel is passed in.
                val effectChanged = composer.changedInstance(viewModel)
                var rememberedEffect = composer.rememberedValue()
                if (effectChanged || rememberedEffect === empty) {
                    rememberedEffect = MainViewModel1(3, viewModel, null)
                    composer.updateRememberedValue(rememberedEffect)
                }
                val loadEffect = rememberedEffect as Function2<Any?, Any?, Any?>
                composer.end(false)
                Updater.LaunchedEffect(composer, effectKey, loadEffect)
                val hiddenCategoriesState = Updater.collectAsState(viewModel.hiddenCategories, composer)
                val vodCategories = viewModel.vodCategories
                val hiddenCategories = hiddenCategoriesState.value as List<*>
                val parentalFilterEnabled = parentalFilter.value as Boolean
                composer.startReplaceableGroup(-1746271574)
                // Non-short-circuit or makes every changed call run. Each call records its key in
                // a slot, and skipping one would shift the slots read on the next composition.
                val categoriesChanged = composer.changed(vodCategories) or
                    composer.changed(hiddenCategories) or composer.changed(parentalFilterEnabled)
                var rememberedCategories = composer.rememberedValue()
                // Example: categories A, B and C, with B hidden and C parental while the filter is
                // on, give FAVORIS, RÉCENTS, A. With no categories the list holds only the two
                // pseudo-categories.
                if (categoriesChanged || rememberedCategories === empty) {
                    val list = ArrayList<Any?>()
                    rememberedCategories = list
                    val visibleCategories = ArrayList<Any?>()
                    for (item in viewModel.vodCategories) {
                        val category = item as Category
                        // Reads the collected state directly. hiddenCategories above only serves
                        // as a remember key.
                        val hidden = hiddenCategoriesState.value as List<*>
                        // Hidden categories are skipped; parental ones too while the filter is on.
                        if (hidden.any { (it as HiddenCategory).categoryId == category.categoryId }) {
                            continue
                        }
                        // With the filter off every non-hidden category is kept.
                        // isParentalCategory is consulted only while the filter is on.
                        if (!(parentalFilter.value as Boolean) ||
                            !MainActivityKt.isParentalCategory(category.categoryName)
                        ) {
                            visibleCategories.add(item)
                        }
                    }
                    // Favorites and recents pseudo-categories come before the visible categories.
                    list.add(Category("-1", "\u2605 FAVORIS", 0))
                    list.add(Category("-2", "\ud83d\udd52 R\u00c9CENTS", 0))
                    list.addAll(visibleCategories)
                    composer.updateRememberedValue(rememberedCategories)
                }
                val categoryList = rememberedCategories as List<*>
                composer.end(false)
                // Reading the delegate's value subscribes this composition, so a new stream list
                // recomposes the screen.
                val vodStreams = viewModel.`vodStreams$delegate`.value as List<*>
                // Null while catalogCounts has no "vod" entry. The screen receives that null
                // unchanged.
                val vodCount = viewModel.catalogCounts["vod"] as Int?
                val searchDialogShown = showSearchDialog.value as Boolean
                val catalogueSearch = viewModel.`vodCatalogueSearch$delegate`.value as List<*>
                composer.startReplaceableGroup(5004770)
                val searchChanged = composer.changedInstance(viewModel)
                var rememberedSearch = composer.rememberedValue()
                if (searchChanged || rememberedSearch === empty) {
                    // The method reference is remembered per view model, so VodScreen receives the
                    // same function instance across recompositions instead of a new one each time.
                    rememberedSearch = viewModel::searchVodCatalogue
                    composer.updateRememberedValue(rememberedSearch)
                }
                composer.end(false)
                composer.startReplaceableGroup(5004770)
                val viewModelHandlerChanged = composer.changedInstance(viewModel)
                var rememberedViewModelHandler = composer.rememberedValue()
                if (viewModelHandlerChanged || rememberedViewModelHandler === empty) {
                    rememberedViewModelHandler = MainActivityLambda58(viewModel, 26)
                    composer.updateRememberedValue(rememberedViewModelHandler)
                }
                val viewModelHandler = rememberedViewModelHandler as Function1<Any?, Unit>
                composer.end(false)
                composer.startReplaceableGroup(5004770)
                // The three state handlers are keyed on the search-dialog state object with
                // changed rather than changedInstance. They differ only in the selector passed to
                // MainActivityLambda27: 4, 5 and 6 here, 1, 2 and 3 in the series branch.
                val firstStateChanged = composer.changed(showSearchDialog)
                var rememberedFirstState = composer.rememberedValue()
                if (firstStateChanged || rememberedFirstState === empty) {
                    rememberedFirstState = MainActivityLambda27(showSearchDialog, 4)
                    composer.updateRememberedValue(rememberedFirstState)
                }
                val firstStateHandler = rememberedFirstState as Function0<Unit>
                composer.end(false)
                composer.startReplaceableGroup(5004770)
                val secondStateChanged = composer.changed(showSearchDialog)
                var rememberedSecondState = composer.rememberedValue()
                if (secondStateChanged || rememberedSecondState === empty) {
                    rememberedSecondState = MainActivityLambda27(showSearchDialog, 5)
                    composer.updateRememberedValue(rememberedSecondState)
                }
                val secondStateHandler = rememberedSecondState as Function0<Unit>
                composer.end(false)
                composer.startReplaceableGroup(5004770)
                val thirdStateChanged = composer.changed(showSearchDialog)
                var rememberedThirdState = composer.rememberedValue()
                if (thirdStateChanged || rememberedThirdState === empty) {
                    rememberedThirdState = MainActivityLambda27(showSearchDialog, 6)
                    composer.updateRememberedValue(rememberedThirdState)
                }
                val thirdStateHandler = rememberedThirdState as Function0<Unit>
                composer.end(false)
                composer.startReplaceableGroup(5004770)
                // The item handlers are keyed on the view model instance. Only the
                // MainActivityLambda58 selector differs between them.
                val firstItemChanged = composer.changedInstance(viewModel)
                var rememberedFirstItem = composer.rememberedValue()
                if (firstItemChanged || rememberedFirstItem === empty) {
                    rememberedFirstItem = MainActivityLambda58(viewModel, 27)
                    composer.updateRememberedValue(rememberedFirstItem)
                }
                val firstItemHandler = rememberedFirstItem as Function1<Any?, Unit>
                composer.end(false)
                composer.startReplaceableGroup(5004770)
                val secondItemChanged = composer.changedInstance(viewModel)
                var rememberedSecondItem = composer.rememberedValue()
                if (secondItemChanged || rememberedSecondItem === empty) {
                    rememberedSecondItem = MainActivityLambda58(viewModel, 28)
                    composer.updateRememberedValue(rememberedSecondItem)
                }
                val secondItemHandler = rememberedSecondItem as Function1<Any?, Unit>
                composer.end(false)
                composer.startReplaceableGroup(5004770)
                val thirdItemChanged = composer.changedInstance(viewModel)
                var rememberedThirdItem = composer.rememberedValue()
                if (thirdItemChanged || rememberedThirdItem === empty) {
                    rememberedThirdItem = MainActivityLambda58(viewModel, 29)
                    composer.updateRememberedValue(rememberedThirdItem)
                }
                val thirdItemHandler = rememberedThirdItem as Function1<Any?, Unit>
                composer.end(false)
                val onCatalogueSearch = rememberedSearch as Function1<String, Unit>
                composer.startReplaceableGroup(-1633490746)
                // Rebuilt when either the view model or the nav controller instance changes. Both
                // calls always run because of the non-short-circuit or.
                val navigationChanged = composer.changedInstance(viewModel) or composer.changedInstance(navController)
                var rememberedNavigation = composer.rememberedValue()
                if (navigationChanged || rememberedNavigation === empty) {
                    rememberedNavigation = MainActivityLambda59(viewModel, navController, 13)
                    composer.updateRememberedValue(rememberedNavigation)
                }
                val navigationHandler = rememberedNavigation as Function1<Any?, Unit>
                composer.end(false)
                // Arguments are positional and several share a type, such as the Function0 and
                // Function1 handlers. Swapping two of them still compiles but wires the wrong
                // action.
                VodScreenKt.VodScreen(
                    vodStreams, categoryList, viewModelHandler, searchDialogShown, vodCount, firstStateHandler,
                    focusRequester, secondStateHandler, thirdStateHandler, firstItemHandler, secondItemHandler,
                    thirdItemHandler, catalogueSearch, onCatalogueSearch, navigationHandler, composer, 1572864, 0
                )
                return Unit
            }
            // Same steps as branch 0 over the series data, with series selectors and a single item
            // handler instead of three.
            1 -> {
                val focusRequester = focusRequesterOrManager as FocusRequester
                val parentalFilter = parentalFilterOrContext as MutableState<*>
                val composer = composerArg as ComposerImpl
                // Keyed on the series count, so this effect restarts independently of the VOD one.
                val effectKey = viewModel.catalogCounts["series"]
                composer.startReplaceableGroup(5004770)
                val effectChanged = composer.changedInstance(viewModel)
                var rememberedEffect = composer.rememberedValue()
                if (effectChanged || rememberedEffect === empty) {
                    rememberedEffect = MainViewModel1(4, viewModel, null)
                    composer.updateRememberedValue(rememberedEffect)
                }
                val loadEffect = rememberedEffect as Function2<Any?, Any?, Any?>
                composer.end(false)
                Updater.LaunchedEffect(composer, effectKey, loadEffect)
                val hiddenCategoriesState = Updater.collectAsState(viewModel.hiddenCategories, composer)
                val seriesCategories = viewModel.seriesCategories
                val hiddenCategories = hiddenCategoriesState.value as List<*>
                val parentalFilterEnabled = parentalFilter.value as Boolean
                composer.startReplaceableGroup(-1746271574)
                // Same non-short-circuit keying as the VOD branch: all three changed calls must
                // run, in this order.
                val categoriesChanged = composer.changed(seriesCategories) or
                    composer.changed(hiddenCategories) or composer.changed(parentalFilterEnabled)
                var rememberedCategories = composer.rememberedValue()
                if (categoriesChanged || rememberedCategories === empty) {
                    val list = ArrayList<Any?>()
                    rememberedCategories = list
                    val visibleCategories = ArrayList<Any?>()
                    for (item in viewModel.seriesCategories) {
                        val category = item as Category
                        val hidden = hiddenCategoriesState.value as List<*>
                        // Hidden categories are skipped; parental ones too while the filter is on.
                        if (hidden.any { (it as HiddenCategory).categoryId == category.categoryId }) {
                            continue
                        }
                        if (!(parentalFilter.value as Boolean) ||
                            !MainActivityKt.isParentalCategory(category.categoryName)
                        ) {
                            visibleCategories.add(item)
                        }
                    }
                    // Favorites and recents pseudo-categories come before the visible categories.
                    list.add(Category("-1", "\u2605 FAVORIS", 0))
                    list.add(Category("-2", "\ud83d\udd52 R\u00c9CENTS", 0))
                    list.addAll(visibleCategories)
                    composer.updateRememberedValue(rememberedCategories)
                }
                val categoryList = rememberedCategories as List<*>
                composer.end(false)
                val seriesList = viewModel.`seriesList$delegate`.value as List<*>
                val seriesCount = viewModel.catalogCounts["series"] as Int?
                val searchDialogShown = showSearchDialog.value as Boolean
                val catalogueSearch = viewModel.`seriesCatalogueSearch$delegate`.value as List<*>
                composer.startReplaceableGroup(5004770)
                val searchChanged = composer.changedInstance(viewModel)
                var rememberedSearch = composer.rememberedValue()
                if (searchChanged || rememberedSearch === empty) {
                    rememberedSearch = viewModel::searchSeriesCatalogue
                    composer.updateRememberedValue(rememberedSearch)
                }
                composer.end(false)
                composer.startReplaceableGroup(5004770)
                val viewModelHandlerChanged = composer.changedInstance(viewModel)
                var rememberedViewModelHandler = composer.rememberedValue()
                if (viewModelHandlerChanged || rememberedViewModelHandler === empty) {
                    rememberedViewModelHandler = MainActivityLambda58(viewModel, 9)
                    composer.updateRememberedValue(rememberedViewModelHandler)
                }
                val viewModelHandler = rememberedViewModelHandler as Function1<Any?, Unit>
                composer.end(false)
                composer.startReplaceableGroup(5004770)
                val firstStateChanged = composer.changed(showSearchDialog)
                var rememberedFirstState = composer.rememberedValue()
                if (firstStateChanged || rememberedFirstState === empty) {
                    rememberedFirstState = MainActivityLambda27(showSearchDialog, 1)
                    composer.updateRememberedValue(rememberedFirstState)
                }
                val firstStateHandler = rememberedFirstState as Function0<Unit>
                composer.end(false)
                composer.startReplaceableGroup(5004770)
                val secondStateChanged = composer.changed(showSearchDialog)
                var rememberedSecondState = composer.rememberedValue()
                if (secondStateChanged || rememberedSecondState === empty) {
                    rememberedSecondState = MainActivityLambda27(showSearchDialog, 2)
                    composer.updateRememberedValue(rememberedSecondState)
                }
                val secondStateHandler = rememberedSecondState as Function0<Unit>
                composer.end(false)
                composer.startReplaceableGroup(5004770)
                val thirdStateChanged = composer.changed(showSearchDialog)
                var rememberedThirdState = composer.rememberedValue()
                if (thirdStateChanged || rememberedThirdState === empty) {
                    rememberedThirdState = MainActivityLambda27(showSearchDialog, 3)
                    composer.updateRememberedValue(rememberedThirdState)
                }
                val thirdStateHandler = rememberedThirdState as Function0<Unit>
                composer.end(false)
                composer.startReplaceableGroup(5004770)
                val itemChanged = composer.changedInstance(viewModel)
                var rememberedItem = composer.rememberedValue()
                if (itemChanged || rememberedItem === empty) {
                    rememberedItem = MainActivityLambda58(viewModel, 10)
                    composer.updateRememberedValue(rememberedItem)
                }
                val itemHandler = rememberedItem as Function1<Any?, Unit>
                composer.end(false)
                val onCatalogueSearch = rememberedSearch as Function1<String, Unit>
                composer.startReplaceableGroup(-1633490746)
                val navigationChanged = composer.changedInstance(viewModel) or composer.changedInstance(navController)
                var rememberedNavigation = composer.rememberedValue()
                if (navigationChanged || rememberedNavigation === empty) {
                    rememberedNavigation = MainActivityLambda59(viewModel, navController, 6)
                    composer.updateRememberedValue(rememberedNavigation)
                }
                val navigationHandler = rememberedNavigation as Function1<Any?, Unit>
                composer.end(false)
                // Same positional rule as VodScreen: handlers of the same type can be swapped
                // without a compile error.
                SeriesScreenKt.SeriesScreen(
                    seriesList, categoryList, viewModelHandler, searchDialogShown, seriesCount, firstStateHandler,
                    focusRequester, secondStateHandler, thirdStateHandler, itemHandler, catalogueSearch,
                    onCatalogueSearch, navigationHandler, composer, 1572864, 0
                )
                return Unit
            }
            else -> {
                // These casts hold only for the first constructor. A MutableState in this field
                // would throw ClassCastException.
                val context = parentalFilterOrContext as Context
                val activationManager = focusRequesterOrManager as ActivationManager
                val composer = composerArg as ComposerImpl
                composer.startReplaceableGroup(5004770)
                val navigationChanged = composer.changedInstance(navController)
                var rememberedNavigation = composer.rememberedValue()
                if (navigationChanged || rememberedNavigation === empty) {
                    rememberedNavigation = MainActivityLambda61(navController, 8)
                    composer.updateRememberedValue(rememberedNavigation)
                }
                // Remembered per nav controller. Later blocks key on this instance with changed,
                // so a new nav controller also rebuilds the selection and navigation-action
                // handlers.
                val navigationHandler = rememberedNavigation as Function0<Unit>
                composer.end(false)
                // In this branch the field carries the playlist list. The value must be a List or
                // the cast throws.
                val playlists = showSearchDialog.value as List<*>
                // Read as a Number and narrowed with toInt, so any numeric state value is
                // accepted.
                val lockedPlaylistCount = (viewModel.`managedLockedPlaylistCount$delegate`.value as Number).toInt()
                // Null when no playlist is active, and passed through as is.
                val activePlaylistId = Updater.collectAsState(viewModel.activePlaylistId, composer).value as Int?
                composer.startReplaceableGroup(5004770)
                val playlistHandlerChanged = composer.changedInstance(viewModel)
                var rememberedPlaylistHandler = composer.rememberedValue()
                if (playlistHandlerChanged || rememberedPlaylistHandler === empty) {
                    rememberedPlaylistHandler = MainActivityLambda45(1, viewModel)
                    composer.updateRememberedValue(rememberedPlaylistHandler)
                }
                val playlistHandler = rememberedPlaylistHandler as Function4<Any?, Any?, Any?, Any?, Unit>
                composer.end(false)
                composer.startReplaceableGroup(-1633490746)
                val playlistEditorChanged = composer.changedInstance(viewModel) or composer.changedInstance(context)
                var rememberedPlaylistEditor = composer.rememberedValue()
                if (playlistEditorChanged || rememberedPlaylistEditor === empty) {
                    rememberedPlaylistEditor = MainActivityLambda154(viewModel, context)
                    composer.updateRememberedValue(rememberedPlaylistEditor)
                }
                val playlistEditor = rememberedPlaylistEditor as Function5<Any?, Any?, Any?, Any?, Any?, Unit>
                composer.end(false)
                composer.startReplaceableGroup(-1633490746)
                // navigationHandler is keyed with changed rather than changedInstance. Its
                // identity changes only when its own remember block rebuilt it.
                val selectionChanged = composer.changedInstance(viewModel) or composer.changed(navigationHandler)
                var rememberedSelection = composer.rememberedValue()
                if (selectionChanged || rememberedSelection === empty) {
                    rememberedSelection = MainActivityLambda73(viewModel, 1, navigationHandler)
                    composer.updateRememberedValue(rememberedSelection)
                }
                val selectionHandler = rememberedSelection as Function1<Any?, Unit>
                composer.end(false)
                composer.startReplaceableGroup(-1746271574)
                // The view model check runs first, so the slot order here is view model, nav
                // controller, context. Reordering these calls would read keys from the wrong
                // slots.
                val openViewModelChanged = composer.changedInstance(viewModel)
                val openChanged = composer.changedInstance(navController) or openViewModelChanged or
                    composer.changedInstance(context)
                var rememberedOpen = composer.rememberedValue()
                if (openChanged || rememberedOpen === empty) {
                    rememberedOpen = MainActivityLambda18(viewModel, navController, context, 1)
                    composer.updateRememberedValue(rememberedOpen)
                }
                val openHandler = rememberedOpen as Function2<Any?, Any?, Unit>
                composer.end(false)
                composer.startReplaceableGroup(-1746271574)
                val navigationActionViewModelChanged = composer.changedInstance(viewModel)
                // The same ordering rule applies: view model, then navigationHandler, then
                // context.
                val navigationActionChanged = composer.changed(navigationHandler) or
                    navigationActionViewModelChanged or composer.changedInstance(context)
                var rememberedNavigationAction = composer.rememberedValue()
                if (navigationActionChanged || rememberedNavigationAction === empty) {
                    rememberedNavigationAction = MainActivityLambda113(viewModel, navigationHandler, context, 2)
                    composer.updateRememberedValue(rememberedNavigationAction)
                }
                val navigationAction = rememberedNavigationAction as Function0<Unit>
                composer.end(false)
                composer.startReplaceableGroup(-1746271574)
                val activationActionViewModelChanged = composer.changedInstance(viewModel)
                // The slot order is view model, activation manager, context. This follows the
                // evaluation order, not the textual order of the or expression.
                val activationActionChanged = composer.changedInstance(activationManager) or
                    activationActionViewModelChanged or composer.changedInstance(context)
                var rememberedActivationAction = composer.rememberedValue()
                if (activationActionChanged || rememberedActivationAction === empty) {
                    rememberedActivationAction = MainActivityLambda113(viewModel, activationManager, context, 3)
                    composer.updateRememberedValue(rememberedActivationAction)
                }
                val activationAction = rememberedActivationAction as Function0<Unit>
                composer.end(false)
                composer.startReplaceableGroup(-1746271574)
                // Here the slot order matches the text: view model, activation manager, context.
                val activationHandlerChanged = composer.changedInstance(viewModel) or
                    composer.changedInstance(activationManager) or composer.changedInstance(context)
                var rememberedActivationHandler = composer.rememberedValue()
                if (activationHandlerChanged || rememberedActivationHandler === empty) {
                    rememberedActivationHandler = MainActivityLambda21(viewModel, activationManager, context, 4)
                    composer.updateRememberedValue(rememberedActivationHandler)
                }
                val activationHandler = rememberedActivationHandler as Function1<Any?, Unit>
                composer.end(false)
                PlaylistScreenKt.PlaylistScreen(
                    playlists, lockedPlaylistCount, activePlaylistId, playlistHandler, playlistEditor,
                    selectionHandler, openHandler, navigationAction, activationAction, activationHandler,
                    composer, 0
                )
                return Unit
            }
        }
    }

    /**
     * Used for branches 0 and 1. classId must be 0 or 1: any other value reaches the playlist
     * branch, whose cast of the parental filter to Context throws ClassCastException.
     */
    constructor(
        viewModel: MainViewModel,
        showSearchDialog: MutableState<*>,
        focusRequester: FocusRequester,
        navController: NavHostController,
        parentalFilter: MutableState<*>,
        classId: Int
    ) {
        this.classId = classId
        this.viewModel = viewModel
        this.showSearchDialog = showSearchDialog
        focusRequesterOrManager = focusRequester
        this.navController = navController
        parentalFilterOrContext = parentalFilter
    }
}
