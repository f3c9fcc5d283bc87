package org.welnotor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.welnotor.epsc2024";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "29";
  public static final String API_BASE_URL = "https://meetings.example/REST/mobileApp3/";
  public static final String CONFERENCE_SHORT_NAME = "EPSC2024";
}
