/*
 * Shows "all pictures" followed by the last name segment of each folder from PhotoListUtil. List
 * position n above 0 maps to mFolders[n - 1]. A tap opens PhotoMultiSelectActivity and passes on
 * className, maxCount and selected, which resloveIntent read from the starting intent. This
 * activity then finishes.
 */
package com.android.sys.component.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.sys.component.SysActivity;
import com.android.syslib.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the folders that hold pictures, led by "all pictures"; a tap opens
 * PhotoMultiSelectActivity on that folder. Started without a caller's name, the pick is posted as
 * "showAllImg".
 */
public class ImgFolderListActivity extends SysActivity {

    /** 一次最多选择的图片数, when the starter names none */
    private static final int DEFAULT_MAX_COUNT = 9;

    private ArrayList<String> mFolders;
    private String mClassName;
    private int mMaxCount;
    private ArrayList<String> mSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The names list is built one entry longer than mFolders because of the "all pictures" row
        // in front.
        mFolders = new PhotoListUtil(this).getFolders();
        ArrayList<String> names = new ArrayList<>();
        names.add(getString(R.string.photo_all));
        for (String folder : mFolders) {
            // Only the last path segment is shown, so two folders with the same name in different
            // places get the same label.
            names.add(new File(folder).getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(mNoDoubleItemClickListener);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        Intent intent = new Intent(this, PhotoMultiSelectActivity.class);
        intent.putExtra("className", mClassName);
        intent.putExtra("maxCount", mMaxCount);
        intent.putExtra("selected", mSelected);
        // Position 0 is "all pictures": no folder.
        intent.putExtra("folder", position == 0 ? null : mFolders.get(position - 1));
        startActivity(intent);
        // Finishing removes this list from the back stack, so Back from the picker does not return
        // here.
        finish();
    }

    @Override
    public void resloveIntent(Intent intent) {
        // Because hasExtra is checked, an extra that is present but null stays null and does not
        // fall back to "showAllImg".
        mClassName = intent.hasExtra("className") ? intent.getStringExtra("className") : "showAllImg";
        // A missing maxCount becomes 9.
        mMaxCount = intent.getIntExtra("maxCount", DEFAULT_MAX_COUNT);
        // The selection is null when the extra is absent, and it is forwarded as it is.
        mSelected = (ArrayList<String>) intent.getSerializableExtra("selected");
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
