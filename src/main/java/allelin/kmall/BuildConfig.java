package allelin.kmall;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "allelin.kmall";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1544;
  public static final String VERSION_NAME = "15.42";
}
