/*
 * Plain data holder with two public string fields and no behaviour of its own.
 */
package com.pelvano.easydian.entry;

public class Ads {
    public String smallImage;
    public String outLink;
}
