package com.android.sys.component.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.android.sys.component.SysActivity;
import com.ypy.eventbus.EventBus;

import java.io.File;

/**
 * Takes one photo with the camera or picks one from the album, posts its path as a PhotoEvent
 * named after the caller, and closes. It shows nothing itself.
 */
public class PhotoActivity extends SysActivity {

    private static final int SRC_CAMERA = 1;
    private static final int SRC_ALBUM = 2;

    private int mSrc;
    private String mClassName;
    /** where the camera writes the photo */
    private String mCameraPath;

    /**
     * @param src 1 camera, 2 album
     * @param className name the PhotoEvent carries, so the caller knows the result is its own
     */
    public static void startActivity(Activity activity, int src, String className) {
        Intent i = new Intent(activity, PhotoActivity.class);
        i.putExtra("src", src);
        i.putExtra("className", className);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The picker is already open; only its result is awaited.
            mCameraPath = savedInstanceState.getString("cameraPath");
            return;
        }
        if (mSrc == SRC_CAMERA) {
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
            mCameraPath = file.getPath();
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, SRC_CAMERA);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SRC_ALBUM);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", mCameraPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (resultCode == RESULT_OK) {
            if (requestCode == SRC_CAMERA) {
                path = new File(mCameraPath).length() > 0 ? mCameraPath : null;
            } else if (data != null) {
                path = new PhotoListUtil(this).getPath(data.getData());
            }
        }
        if (path != null) {
            EventBus.getDefault().post(new PhotoEvent(mClassName, path));
        }
        finish();
    }

    @Override
    public void resloveIntent(Intent intent) {
        mSrc = intent.getIntExtra("src", SRC_ALBUM);
        mClassName = intent.getStringExtra("className");
    }

    @Override
    public void initData() {
    }

    @Override
    public Object getInstanceParam(Object param) {
        return null;
    }

    @Override
    public void handle(View view, Object obj) {
    }
}
