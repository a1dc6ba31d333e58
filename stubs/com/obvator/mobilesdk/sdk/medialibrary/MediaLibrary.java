/*
 * Stand-in for the maker's media library (com.obvator.mobilesdk.sdk.medialibrary.MediaLibrary):
 * saveImageToPhotoLib copies the image file into the device's images through MediaStore and
 * returns whether it was saved (SDKWork_agl does not read the result).
 */
package com.obvator.mobilesdk.sdk.medialibrary;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaLibrary {
    private static final String TAG = "MediaLibrary";

    public static boolean saveImageToPhotoLib(Activity act, String imgPath, String title, String description) {
        File file = new File(imgPath);
        if (!file.isFile()) {
            Log.e(TAG, "saveImageToPhotoLib: no file " + imgPath);
            return false;
        }
        String name = file.getName();
        String mime = name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.TITLE, title == null || title.isEmpty() ? name : title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, mime);
        ContentResolver resolver = act.getContentResolver();
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                Log.e(TAG, "saveImageToPhotoLib: insert failed");
                return false;
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    return false;
                }
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            Log.i(TAG, "saveImageToPhotoLib: saved " + uri);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "saveImageToPhotoLib", e);
            return false;
        }
    }
}
