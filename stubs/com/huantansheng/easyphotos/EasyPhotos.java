// Stand-in (stubs/) for EasyPhotos' com.huantansheng.easyphotos.EasyPhotos: only the members this app calls.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * Entry to the camera and the album. Both are the device's; here they hand back files from the
 * picker folder {@code context.getFilesDir()/picker} (see {@link AlbumBuilder}).
 */
public final class EasyPhotos {

    private EasyPhotos() {
    }

    public static AlbumBuilder createCamera(Activity activity, boolean useWidth) {
        return new AlbumBuilder(activity, true);
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, false);
    }
}
