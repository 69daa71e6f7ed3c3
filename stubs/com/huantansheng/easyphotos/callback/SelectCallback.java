// Stand-in (stubs/) for EasyPhotos' com.huantansheng.easyphotos.callback.SelectCallback: only the members this app calls.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

/** Receives the picked files, or onCancel when nothing was picked. */
public abstract class SelectCallback {

    public abstract void onResult(ArrayList<Photo> photos, boolean isOriginal);

    public abstract void onCancel();
}
