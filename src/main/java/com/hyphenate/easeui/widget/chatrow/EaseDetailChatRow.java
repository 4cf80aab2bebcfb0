/*
 * Renders a chat row for a message that carries a patient case: the name, an age and sex tag, a
 * labelled condition text, an optional diagianName row and up to two rows of thumbnails.
 * onInflatView picks a receive or send layout by message direction, and onFindViewById caches the
 * views. onSetUpView parses the case from the message into mDetail, fills those views and ends
 * with loadImages. mDetail is kept between set-up calls and is parsed again only when its id stops
 * matching the message's business id attribute.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sys.component.SysImageSizeConfig;
import com.android.sys.component.hotfix.HotFixManger;
import com.android.sys.component.listener.NoDoubleClickListener;
import com.android.sys.component.textview.TextSpan;
import com.android.sys.utils.BitmapHelp;
import com.android.sys.utils.CompatUtil;
import com.android.sys.utils.DrawableUtil;
import com.android.sys.utils.JsonParse;
import com.android.sys.utils.LogUtil;
import com.android.syslib.BuildConfig;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.Detail;
import com.hyphenate.easeui.ui.PhotoViewViewpagerActivity;
import com.hyphenate.easeui.utils.MessageTxtImageUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.CollectionUtils;

import java.util.List;

import static com.hyphenate.easeui.domain.MessageExtKey.BUSTYPE_INQUIRE;
import static com.hyphenate.easeui.domain.MessageExtKey.KEY_MSG_ATTR_BUSID;
import static com.hyphenate.easeui.domain.MessageExtKey.KEY_MSG_ATTR_BUSTYPE;

public class EaseDetailChatRow extends EaseChatRow {
    EMTextMessageBody mEMTextMessageBody;
    private TextView tvdescription, tvdiagianName, tvpatientname, tvagesex;
    /**
     * Parsed case for the current message. It is kept across onSetUpView calls and acts as a cache
     * keyed by its id.
     */
    private Detail mDetail;
    /**
     * Business type read from the message attributes. It falls back to BUSTYPE_INQUIRE when the
     * attribute is absent.
     */
    private String bussType;
    /**
     * Two thumbnail rows: the first holds images 0 to 3 and the second holds images from index 4
     * on.
     */
    private ViewGroup mImagesParent1, mImagesParent2;

    public EaseDetailChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        // Received messages use ease_row_detail and sent ones use ease_row_detail_send. Both
        // layouts must contain every id looked up in onFindViewById.
        inflater.inflate(
                message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_detail : R.layout.ease_row_detail_send,
                this);
    }

    @Override
    protected void onFindViewById() {
        tvdescription = ((TextView) findViewById(R.id.tv_description));
        tvdiagianName = ((TextView) findViewById(R.id.tv_diagianName));
        tvagesex = ((TextView) findViewById(R.id.tv_age_sex));
        tvpatientname = ((TextView) findViewById(R.id.tv_patientname));

        mImagesParent1 = (ViewGroup) findViewById(R.id.imags_parent1);
        mImagesParent2 = (ViewGroup) findViewById(R.id.imags_parent2);
    }

    /**
     * Shows each image id as a corner-rounded thumbnail and opens a full-size pager on click. A
     * list that CollectionUtils.isValid rejects hides both rows. Example with six ids: both rows
     * are shown, i=0..3 go to first-row children 0..3, and i=4 and i=5 go to second-row children 0
     * and 1.
     */
    private void loadImages(List<Integer> imageIds) {
        if (CollectionUtils.isValid(imageIds)) {
            int size = imageIds.size();
            mImagesParent1.setVisibility(View.VISIBLE);
            if (imageIds.size() > 4) {
                mImagesParent2.setVisibility(View.VISIBLE);
            } else {
                mImagesParent2.setVisibility(View.GONE);
            }
            // Full-size URLs for the pager. They are filled inside the loop and read only on a
            // click, by which point every slot is set.
            final String[] arr = new String[size];

            NoDoubleClickListener clickListener = new NoDoubleClickListener() {
                @Override
                public void onClickInternal(View v) {
                    // The view tag holds the index set in the loop, so the pager opens at the
                    // tapped image.
                    PhotoViewViewpagerActivity.startActivity(getContext(), arr, (Integer) v.getTag());
                }
            };
            for (int i = 0; i < size; i++) {
                int id = imageIds.get(i);
                ImageView imageView;
                if (i < 4) {
                    imageView = (ImageView) mImagesParent1.getChildAt(i);
                } else {
                    imageView = (ImageView) mImagesParent2.getChildAt(i - 4);
                }
                imageView.setTag(i);
                imageView.setOnClickListener(clickListener);
                imageView.setVisibility(VISIBLE);
                // The full-size URL uses the RawImage suffix, while the thumbnail below uses the
                // Image suffix on the same host and id.
                arr[i] = BuildConfig.ENVIRONMENT.HostPhotoUrl + id + SysImageSizeConfig.RawImage.toString();

                BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(HotFixManger.mContext);
                // The same placeholder is shown while loading and when loading fails.
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.ease_default_image);
                bitmapUtils.configDefaultLoadingImage(R.drawable.ease_default_image);
                bitmapUtils.display(imageView, BuildConfig.ENVIRONMENT.HostPhotoUrl + id + SysImageSizeConfig.Image.toString(), new BitmapLoadCallBack() {
                    @Override
                    public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                                BitmapLoadFrom from) {
                        // Loaded bitmaps are wrapped in a corner-rounded drawable before being
                        // shown.
                        setBitmap(container, DrawableUtil.getCornerDrawableFromBmp(bitmap));
                    }

                    @Override
                    public void onLoadFailed(View container, String uri, Drawable drawable) {
                        // On failure the placeholder is rounded the same way, so failed and loaded
                        // thumbnails match in shape.
                        setBitmap(container, DrawableUtil.getCornerDrawableFromDrawable(drawable));
                    }

                });

            }
        } else {
            mImagesParent1.setVisibility(View.GONE);
            mImagesParent2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onSetUpView() {
        mEMTextMessageBody = (EMTextMessageBody) message.getBody();
        String busId = message.getStringAttribute(KEY_MSG_ATTR_BUSID, "");
        // Parse again only when nothing is cached or the cached id, as a string, differs from the
        // busId attribute. For example, a cached id 42 with busId "42" reuses mDetail without
        // touching the URI.
        if (mDetail == null || !(mDetail.getId() + "").equals(busId)) {
            Uri uri = MessageTxtImageUtils.getDetailUri(message);
            mDetail = JsonParse.getInstance().getObjectFromJson(MessageTxtImageUtils.getDetailParam(uri), Detail.class);
        }
        // If parsing yields null, the raw message text is logged and the views keep whatever they
        // showed before.
        if (null == mDetail) {
            //防止出异常
            LogUtil.e(mEMTextMessageBody.getMessage());
            return;
        }
        tvpatientname.setText(mDetail.getName());
        String patientCondition = mDetail.getDesc();
        int labelColor = Color.parseColor("#222222");
        int descColor = Color.parseColor("#969696");
        tvdiagianName.setText(mDetail.getDiagianName());
        // A missing bustype attribute counts as an inquiry, which hides the diagianName row.
        bussType = message.getStringAttribute(KEY_MSG_ATTR_BUSTYPE, BUSTYPE_INQUIRE);
        if (bussType.equals(BUSTYPE_INQUIRE)) {
            findViewById(R.id.diagianName_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.diagianName_layout).setVisibility(View.VISIBLE);
        }
        // The fixed label and the description are drawn in the two colours defined above, label
        // first.
        TextSpan.setTextMultColor(tvdescription, "病情描述：", patientCondition, labelColor, descColor);
        tvagesex.setText(mDetail.getAge() + "");
        // A sex value of "1" gets the genderboy icon, and any other value gets gendergirl.
        if (mDetail.getSex().equals("1")) {
            Drawable genderIcon = CompatUtil.getDrawable(R.drawable.genderboy);
            // setCompoundDrawables draws with the drawable's bounds, so they are set to its
            // intrinsic size first.
            genderIcon.setBounds(0, 0, genderIcon.getIntrinsicWidth(), genderIcon.getIntrinsicHeight());
            tvagesex.setCompoundDrawables(genderIcon, null, null, null);
            tvagesex.setBackgroundResource(R.drawable.tagbackgrofemale);
            tvagesex.setBackgroundResource(R.drawable.tagbackgrosex);
        } else {
            Drawable genderIcon = CompatUtil.getDrawable(R.drawable.gendergirl);
            genderIcon.setBounds(0, 0, genderIcon.getIntrinsicWidth(), genderIcon.getIntrinsicHeight());
            tvagesex.setCompoundDrawables(genderIcon, null, null, null);
            tvagesex.setBackgroundResource(R.drawable.tagbackgrofemale);
        }
        // Images load last, after the text fields, from the case's image id list.
        loadImages(mDetail.getImgUrl());
    }

    @Override
    protected void onBubbleClick() {

    }

}
