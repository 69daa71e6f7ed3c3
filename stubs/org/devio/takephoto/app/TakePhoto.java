// Stand-in (stubs/) for TakePhoto's org.devio.takephoto.app.TakePhoto: only the members this app calls.
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;

/**
 * Takes or picks one photo, crops it and reports it to a {@link TakeResultListener}. The
 * implementation is {@link TakePhotoImpl}.
 */
public interface TakePhoto {

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
