package com.zhihu.matisse;

/**
 * Stand-in for Matisse's MimeType: the MIME type the picker is asked for.
 */
public final class MimeType {

    private MimeType() {
    }

    public static String ofImage() {
        return "image/*";
    }
}
