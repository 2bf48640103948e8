// Stand-in for flexbox's AlignItems: only the AndroidX build is served, which cannot lay out a
// support RecyclerView; the constant the app uses.
package com.google.android.flexbox;

public interface AlignItems {
    /** Items are stretched to the height of their row. */
    int STRETCH = 4;
}
