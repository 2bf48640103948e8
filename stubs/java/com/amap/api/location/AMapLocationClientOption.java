// Stand-in for the location library's options (the real client needs the device and its maker's
// servers); the stand-in client reports one fix per start whatever they say, so they are not kept.
package com.amap.api.location;

/**
 * Location request options.
 */
public class AMapLocationClientOption {

    /** Positioning modes. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean need) {
        return this;
    }

    public AMapLocationClientOption setInterval(long millis) {
        return this;
    }
}
