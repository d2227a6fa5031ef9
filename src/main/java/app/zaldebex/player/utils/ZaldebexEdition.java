/*
 * Holds the package names of the app's editions as compile-time constants. The class keeps no
 * state, and the private constructor leaves INSTANCE as its only object.
 */
package app.zaldebex.player.utils;

/**
 * Noms de paquet des éditions ZaldeBex.
 */
public final class ZaldebexEdition {
   public static final String LEGACY5_PACKAGE = "app.zaldebex.legacy5";
   public static final String MOBWG_PACKAGE = "app.zaldebex.wgmob";
   public static final String UHD_LEGACY_PACKAGE = "app.uhdplus.legacy";
   public static final String WG_PACKAGE = "app.zaldebex.wg";
   public static final ZaldebexEdition INSTANCE = new ZaldebexEdition();

   private ZaldebexEdition() {
   }
}
