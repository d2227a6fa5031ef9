/*
 * Builds the home screen in Compose. MainMenuScreen stacks a header, an optional featured hero and
 * horizontal shelves in one LazyColumn, and adds each section only when its data is non-empty.
 * Focus moves through shared FocusRequesters: the header requester passed in is attached to the
 * refresh or search button, and the hero's Up key sends focus back to it. The history button opens
 * ContinueWatchingDialog with entries chosen by tvContinueHistory. ShelfSection tracks the focused
 * card index that ShelfCard uses to draw its border and overlay, and layout choices read the
 * screen size in dp from LocalConfiguration on each composition.
 */
@file:JvmName("MainMenuScreenKt")

package app.zaldebex.player.ui.main

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.PlaylistPlay
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.PlaybackHistoryEntry
import app.zaldebex.player.ui.theme.FireRed
import app.zaldebex.player.ui.theme.PanelBorder
import app.zaldebex.player.ui.theme.SurfaceDark
import app.zaldebex.player.ui.theme.focusGlow
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage

/**
 * Shows channels as fixed 160dp tiles, each with a view count looked up by the channel's streamId
 * as a string. A stream 42 reads watchCounts["42"], and a missing key shows 0 vues. Tiles appear
 * in the order given, so MainMenuScreen sorts the list before passing it.
 */
@Composable
fun CategoryShelf(
	channels: List<LiveStream>,
	watchCounts: Map<String, Long>,
	title: String,
	onSelect: (LiveStream) -> Unit,
) {
	Column {
		Text(
			text = title,
			style = MaterialTheme.typography.titleMedium,
			color = MaterialTheme.colorScheme.primary,
			fontWeight = FontWeight.Bold,
			modifier = Modifier.padding(start = 24.dp, top = 8.dp),
		)
		LazyRow(
			contentPadding = PaddingValues(horizontal = 24.dp, vertical = 16.dp),
			horizontalArrangement = Arrangement.spacedBy(20.dp),
		) {
			items(channels) { channel ->
				val views = watchCounts[channel.streamId.toString()] ?: 0L
				Surface(
					onClick = { onSelect(channel) },
					modifier = Modifier.width(160.dp),
					shape = RoundedCornerShape(12.dp),
					color = SurfaceDark,
					contentColor = Color.White,
				) {
					Column(modifier = Modifier.padding(12.dp)) {
						Text(
							text = channel.name.orEmpty(),
							style = MaterialTheme.typography.bodyLarge,
							fontWeight = FontWeight.Bold,
							maxLines = 1,
							overflow = TextOverflow.Ellipsis,
						)
						Text(
							text = "$views vues",
							style = MaterialTheme.typography.labelSmall,
						)
					}
				}
			}
		}
	}
}

/**
 * Full-window dialog listing history entries as focusable rows. focusedIndex starts at -1, so no
 * row has a border until one gains focus. It changes only when a row gains focus, so the last
 * focused row keeps its border. Opening a row calls onOpen, and the caller decides whether to
 * close.
 */
