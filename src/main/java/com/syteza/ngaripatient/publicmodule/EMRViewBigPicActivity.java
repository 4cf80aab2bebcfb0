/*
 * Full-screen viewer for a list of Otherdoc photos, with a caption giving the page number, the
 * page total and the patient's condition summary. The list, start index and condition text come
 * from the intent in resloveIntent. onCreate builds the first caption, binds a HackyViewPager to
 * EMRViewBigPicAdapter and jumps to the start index. On each page change the top bar title becomes
 * that document's type name and the caption is rebuilt. The adapter reports single taps through
 * onPageClick, which toggles the caption and top bar together with the adapter's scaled layout.
 */
package com.syteza.ngaripatient.publicmodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.sys.component.SysFragmentActivity;
import com.android.sys.component.viewpager.HackyViewPager;
import com.android.sys.utils.DensityUtil;
import com.syteza.ngaripatient.R;

import eh.entity.cdr.Otherdoc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EMRViewBigPicActivity extends SysFragmentActivity implements EMRViewBigPicAdapter.SinglePageClickListener {

    /**
     * Number of pages, taken from docList at creation and used as the total in the caption.
     */
    private int totalPage;
    private HackyViewPager mGallery;
    private EMRViewBigPicAdapter mImageAdapter;
    private ArrayList<Otherdoc> docList ;
    private int initIndex =0;// 第一加载显示小图排序
    private String patientCondition;
    private TextView mConditionText;
    private ScrollView mLayoutScroll;

    public static void startActivity(Context context, String patientCondition, List<Otherdoc> docList, int initIndex) {
        Intent intent = new Intent(context, EMRViewBigPicActivity.class);
        intent.putExtra("patientCondition", patientCondition);
        intent.putExtra("list", (Serializable) docList);
        intent.putExtra("initIndex", initIndex);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_emr_view_bigpic,
                R.id.topbar_fragment, -1);
        totalPage = docList.size();
        mGallery = (HackyViewPager) findViewById(R.id.gy);
        mLayoutScroll = (ScrollView) findViewById(R.id.patientcondition_layout);
        mConditionText = (TextView) findViewById(R.id.patientcondition);
        // The caption reads "page/total label condition" with a 1-based page number. For example,
        // initIndex 0 of 5 photos gives "1/5 " followed by the label and the condition text.
        String text = String.valueOf(initIndex+1) + "/" +String.valueOf(totalPage)+ " " + getString(R.string.consultation_bingqingzhaiyao)+ " " + patientCondition;
        // The first space ends the counter, so "1/5" gets the 21sp size and everything from that
        // space on gets 15sp. This works only because the counter itself contains no space.
        int split = text.indexOf(" ");
        Spannable WordtoSpan = new SpannableString(text);
        WordtoSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2sizespan(21)), 0, split, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2sizespan(15)), split, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mConditionText.setText(WordtoSpan);
        mImageAdapter = new EMRViewBigPicAdapter(docList);
        mImageAdapter.setOnSinglePageClickListener(this);
        mGallery.setAdapter(mImageAdapter);
        // Keeps up to three pages on each side of the current one, so nearby photos are not
        // rebuilt and reloaded when swiping back and forth.
        mGallery.setOffscreenPageLimit(3);
        mGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The title becomes the type name for the new page, found by parsing its docType. The
            // caption is rebuilt exactly as in onCreate, using the new 1-based page number.
            @Override
            public void onPageSelected(int position) {
                ((TopbarFragment) mFragmentTopBar).setTitleText(Otherdoc.mDocTypeDic.get(Integer.parseInt(docList.get(position).getDocType())));
                String text = String.valueOf(position+1)+"/"+String.valueOf(totalPage)+ " " + getString(R.string.consultation_bingqingzhaiyao)+ " " + patientCondition;
                int split = text.indexOf(" ");
                Spannable WordtoSpan = new SpannableString(text);
                WordtoSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2sizespan(21)), 0, split, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                WordtoSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2sizespan(15)), split, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mConditionText.setText(WordtoSpan);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Opens on the caller's photo. The starting title comes from getInstanceParam, which reads
        // the same initIndex.
        mGallery.setCurrentItem(initIndex);
    }

    @Override
    public void onPageClick() {
        // The caption's visibility is the toggle state. Hiding it also hides the top bar and
        // switches the adapter to full-height pages; showing it restores both, so successive taps
        // alternate.
        if (mLayoutScroll.getVisibility() == View.VISIBLE){
            mLayoutScroll.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().hide(mFragmentTopBar).commit();
            mImageAdapter.setScaled(true);
        }else{
            mLayoutScroll.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().show(mFragmentTopBar).commit();
            mImageAdapter.setScaled(false);
        }
    }


    @Override
    public void resloveIntent(Intent intent) {
        // The list is read as a Serializable extra under "list", matching the cast in
        // startActivity.
        docList = (ArrayList<Otherdoc>) intent.getSerializableExtra("list");
        initIndex = intent.getIntExtra("initIndex",0);
        patientCondition = intent.getStringExtra("patientCondition");
    }

    @Override
    public void initData() {

    }

    @Override
    public Object getInstanceParam(Object obj) {
        Object result = null;
        // The title is the type of the starting document, so docList and initIndex must already be
        // set from the intent when the top bar asks for its parameters.
        if (obj.getClass() == TopbarFragment.class) {
            TopbarFragment.TopbarParam tp = new TopbarFragment.TopbarParam();
            tp.setLayoutId(R.layout.fragment_bar_top_1);
            tp.setLeftId(R.drawable.left_white);
            tp.setText(Otherdoc.mDocTypeDic.get(Integer.parseInt(docList.get(initIndex).getDocType())));
            tp.setTextColor(0xFFFFFFF0);
            tp.setBackgroundColor(0xFF323232);
            result = tp;
        }
        return result;
    }

    @Override
    public void handle(View view, Object param) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.left:
                    finish();
                    break;
            }
        }
    }

}
