/*
 * Carries one payment URL string in a public field.
 */
package com.pelvano.easydian.entry;

public class Pay {
    public  String order_pay_url;
}