@Composable
fun ContinueWatchingDialog(
	items: List<PlaybackHistoryEntry>,
	onDismiss: () -> Unit,
	onOpen: (PlaybackHistoryEntry) -> Unit,
) {
	val autoFocusRequester = remember { FocusRequester() }
	val focusedIndex = remember { mutableIntStateOf(-1) }
	// usePlatformDefaultWidth = false lets the Surface's fillMaxSize span the whole window, inset
	// only by its 24dp padding.
	Dialog(
		onDismissRequest = onDismiss,
		properties = DialogProperties(usePlatformDefaultWidth = false),
	) {
		Surface(
			modifier = Modifier
				.fillMaxSize()
				.padding(24.dp),
			shape = RoundedCornerShape(20.dp),
			color = MaterialTheme.colorScheme.surface,
			contentColor = MaterialTheme.colorScheme.onSurface,
		) {
			Column(modifier = Modifier.fillMaxSize().padding(20.dp)) {
				Text(
					text = "Continuer à regarder",
					style = MaterialTheme.typography.headlineSmall,
					fontWeight = FontWeight.Bold,
				)
				Spacer(modifier = Modifier.height(14.dp))
				// Both branches use weight(1f) to take the remaining height, which keeps the close
				// button at the bottom whether the list is empty or long.
				if (items.isEmpty()) {
					Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
						Text(
							text = "Aucun film à reprendre",
							style = MaterialTheme.typography.bodyLarge,
						)
					}
				} else {
					LazyColumn(
						modifier = Modifier.weight(1f).fillMaxWidth(),
						verticalArrangement = Arrangement.spacedBy(10.dp),
					) {
						itemsIndexed(items) { index, entry ->
							// The requester is attached only to row 0, so focus is requested from that row
							// once it is composed. Requesting focus on an unattached FocusRequester throws.
							// Because items is a key, focus jumps back to the first row whenever the list
							// changes.
							if (index == 0) {
								LaunchedEffect(items, true) {
									autoFocusRequester.requestFocus()
								}
							}
							// The focusRequester and onFocusChanged modifiers are set on the row's
							// own Surface, so they track that row, and its border is recomputed
							// from focusedIndex on each recomposition.
							Surface(
								onClick = { onOpen(entry) },
								modifier = Modifier
									.fillMaxWidth()
									.then(if (index == 0) Modifier.focusRequester(autoFocusRequester) else Modifier)
									.onFocusChanged { if (it.isFocused) focusedIndex.intValue = index },
								shape = RoundedCornerShape(14.dp),
								color = MaterialTheme.colorScheme.surfaceVariant,
								contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
								border = if (focusedIndex.intValue == index) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null,
							) {
								Text(
									text = entry.title,
									style = MaterialTheme.typography.labelMedium,
									fontWeight = FontWeight.Bold,
									maxLines = 1,
									overflow = TextOverflow.Ellipsis,
									modifier = Modifier.padding(12.dp),
								)
							}
						}
					}
				}
				// The button sits below the weighted area, so it stays visible however many rows
				// there are, and Alignment.End places it at the trailing edge.
				TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) {
					Text("Fermer")
				}
			}
		}
	}
}

/**
 * Icon button that, while isBusy, is disabled and shows a 20dp spinner instead of its icon. The
 * click lambda also checks isBusy, so onClick is not called while busy. When a focusRequester is
 * given, it is attached at the front of the modifier chain so the caller can move focus to this
 * button.
 */
@Composable
fun HeaderIconButton(
	onClick: () -> Unit,
	icon: ImageVector,
	contentDescription: String,
	isBusy: Boolean = false,
	focusRequester: FocusRequester? = null,
) {
	var focused by remember { mutableStateOf(false) }
	val baseModifier = if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier
	IconButton(
		onClick = { if (!isBusy) onClick() },
		modifier = baseModifier
			.onFocusChanged { focused = it.isFocused }
			// Key events are left to the default handling.
			.onPreviewKeyEvent { false },
		enabled = !isBusy,
	) {
		if (isBusy) {
			CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
		} else {
			Icon(imageVector = icon, contentDescription = contentDescription)
		}
	}
}

/**
 * Stacked icon-over-label button used in portrait. The caller passes a weighted modifier so the
 * buttons share the row width, and the 56dp minimum height with 2dp horizontal padding leaves room
 * for the label in a narrow slot.
 */
@Composable
fun HeaderMobileAction(
	modifier: Modifier,
	icon: ImageVector,
	label: String,
	onClick: () -> Unit,
) {
	OutlinedButton(
		onClick = onClick,
		modifier = modifier.heightIn(min = 56.dp),
		contentPadding = PaddingValues(horizontal = 2.dp, vertical = 6.dp),
	) {
		Column(
			horizontalAlignment = Alignment.CenterHorizontally,
			verticalArrangement = Arrangement.Center,
		) {
			Icon(
				imageVector = icon,
				contentDescription = label,
				modifier = Modifier.size(20.dp),
			)
			Spacer(modifier = Modifier.size(4.dp))
			Text(
				text = label,
				style = MaterialTheme.typography.labelSmall,
				fontWeight = FontWeight.SemiBold,
			)
		}
	}
}

/**
 * Header row whose layout switches on orientation. The given focusRequester lands on the refresh
 * button, or on search while a refresh runs, so only one of the two carries it at a time.
 */
