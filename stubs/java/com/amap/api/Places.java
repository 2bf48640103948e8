// Stand-in support: the places file (places.tsv beside this class) that the map services and
// location stand-ins answer from, since the real ones ask their maker's servers.
package com.amap.api;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The places of places.tsv, read once: from the class path, else from
 * stubs/java/com/amap/api/places.tsv under the working directory.
 */
public final class Places {

    /** One place of the file. */
    public static final class Place {
        public final String name, address, province, city, district;
        public final double latitude, longitude;

        Place(String[] f) {
            name = f[0];
            address = f[1];
            province = f[2];
            city = f[3];
            district = f[4];
            latitude = Double.parseDouble(f[5]);
            longitude = Double.parseDouble(f[6]);
        }

        /** Province, city, district and address run together. */
        public String fullAddress() {
            return province + city + district + address;
        }

        /** Metres from this place to the given point. */
        public double distanceTo(double lat, double lng) {
            return distance(latitude, longitude, lat, lng);
        }
    }

    private static List<Place> places;

    private Places() {
    }

    /** All places, in file order. */
    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (InputStream in = open();
                 BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = r.readLine()) != null) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        list.add(new Place(line.split("\t")));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read places.tsv", e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    private static InputStream open() throws IOException {
        InputStream in = Places.class.getResourceAsStream("places.tsv");
        return in != null ? in : new FileInputStream("stubs/java/com/amap/api/places.tsv");
    }

    /** The place nearest to the point. */
    public static Place nearest(double lat, double lng) {
        return byDistance(all(), lat, lng).get(0);
    }

    /** A copy of the list sorted by distance from the point, nearest first. */
    public static List<Place> byDistance(List<Place> list, final double lat, final double lng) {
        List<Place> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> Double.compare(a.distanceTo(lat, lng), b.distanceTo(lat, lng)));
        return sorted;
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
