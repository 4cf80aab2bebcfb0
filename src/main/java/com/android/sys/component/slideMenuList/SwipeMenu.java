package com.android.sys.component.slideMenuList;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed by swiping a list row; a SwipeMenuCreator adds them.
 */
public class SwipeMenu {

    private Context mContext;
    private List<View> mMenuItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(View item) {
        mMenuItems.add(item);
    }

    public List<View> getMenuItems() {
        return mMenuItems;
    }
}