@Composable
internal fun HeaderSection(
	onOpenHistory: () -> Unit,
	onOpenSettings: () -> Unit,
	onAddSource: () -> Unit,
	onOpenProviders: () -> Unit,
	onOpenSearch: () -> Unit,
	onRefresh: () -> Unit,
	isRefreshing: Boolean,
	focusRequester: FocusRequester,
	onOpenTutorial: () -> Unit,
) {
	val profileFocusRequester = remember { FocusRequester() }
	val playlistsFocusRequester = remember { FocusRequester() }
	val historyFocusRequester = remember { FocusRequester() }
	val settingsFocusRequester = remember { FocusRequester() }
	val addSourceBridgeRequester = remember { FocusRequester() }
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.padding(start = 16.dp, top = 2.dp, end = 16.dp, bottom = 6.dp),
		horizontalArrangement = Arrangement.spacedBy(4.dp),
		verticalAlignment = Alignment.CenterVertically,
	) {
		val configuration = LocalConfiguration.current
		// Orientation comes from comparing dp sizes: 1280x720 is landscape, while 360x780, and
		// also a square screen, take the portrait branch.
		val isLandscape = configuration.screenWidthDp > configuration.screenHeightDp
		if (isLandscape) {
			// weight(1f) on the title pushes the icon buttons to the end of the row.
			Text(
				text = "Accueil",
				style = MaterialTheme.typography.titleLarge,
				modifier = Modifier.weight(1f),
			)
			HeaderIconButton(onOpenProviders, Icons.AutoMirrored.Filled.PlaylistPlay, "Listes")
			HeaderIconButton(onOpenHistory, Icons.Default.History, "Continuer à regarder")
			HeaderIconButton(onOpenSettings, Icons.Default.Settings, "Réglages")
		} else {
			// Each portrait action takes weight(1f), so the three share the width left over after
			// the three trailing icon buttons.
			HeaderMobileAction(Modifier.weight(1f), Icons.AutoMirrored.Filled.PlaylistPlay, "Listes", onOpenProviders)
			HeaderMobileAction(Modifier.weight(1f), Icons.Default.History, "Continuer", onOpenHistory)
			HeaderMobileAction(Modifier.weight(1f), Icons.Default.Settings, "Réglages", onOpenSettings)
		}
		HeaderIconButton(onAddSource, Icons.Default.Key, "Activation")
		// While refreshing, the refresh button is disabled, so the focus target moves to search.
		HeaderIconButton(onRefresh, Icons.Default.Refresh, "Actualiser", isBusy = isRefreshing, focusRequester = if (isRefreshing) null else focusRequester)
		HeaderIconButton(onOpenSearch, Icons.Default.Search, "Rechercher", focusRequester = if (isRefreshing) focusRequester else null)
	}
}

/**
 * Featured banner showing a poster cropped behind a 48% black scrim, with the title and a play
 * button. It is clickable and requests focus when first composed, and again when the movie's
 * streamId or the requester changes. It handles Up itself when onNavigateUp is set.
 */
