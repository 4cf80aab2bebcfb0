package com.android.sys.component.photo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the device's pictures from the MediaStore.
 */
public class PhotoListUtil {

    private Context mContext;

    public PhotoListUtil(Context context) {
        mContext = context;
    }

    /**
     * Paths of the device's images, newest first; with a folder, only the images directly in it.
     */
    public ArrayList<String> getImages(String folder) {
        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return paths;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null && (folder == null || folder.equals(new File(path).getParent()))) {
                paths.add(path);
            }
        }
        cursor.close();
        return paths;
    }

    /**
     * Folders that hold images, ordered by their newest image.
     */
    public ArrayList<String> getFolders() {
        ArrayList<String> folders = new ArrayList<>();
        for (String path : getImages(null)) {
            String folder = new File(path).getParent();
            if (!folders.contains(folder)) {
                folders.add(folder);
            }
        }
        return folders;
    }

    /**
     * File path of a picked image: a file: Uri's path, or the MediaStore's DATA column of a
     * content: Uri. Null when it cannot be told.
     */
    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
