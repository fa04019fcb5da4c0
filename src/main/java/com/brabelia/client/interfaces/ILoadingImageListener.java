/*
 * Callback for a network image load: it receives the loaded Glide drawable, or an error message.
 */
package com.brabelia.client.interfaces;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/**
 * 从网络加载图片时回调接口
 */
public interface ILoadingImageListener {

    void onComplete(GlideDrawable glideDrawable);

    void onError(String message);
}
