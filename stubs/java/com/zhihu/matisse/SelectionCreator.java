package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

/**
 * Stand-in for Matisse's SelectionCreator: forResult starts the system's picker (ACTION_GET_CONTENT
 * for the chosen MIME type) for one item. That picker has its own capture and thumbnails and picks
 * one item, so the capture, count, engine and thumbnail settings are taken and ignored.
 */
public final class SelectionCreator {
    private final Activity activity;
    private final String mimeType;

    SelectionCreator(Activity activity, String mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public SelectionCreator capture(boolean capture) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public SelectionCreator thumbnailScale(float thumbnailScale) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }
}
