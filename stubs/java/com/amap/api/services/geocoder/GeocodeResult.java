// Stand-in for the map services' forward-geocoding answer (the real services ask their maker's
// servers); named by the listener only, never produced here.
package com.amap.api.services.geocoder;

/**
 * The answer to an address lookup (not offered by this stand-in).
 */
public class GeocodeResult {
}
