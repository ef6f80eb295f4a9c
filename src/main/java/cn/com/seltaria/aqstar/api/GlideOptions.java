package cn.com.seltaria.aqstar.api;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type GlideRequests keeps as its defaults.
 */
public final class GlideOptions extends RequestOptions {
}
