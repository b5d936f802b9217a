package com.eldero.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.eldero.android.nmgzzqhlw.activity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 129;
  public static final String VERSION_NAME = "1.2.9";
  public static final String HTTP_URL = "http://gov-portal.example/jmportal/";
  public static final String NM_HTTP_URL = "http://gov-portal.example/nmgzw/";
  public static final String SITEID = "1";
}
