/*
 * Shows short toasts through a Context stored once by init, so showShortToast needs init to have
 * run first.
 */
package cn.com.seltaria.aqstar.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtils {

    private static Context appContext;

    /**
     * 初始化
     */
    public static void init(Context context) {
        ToastUtils.appContext = context;
    }

    /**
     * 短时间显示Toast
     */
    public static void showShortToast(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }
}
