/*
 * Shows four tab pages as child activities embedded in one container and switches them through the
 * activity group's LocalActivityManager. mPageIndex, which resloveIntent sets from the "PageIndex"
 * extra, picks the page shown in onCreate; after that, taps on the tab views switch pages. The
 * unread badge reads MessageReceiver.messageNum on create and on each ClearMessageIcon event from
 * EventBus, and two back presses within two seconds exit the app.
 */
package com.syteza.ngaripatient.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.sys.component.SysActivityGroup;
import com.syteza.ngaripatient.PatientApplication;
import com.syteza.ngaripatient.R;
import com.syteza.ngaripatient.message.ChatAccountManager;
import com.syteza.ngaripatient.personal.PersonCenterActivity;
import com.syteza.ngaripatient.xg.MessageReceiver;
import com.ypy.eventbus.EventBus;

import java.io.Serializable;

/**
 * 主页：底部标签切换首页、消息、资讯、我的，各标签页作为子Activity嵌入
 */
public class HomeActivity extends SysActivityGroup {

    /** 标签页序号，"PageIndex" 取这些值 */
    private static final int PAGE_MAIN = 0;
    private static final int PAGE_MESSAGE = 1;
    private static final int PAGE_ARTICLE = 2;
    private static final int PAGE_ME = 3;

    /**
     * Time of the last back press that did not exit; it starts at 0, so the first press never
     * exits.
     */
    long mLastBackClickTime;
    private int mPageIndex;
    private FrameLayout mContainer;
    private TextView mMessageNum;
    private View[] mTabs;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mContainer = (FrameLayout) findViewById(R.id.home_container);
        mMessageNum = (TextView) findViewById(R.id.tv_message_num);
        // Array position equals page index: tab i shows the page whose PAGE_* value is i, as
        // showPage and onClick assume.
        mTabs = new View[]{findViewById(R.id.tab_main), findViewById(R.id.tab_message),
                findViewById(R.id.tab_article), findViewById(R.id.tab_me)};
        setClickableItems(mTabs);
        // Paired with unregister in onDestroy, so events reach this activity only while it exists.
        EventBus.getDefault().register(this);
        showPage(mPageIndex);
        showMessageNum();
    }

    /** 回到主页时若环信未连接则重新登录 */
    @Override
    protected void onResume() {
        super.onResume();
        ChatAccountManager.reConnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** 切换到指定标签页，已启动过的页面复用 */
    private void showPage(int index) {
        Intent intent;
        switch (index) {
            case PAGE_MESSAGE:
                intent = new Intent(this, MessageListActivity.class);
                break;
            case PAGE_ARTICLE:
                intent = new Intent(this, ArticleListActivity.class);
                intent.putExtra("needback", false);
                break;
            case PAGE_ME:
                intent = new Intent(this, PersonCenterActivity.class);
                break;
            default:
                // Any index outside 1 to 3 becomes PAGE_MAIN, e.g. a "PageIndex" of 7 shows
                // MainActivity with the first tab selected.
                index = PAGE_MAIN;
                intent = new Intent(this, MainActivity.class);
                break;
        }
        mPageIndex = index;
        // The index serves as the activity id, so returning to a tab gets back the activity
        // already started under that id, with its state, and its root view is shown.
        View page = getLocalActivityManager().startActivity(String.valueOf(index), intent).getDecorView();
        // Only one page view stays attached; the old one is removed before the new one fills the
        // container.
        mContainer.removeAllViews();
        mContainer.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
        }
    }

    /** 按未读消息数量显示消息图标上的数字 */
    private void showMessageNum() {
        if (MessageReceiver.messageNum > 0) {
            mMessageNum.setText(String.valueOf(MessageReceiver.messageNum));
            mMessageNum.setVisibility(View.VISIBLE);
        } else {
            mMessageNum.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus calls this on the main thread, so the badge views can be changed here.
     */
    public void onEventMainThread(ClearMessageIcon event) {
        showMessageNum();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == v) {
                showPage(i);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last one only records the time; a press within 2000
        // ms exits, e.g. presses at 10.0 s and 11.5 s exit.
        if (System.currentTimeMillis() - mLastBackClickTime > 2000) {
            mLastBackClickTime = System.currentTimeMillis();
        } else {
            PatientApplication.exit();
        }
    }

    @Override
    public void resloveIntent(Intent intent) {
        mPageIndex = intent.getIntExtra("PageIndex", PAGE_MAIN);
    }

    @Override
    public void initData() {
    }

    @Override
    public Object getInstanceParam(Object param) {
        return null;
    }

    @Override
    public void handle(View v, Object param) {
    }

    /** 刷新消息图标的事件 */
    public static class ClearMessageIcon implements Serializable {
    }
}
