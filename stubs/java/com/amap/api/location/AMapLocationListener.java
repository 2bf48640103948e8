// Stand-in for the location library's callback (the real client needs the device and its maker's
// servers).
package com.amap.api.location;

/**
 * Receives location fixes.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
