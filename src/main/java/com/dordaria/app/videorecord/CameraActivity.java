package com.dordaria.app.videorecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * Records a video with the device's camera. The camera is the device's: here it hands back the
 * first video (by file name) of the picker folder {@code getFilesDir()/picker}, as the path in
 * the extra "intent_extra_video_path" with RESULT_OK; with no video there it is cancelled.
 */
public class CameraActivity extends Activity {

    public static final String INTENT_EXTRA_VIDEO_PATH = "intent_extra_video_path";

    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".webm", ".mov", ".avi"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File video = firstVideo(new File(getFilesDir(), "picker"));
        if (video == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(INTENT_EXTRA_VIDEO_PATH, video.getAbsolutePath()));
        }
        finish();
    }

    private static File firstVideo(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            for (String extension : VIDEO_EXTENSIONS) {
                if (file.isFile() && name.endsWith(extension)) {
                    return file;
                }
            }
        }
        return null;
    }
}
