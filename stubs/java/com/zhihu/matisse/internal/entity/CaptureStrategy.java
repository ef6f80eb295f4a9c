package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for Matisse's capture strategy: where a photo taken from the picker is stored (public
 * or private, the FileProvider authority and the directory). It is only kept, since the system
 * picker takes its own photos.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
