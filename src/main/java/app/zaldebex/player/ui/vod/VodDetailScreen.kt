/*
 * Shows a film's details from a MovieInfo that may be null. While it is null a centred spinner
 * shows; then landscape screens get a side-by-side layout and other screens a stacked layout that
 * scrolls as a whole. Both layouts share VodPoster and VodFacts. The one FocusRequester made in
 * VodDetailScreen is passed down to the Play button in VodFacts, so the delayed focus request
 * works in either layout. The title and badges come from the MediaLabels helpers.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.zaldebex.player.data.model.MovieInfo
import app.zaldebex.player.ui.requestFocusSafely
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import kotlinx.coroutines.delay

/**
 * Film details: a spinner until [movieInfo] arrives, then poster, title, rating, plot, Play and the
 * favourite toggle. Play takes focus 500 ms after the info arrives. Portrait uses [MobileVodDetail].
 */
@Composable
fun VodDetailScreen(
    movieInfo: MovieInfo?,
    isFavorite: Boolean,
    onToggleFavorite: () -> Unit,
    onPlay: () -> Unit
) {
    val playFocusRequester = remember { FocusRequester() }
    // Keyed on movieInfo, so the effect restarts when new info arrives and any pending delay for
    // older info is cancelled. Nothing is requested while the info is null, because no Play button
    // exists then.
    LaunchedEffect(movieInfo) {
        if (movieInfo != null) {
            delay(500)
            playFocusRequester.requestFocusSafely()
        }
    }
    val configuration = LocalConfiguration.current
    if (movieInfo == null) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    } else if (configuration.screenWidthDp <= configuration.screenHeightDp) {
        // Reached when width <= height, so a square screen also gets the stacked layout.
        MobileVodDetail(movieInfo, isFavorite, onToggleFavorite, onPlay, playFocusRequester)
    } else {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(24.dp)
        ) {
            // The poster has a fixed 200 dp width; the 2:3 ratio in VodPoster makes it 300 dp
            // tall. The facts column takes the remaining width and scrolls on its own.
            VodPoster(movieInfo, Modifier.width(200.dp))
            Spacer(modifier = Modifier.width(24.dp))
            VodFacts(
                movieInfo, isFavorite, onToggleFavorite, onPlay, playFocusRequester,
                Modifier.weight(1f).verticalScroll(rememberScrollState())
            )
        }
    }
}

/** Portrait layout of the film details: the poster above the facts and buttons. */
@Composable
fun MobileVodDetail(
    info: MovieInfo,
    isFavorite: Boolean,
    onToggleFavorite: () -> Unit,
    onPlay: () -> Unit,
    playFocusRequester: FocusRequester
) {
    // The whole column scrolls, poster included, so a long plot pushes the buttons down.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The poster takes 60% of the width inside the padding, with height set by the 2:3 ratio.
        // Example: a 360 dp screen minus 32 dp of padding gives a poster 196.8 dp wide and 295.2
        // dp tall.
        VodPoster(info, Modifier.fillMaxWidth(0.6f))
        Spacer(modifier = Modifier.height(16.dp))
        VodFacts(info, isFavorite, onToggleFavorite, onPlay, playFocusRequester, Modifier.fillMaxWidth())
    }
}

@Composable
private fun VodPoster(info: MovieInfo, modifier: Modifier) {
    // Uses movieImage when it is not blank, else posterUrl, which may also be null. clip comes
    // before background, so the placeholder fill also gets the rounded corners.
    GlideImage(
        imageModel = { info.info.movieImage?.takeIf { it.isNotBlank() } ?: info.movieData?.posterUrl },
        modifier = modifier
            .aspectRatio(2f / 3f)
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant),
        imageOptions = ImageOptions(contentScale = ContentScale.Crop)
    )
}

@Composable
private fun VodFacts(
    info: MovieInfo,
    isFavorite: Boolean,
    onToggleFavorite: () -> Unit,
    onPlay: () -> Unit,
    playFocusRequester: FocusRequester,
    modifier: Modifier
) {
    // name may be null; mediaCleanTitle then returns an empty title and mediaQualityTag returns
    // null, so no quality badge shows.
    val name = info.movieData?.name
    val quality = mediaQualityTag(name)
    // A rating of "7,0" becomes "7" and "7.54" becomes "7.5". Blank, unparsable or zero ratings
    // give null, which hides the badge.
    val rating = mediaRatingLabel(info.movieData?.rating)
    Column(modifier = modifier) {
        Text(
            text = mediaCleanTitle(name),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            color = Color.White
        )
        Spacer(modifier = Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // MediaBadge picks black or white text from the luminance of the given background
            // colour.
            if (quality != null) MediaBadge(quality, MaterialTheme.colorScheme.primary)
            if (rating != null) MediaBadge("★ $rating", Color(0xFFFFC229))
        }
        Spacer(modifier = Modifier.height(12.dp))
        // The plot is used when it is not blank; otherwise the description, or an empty string
        // when both are missing.
        Text(
            text = info.info.plot?.takeIf { it.isNotBlank() } ?: info.info.description.orEmpty(),
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(modifier = Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // This is the only element tied to playFocusRequester, so the delayed focus request
            // lands here.
            Button(onClick = onPlay, modifier = Modifier.focusRequester(playFocusRequester)) {
                Icon(Icons.Default.PlayArrow, contentDescription = null)
                Spacer(modifier = Modifier.width(6.dp))
                Text("Lire")
            }
            // The button has no text; its content description names the action the next click
            // performs.
            OutlinedButton(onClick = onToggleFavorite) {
                Icon(
                    imageVector = if (isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                    contentDescription = if (isFavorite) "Retirer des favoris" else "Ajouter aux favoris"
                )
            }
        }
    }
}
