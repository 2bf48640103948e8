// Stand-in for the SVGA player's SVGAImageView: an animation renderer's view; here a plain
// ImageView that shows its drawable as it is.
package com.opensource.svgaplayer;

import android.content.Context;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    public SVGAImageView(Context context) {
        super(context);
    }

    /**
     * Nothing to animate: the drawable stays as set.
     */
    public void startAnimation() {
    }
}
