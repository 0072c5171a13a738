/*
 * Subclass of FileProvider that adds nothing, so it behaves exactly like FileProvider.
 */
package com.syvolin.smartzxing.Util;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
