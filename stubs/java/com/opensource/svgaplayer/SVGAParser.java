// Stand-in for the SVGA player's SVGAParser: an animation renderer's loader; here it fetches
// nothing and completes on the main thread with a plain entity.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    /**
     * Posts onComplete with an entity for url to the main looper (onError for a null url).
     */
    public void parse(final URL url, final ParseCompletion callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (url == null) {
                    callback.onError();
                } else {
                    callback.onComplete(new SVGAVideoEntity());
                }
            }
        });
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