@Composable
internal fun HomeHero(
	item: Movie,
	onPlay: () -> Unit,
	autoFocusRequester: FocusRequester?,
	onNavigateUp: (() -> Unit)?,
) {
	val configuration = LocalConfiguration.current
	// Compact applies only in landscape under 480dp tall. 800x400 gives a 170dp minimum height, no
	// tagline and an 8dp spacer, while 400x800 or 1280x720 keep the full layout.
	val compactHero = configuration.screenWidthDp > configuration.screenHeightDp && configuration.screenHeightDp < 480
	var heroFocused by remember { mutableStateOf(false) }
	val fallbackFocusRequester = remember { FocusRequester() }
	// With no requester from the caller, a remembered local one is used, so the focus request
	// below still targets this Box.
	val heroFocusRequester = autoFocusRequester ?: fallbackFocusRequester
	LaunchedEffect(item.streamId, heroFocusRequester) {
		heroFocusRequester.requestFocus()
	}
	// Modifier order matters here. clip comes before border so both share the 16dp corners, and
	// focusRequester and onFocusChanged come before clickable, whose focus target they attach to.
	Box(
		modifier = Modifier
			.fillMaxWidth()
			.heightIn(min = if (compactHero) 170.dp else 220.dp)
			.padding(horizontal = 24.dp)
			.clip(RoundedCornerShape(16.dp))
			.border(
				width = 1.dp,
				color = PanelBorder,
				shape = RoundedCornerShape(16.dp),
			)
			.focusRequester(heroFocusRequester)
			.onPreviewKeyEvent { keyEvent ->
				if (keyEvent.type != KeyEventType.KeyDown) {
					// Only key-down events are handled; key-up and other event types pass through.
					false
				} else {
					when (keyEvent.key) {
						// Up is consumed only when onNavigateUp exists. Returning true stops
						// default focus search from also moving focus; otherwise normal navigation
						// applies.
						Key.DirectionUp -> if (onNavigateUp != null) {
							onNavigateUp()
							true
						} else {
							false
						}
						else -> false
					}
				}
			}
			.onFocusChanged { heroFocused = it.isFocused }
			.focusGlow(heroFocused)
			.clickable(onClick = onPlay),
	) {
		// matchParentSize sizes the image to the Box without changing the Box's measured height,
		// which comes from heightIn and the text column.
		GlideImage(
			imageModel = { item.posterUrl },
			modifier = Modifier.matchParentSize(),
			imageOptions = ImageOptions(
				contentScale = ContentScale.Crop,
			),
		)
		Box(
			modifier = Modifier
				.matchParentSize()
				.background(Color.Black.copy(alpha = 0.48f)),
		)
		Column(
			modifier = Modifier
				.align(Alignment.CenterStart)
				.padding(22.dp)
				.widthIn(max = 440.dp),
		) {
			if (!compactHero) {
				Text(
					text = "À la une sur UHD+",
					color = MaterialTheme.colorScheme.primary,
					fontWeight = FontWeight.Bold,
					letterSpacing = 1.sp,
				)
				Spacer(modifier = Modifier.height(8.dp))
			}
			// A null name shows the fallback text. maxLines = 2 with no overflow setting cuts
			// longer titles at the second line.
			Text(
				text = item.name ?: "À découvrir",
				style = MaterialTheme.typography.headlineMedium,
				color = Color.White,
				fontWeight = FontWeight.Bold,
				maxLines = 2,
			)
			Spacer(modifier = Modifier.height(if (compactHero) 8.dp else 12.dp))
			Button(onClick = onPlay) {
				Text("Lire maintenant")
			}
		}
	}
}

/**
 * Home screen composed from the given data. It owns only the dialog visibility flag and derives
 * the dialog entries and top channels with remember, so they are recomputed only when their inputs
 * change. The header's history action opens the dialog locally rather than calling out.
 */
