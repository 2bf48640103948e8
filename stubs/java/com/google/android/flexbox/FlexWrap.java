// Stand-in for flexbox's FlexWrap: only the AndroidX build is served, which cannot lay out a
// support RecyclerView; the constant the app uses.
package com.google.android.flexbox;

public interface FlexWrap {
    /** Items that do not fit start a new row. */
    int WRAP = 1;
}
