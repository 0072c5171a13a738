/* Stand-in for the SmartCropper library (not served by any registry): the original loads an edge-detection
 * model here; this stand-in has no model, so there is nothing to load. */
package me.pqpo.smartcropperlib;

import android.content.Context;

public class SmartCropper {

    public static void buildImageDetector(Context context) {
    }
}
