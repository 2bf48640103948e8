// Stand-in for the SVGA player's SVGADrawable: an animation renderer's frame drawable; here a
// plain colour.
package com.opensource.svgaplayer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class SVGADrawable extends ColorDrawable {

    public SVGADrawable(SVGAVideoEntity videoItem) {
        super(Color.LTGRAY);
    }
}
