package app.zaldebex.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.room.`InvalidationTracker$$ExternalSyntheticLambda0`
import app.zaldebex.player.data.local.FavoriteChannel
import app.zaldebex.player.data.local.HiddenCategory
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.main.MainMenuScreen
import com.skydoves.landscapist.`ImageLoadKt$ImageLoad$2$1$1`

/**
 * Content of the main menu navigation destination, run by the navigation host with the animation
 * scope, back-stack entry, composer and change flags on every composition.
 */
class MainMenuContent(
    val model: MainViewModel,
    val controller: NavHostController,
    val requester: FocusRequester,
    val flag: Boolean,
    val selectedState: MutableState<*>,
    val onSelect: Function1<*, *>,
    val parentalState: MutableState<*>,
    val recentChannelsState: State<*>,
    val flag1State: State<*>,
    val flag2State: State<*>,
    val flag3State: State<*>,
    val secondRequester: FocusRequester
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
  override fun invoke(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int
  ) {
    val favorites = Updater.collectAsState(model.favorites, composer)
    val homeLiveUsage = Updater.collectAsState(model.liveCategoryUsage, composer)
    // This group is closed only after the launched effect below, so it covers the three state
    // collections, the visible-id memo and the effect. Keep every start and end call paired in the
    // same order, or the slot table goes out of step.
    composer.startReplaceableGroup(966015725)
    val hiddenMenu = Updater.collectAsState(model.hiddenCategories, composer)
    val homeUsage = Updater.collectAsState(model.channelUsage, composer)
    val categories = model.categories
    val hiddenList = hiddenMenu.value as List<*>?
    val parental = parentalState.value as Boolean
    composer.startReplaceableGroup(-1746271574)
    // `or` is used instead of `||` so every changed() call runs on each pass. Each call records
    // its value in the slot table, so skipping one would shift the slots read after it.
    val invalidIds = composer.changed(categories) or composer.changed(hiddenList) or composer.changed(parental)
    var rememberedIds = composer.rememberedValue()
    // Composer.Empty means nothing is remembered yet, which is the case on the first composition.
    if (invalidIds || rememberedIds === Composer.Empty) {
      // IDs of the categories that are neither hidden nor blocked by parental control
      rememberedIds = model.categories
          .filter { category ->
            (hiddenMenu.value as List<HiddenCategory>).none { it.categoryId == category.categoryId } &&
                !(parentalState.value as Boolean && isParentalCategory(category.categoryName))
          }
          .map { it.categoryId }
          .toSet()
      composer.updateRememberedValue(rememberedIds)
    }
    // Example: with categories 1, 2 and 3, category 2 hidden, parental control on and category 3 a
    // parental one, the set is {1}. It is rebuilt only when the categories, the hidden list or the
    // parental flag change.
    val visibleIds = rememberedIds as Set<*>
    composer.endReplaceableGroup()
    val channelUsageValue = homeUsage.value as Map<*, *>?
    composer.startReplaceableGroup(-1746271574)
    // The key is the usage State object, not its current map. Changes to the map restart the
    // effect through the channelUsageValue key passed to LaunchedEffect.
    val invalidEffect =
        composer.changedInstance(visibleIds) or composer.changedInstance(model) or composer.changed(homeUsage)
    var usageEffect = composer.rememberedValue()
    if (invalidEffect || usageEffect === Composer.Empty) {
      usageEffect = `ImageLoadKt$ImageLoad$2$1$1`(visibleIds, model, homeUsage, null, 5)
      composer.updateRememberedValue(usageEffect)
    }
    val effect = usageEffect as Function2<*, *, *>
    composer.endReplaceableGroup()
    // LaunchedEffect cancels the running coroutine and starts a new one whenever the usage map,
    // the visible ids or the effect block change.
    Updater.LaunchedEffect(channelUsageValue, visibleIds, effect, composer)
    composer.endReplaceableGroup()
    val catalogs = model.categories
    // Favorites whose category is restricted under parental control are dropped. Unlike
    // visibleIds, this filter is not remembered, so it runs on every recomposition.
    val favs = (favorites.value as List<FavoriteChannel>).filter {
      !MainViewModel.restricts(model.parentalLiveCategoryIds, it.categoryId)
    }
    val recents = recentChannelsState.value
    val docs = model.topDocumentaries
    val latestMovies = model.latestFhdMovies
    val flag1 = flag1State.value as Boolean
    val flag2 = flag2State.value as Boolean
    val flag3 = flag3State.value as Boolean
    val usage = homeLiveUsage.value as Map<Int, Int>
    val loading = model.isLoading
    val emissoras = model.topChannels
    // The selected index is read as any Number and turned into an Int.
    val selected = (selectedState.value as Number).toInt()
    composer.startReplaceableGroup(-1633490746)
    // Each callback is remembered so MainMenuScreen receives the same instance across
    // recompositions. It is rebuilt only when an instance it captures (the model or the
    // controller) changes.
    val invalidRecents = composer.changedInstance(model) or composer.changedInstance(controller)
    var onOpenRecents = composer.rememberedValue()
    if (invalidRecents || onOpenRecents === Composer.Empty) {
      onOpenRecents = `MainActivityKt$$ExternalSyntheticLambda59`(model, controller, 18)
      composer.updateRememberedValue(onOpenRecents)
    }
    composer.endReplaceableGroup()
    composer.startReplaceableGroup(5004770)
    val invalidSection = composer.changedInstance(controller)
    var onOpenSection = composer.rememberedValue()
    if (invalidSection || onOpenSection === Composer.Empty) {
      onOpenSection = `MainActivityKt$$ExternalSyntheticLambda61`(controller, 12)
      composer.updateRememberedValue(onOpenSection)
    }
    composer.endReplaceableGroup()
    composer.startReplaceableGroup(5004770)
    val invalidSeries = composer.changedInstance(controller)
    var onOpenSeries = composer.rememberedValue()
    if (invalidSeries || onOpenSeries === Composer.Empty) {
      onOpenSeries = `MainActivityKt$$ExternalSyntheticLambda61`(controller, 1)
      composer.updateRememberedValue(onOpenSeries)
    }
    composer.endReplaceableGroup()
    composer.startReplaceableGroup(5004770)
    val invalidEmissoras = composer.changedInstance(controller)
    var onOpenEmissoras = composer.rememberedValue()
    if (invalidEmissoras || onOpenEmissoras === Composer.Empty) {
      onOpenEmissoras = `MainActivityKt$$ExternalSyntheticLambda61`(controller, 2)
      composer.updateRememberedValue(onOpenEmissoras)
    }
    composer.endReplaceableGroup()
    composer.startReplaceableGroup(5004770)
    val invalidCatchup = composer.changedInstance(controller)
    var onOpenCatchup = composer.rememberedValue()
    if (invalidCatchup || onOpenCatchup === Composer.Empty) {
      onOpenCatchup = `MainActivityKt$$ExternalSyntheticLambda61`(controller, 3)
      composer.updateRememberedValue(onOpenCatchup)
    }
    composer.endReplaceableGroup()
    composer.startReplaceableGroup(5004770)
    val invalidFavorites = composer.changedInstance(model)
    var onOpenFavorites = composer.rememberedValue()
    if (invalidFavorites || onOpenFavorites === Composer.Empty) {
      onOpenFavorites = `MainActivityKt$$ExternalSyntheticLambda20`(model, 1)
      composer.updateRememberedValue(onOpenFavorites)
    }
    composer.endReplaceableGroup()
    composer.startReplaceableGroup(-1633490746)
    val invalidVod = composer.changedInstance(model) or composer.changedInstance(controller)
    var onOpenVod = composer.rememberedValue()
    if (invalidVod || onOpenVod === Composer.Empty) {
      onOpenVod = `MainActivityKt$$ExternalSyntheticLambda59`(model, controller, 1)
      composer.updateRememberedValue(onOpenVod)
    }
    composer.endReplaceableGroup()
    composer.startReplaceableGroup(-1633490746)
    val invalidRecentChannels = composer.changedInstance(model) or composer.changedInstance(controller)
    var onOpenRecentChannels = composer.rememberedValue()
    if (invalidRecentChannels || onOpenRecentChannels === Composer.Empty) {
      onOpenRecentChannels = `MainActivityKt$$ExternalSyntheticLambda59`(model, controller, 2)
      composer.updateRememberedValue(onOpenRecentChannels)
    }
    composer.endReplaceableGroup()
    composer.startReplaceableGroup(-1633490746)
    val invalidFavoriteChannels = composer.changedInstance(model) or composer.changedInstance(controller)
    var onOpenFavoriteChannels = composer.rememberedValue()
    if (invalidFavoriteChannels || onOpenFavoriteChannels === Composer.Empty) {
      onOpenFavoriteChannels = `MainActivityKt$$ExternalSyntheticLambda59`(model, controller, 3)
      composer.updateRememberedValue(onOpenFavoriteChannels)
    }
    composer.endReplaceableGroup()
    composer.startReplaceableGroup(-1633490746)
    val invalidTopChannels = composer.changedInstance(model) or composer.changedInstance(controller)
    var onOpenTopChannels = composer.rememberedValue()
    if (invalidTopChannels || onOpenTopChannels === Composer.Empty) {
      onOpenTopChannels = `MainActivityKt$$ExternalSyntheticLambda59`(model, controller, 4)
      composer.updateRememberedValue(onOpenTopChannels)
    }
    composer.endReplaceableGroup()
    composer.startReplaceableGroup(-1633490746)
    val invalidRecauchup = composer.changedInstance(model) or composer.changedInstance(controller)
    var onOpenRecauchup = composer.rememberedValue()
    if (invalidRecauchup || onOpenRecauchup === Composer.Empty) {
      onOpenRecauchup = `MainActivityKt$$ExternalSyntheticLambda59`(model, controller, 19)
      composer.updateRememberedValue(onOpenRecauchup)
    }
    composer.endReplaceableGroup()
    composer.startReplaceableGroup(-1746271574)
    // This callback is rebuilt only when flag changes.
    val invalidTopBar = composer.changed(flag)
    var onTopBarFocused = composer.rememberedValue()
    if (invalidTopBar || onTopBarFocused === Composer.Empty) {
      onTopBarFocused = `InvalidationTracker$$ExternalSyntheticLambda0`(flag, secondRequester)
      composer.updateRememberedValue(onTopBarFocused)
    }
    composer.endReplaceableGroup()
    composer.startReplaceableGroup(5004770)
    // changed() compares the selection State object itself. Updating its value does not rebuild
    // this callback.
    val invalidSelectMenu = composer.changed(selectedState)
    var onSelectMenu = composer.rememberedValue()
    if (invalidSelectMenu || onSelectMenu === Composer.Empty) {
      onSelectMenu = `MainActivityKt$$ExternalSyntheticLambda6`(selectedState, 4)
      composer.updateRememberedValue(onSelectMenu)
    }
    composer.endReplaceableGroup()
    composer.startReplaceableGroup(-1746271574)
    // This callback is rebuilt when the selection callback, the model or the controller changes.
    val invalidTopCategory =
        composer.changed(onSelect) or composer.changedInstance(model) or composer.changedInstance(controller)
    var onOpenTopCategory = composer.rememberedValue()
    if (invalidTopCategory || onOpenTopCategory === Composer.Empty) {
      onOpenTopCategory = `MainActivityKt$$ExternalSyntheticLambda21`(onSelect, model, controller, 6)
      composer.updateRememberedValue(onOpenTopCategory)
    }
    composer.endReplaceableGroup()
    composer.startReplaceableGroup(-1633490746)
    val invalidTopChannelClick = composer.changedInstance(model) or composer.changedInstance(controller)
    var onTopChannelClick = composer.rememberedValue()
    if (invalidTopChannelClick || onTopChannelClick === Composer.Empty) {
      onTopChannelClick = `MainActivityKt$$ExternalSyntheticLambda59`(model, controller, 20)
      composer.updateRememberedValue(onTopChannelClick)
    }
    composer.endReplaceableGroup()
    // The trailing 0 passes no stability bits, so MainMenuScreen compares each of its parameters
    // itself to decide whether to skip.
    MainMenuScreen(
        catalogs,
        favs,
        recents as List<Nothing>,
        docs,
        latestMovies,
        flag1,
        flag2,
        flag3,
        usage,
        onOpenRecents as (Any?) -> Unit,
        onOpenSection as () -> Unit,
        onOpenSeries as () -> Unit,
        onOpenEmissoras as () -> Unit,
        onOpenCatchup as () -> Unit,
        onOpenFavorites as () -> Unit,
        loading,
        onOpenVod as (Any?) -> Unit,
        onOpenRecentChannels as (Any?) -> Unit,
        onOpenFavoriteChannels as (Any?) -> Unit,
        onOpenTopChannels as (Any?) -> Unit,
        onOpenRecauchup as (Any?) -> Unit,
        requester,
        onTopBarFocused as () -> Unit,
        selected,
        onSelectMenu as (Any?) -> Unit,
        onOpenTopCategory as (Any?) -> Unit,
        emissoras,
        onTopChannelClick as (Any?) -> Unit,
        composer,
        0
    )
  }
}
