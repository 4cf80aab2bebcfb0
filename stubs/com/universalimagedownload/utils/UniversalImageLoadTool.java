// Stands in for com.universalimagedownload.utils.UniversalImageLoadTool, handing on to the served
// universal-image-loader 1.9.5.
package com.universalimagedownload.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Hands calls to ImageLoader's singleton, which display needs initialized first.
 */
public class UniversalImageLoadTool {

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public static void display(String uri, ImageAware imageAware, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageAware, options);
    }
}
