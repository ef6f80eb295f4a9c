package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for Matisse's capture strategy: where a photo taken from the picker is stored (public
 * or private, the FileProvider authority and the directory). The system picker takes its own
 * photos, so the stand-in ignores it.
 */
public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
    }
}
