// Stand-in for flexbox's FlexDirection: only the AndroidX build is served, which cannot lay out a
// support RecyclerView; the constant the app uses.
package com.google.android.flexbox;

public interface FlexDirection {
    /** Items run left to right. */
    int ROW = 0;
}
