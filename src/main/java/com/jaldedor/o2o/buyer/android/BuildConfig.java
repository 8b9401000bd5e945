package com.jaldedor.o2o.buyer.android;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.jaldedor.o2o.buyer.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_release";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.3";
}
