// Stands in for the EaseUI kit's com.hyphenate.easeui.ui.EaseShowBigImageActivity: shows one chat picture
// full size, zoomable. Extras: "uri" (a local file Uri) or "remotepath" (its URL).
package com.hyphenate.easeui.ui;

import android.net.Uri;
import android.os.Bundle;

import com.android.sys.component.SysFragmentActivity;
import com.android.sys.utils.BitmapHelp;
import com.hyphenate.easeui.R;
import com.lidroid.xutils.BitmapUtils;

import uk.co.senab.photoview.PhotoView;

public class EaseShowBigImageActivity extends SysFragmentActivity {

    @Override
    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoView image = new PhotoView(this);
        setContentViewWithHintActionBar(image);
        Uri uri = getIntent().getParcelableExtra("uri");
        String path = uri != null ? uri.getPath() : getIntent().getStringExtra("remotepath");
        BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ease_default_image);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ease_default_image);
        bitmapUtils.display(image, path);
    }
}
