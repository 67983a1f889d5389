package com.aldazo.dexdor.dosingcalculator;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.aldazo.dexdor.dosingcalculator";
  public static final String BUILD_TYPE = "release";
  public static final long TIMESTAMP = 1621600033868L;
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "3.0.0";
}
