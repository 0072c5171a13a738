/* Stand-in for the YY image chooser SDK (not served by any registry): one chosen picture, by file path. */
package com.youyi.yychosesdk.models.album.entity;

public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
