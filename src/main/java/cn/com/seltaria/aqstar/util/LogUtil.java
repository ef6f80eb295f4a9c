/*
 * Logging entry points whose bodies are empty, so calls record nothing.
 */
package cn.com.seltaria.aqstar.util;

/**
 * 日志帮助类
 */
public final class LogUtil {

    public static final void i(String tag, String msg) {
    }

    public static final void e(String tag, String msg) {
    }
}
