/*
 * Exposes one permission name as a string constant in a nested permission class.
 */
package com.pelvano.easydian;

public final class Manifest {
    public static final class permission {
        public static final String easydian = "getui.permission.GetuiService.com.yimi.easydian";
    }
}
