/*
 * Shows the photo paths passed in as a grid where each photo can be removed, next to a grid of
 * document types. Tapping a type posts a PhotoMarkEvent with the remaining paths and the type
 * position, then closes the screen. The path list from the intent is shared with the image
 * adapter, so removing a path and notifying the adapter updates the grid. Removal stops at one
 * photo, and cancelling from the left text closes the screen without posting anything.
 */
package com.syteza.ngaripatient.publicmodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.sys.component.SysFragmentActivity;
import com.android.sys.component.dialog.SysAlertDialog;
import com.syteza.ngaripatient.AppSession;
import com.syteza.ngaripatient.R;
import com.syteza.ngaripatient.publicmodule.data.EMRPhotoMarkAdapter;
import com.syteza.ngaripatient.publicmodule.data.EMRTypeGridViewAdapter;
import com.ypy.eventbus.EventBus;

import eh.entity.cdr.Otherdoc;

import java.util.ArrayList;

public class EMRPhotoMarkActivity extends SysFragmentActivity {

    private GridView                 mImgGridView;
    private EMRPhotoMarkAdapter mImgAdapter;
    private GridView                 mTypeGridView;
    /**
     * Paths read from the "pathList" extra. This same list object is handed to
     * EMRPhotoMarkAdapter, so any change here is what the adapter draws.
     */
    private ArrayList<String> mSelectedFilePaths;


    public static void startActivity(Context context, ArrayList<String> pathList){
        Intent intent = new Intent(context,EMRPhotoMarkActivity.class);
        intent.putExtra("pathList",pathList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_emr_photo_mark,
                R.id.topbar_fragment, -1);
        if (AppSession.getInstance().checkSessionValidate(this)) {
            initPicListGrid();
            initPicTypeGrid();
        }
    }

    /**
     * Handed to the image adapter along with the list. It receives a photo's position and removes
     * that path from the shared list.
     */
    EMRPhotoMarkAdapter.MyOnItemClickListener onItemClick = new EMRPhotoMarkAdapter.MyOnItemClickListener() {

        @Override
        public void OnItemClick(View v, int position) {
            // With exactly one path left, a dialog with the emr_tv_shanchutishi text is shown and
            // nothing is removed, so this handler never empties the list.
            if (mSelectedFilePaths != null && mSelectedFilePaths.size() == 1){
                SysAlertDialog.showDialogPositive(EMRPhotoMarkActivity.this,getString(R.string.emr_tv_shanchutishi),null);
            }else{
                mSelectedFilePaths.remove(position);
                mImgAdapter.notifyDataSetChanged();
            }
        }

    };

    private void initPicListGrid() {
        mImgGridView = (GridView) findViewById(R.id.gridView1);
        mImgAdapter = new EMRPhotoMarkAdapter(this,mSelectedFilePaths,onItemClick);
        mImgGridView.setAdapter(mImgAdapter);
    }

    /**
     * The type grid is built from Otherdoc.mDocTypeDic, so the position posted in onItemClick
     * indexes the same dictionary.
     */
    private void initPicTypeGrid() {
        mTypeGridView = (GridView) findViewById(R.id.picTypeGrid);
        EMRTypeGridViewAdapter mTypeAdapter = new EMRTypeGridViewAdapter(Otherdoc.mDocTypeDic,mTypeGridView);
        mTypeGridView.setAdapter(mTypeAdapter);
        mTypeGridView.setOnItemClickListener(mNoDoubleItemClickListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped type position is posted together with all remaining paths, so every photo
        // gets this one type. The screen then closes.
        EventBus.getDefault().post(new AddDocListFragment.PhotoMarkEvent(mSelectedFilePaths, position));
        finish();
    }

    @Override
    public void resloveIntent(Intent intent) {
        mSelectedFilePaths = intent.getStringArrayListExtra("pathList");
    }

    @Override
    public void initData() {

    }

    @Override
    public Object getInstanceParam(Object obj) {
        // Top bar shows cancel text on the left and a title asking for the picture type; there is
        // no right button here.
        Object result = null;
        if (obj.getClass() == TopbarFragment.class) {
            TopbarFragment.TopbarParam tp = new TopbarFragment.TopbarParam();
            tp.setLayoutId(R.layout.fragment_bar_top_1);
            tp.setLeftText(getText(R.string.cancel).toString());
            tp.setLeftTextColor(0xFF222222);
            tp.setText(getText(R.string.emr_tv_select_pic_type).toString());
            result = tp;
        }
        return result;
    }

    @Override
    public void handle(View view, Object param) {
        if (view != null) {
            switch (view.getId()) {

                // Cancel closes the screen without posting a PhotoMarkEvent, so the caller gets no
                // paths back.
                case R.id.lefttext:
                    finish();
                    break;
            }
        }
    }

}
