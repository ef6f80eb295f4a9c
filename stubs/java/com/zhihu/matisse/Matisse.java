package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Matisse, the image picker: Matisse.from(activity).choose(type)...forResult(code)
 * opens the system's picker, and obtainResult reads the chosen image from its result.
 */
public final class Matisse {
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(String mimeType) {
        return new SelectionCreator(activity, mimeType);
    }

    /**
     * The chosen image's Uri, or an empty list when the result carries none.
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
