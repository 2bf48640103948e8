// Stand-in for the SVGA player's SVGAVideoEntity: an animation renderer's data; here a plain
// marker handed from the parser to the drawable.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    SVGAVideoEntity() {
    }
}
