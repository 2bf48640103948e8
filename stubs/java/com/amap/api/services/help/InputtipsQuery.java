// Stand-in for the map services' input tips request (the real services ask their maker's servers).
package com.amap.api.services.help;

/**
 * The typed text to complete. The city is accepted and not used.
 */
public class InputtipsQuery {
    final String keyword;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword == null ? "" : keyword;
    }
}
