/*
 * Holds the app's custom ad SDK permission name as a constant.
 */
package com.syvolin.smartzxing;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.syvolin.smartzxing.openadsdk.permission.TT_PANGOLIN";
    }
}
