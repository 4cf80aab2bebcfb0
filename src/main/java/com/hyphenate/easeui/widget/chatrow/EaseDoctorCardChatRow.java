/*
 * Renders a chat row that shows a doctor's card: name with title, department with organisation,
 * and a round avatar. On every call, onSetUpView parses a Doctor from the JSON parameter carried
 * in the message's URI and fills the views cached by onFindViewById. If parsing yields null, the
 * views are left unchanged. The avatar loads only when a gender is present, and a gender-based
 * round placeholder is shown while loading and on failure.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sys.component.SysImageSizeConfig;
import com.android.sys.utils.BitmapHelp;
import com.android.sys.utils.DrawableUtil;
import com.android.sys.utils.JsonParse;
import com.android.sys.utils.TextUtil;
import com.android.syslib.BuildConfig;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.Doctor;
import com.hyphenate.easeui.utils.MessageTxtImageUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import static com.hyphenate.easeui.domain.MessageExtKey.KEY_MSG_ATTR_BUSID;

public class EaseDoctorCardChatRow extends EaseChatRow {
    EMTextMessageBody mEMTextMessageBody;
    private LinearLayout bubble;
    private ImageView ivPhoto;
    private TextView tvName, tvDepartmentHospital;
    /**
     * Doctor parsed from the current message. It is replaced on every onSetUpView call and not
     * cached.
     */
    private Doctor mDoctor;

    public EaseDoctorCardChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        // Direction picks the receive or send layout. Both must provide iv_photo, tv_name and
        // tv_department_hospital.
        inflater.inflate(
                message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_doctorcard : R.layout.ease_row_doctorcard_send,
                this);
    }

    @Override
    protected void onFindViewById() {
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDepartmentHospital = (TextView) findViewById(R.id.tv_department_hospital);

    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onSetUpView() {
        mEMTextMessageBody = (EMTextMessageBody) message.getBody();
        message.getStringAttribute(KEY_MSG_ATTR_BUSID, "");
        Uri uri = MessageTxtImageUtils.getUri(message);
        mDoctor = JsonParse.getInstance().getObjectFromJson(MessageTxtImageUtils.getJsonParam(uri), Doctor.class);
        if (mDoctor != null) {
            // Fields are joined with two spaces. Java string concatenation prints a null field as
            // the text null.
            tvName.setText(mDoctor.name + "  " + mDoctor.proTitleText);
            tvDepartmentHospital.setText(mDoctor.professionText + "  " + mDoctor.organText);
            if (mDoctor.getGender() != null) {
                BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(getContext());
                // When TextUtil.isNull flags the gender, it is treated as "1". "1" selects the
                // male placeholder and any other value selects the female one.
                String doctorsex = TextUtil.isNull(mDoctor.gender) ? "1" : mDoctor.gender;
                bitmapUtils.configDefaultLoadingImage(doctorsex.equals("1") ? R.drawable.doctor_male_round : R.drawable.doctor_female_round);
                bitmapUtils.configDefaultLoadFailedImage(doctorsex.equals("1") ? R.drawable.doctor_male_round : R.drawable.doctor_female_round);
                // The avatar URL is the host, the photo value and the DoctorAvatar size suffix,
                // joined by string concatenation.
                bitmapUtils.display(ivPhoto, BuildConfig.ENVIRONMENT.HostPhotoUrl + mDoctor.getPhoto() + SysImageSizeConfig.DoctorAvatar, new BitmapLoadCallBack() {
                    @Override
                    public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                                BitmapLoadFrom from) {
                        // Loaded and failed images are both turned into round drawables, so the
                        // avatar keeps its shape either way.
                        setBitmap(container, DrawableUtil.getRoundDrawableFromBmp(bitmap));
                    }

                    @Override
                    public void onLoadFailed(View container, String uri, Drawable drawable) {
                        setBitmap(container, DrawableUtil.getRoundDrawableFromDrawable(drawable));
                    }

                });
            }
        }


    }

    @Override
    protected void onBubbleClick() {

    }

}
