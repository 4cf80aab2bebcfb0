/*
 * Pager adapter that creates one zoomable PhotoView per Otherdoc and loads its image through
 * xUtils BitmapUtils from Config.HostPhotoUrl plus the document's content path. Page height
 * depends on the scaled flag: the full screen height when scaled, otherwise that height minus the
 * top bar height and 160dp. setScaled stores the flag, which instantiateItem reads when it builds
 * a page, and then notifies the pager. A tap on a photo is passed to the SinglePageClickListener
 * that the owner registered.
 */
package com.syteza.ngaripatient.publicmodule;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.sys.component.SysApplication;
import com.android.sys.utils.BitmapHelp;
import com.android.sys.utils.DensityUtil;
import com.syteza.ngaripatient.Config;
import com.syteza.ngaripatient.PatientApplication;
import com.syteza.ngaripatient.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;

import eh.entity.cdr.Otherdoc;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class EMRViewBigPicAdapter extends PagerAdapter {

    /**
     * Views and the inflater are built from the application context, not from the hosting
     * activity.
     */
    private Context mContext = PatientApplication.getInstance().getApplicationContext();
    private LayoutInflater inflater;
    private ArrayList<Otherdoc> data;
    private boolean scaled;
    /**
     * Screen width and height are taken once, in the constructor, from DensityUtil.
     */
    private int width ;
    private int height;

    public EMRViewBigPicAdapter(ArrayList<Otherdoc> data){
        this.data = data;
        inflater = LayoutInflater.from(mContext);
        width = DensityUtil.getWidth();
        height = DensityUtil.getHeight();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object instantiateItem returns for each page is the view itself, so an identity
        // check is enough.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView mView = new PhotoView(mContext);
        // Photo taps go to the registered listener, so one must be set before the first tap.
        mView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                listener.onPageClick();
            }

            public void onOutsidePhotoTap() {

            }
        });
        mView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ViewGroup.LayoutParams lp;
        // Unscaled pages are shorter by the top bar height plus 160dp; scaled pages use the full
        // screen height.
        if(scaled){
            lp = new ViewGroup.LayoutParams(width, height);
            mView.setLayoutParams(lp);
        }else{
            lp = new ViewGroup.LayoutParams(width, height-mContext.getResources().getDimensionPixelOffset(R.dimen.top_bar_height)-DensityUtil.dip2px(160));
            mView.setLayoutParams(lp);
        }
        Otherdoc item = (Otherdoc) getItem(position);

        BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(SysApplication.mInstanc);
        bitmapUtils.configDefaultLoadingImage(R.drawable.loading_pic);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.loading_pic_fail);
        bitmapUtils.configDefaultAutoRotation(true);
        // Decoding is limited to the screen size, so large photos are not decoded at full
        // resolution.
        bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(SysApplication.mInstanc).scaleDown(1));
        // The URL is the host prefix joined directly to docContent, so docContent must carry any
        // separator it needs.
        bitmapUtils.display(mView, Config.HostPhotoUrl+item.getDocContent());
        container.addView(mView);
        return mView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added to the container.
        container.removeView((View) object);
    }

    public Object getItem(int position) {
        // Returns null only when no list was given; an out-of-range position throws from
        // ArrayList.get.
        return data == null ? null : data.get(position);
    }

    public void setScaled(boolean scaled){
        this.scaled = scaled;
        notifyDataSetChanged();
    }

    public interface SinglePageClickListener{
        void onPageClick();
    }

    private SinglePageClickListener listener;

    public void setOnSinglePageClickListener(SinglePageClickListener listener){
        this.listener = listener;
    }
}
