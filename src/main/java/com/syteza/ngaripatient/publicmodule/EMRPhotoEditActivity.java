/*
 * Lets the user swipe through the documents passed in, change each one's document type from a type
 * grid, tap a photo to hide or show the controls, and delete photos. The list is read from the
 * intent in resloveIntent, and the same list object is given to the gallery adapter, so removals
 * made in handle show up once the adapter is notified. The gallery's selected position decides
 * both the highlighted cell in the type grid and the top bar title, through updateType. The back
 * key, the left button and deleting the last photo each post a PhotoMarkEditEvent carrying
 * mDocList before finishing.
 */
package com.syteza.ngaripatient.publicmodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.sys.component.SysFragmentActivity;
import com.android.sys.component.gallery.SysGallery;
import com.android.sys.component.listener.NoDoubleItemClickListener;
import com.syteza.ngaripatient.AppSession;
import com.syteza.ngaripatient.R;
import com.syteza.ngaripatient.publicmodule.data.EMRPhotoEditAdapter;
import com.syteza.ngaripatient.publicmodule.data.EMRTypeGridViewAdapter;
import com.ypy.eventbus.EventBus;

import eh.entity.cdr.Otherdoc;

import java.util.ArrayList;

public class EMRPhotoEditActivity extends SysFragmentActivity {

    private EMRPhotoEditAdapter mImageAdapter;
    private GridView            mTypeGridView;
    /**
     * Index into Otherdoc.mDocTypeDic for the photo selected in the gallery; it is kept in step
     * with that photo's docType, which stores the same number as text.
     */
    private int                 mSelectedFileType;
    private String              mSelectedFilePath;
    private int initIndex =0;// 第一加载显示小图排序
    private ArrayList<AddDocListFragment.DocTransferBean> mDocList ;
    private EMRTypeGridViewAdapter mTypeAdapter;
    private SysGallery mGallery;
    private int totalPage;

    /**
     * The extra keys "mDocList" and "initIndex" must match the ones read back in resloveIntent.
     */
    public static void startActivity(Context context, ArrayList<AddDocListFragment.DocTransferBean> list, int initIndex){
        Intent intent = new Intent(context,EMRPhotoEditActivity.class);
        intent.putExtra("mDocList",list);
        intent.putExtra("initIndex",initIndex);
        context.startActivity(intent);
    }

    /**
     * A tap on a type cell stores that cell's position, as a string, in the docType of the photo
     * selected in the gallery, so the grid position is the type code. For example, tapping the
     * third cell stores "2". updateType then refreshes the highlight and the title.
     */
    AdapterView.OnItemClickListener mTypeClickListener = new NoDoubleItemClickListener() {
        @Override
        public void onItemClickInternal(AdapterView<?> parent, View view, int position,
                                        long id) {
            mDocList.get(mGallery.getSelectedItemPosition()).otherDoc.setDocType(String.valueOf(position));
            mSelectedFileType = position;
            updateType();
        }
    };

    /**
     * The grid is built from Otherdoc.mDocTypeDic, so a cell's position is the same number that
     * updateType later looks up in that dictionary for the title.
     */
    private void initPicTypeGrid() {
        mTypeGridView = (GridView) findViewById(R.id.picTypeGrid);
        mTypeGridView.setBackgroundColor(0x77000000);
        mTypeAdapter = new EMRTypeGridViewAdapter(Otherdoc.mDocTypeDic,mTypeGridView);
        mTypeAdapter.setTextColor(0xFFFFFFF0);
        mTypeGridView.setAdapter(mTypeAdapter);
        mTypeGridView.setOnItemClickListener(mTypeClickListener);
    }

