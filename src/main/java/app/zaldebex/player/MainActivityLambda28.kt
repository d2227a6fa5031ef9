/*
 * Holds one two-argument function object that runs one of thirty bodies, chosen by the id fixed at
 * construction. Most bodies are Compose content slots: they take the composer and an int of change
 * flags, then either skip or emit one French label or one icon. The remaining bodies are plain
 * helpers with no composer: a comparator over pairs and key builders that turn a stream, a history
 * entry or a playlist into a value. The edit and delete icons are built once and kept in static
 * fields, which every instance reuses.
 */
package app.zaldebex.player

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.room.coroutines.FlowUtil
import androidx.room.util.TableInfoKt

import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.LiveStream

import kotlin.math.MathKt

import okhttp3.Headers

// Lambda bodies shared by MainActivity; `$id` selects which body runs.
class MainActivityLambda28 : Function2<Any?, Any?, Any?> {
  /**
   * Set once by a constructor and never reassigned, so an instance always runs the same branch;
   * any value outside 0 to 28 falls to the last branch.
   */
  val `$id`: Int

  // The single-argument form always selects the first body.
  constructor(id: Int) {
    `$id` = 0
  }

  /**
   * The marker byte is never read; it only gives this constructor a signature distinct from the
   * single-argument one, so only this form keeps the requested id.
   */
  constructor(id: Int, marker: Byte) {
    `$id` = id
  }

