/* Stand-in for the Umeng analytics agent (service not rebuilt): it does nothing and only lets the app's
 * start-up code run. */
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
