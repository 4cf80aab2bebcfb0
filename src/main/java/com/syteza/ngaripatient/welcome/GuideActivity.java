/*
 * The guide screen builds one image page for each entry in GUIDE_PAGES and shows them in a
 * ViewPager through ViewPagerAdapter. The start view appears only on the last page. Clicking it
 * opens UserLoginActivity and finishes this activity, so back does not return to the guide.
 */
package com.syteza.ngaripatient.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.android.sys.component.SysFragmentActivity;
import com.syteza.ngaripatient.R;
import com.syteza.ngaripatient.user.UserLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页，翻到最后一页后进入登录
 */
public class GuideActivity extends SysFragmentActivity {

    /**
     * Sets the page order. The last index decides when the start view shows; with 3 pages it shows
     * at position 2.
     */
    private static final int[] GUIDE_PAGES = {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3};

    private View mStartView;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        List<View> views = new ArrayList<>();
        for (int page : GUIDE_PAGES) {
            ImageView imageView = new ImageView(this);
            // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(page);
            views.add(imageView);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_guide);
        viewPager.setAdapter(new ViewPagerAdapter(this, views));
        mStartView = findViewById(R.id.btn_guide_start);
        // onClick does not check which view fired, so only the start view should be registered
        // here.
        setClickableItems(mStartView);
        // Visibility changes only when the page changes, so on page 0 the start view keeps
        // whatever state the layout gives it.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 只在最后一页显示进入按钮
                mStartView.setVisibility(position == GUIDE_PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        UserLoginActivity.startActivity(this, null, false);
        finish();
    }

    /**
     * Left empty: the pages are built in onCreate.
     */
    @Override
    public void initData() {
    }
}
