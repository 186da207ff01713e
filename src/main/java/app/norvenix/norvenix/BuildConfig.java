package app.norvenix.norvenix;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "in.norvenix.win";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "norvenixPlus";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "3.0.5";
  public static final boolean IS_PLAY_STORE = false;
}
