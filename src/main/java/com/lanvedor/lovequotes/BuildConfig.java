package com.lanvedor.lovequotes;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.romantic.wlove";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wlove";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "2.2";
  public static final Boolean check_lang = Boolean.parseBoolean("true");
  public static final String lang = "en";
  public static final String playStore_redirect = "com.nes.wlove";
  public static final String admob_id = "ca-app-pub-0000000000000000~0000000000";
  public static final String onesignal_app_id = "00000000-0000-0000-0000-000000000000";
  public static final String CONTENT_PROVIDER_AUTHORITY = "com.romantic.wlove.stickercontentprovider";
}
