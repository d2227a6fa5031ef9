/*
 * Builds the app's Material 3 typography once, when the class loads. The family helper builds two
 * variable-font families from font resources. Fourteen text styles then each pair a size and a
 * line height in sp with a weight and one of those families. Display, headline and title styles
 * use the display family with ExtraBold or Bold, while body and label styles use the body family
 * with Normal or Medium. The result is exposed as one static Typography.
 */
package app.zaldebex.player.ui.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontListFontFamily;
import androidx.compose.ui.text.font.FontVariation$SettingInt;
import androidx.compose.ui.text.font.FontVariation$Settings;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.ResourceFont;
import androidx.core.app.NavUtils;

import app.uhdplus.mob.R;

import java.util.ArrayList;

public abstract class TypeKt {
   public static final Typography Typography;

   static {
      // The display faces are 500, 700 and 800, and the body faces are 400, 500 and 700. The
      // weights chosen below (ExtraBold 800, Bold 700, Normal 400, Medium 500) each match one of
      // these faces exactly.
      FontListFontFamily display = family(new int[]{500, 700, 800}, R.font.bricolage_grotesque);
      FontListFontFamily body = family(new int[]{400, 500, 700}, R.font.dm_sans);
      // 16646105 : masque des paramètres laissés à leur valeur par défaut
      FontWeight extraBold = FontWeight.ExtraBold;
      // Arguments give the font size, then the line height. For example, displayLarge draws 48sp
      // text on 52sp lines. Display, headline and title lines are always 4sp taller than their
      // text. Body and label gaps vary, from 8sp for bodyLarge (16 on 24) down to 3sp for
      // labelSmall (11 on 14).
      TextStyle displayLarge = new TextStyle(0L, NavUtils.getSp(48), extraBold, display, NavUtils.getSp(52), 16646105);
      TextStyle displayMedium = new TextStyle(0L, NavUtils.getSp(40), extraBold, display, NavUtils.getSp(44), 16646105);
      TextStyle displaySmall = new TextStyle(0L, NavUtils.getSp(34), extraBold, display, NavUtils.getSp(38), 16646105);
      TextStyle headlineLarge = new TextStyle(0L, NavUtils.getSp(28), extraBold, display, NavUtils.getSp(32), 16646105);
      FontWeight bold = FontWeight.Bold;
      TextStyle headlineMedium = new TextStyle(0L, NavUtils.getSp(24), bold, display, NavUtils.getSp(28), 16646105);
      TextStyle headlineSmall = new TextStyle(0L, NavUtils.getSp(22), bold, display, NavUtils.getSp(26), 16646105);
      TextStyle titleLarge = new TextStyle(0L, NavUtils.getSp(18), bold, display, NavUtils.getSp(22), 16646105);
      TextStyle titleMedium = new TextStyle(0L, NavUtils.getSp(15), bold, display, NavUtils.getSp(19), 16646105);
      FontWeight normal = FontWeight.Normal;
      TextStyle bodyLarge = new TextStyle(0L, NavUtils.getSp(16), normal, body, NavUtils.getSp(24), 16646105);
      TextStyle bodyMedium = new TextStyle(0L, NavUtils.getSp(14), normal, body, NavUtils.getSp(20), 16646105);
      TextStyle bodySmall = new TextStyle(0L, NavUtils.getSp(12), normal, body, NavUtils.getSp(16), 16646105);
      FontWeight medium = FontWeight.Medium;
      TextStyle labelLarge = new TextStyle(0L, NavUtils.getSp(14), medium, body, NavUtils.getSp(20), 16646105);
      TextStyle labelMedium = new TextStyle(0L, NavUtils.getSp(12), medium, body, NavUtils.getSp(16), 16646105);
      TextStyle labelSmall = new TextStyle(0L, NavUtils.getSp(11), medium, body, NavUtils.getSp(14), 16646105);
      // Styles are passed from the largest display style down to labelSmall.
      Typography = new Typography(displayLarge, displayMedium, displaySmall, headlineLarge, headlineMedium,
         headlineSmall, titleLarge, titleMedium, bodyLarge, bodyMedium, bodySmall, labelLarge, labelMedium,
         labelSmall, 4);
   }

   /**
    * Une police par graisse, l'axe variable 'wght' étant réglé sur cette même graisse.
    */
   public static final FontListFontFamily family(int[] weights, int resId) {
      // An empty weights array yields a family with no fonts.
      ArrayList list = new ArrayList(weights.length);
      for (int weight : weights) {
         FontWeight fontWeight = new FontWeight(weight);
         // A weight outside 1..1000, such as 0 or 1001, throws before any font for it is added.
         // Because family runs inside the static initializer, such a value makes loading TypeKt
         // fail.
         if (1 > weight || weight >= 1001) {
            throw new IllegalArgumentException("'wght' value must be in [1, 1000]. Actual: " + weight);
         }
         // Every entry reuses the same font resource; only the FontWeight and its matching axis
         // value differ.
         FontVariation$Settings settings = new FontVariation$Settings(new FontVariation$SettingInt(weight));
         list.add(new ResourceFont(resId, fontWeight, settings));
      }
      return new FontListFontFamily(list);
   }
}
