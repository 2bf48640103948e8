/*
 * Loads each page of the image browser into its ImageView through Glide, and hides the page's
 * progress view when the request ends, on success and on failure alike.
 */
package com.pelvano.easydian.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.maning.imagebrowserlibrary.ImageEngine;

/**
 * Loads the image browser's pages through Glide; the progress view is hidden once the load ends,
 * whether it worked or not.
 */
public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, String url, ImageView imageView, final View progressView) {
        Glide.with(context)
                .load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        hide(progressView);
                        // Returning false leaves the outcome to Glide, which then shows its usual
                        // failure result on the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        hide(progressView);
                        // Returning false lets Glide put the loaded drawable into imageView
                        // itself.
                        return false;
                    }
                })
                .into(imageView);
    }

    private static void hide(View progressView) {
        // The progress view may be null, and then there is nothing to hide.
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }
}