@Composable
fun MainMenuScreen(
	channels: List<LiveStream>,
	trendingTv: ArrayList<ShelfItem>,
	history: List<PlaybackHistoryEntry>,
	trendingMovies: List<ShelfItem>,
	featuredMovies: List<Movie>,
	showFeatured: Boolean,
	isLoading: Boolean,
	showShelfTitles: Boolean,
	watchCounts: Map<String, Long>,
	onOpenChannel: (LiveStream) -> Unit,
	onOpenSettings: () -> Unit,
	onAddSource: () -> Unit,
	onOpenProviders: () -> Unit,
	onOpenSearch: () -> Unit,
	onRefresh: () -> Unit,
	isRefreshing: Boolean,
	onOpenTrendingTv: (ShelfItem) -> Unit,
	onOpenFavorite: (ShelfItem) -> Unit,
	onPlayFeatured: (Movie) -> Unit,
	onOpenTrendingMovie: (ShelfItem) -> Unit,
	onOpenHistoryEntry: (PlaybackHistoryEntry) -> Unit,
	headerFocusRequester: FocusRequester,
	onOpenTutorial: () -> Unit,
	selectedTab: Int,
	onSelectTab: (Int) -> Unit,
	onRemoveHistoryEntry: (PlaybackHistoryEntry) -> Unit,
	trendingSeries: List<ShelfItem>,
	onOpenTrendingSeries: (ShelfItem) -> Unit,
) {
	var showContinueWatchingDialog by remember { mutableStateOf(false) }

	// Keyed on history, so new history recomputes the list of at most five movie entries.
	val continueWatchingItems = remember(history) { tvContinueHistory(history) }

	if (showContinueWatchingDialog) {
		// Opening an entry first clears the flag, so the dialog is gone on the next composition,
		// and then calls onOpenHistoryEntry.
		ContinueWatchingDialog(
			items = continueWatchingItems,
			onDismiss = { showContinueWatchingDialog = false },
			onOpen = { entry ->
				showContinueWatchingDialog = false
				onOpenHistoryEntry(entry)
			},
		)
	}

	// Both checks are needed because the hero item reads featuredMovies.first(), which throws on
	// an empty list.
	val showHero = showFeatured && featuredMovies.isNotEmpty()

	// Most watched channels first, limited to the top 8.
	val topChannels = remember(channels, watchCounts) {
		// Example: counts {"1":5, "2":12} with channels 1, 2 and 3 give the order 2, 1, 3, with
		// channel 3 at 0 views. sortedWith is stable, so ties keep their input order, and take(8)
		// returns fewer when fewer exist.
		channels
			.sortedWith(compareByDescending { channel -> watchCounts[channel.streamId.toString()] ?: 0L })
			.take(8)
	}

	Column(modifier = Modifier.fillMaxSize()) {
		LazyColumn(
			modifier = Modifier
				.fillMaxSize()
				.background(MaterialTheme.colorScheme.background),
			verticalArrangement = Arrangement.spacedBy(14.dp),
			contentPadding = PaddingValues(bottom = 56.dp)
		) {
			// String keys keep each section's state, such as a shelf's focused index, attached to
			// that section when earlier sections appear or disappear.
			item(key = "header") {
				HeaderSection(
					onOpenHistory = { showContinueWatchingDialog = true },
					onOpenSettings = onOpenSettings,
					onAddSource = onAddSource,
					onOpenProviders = onOpenProviders,
					onOpenSearch = onOpenSearch,
					onRefresh = onRefresh,
					isRefreshing = isRefreshing,
					focusRequester = headerFocusRequester,
					onOpenTutorial = onOpenTutorial,
				)
			}
			if (showHero) {
				// autoFocusRequester is null, so the hero uses its own requester and takes focus
				// when composed. Up from the hero returns to the header requester, which is the
				// refresh button or search.
				item(key = "hero") {
					val featured = featuredMovies.first()
					HomeHero(
						item = featured,
						onPlay = { onPlayFeatured(featured) },
						autoFocusRequester = null,
						onNavigateUp = { headerFocusRequester.requestFocus() },
					)
				}
			}
			if (topChannels.isNotEmpty()) {
				item(key = "section_regarder") {
					CategoryShelf(
						channels = topChannels,
						watchCounts = watchCounts,
						title = "Les plus regardées",
						onSelect = onOpenChannel,
					)
				}
			}
			if (trendingTv.isNotEmpty()) {
				item(key = "section_tv") {
					ShelfSection(
						title = "Tendances TV",
						items = trendingTv,
						isSquare = true,
						showTitles = showShelfTitles,
						onSelect = onOpenTrendingTv,
					)
				}
			}
			if (trendingMovies.isNotEmpty()) {
				item(key = "section_films") {
					// ArrayList(...) copies the list into the type ShelfSection takes; trendingTv
					// is already an ArrayList and is passed as is.
					ShelfSection(
						title = "Films tendances",
						items = ArrayList(trendingMovies),
						isPoster = true,
						showTitles = showShelfTitles,
						onSelect = onOpenTrendingMovie,
					)
				}
			}
			if (trendingSeries.isNotEmpty()) {
				item(key = "section_series") {
					ShelfSection(
						title = "Séries tendances",
						items = ArrayList(trendingSeries),
						isPoster = true,
						showTitles = showShelfTitles,
						onSelect = onOpenTrendingSeries,
					)
				}
			}
		}
	}
}

/**
 * Row of 100x68dp tiles that shows each movie's poster URL as a logo. When the URL is null or
 * blank, it shows the first two letters of the name in upper case: "arte" gives "AR", and a null
 * name gives "??".
 */