  /**
   * Both arguments arrive untyped and each branch casts them to what it expects, so a caller
   * passing the wrong types for its id gets a ClassCastException.
   */
  override operator fun invoke(p1: Any?, p2: Any?): Any? {
    return when (`$id`) {
      // Passes the composer on to StartupScreen along with change flags taken from
      // Updater.updateChangedFlags(1), rather than forwarding p2.
      0 -> {
        p1 as ComposerImpl
        StartupScreen(Updater.updateChangedFlags(1), p1)
      }
      // Orders pairs by their first component read as a Long; the second components are ignored,
      // so equal firsts tie at 0.
      1 -> {
        (p1 as Pair<*, *>)
        (p2 as Pair<*, *>)
        // Example: first values 3 and 10 give a negative result, so the pair with 3 sorts first;
        // an Int and a Long with the same value compare equal.
        compareValues((p1.first as Number).toLong(), (p2.first as Number).toLong())
      }
      2 -> {
        (p1 as Int)
        (p2 as LiveStream)
        // Joins the stream id and the index with a colon, so stream 42 at position 7 yields "42:7"
        // and a repeated stream still gets distinct keys.
        p2.streamId.toString() + ":" + p1.toString()
      }
      // Branches 3 to 9, 12, 14 to 17, 20 to 22, 24, 26 and 28 follow this pattern and differ only
      // in the label text.
      3 -> {
        p1 as ComposerImpl
        // Only the low two bits of the flags are read: when they equal 2 and the composer reports
        // skipping, the earlier output is kept; flags 6 (0b110) qualify, while flags 1 always
        // emit.
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          TextKt.Text__4IGK_g("Tout", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p1, 6, 0, 131070)
        }
      }
      4 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          TextKt.Text__4IGK_g("Nom de la playlist", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p1, 6, 0, 131070)
        }
      }
      5 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          TextKt.Text__4IGK_g("MA PLAYLIST", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p1, 6, 0, 131070)
        }
      }
      6 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          TextKt.Text__4IGK_g("Adresse du serveur", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p1, 6, 0, 131070)
        }
      }
      7 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          TextKt.Text__4IGK_g("http://example.com:8080", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p1, 6, 0, 131070)
        }
      }
      8 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          TextKt.Text__4IGK_g("Identifiant", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p1, 6, 0, 131070)
        }
      }
      9 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          TextKt.Text__4IGK_g("Mot de passe", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p1, 6, 0, 131070)
        }
      }
      // Builds the same stream-and-index key as branch 2.
      10 -> {
        (p1 as Int)
        (p2 as LiveStream)
        p2.streamId.toString() + ":" + p1.toString()
      }
      11 -> {
        p1 as Int
        p2 as WatchHistoryItem
        // The index argument is cast but unused; the key is the history item's url alone, so two
        // entries with one url give equal values.
        p2.url
      }
      12 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          TextKt.Text__4IGK_g("LECTEUR SYSTÈME · DIRECT", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p1, 6, 0, 131070)
        }
      }
      13 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          // Shows the add glyph from FlowUtil.getAdd() with a spoken description.
          IconKt.Icon_ww6aTOc_2(FlowUtil.getAdd(), "Ajouter une playlist", null, 0L, p1, 48, 12)
        }
      }
      14 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          TextKt.Text__4IGK_g("Mot de passe", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p1, 6, 0, 131070)
        }
      }
      15 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          TextKt.Text__4IGK_g("Supprimer la playlist", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p1, 6, 0, 131070)
        }
      }
      16 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          TextKt.Text__4IGK_g("Code PIN", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p1, 6, 0, 131070)
        }
      }
      17 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          TextKt.Text__4IGK_g("PIN à 6 chiffres", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p1, 6, 0, 131070)
        }
      }
      // Draws the edit icon, tinted with the theme's primary color.
      18 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          // The edit icon is built once and cached.
          var vector = MathKt._edit
          // A null field means no instance has built the icon yet; after the first build every
          // later call reuses the same vector.
          if (vector == null) {
            // The icon uses a 24 by 24 size and a 24 by 24 viewport, so the path coordinates below
            // are in that grid.
            val builder = ImageVector.Builder("Filled.Edit", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val color = SolidColor(Color.Black)
            // Two closed subpaths follow, each ended by close(): a slanted body starting at (3,
            // 17.25) and a cap whose corner starts at (20.71, 7.04).
            val pathBuilder = Headers.Builder(4)
            pathBuilder.moveTo(3.0f, 17.25f)
            pathBuilder.verticalLineTo(21.0f)
            pathBuilder.horizontalLineToRelative(3.75f)
            pathBuilder.lineTo(17.81f, 9.94f)
            pathBuilder.lineToRelative(-3.75f, -3.75f)
            pathBuilder.lineTo(3.0f, 17.25f)
            pathBuilder.close()
            pathBuilder.moveTo(20.71f, 7.04f)
            pathBuilder.curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
            pathBuilder.lineToRelative(-2.34f, -2.34f)
            pathBuilder.curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
            pathBuilder.lineToRelative(-1.83f, 1.83f)
            pathBuilder.lineToRelative(3.75f, 3.75f)
            pathBuilder.lineToRelative(1.83f, -1.83f)
            pathBuilder.close()
            // Both subpaths are added as one path with a solid black fill.
            ImageVector.Builder.`addPath_oIyEayM$default`(builder, pathBuilder.namesAndValues, color)
            vector = builder.build()
            MathKt._edit = vector
          }
          // Reads the current ColorScheme from the composition and tints with its primary color,
          // unlike the delete icon, which passes 0L.
          IconKt.Icon_ww6aTOc_2(vector, "Modifier", null,
              (p1.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary, p1, 48, 4)
        }
      }
      19 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          // The delete icon is built once and cached.
          var vector = TableInfoKt._delete
          if (vector == null) {
            val builder = ImageVector.Builder("Filled.Delete", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val color = SolidColor(Color.Black)
            val pathBuilder = Headers.Builder(4)
            // The first subpath is a box from y 7 down to y 19 with rounded bottom corners; the
            // second is a 14 by 2 bar at y 4 with a raised middle.
            pathBuilder.moveTo(6.0f, 19.0f)
            pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            pathBuilder.horizontalLineToRelative(8.0f)
            pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            pathBuilder.verticalLineTo(7.0f)
            pathBuilder.horizontalLineTo(6.0f)
            pathBuilder.verticalLineToRelative(12.0f)
            pathBuilder.close()
            pathBuilder.moveTo(19.0f, 4.0f)
            pathBuilder.horizontalLineToRelative(-3.5f)
            pathBuilder.lineToRelative(-1.0f, -1.0f)
            pathBuilder.horizontalLineToRelative(-5.0f)
            pathBuilder.lineToRelative(-1.0f, 1.0f)
            pathBuilder.horizontalLineTo(5.0f)
            pathBuilder.verticalLineToRelative(2.0f)
            pathBuilder.horizontalLineToRelative(14.0f)
            pathBuilder.verticalLineTo(4.0f)
            pathBuilder.close()
            ImageVector.Builder.`addPath_oIyEayM$default`(builder, pathBuilder.namesAndValues, color)
            vector = builder.build()
            TableInfoKt._delete = vector
          }
          // Passes 0L for the tint, where the edit icon passes a theme color.
          IconKt.Icon_ww6aTOc_2(vector, "Supprimer", null, 0L, p1, 48, 12)
        }
      }
      20 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          TextKt.Text__4IGK_g("Nom de la playlist", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p1, 6, 0, 131070)
        }
      }
      21 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          TextKt.Text__4IGK_g("Adresse ou lien Xtream", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p1, 6, 0, 131070)
        }
      }
      22 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          TextKt.Text__4IGK_g("Utilisateur", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p1, 6, 0, 131070)
        }
      }
      23 -> {
        p1 as Int
        p2 as Playlist
        // The index is unused; the playlist's id alone is the result.
        p2.id
      }
      24 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          TextKt.Text__4IGK_g("Rechercher...", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p1, 6, 0, 131070)
        }
      }
      25 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          // Branches 25, 27 and the last branch draw the same search glyph with no content
          // description.
          IconKt.Icon_ww6aTOc_2(TableInfoKt.getSearch(), null, null, 0L, p1, 48, 12)
        }
      }
      26 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          TextKt.Text__4IGK_g("Rechercher une série", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p1, 6, 0, 131070)
        }
      }
      27 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          IconKt.Icon_ww6aTOc_2(TableInfoKt.getSearch(), null, null, 0L, p1, 48, 12)
        }
      }
      28 -> {
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          TextKt.Text__4IGK_g("Rechercher une série", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p1, 6, 0, 131070)
        }
      }
      else -> {
        // Catches every id that matches no earlier branch, including negative ids, and draws the
        // search icon.
        p1 as ComposerImpl
        if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
          p1.skipToGroupEnd()
        } else {
          IconKt.Icon_ww6aTOc_2(TableInfoKt.getSearch(), null, null, 0L, p1, 48, 12)
        }
      }
    }
  }
}
