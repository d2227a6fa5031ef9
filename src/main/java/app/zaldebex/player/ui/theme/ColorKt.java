/*
 * Defines the app's fixed palette as static Compose color values, computed once in the static
 * initializer and read as plain longs. The int field is cheap to read, so another class can read
 * it to make sure this initializer has run before that class uses any color.
 */
package app.zaldebex.player.ui.theme;

public abstract class ColorKt {
   public static final int $r8$clinit;
   public static final long FireRed;
   public static final long DarkBackground;
   public static final long SurfaceDark;
   public static final long SurfaceElevated;
   public static final long PanelBorder;
   public static final long CyanAccent;
   public static final long CyanContainer;
   public static final long TextPrimary;
   public static final long TextSecondary;
   public static final long OkGreen;
   public static final long OnAccent;

   static {
      $r8$clinit = 0;
      // Each field stores the value returned by Compose's Color factory for its packed literal.
      // Compare fields with each other, not with the numbers written here.
      FireRed = androidx.compose.ui.graphics.ColorKt.Color(4294924906L);
      DarkBackground = androidx.compose.ui.graphics.ColorKt.Color(4278652703L);
      SurfaceDark = androidx.compose.ui.graphics.ColorKt.Color(4279180083L);
      SurfaceElevated = androidx.compose.ui.graphics.ColorKt.Color(4279641674L);
      PanelBorder = androidx.compose.ui.graphics.ColorKt.Color(4280694879L);
      CyanAccent = androidx.compose.ui.graphics.ColorKt.Color(4282242815L);
      CyanContainer = androidx.compose.ui.graphics.ColorKt.Color(4279384663L);
      TextPrimary = androidx.compose.ui.graphics.ColorKt.Color(4293850111L);
      TextSecondary = androidx.compose.ui.graphics.ColorKt.Color(4287866056L);
      androidx.compose.ui.graphics.ColorKt.Color(2151536383L);
      OkGreen = androidx.compose.ui.graphics.ColorKt.Color(4283163552L);
      OnAccent = androidx.compose.ui.graphics.ColorKt.Color(4278456863L);
   }
}