@Composable
fun MobileTopChannelsRow(
	channels: List<Movie>,
	onSelect: (Movie) -> Unit,
) {
	Column(
		verticalArrangement = Arrangement.spacedBy(8.dp)
	) {
		Text(
			text = "Les plus regardées",
			style = MaterialTheme.typography.titleMedium,
			color = MaterialTheme.colorScheme.onSurfaceVariant,
			modifier = Modifier.padding(horizontal = 16.dp)
		)
		LazyRow(
			horizontalArrangement = Arrangement.spacedBy(10.dp),
			contentPadding = PaddingValues(horizontal = 16.dp)
		) {
			items(channels) { movie ->
				Surface(
					onClick = { onSelect(movie) },
					modifier = Modifier
						.width(100.dp)
						.height(68.dp),
					shape = RoundedCornerShape(8.dp),
					color = Color(0xFF1B2232),
					contentColor = Color.White,
				) {
					Box(
						modifier = Modifier.fillMaxSize(),
						contentAlignment = Alignment.Center
					) {
						val logoUrl = movie.posterUrl
						if (!logoUrl.isNullOrBlank()) {
							// FillBounds stretches the logo to fill the padded tile without
							// keeping its proportions.
							GlideImage(
								imageModel = { logoUrl },
								modifier = Modifier
									.fillMaxSize()
									.padding(6.dp),
								imageOptions = ImageOptions(
									contentScale = ContentScale.FillBounds
								)
							)
						} else {
							Text(
								text = (movie.name ?: "??").take(2).uppercase(),
								style = MaterialTheme.typography.labelSmall,
								fontWeight = FontWeight.Bold
							)
						}
					}
				}
			}
		}
	}
}

/**
 * Card sized from the screen class and the shape flags. Focus state belongs to the caller, which
 * passes isFocused and receives onFocusChanged events, so the card draws its border, scrim, play
 * icon and red bar from isFocused alone.
 */
@Composable
fun ShelfCard(
	item: ShelfItem,
	isFocused: Boolean,
	isPoster: Boolean,
	isSquare: Boolean,
	showTitle: Boolean,
	autoFocusRequester: FocusRequester? = null,
	onFocusChanged: (Boolean) -> Unit,
	onClick: () -> Unit,
) {
	val configuration = LocalConfiguration.current
	// A large screen needs at least 600dp of width and 480dp of height. 1280x720 is large, while
	// 360x780 and 800x400 are small.
	val isLargeScreen = configuration.screenWidthDp >= 600 && configuration.screenHeightDp >= 480
	val isSmallScreen = !isLargeScreen

	// Adaptive dimensions: smaller cards on small screens
	val baseWidth = if (isSquare && isSmallScreen) 96.dp else if (isSquare) 118.dp else if (isSmallScreen && isPoster) 122.dp else if (isSmallScreen) 148.dp else if (isPoster) 172.dp else 300.dp
	// Widths pair with these ratios. A large-screen poster is 172dp wide and 258dp tall at 2:3, a
	// wide card is 300dp by about 169dp at 16:9, and a small-screen square is 96dp by 96dp.
	val aspectRatio = if (isSquare) 1f else if (isPoster) 0.6666667f else 1.7777778f

	// The clickable reports focus as true before calling onClick, so a click marks this card as
	// focused in the parent even if focus did not move to it.
	Column(
		modifier = Modifier
			.width(baseWidth)
			.then(if (autoFocusRequester != null) Modifier.focusRequester(autoFocusRequester) else Modifier)
			.onFocusChanged { onFocusChanged(it.isFocused) }
			.clickable(onClick = {
				onFocusChanged(true)
				onClick()
			})
	) {
		// Poster Card
		Box(
			modifier = Modifier
				.fillMaxWidth()
				.aspectRatio(aspectRatio)
				.clip(RoundedCornerShape(12.dp))
				.then(
					if (isFocused) {
						// The border is drawn inside the clipped area, so the 3dp stroke follows
						// the rounded corners.
						Modifier.border(3.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(12.dp))
					} else {
						Modifier
					}
				)
		) {
			// Card content: Image or Fallback
			if (item.imageUrl.isBlank()) {
				// With a blank image URL, the title fills the card as text on the dark surface.
				Box(
					modifier = Modifier
						.fillMaxSize()
						.background(SurfaceDark),
					contentAlignment = Alignment.Center
				) {
					Text(
						text = item.title,
						style = MaterialTheme.typography.titleLarge,
						color = Color.White,
						fontWeight = FontWeight.Bold
					)
				}
			} else {
				Box(
					modifier = Modifier
						.fillMaxSize()
						.background(SurfaceDark),
					contentAlignment = Alignment.Center
				) {
					// Square cards fit the whole image inside 6dp of padding; other shapes crop to
					// fill the card.
					GlideImage(
						imageModel = { item.imageUrl },
						modifier = if (isSquare) Modifier.fillMaxSize().padding(6.dp) else Modifier.fillMaxSize(),
						imageOptions = ImageOptions(
							contentScale = if (isSquare) ContentScale.Fit else ContentScale.Crop,
						),
					)
				}
			}

			// Play Overlay indicator
			if (isFocused) {
				Box(
					modifier = Modifier
						.fillMaxSize()
						.background(Color.Black.copy(alpha = 0.3f)),
					contentAlignment = Alignment.Center
				) {
					Icon(
						imageVector = Icons.Default.PlayArrow,
						contentDescription = null,
						modifier = Modifier.size(48.dp),
						tint = Color.White
					)
				}
				// Drawn after the scrim, so the 4dp bar sits on top along the bottom edge.
				Box(
					modifier = Modifier
						.align(Alignment.BottomStart)
						.fillMaxWidth(1f)
						.height(4.dp)
						.background(FireRed)
				)
			}
		}

		// Title below the card when focused or when titles are always shown
		if (isFocused || showTitle) {
			// Square cards use the smaller label style and a 4dp gap. The focused card's title is
			// white; other titles use the muted surface colour.
			Text(
				text = item.title,
				style = if (isSquare) MaterialTheme.typography.labelMedium else MaterialTheme.typography.bodyLarge,
				maxLines = 1,
				overflow = TextOverflow.Ellipsis,
				color = if (isFocused) Color.White else MaterialTheme.colorScheme.onSurfaceVariant,
				fontWeight = FontWeight.Bold,
				modifier = Modifier.padding(top = if (isSquare) 4.dp else 8.dp)
			)
		}
	}
}

