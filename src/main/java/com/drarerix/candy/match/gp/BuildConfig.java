package com.drarerix.candy.match.gp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.gamoper.candysweetstory.free";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "7.01.5555";
  public static final int VERSION_CODE = 7015555;
}
