// Stand-in for the image browser's ImageBrowserConfig: the browser library is served by no
// registry here; the option values the app passes.
package com.maning.imagebrowserlibrary.model;

public class ImageBrowserConfig {

    /** Page-change animation; accepted, pages change without one. */
    public enum TransformType {
        Transform_DepthPage
    }

    /** Page indicator style; accepted, no indicator is drawn. */
    public enum IndicatorType {
        Indicator_Circle
    }
}
