package cn.com.seltaria.aqstar;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.seltaria.aqstar";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product_aqstar";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "1.8.10";
  public static final String BASE_URL = "https://aq.vendor.example";
}
