package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Stand-in for Matisse's Glide image engine. The system picker loads its own thumbnails, so this
 * does nothing.
 */
public class GlideEngine implements ImageEngine {
}
