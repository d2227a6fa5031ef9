package app.zaldebex.player;

public final class BuildConfig {
    public static final String APPLICATION_ID = "app.uhdplus.mob";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 18;
    public static final String VERSION_NAME = "1.13";
    public static final String VERSION_DATE = "2026-10-14";
    public static final boolean TV5_EDITION = false;
    public static final boolean MOBILE_EDITION = true;
      public static final boolean HOME_V2 = false;
      public static final boolean TV_TOP_HOME = false;
      // Enables the localhost stream proxy.
      public static final boolean TV_STREAM_PROXY_ENABLED = true;
}
