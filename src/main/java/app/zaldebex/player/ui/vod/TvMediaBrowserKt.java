/*
 * Builds a few constants when the class loads and provides a composable helper that turns a tap
 * callback into a pointer-input modifier. The static block builds a key-code set and a list of
 * sort option pairs, and reads the palette's int field first so the palette is set up. onTap must
 * be called during composition with the current composer. It opens two replaceable groups and
 * closes both itself.
 */
package app.zaldebex.player.ui.vod;

import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt;

import app.zaldebex.player.ui.MainViewModel$3;
import app.zaldebex.player.ui.theme.ColorKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt__IterablesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public abstract class TvMediaBrowserKt {
   public static final int $r8$clinit;

   static {
      $r8$clinit = 0;
      // Touches de validation : DPAD_CENTER, ENTER, NUMPAD_ENTER, BUTTON_A
      ArraysKt.toSet(new Integer[]{23, 66, 160, 96});
      // Force l'initialisation des couleurs du thème
      int colorInit = ColorKt.$r8$clinit;
      // Options de tri
      CollectionsKt__IterablesKt.listOf(new Pair[]{new Pair("recent", "R\u00e9cent"), new Pair("title", "A\u2013Z"),
         new Pair("rating", "Note")});
   }

   /**
    * The returned modifier keys pointerInput on Unit, so the gesture block is not restarted when
    * onTap changes. Instead, rememberUpdatedState keeps the newest onTap readable from the block
    * that is already running.
    */
   public static final Modifier onTap(Function0 onTap, ComposerImpl composer, int changed) {
      composer.startReplaceableGroup(1099818977);
      MutableState latest = Updater.rememberUpdatedState(onTap, composer);
      composer.startReplaceableGroup(5004770);
      // The handler is rebuilt only when the state holder changes or nothing has been remembered
      // yet (the Empty sentinel). rememberUpdatedState hands back the same holder across
      // recompositions, so the handler normally survives them.
      boolean invalid = composer.changed(latest);
      Object remembered = composer.rememberedValue();
      if (invalid || remembered == Composer$Companion.Empty) {
         remembered = new MainViewModel$3(latest, null, 7);
         composer.updateRememberedValue(remembered);
      }

      Function2 gestureHandler = (Function2) remembered;
      // This end closes the inner group, and the one below closes the outer group. Starts and ends
      // must stay paired in this order or the composer's slots fall out of step.
      composer.end(false);
      Modifier modifier = SuspendingPointerInputFilterKt.pointerInput(
         Modifier$Companion.$$INSTANCE, Unit.INSTANCE, gestureHandler
      );
      composer.end(false);
      return modifier;
   }
}
