/*
 * Search screen for channels, films and series, drawn from state it does not own. The query and
 * all three result lists come from the caller. Each edit goes to onQueryChange, which must update
 * both the query and the lists for the screen to change. The results column asks searchSection for
 * one item per non-empty list, and each such item holds a horizontal row of SearchItem cards.
 * isIndexing only adds a progress bar under the field.
 */
package app.zaldebex.player.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.ui.requestFocusSafely
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage

/**
 * Search over the active playlist: the query field and one row of results per section (channels,
 * films, series). The search itself runs in [onQueryChange]'s handler.
 */
@Composable
fun SearchScreen(
    query: String,
    onQueryChange: (String) -> Unit,
    channels: List<LiveStream>,
    movies: List<Movie>,
    series: List<Series>,
    isIndexing: Boolean,
    onChannelClick: (LiveStream) -> Unit,
    onMovieClick: (Movie) -> Unit,
    onSeriesClick: (Series) -> Unit
) {
    // Remembered so the effect below and the text field use the same requester on every
    // recomposition.
    val focusRequester = remember { FocusRequester() }
    // A query set before opening (the live screen's search) is run once on entry.
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once each time the screen enters composition, not on later
        // query changes.
        if (query.isNotEmpty()) onQueryChange(query)
        focusRequester.requestFocusSafely()
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp)
    ) {
        // The field is controlled. If the handler does not write the new text back into query, the
        // typed character does not appear.
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            singleLine = true,
            placeholder = { Text("Rechercher...") },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) }
        )
        // Results still render while indexing, so partial lists can show under the bar.
        if (isIndexing) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth().padding(top = 4.dp))
        }
        LazyColumn(
            contentPadding = PaddingValues(vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Null names and image URLs become empty strings. SearchItem then shows a blank title
            // or no image.
            searchSection("Chaînes", channels) { SearchItem(it.name, it.streamIcon.orEmpty()) { onChannelClick(it) } }
            searchSection("Films", movies) { SearchItem(it.name.orEmpty(), it.posterUrl.orEmpty()) { onMovieClick(it) } }
            searchSection("Séries", series) { SearchItem(it.name.orEmpty(), it.coverUrl.orEmpty()) { onSeriesClick(it) } }
        }
    }
}

// A heading and a row of results; an empty section is left out.
private fun <T> LazyListScope.searchSection(title: String, results: List<T>, itemContent: @Composable (T) -> Unit) {
    // Returning early also drops the heading. With all three lists empty, the column is empty and
    // there is no "no results" text.
    if (results.isEmpty()) return
    // The whole section is one item of the outer column. For example, 3 channels, no films and 2
    // series give two items.
    item {
        Column {
            Text(text = title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(8.dp))
            LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // No key is given, so the cards are tracked by position within the row.
                items(results) { itemContent(it) }
            }
        }
    }
}

/** One result: its image above its title. A blank [imageUrl] leaves the image area empty. */
@Composable
fun SearchItem(title: String, imageUrl: String, onClick: () -> Unit) {
    // The fixed 120 dp width keeps every card the same size whatever the title length. The whole
    // card takes the click.
    Card(
        modifier = Modifier
            .width(120.dp)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp)
    ) {
        // A blank URL becomes a null model, so nothing is loaded and the surfaceVariant background
        // fills the 120 by 90 area. Fit shows the whole image inside that area, so bands may be
        // left at the sides or top.
        GlideImage(
            imageModel = { imageUrl.takeIf { it.isNotBlank() } },
            modifier = Modifier
                .size(120.dp, 90.dp)
                .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant),
            imageOptions = ImageOptions(contentScale = ContentScale.Fit)
        )
        // Titles wrap to two lines at most, and longer ones end with an ellipsis.
        Text(
            text = title,
            style = MaterialTheme.typography.bodySmall,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(8.dp)
        )
    }
}
