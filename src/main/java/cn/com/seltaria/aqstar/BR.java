/*
 * Assigns each bindable variable name a fixed int id, from _all at 0 through vm at 6.
 */
package cn.com.seltaria.aqstar;

public class BR {
  public static final int _all = 0;

  public static final int handler = 1;

  public static final int password = 2;

  public static final int smsCode = 3;

  public static final int username = 4;

  public static final int var = 5;

  public static final int vm = 6;
}
