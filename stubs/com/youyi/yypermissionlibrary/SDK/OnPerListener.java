/* Stand-in for the YY permission SDK (not served by any registry): result of a runtime permission request. */
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean isAllSuccess, String failPers);
}
