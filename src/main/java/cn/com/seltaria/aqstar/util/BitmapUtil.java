/*
 * Blurs bitmaps with the RenderScript blur intrinsic. The three-argument form blurs the given
 * bitmap in place and returns that same bitmap. The scaled form first makes a resized copy and
 * blurs that, so fewer pixels are processed and the caller's bitmap is left unchanged.
 */
package cn.com.seltaria.aqstar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

public class BitmapUtil {

    private static final String TAG = "BitmapUtil";

    /**
     * 使用RenderScript进行高斯模糊,最大25像素
     *
     * @param srcBmp     待模糊的位图,结果直接写回该位图
     * @param blurRadius 模糊强度
     * @return Bitmap
     */
    public static Bitmap rsBlur(Context context, Bitmap srcBmp, int blurRadius) {
        // A new RenderScript context is created for each call and destroyed once the result has
        // been copied back.
        RenderScript rsContext = RenderScript.create(context);

        Log.i(TAG, "scale size:" + srcBmp.getWidth() + "*" + srcBmp.getHeight());
        // Allocation will use the same backing store as the bitmap
        Allocation input = Allocation.createFromBitmap(rsContext, srcBmp);
        Allocation output = Allocation.createTyped(rsContext, input.getType());
        // Use the script created above
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rsContext, Element.U8_4(rsContext));
        script.setInput(input);
        // The intrinsic accepts radii above 0 and up to 25; other values throw.
        script.setRadius(blurRadius);
        script.forEach(output);
        output.copyTo(srcBmp);
        rsContext.destroy();
        return srcBmp;
    }

    /**
     * 模糊
     *
     * @param blurRadius 模糊强度
     * @param scaleSize  缩放系数
     */
    public static Bitmap rsBlur(Context context, Bitmap bitmap, int blurRadius, float scaleSize) {
        Log.i(TAG, "origin size:" + bitmap.getWidth() + "*" + bitmap.getHeight());
        // A 1000*600 bitmap with scaleSize 0.25 gives a 250*150 copy; Math.round rounds each side
        // to the nearest pixel.
        int targetWidth = Math.round(bitmap.getWidth() * scaleSize);
        int targetHeight = Math.round(bitmap.getHeight() * scaleSize);
        final Bitmap outBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
        return rsBlur(context, outBitmap, blurRadius);
    }
}
