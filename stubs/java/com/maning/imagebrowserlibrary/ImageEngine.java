// Stand-in for the image browser's engine interface: the browser library is served by no registry
// here; the app hands in the engine that loads each page's image.
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface ImageEngine {
    /**
     * Loads url into imageView; progressView is shown while loading and may be hidden by the engine.
     */
    void loadImage(Context context, String url, ImageView imageView, View progressView);
}
