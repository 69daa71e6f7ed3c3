// Stand-in (stubs/) for EasyPhotos' com.huantansheng.easyphotos.models.album.entity.Photo: only the fields this app reads.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

/** One picked file. */
public class Photo {
    public String name;
    public Uri uri;
    public String path;
    public long size;

    public Photo(String name, Uri uri, String path, long size) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.size = size;
    }
}
