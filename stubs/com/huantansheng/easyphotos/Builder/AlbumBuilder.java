// Stand-in (stubs/) for EasyPhotos' com.huantansheng.easyphotos.Builder.AlbumBuilder: only the members this app calls.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The camera and the album are the device's. This stand-in hands back files from the picker folder
 * {@code activity.getFilesDir()/picker}, which a test or the start example fills, sorted by file
 * name:
 * <ul>
 * <li>camera: the first image;</li>
 * <li>album: up to {@code setCount} files (default 1): images, plus videos when {@code setVideo(true)};
 * with {@code filter(...)} only the kinds named ("image", "video"). Images smaller than
 * setMinWidth × setMinHeight and videos shorter than setVideoMinSecond or longer than
 * setVideoMaxSecond are left out (when their size or length can be read).</li>
 * </ul>
 * The result is posted to the main thread: onResult(photos, false), or onCancel() when nothing fits.
 */
public class AlbumBuilder {

    /** Folder, under the app's files directory, that stands in for the camera and the album. */
    public static final String PICKER_FOLDER = "picker";

    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "webp", "bmp", "gif"};
    private static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mkv", "webm", "mov", "avi"};

    private final Activity activity;
    private final boolean camera;
    private int count = 1;
    private String[] filterTypes;
    private boolean video;
    private int minWidth;
    private int minHeight;
    private int videoMinSecond;
    private int videoMaxSecond = Integer.MAX_VALUE;

    public AlbumBuilder(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    /** No file leaves the app here, so the authority is not needed. */
    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        return this;
    }

    public AlbumBuilder setCount(int selectorMaxCount) {
        this.count = selectorMaxCount;
        return this;
    }

    /** There is no puzzle screen here. */
    public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
        return this;
    }

    public AlbumBuilder filter(String... types) {
        this.filterTypes = types;
        return this;
    }

    public AlbumBuilder setVideo(boolean shouldShow) {
        this.video = shouldShow;
        return this;
    }

    public AlbumBuilder setVideoMaxSecond(int maxSecond) {
        this.videoMaxSecond = maxSecond;
        return this;
    }

    public AlbumBuilder setVideoMinSecond(int minSecond) {
        this.videoMinSecond = minSecond;
        return this;
    }

    public AlbumBuilder setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        return this;
    }

    public AlbumBuilder setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public void start(final SelectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<Photo> photos = pick();
                if (photos.isEmpty()) {
                    callback.onCancel();
                } else {
                    callback.onResult(photos, false);
                }
            }
        });
    }

    private ArrayList<Photo> pick() {
        ArrayList<Photo> photos = new ArrayList<>();
        File[] files = new File(activity.getFilesDir(), PICKER_FOLDER).listFiles();
        if (files == null) {
            return photos;
        }
        Arrays.sort(files);
        boolean wantImages = camera || filterTypes == null || contains(filterTypes, "image");
        boolean wantVideos = !camera && (filterTypes == null ? video : contains(filterTypes, "video"));
        int max = camera ? 1 : count;
        for (File file : files) {
            if (photos.size() >= max) {
                break;
            }
            if (!file.isFile()) {
                continue;
            }
            String name = file.getName();
            if (wantImages && hasExtension(name, IMAGE_EXTENSIONS) && bigEnough(file)
                    || wantVideos && hasExtension(name, VIDEO_EXTENSIONS) && lengthFits(file)) {
                photos.add(new Photo(name, Uri.fromFile(file), file.getAbsolutePath(), file.length()));
            }
        }
        return photos;
    }

    private boolean bigEnough(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return true;
        }
        return bounds.outWidth >= minWidth && bounds.outHeight >= minHeight;
    }

    private boolean lengthFits(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return true;
            }
            long seconds = Long.parseLong(duration) / 1000;
            return seconds >= videoMinSecond && seconds <= videoMaxSecond;
        } catch (RuntimeException e) {
            return true;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    private static boolean contains(String[] values, String value) {
        for (String v : values) {
            if (value.equalsIgnoreCase(v)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasExtension(String name, String[] extensions) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (lower.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }
}