/**
 * Titled horizontal row of ShelfCards whose focus highlight is held here as a single index.
 * focusedIndex changes only when a card gains focus, so the last focused card stays highlighted
 * after focus leaves the row. Cards are tracked by position without keys, so if items change, the
 * index points at whatever card now sits there.
 */
@Composable
internal fun ShelfSection(
	title: String,
	items: ArrayList<ShelfItem>,
	isPoster: Boolean = false,
	isSquare: Boolean = false,
	showTitles: Boolean = false,
	onSelect: (ShelfItem) -> Unit,
) {
	var focusedIndex by remember { mutableStateOf(-1) }
	Column(modifier = Modifier) {
		Text(
			text = title,
			style = MaterialTheme.typography.titleMedium,
			color = MaterialTheme.colorScheme.primary,
			fontWeight = FontWeight.Bold,
			modifier = Modifier.padding(horizontal = 24.dp, vertical = if (isSquare) 4.dp else 8.dp)
		)
		// Square shelves are tighter, with 4dp vertical padding and 10dp spacing, against 0dp and
		// 16dp otherwise.
		LazyRow(
			contentPadding = PaddingValues(horizontal = 24.dp, vertical = if (isSquare) 4.dp else 0.dp),
			horizontalArrangement = Arrangement.spacedBy(if (isSquare) 10.dp else 16.dp),
		) {
			itemsIndexed(items) { index, item ->
				ShelfCard(
					item = item,
					isFocused = focusedIndex == index,
					isPoster = isPoster,
					isSquare = isSquare,
					showTitle = showTitles,
					onFocusChanged = { focused -> if (focused) focusedIndex = index },
					onClick = { onSelect(item) },
				)
			}
		}
	}
}

/**
 * Keeps history order, drops non-movie entries, keeps only the first entry for each
 * case-insensitive title and stops at five. Example: Dune, a series, dune and Alien give Dune and
 * Alien. Because the work runs on a sequence, reading stops once five entries pass.
 */
fun tvContinueHistory(history: List<PlaybackHistoryEntry>): List<PlaybackHistoryEntry> =
	history
		.asSequence()
		.filter { it.contentType == "movie" }
		.distinctBy { it.title.lowercase() }
		.take(5)
		.toList()
