package com.zhihu.matisse.engine;

/**
 * Stand-in for Matisse's image engine, the loader of its thumbnails. The system picker that the
 * stand-in opens shows its own, so an engine is ignored.
 */
public interface ImageEngine {
}
