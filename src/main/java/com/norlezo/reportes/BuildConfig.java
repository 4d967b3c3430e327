package com.norlezo.reportes;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.norlezo.reportes";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 339;
  public static final String VERSION_NAME = "1.0.3.b.339.070425";
}