    /**
     * Passes mSelectedFileType to the grid adapter for its highlight, then sets the title from the
     * selected photo's own docType, parsed back to an int. docType must hold a decimal number, or
     * parseInt throws NumberFormatException.
     */
    private void updateType() {
        mTypeAdapter.setSelectedFileType(mSelectedFileType);
        mTypeAdapter.notifyDataSetChanged();
        ((TopbarFragment) mFragmentTopBar).setTitleText(Otherdoc.mDocTypeDic.get(Integer.parseInt(mDocList.get(mGallery.getSelectedItemPosition()).otherDoc.getDocType())));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_emr_photo_edit,
                        R.id.topbar_fragment, -1);
        // The screen is built only when the session check passes; otherwise no adapters or
        // listeners are attached.
        if (AppSession.getInstance().checkSessionValidate(this)) {
            // A trailing entry flagged plusFlag is dropped so that the gallery shows only real
            // photos, and only the last entry is checked. For example, [a, b, plus] becomes [a,
            // b].
            if (mDocList.get(mDocList.size() - 1).plusFlag){
                mDocList.remove(mDocList.size() - 1);
            }
            initPicTypeGrid();
            mGallery = (SysGallery) findViewById(R.id.gy);
            mImageAdapter = new EMRPhotoEditAdapter(mDocList);
            mGallery.setAdapter(mImageAdapter);
            mGallery.setOnItemClickListener(mPicClickListener);
            mGallery.setOnItemSelectedListener(mPicSelectedListener);
            // Opens on the caller's photo. Only the last entry can have been dropped, so every
            // position before it keeps its index.
            mGallery.setSelection(initIndex);
        }
    }

    /**
     * A tap on a photo toggles full-screen viewing: it hides the type grid and top bar and
     * switches the adapter to scaled, or restores all three. The grid's visibility is the state
     * being toggled, so the views always change together.
     */
    AdapterView.OnItemClickListener mPicClickListener = new NoDoubleItemClickListener() {
        @Override
        public void onItemClickInternal(AdapterView<?> parent, View view, int position, long id) {
            if (mTypeGridView.getVisibility() == View.VISIBLE){
                mTypeGridView.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().hide(mFragmentTopBar).commit();
                mImageAdapter.setScaled(true);
            }else{
                mTypeGridView.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().show(mFragmentTopBar).commit();
                mImageAdapter.setScaled(false);
            }
        }
    };

    AdapterView.OnItemSelectedListener mPicSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // Reads the newly selected photo's stored type so that the highlight and title follow
            // swipes as well as taps.
            mSelectedFileType = Integer.valueOf(mDocList.get(position).otherDoc.getDocType());
            updateType();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void resloveIntent(Intent intent) {
        // totalPage counts the entries as received, before onCreate removes any plusFlag entry.
        mDocList = intent.getParcelableArrayListExtra("mDocList");
        initIndex = intent.getIntExtra("initIndex",0);
        totalPage = mDocList.size();
    }

    @Override
    public void initData() {

    }

    @Override
    public Object getInstanceParam(Object obj) {
        Object result = null;
        if (obj.getClass() == TopbarFragment.class) {
            TopbarFragment.TopbarParam tp = new TopbarFragment.TopbarParam();
            tp.setLayoutId(R.layout.fragment_bar_top_1);
            tp.setLeftId(R.drawable.left_white);
            tp.setTextColor(0xFFFFFFF0);
            tp.setBackgroundColor(0xFF323232);
            tp.setRightId(R.drawable.la);
            result = tp;
        }
        return result;
    }

    @Override
    public void handle(View view, Object param) {
        if (view != null) {
            switch (view.getId()) {

                case R.id.left:
                    // Hands the edited list back before closing so the caller sees the type
                    // changes and deletions.
                    EventBus.getDefault().post(new AddDocListFragment.PhotoMarkEditEvent(mDocList));
                    finish();
                    break;
                case R.id.right:
                    // Deleting the only photo empties the list and returns it, because the gallery
                    // would have nothing left to show.
                    if (mDocList.size() == 1){
                        mDocList.clear();
                        EventBus.getDefault().post(new AddDocListFragment.PhotoMarkEditEvent(mDocList));
                        finish();
                    }else{
                        // Otherwise the selected photo is removed and the selection is clamped.
                        // Deleting position 2 out of 3 leaves 2 items, so the selection moves to
                        // 1; deleting position 0 keeps 0, which is now the next photo.
                        int currentPos = mGallery.getSelectedItemPosition();
                        mDocList.remove(currentPos);
                        mImageAdapter.notifyDataSetChanged();
                        if (currentPos >= mDocList.size()){
                            currentPos = mDocList.size() - 1;
                        }
                        mGallery.setSelection(currentPos);
                    }

                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back acts like the left button and returns the list, so the edits are not lost.
        EventBus.getDefault().post(new AddDocListFragment.PhotoMarkEditEvent(mDocList));
        finish();
    }
}
