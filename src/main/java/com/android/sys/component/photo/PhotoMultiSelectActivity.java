/*
 * Lets the user tick up to mMaxCount device images in a grid and, on Done, posts the ticked paths
 * in a PhotoEvent tagged with the caller's className. resloveIntent supplies the name, the limit,
 * an optional folder and an earlier selection. onCreate builds the grid from
 * PhotoListUtil.getImages(mFolder) and tracks ticks in mSelectedFilePaths. Changing folder hands
 * the selection to ImgFolderListActivity and closes this screen. A PhotoPreviewEvent received
 * between onCreate and onDestroy replaces the selection.
 */
package com.android.sys.component.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.android.sys.component.SysActivity;
import com.android.sys.component.toast.SysToast;
import com.android.syslib.R;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Picks up to maxCount photos from the album (all images, or one folder chosen through
 * ImgFolderListActivity). Done posts the chosen paths as a PhotoEvent named after the caller.
 */
public class PhotoMultiSelectActivity extends SysActivity {

    /** 选中的图片，完整路径; ImgsAdapter hands them to the preview */
    public ArrayList<String> mSelectedFilePaths = new ArrayList<>();
    private String mClassName;
    private String mFolder;
    private int mMaxCount;
    private ImgsAdapter mAdapter;
    private TextView mCompleteView;

    /**
     * @param src 1 takes one photo with the camera (through PhotoActivity), 2 picks from the album
     * @param className name the PhotoEvent carries, so the caller knows the result is its own
     * @param maxCount most photos that can be picked
     */
    public static void startActivity(Activity activity, int src, String className, int maxCount) {
        // Source 1 goes to camera capture in PhotoActivity and does not pass maxCount on; any
        // other value opens this grid.
        if (src == 1) {
            PhotoActivity.startActivity(activity, src, className);
            return;
        }
        Intent i = new Intent(activity, PhotoMultiSelectActivity.class);
        i.putExtra("className", className);
        i.putExtra("maxCount", maxCount);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_multi_select);
        mCompleteView = (TextView) findViewById(R.id.complete);
        GridView gridView = (GridView) findViewById(R.id.gridView);
        // mFolder and mMaxCount must already be set from the intent at this point; a null folder
        // lists every image, newest first.
        mAdapter = new ImgsAdapter(this, new PhotoListUtil(this).getImages(mFolder), new ImgsAdapter.MyOnItemClickListener() {
            @Override
            public void OnItemClick(View image, int position, CheckBox checkBox) {
                String path = (String) mAdapter.getItem(position);
                // The checkbox already shows its new state, so an untick just removes the path.
                if (!checkBox.isChecked()) {
                    mSelectedFilePaths.remove(path);
                } else if (mSelectedFilePaths.size() >= mMaxCount) {
                    checkBox.setChecked(false);
                    mAdapter.setSelected(mSelectedFilePaths);
                    SysToast.show(PhotoMultiSelectActivity.this, R.string.photo_reach_max_count, 1000);
                } else {
                    mSelectedFilePaths.add(path);
                }
                updateCount();
            }
        }, mMaxCount);
        mAdapter.setSelected(mSelectedFilePaths);
        gridView.setAdapter(mAdapter);
        setClickableItems(R.id.left, R.id.tv_folder, R.id.complete);
        updateCount();
        // Lets onEventMainThread receive the preview's PhotoPreviewEvent until onDestroy
        // unregisters this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void updateCount() {
        mCompleteView.setText(getText(R.string.photo_complete) + "( " + mSelectedFilePaths.size() + " )");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.tv_folder:
                // The folder list reopens this screen on the chosen folder, keeping the selection.
                Intent intent = new Intent(this, ImgFolderListActivity.class);
                intent.putExtra("className", mClassName);
                intent.putExtra("maxCount", mMaxCount);
                intent.putExtra("selected", mSelectedFilePaths);
                startActivity(intent);
                finish();
                break;
            case R.id.complete:
                // The list constructor of PhotoEvent leaves msg null, so receivers read
                // getMultiList, which is empty if nothing was ticked.
                EventBus.getDefault().post(new PhotoEvent(mClassName, mSelectedFilePaths));
                finish();
                break;
        }
    }

    /**
     * The selection as edited in PhotoGalleryPreviewActivity.
     */
    public void onEventMainThread(PhotoPreviewEvent event) {
        // The copy becomes the selection; the adapter is given it again and redrawn so the ticks
        // match.
        mSelectedFilePaths = new ArrayList<>(event.getSelectedPaths());
        mAdapter.setSelected(mSelectedFilePaths);
        mAdapter.notifyDataSetChanged();
        updateCount();
    }

    @Override
    public void resloveIntent(Intent intent) {
        mClassName = intent.getStringExtra("className");
        mMaxCount = intent.getIntExtra("maxCount", 0);
        mFolder = intent.getStringExtra("folder");
        // Only the folder route supplies "selected"; otherwise the initial empty list stays.
        if (intent.getSerializableExtra("selected") != null) {
            mSelectedFilePaths = (ArrayList<String>) intent.getSerializableExtra("selected");
        }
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

    /**
     * Carries the selection edited in the preview back to this screen over the EventBus.
     */
    public static class PhotoPreviewEvent {
        private ArrayList<String> mSelectedPaths;

        public PhotoPreviewEvent(ArrayList<String> selectedPaths) {
            mSelectedPaths = selectedPaths;
        }

        public ArrayList<String> getSelectedPaths() {
            return mSelectedPaths;
        }
    }
}
