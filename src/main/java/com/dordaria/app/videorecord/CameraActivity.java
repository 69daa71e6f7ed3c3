package com.dordaria.app.videorecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Records a video with the device's camera app (MediaStore.ACTION_VIDEO_CAPTURE) into a new file of
 * the app's own under {@code getFilesDir()/video}, handed to the camera app through the app's file
 * provider. When the camera app answers RESULT_OK, this screen answers RESULT_OK with that file's path
 * in the extra "intent_extra_video_path"; otherwise it is cancelled.
 */
public class CameraActivity extends Activity {

    public static final String INTENT_EXTRA_VIDEO_PATH = "intent_extra_video_path";

    private static final int REQUEST_CODE_CAPTURE = 1;

    /**
     * The file the camera app records into. It is kept in the saved state: this screen may be
     * re-created (e.g. turned) while the camera app is in front, and must not start it again then.
     */
    private File video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            video = new File(savedInstanceState.getString(INTENT_EXTRA_VIDEO_PATH));
            return;
        }
        video = new File(getFilesDir(), "video/" + System.currentTimeMillis() + ".mp4");
        video.getParentFile().mkdirs();
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, "com.tihui.android.fileprovider", video));
        startActivityForResult(capture, REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(INTENT_EXTRA_VIDEO_PATH, video.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra(INTENT_EXTRA_VIDEO_PATH, video.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
