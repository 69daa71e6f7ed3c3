package com.dordaria.app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File names, extensions and files picked through a Uri.
 */
public class FileUtils {

    /** The extension with its dot, e.g. "/a/report.PDF" gives ".PDF"; "" when there is none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = getFileNameByUrl(path);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    /** The last segment of a path or URL, without any query: "http://h/x/a.pdf?v=1" gives "a.pdf". */
    public static String getFileNameByUrl(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /**
     * The file behind a Uri. A file Uri gives its own file. A content Uri (from the document picker)
     * is copied into the app's cache under its display name, and that copy is returned. If the
     * content cannot be read, the returned file does not exist.
     */
    public static File getFile(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return new File(uri.getPath());
        }
        String name = queryDisplayName(context, uri);
        if (TextUtils.isEmpty(name)) {
            name = getFileNameByUrl(uri.getPath());
        }
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        File dir = new File(context.getCacheDir(), "picked");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no content for " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            file.delete();
        }
        return file;
    }

    private static String queryDisplayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no display name available
        }
        return null;
    }
}
