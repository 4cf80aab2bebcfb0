/*
 * Shows a patient's avatar in an ImageView. A patient with a photo gets it downloaded from the
 * photo host, with a placeholder that depends on sex. A patient without one gets a local drawable
 * chosen by sex. The round flag selects circular images and reshaping, and without it the
 * corner-rounded variants are used. Downloaded bitmaps are reshaped in the load callback before
 * they reach the view.
 */
package com.syteza.ngaripatient.publicmodule;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.android.sys.component.SysImageSizeConfig;
import com.android.sys.utils.BitmapHelp;
import com.android.sys.utils.DrawableUtil;
import com.android.sys.utils.TextUtil;
import com.syteza.ngaripatient.Config;
import com.syteza.ngaripatient.PatientApplication;
import com.syteza.ngaripatient.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import eh.entity.mpi.Patient;

public class PatientUtil {
    /**
     * patient must be non-null, because getPhoto and getPatientSex are called without a check. The
     * avatar is filled asynchronously through BitmapUtils only when a photo is set.
     */
    public static void showAvatar(Patient patient, final ImageView avatar, final boolean round) {
        if (!TextUtil.isNull(patient.getPhoto())) {
            BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(PatientApplication.getInstance());
            // 性别为空时按男性默认图处理
            boolean male = patient.getPatientSex() == null || patient.getPatientSex().equals("1");

            // The loading and load-failed defaults are set on the BitmapUtils instance right
            // before display, so this view shows the placeholder matching sex and shape.
            if (round) {
                bitmapUtils.configDefaultLoadingImage(male ? R.drawable.patient_male_round :
                        R.drawable.patient_female_round);
                bitmapUtils.configDefaultLoadFailedImage(male ? R.drawable.patient_male_round :
                        R.drawable.patient_female_round);
                // The URL is HostPhotoUrl, then the photo path, then the PatientAvatar size
                // suffix.
                bitmapUtils.display(avatar, Config.HostPhotoUrl + patient.getPhoto()
                        + SysImageSizeConfig.PatientAvatar, new BitmapLoadCallBack() {
                    @Override
                    public void onLoadCompleted(View view, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        // setBitmap is the callback's own method. It puts the round drawable on
                        // the view in place of the raw bitmap.
                        setBitmap(view, DrawableUtil.getRoundDrawableFromBmp(bitmap));
                    }

                    @Override
                    public void onLoadFailed(View view, String s, Drawable drawable) {
                        // On failure the drawable handed in is rounded too, so a failed load keeps
                        // the same shape as a successful one.
                        setBitmap(view, DrawableUtil.getRoundDrawableFromDrawable(drawable));
                    }
                });
            } else {
                bitmapUtils.configDefaultLoadingImage(male ? R.drawable.patient_male :
                        R.drawable.patient_female);
                bitmapUtils.configDefaultLoadFailedImage(male ? R.drawable.patient_male :
                        R.drawable.patient_female);
                bitmapUtils.display(avatar, Config.HostPhotoUrl + patient.getPhoto()
                        + SysImageSizeConfig.PatientAvatar, new BitmapLoadCallBack() {
                    @Override
                    public void onLoadCompleted(View view, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        // Same path as the round case, but with corner-rounded drawables.
                        setBitmap(view, DrawableUtil.getCornerDrawableFromBmp(bitmap));
                    }

                    @Override
                    public void onLoadFailed(View view, String s, Drawable drawable) {
                        setBitmap(view, DrawableUtil.getCornerDrawableFromDrawable(drawable));
                    }
                });

            }
        } else {
            // With no photo there is no download. A null sex falls back to the male image, "1"
            // gives male and any other value gives female.
            if (round) {
                if (patient.getPatientSex() != null)
                    avatar.setImageResource(patient.getPatientSex().equals("1") ? R.drawable.patient_male_round : R.drawable.patient_female_round);
                else
                    avatar.setImageResource(R.drawable.patient_male_round);
            } else {
                if (patient.getPatientSex() != null)
                    avatar.setImageResource(patient.getPatientSex().equals("1") ? R.drawable.patient_male : R.drawable.patient_female);
                else
                    avatar.setImageResource(R.drawable.patient_male);
            }
        }
    }

}
