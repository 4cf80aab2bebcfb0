/*
 * Looks up chat users through the profile provider registered with EaseUI, then fills avatar
 * ImageViews and nickname TextViews from the result. Each public method calls getUserInfo first,
 * which re-reads the provider so the cached static field tracks whatever provider is current. A
 * user with a stored avatar path has the image fetched through an xUtils BitmapUtils from
 * HostPhotoUrl plus that path, with a drawable shown while loading and on failure. In the
 * four-argument variant, users without a path still go through the loader, and only an unknown
 * user gets a drawable set directly. Nicknames fall back to the raw username when no user or nick
 * is found.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sys.component.SysFragmentActivity;
import com.android.sys.component.hotfix.HotFixManger;
import com.android.sys.utils.BitmapHelp;
import com.android.sys.utils.DrawableUtil;
import com.android.syslib.BuildConfig;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.domain.Gender;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class EaseUserUtils {
    /**
     * Prefix for every avatar URL, read from the build environment; avatar paths are appended with
     * no separator added, so a prefix P and avatar "a.jpg" give P + "a.jpg". It is public and
     * non-final, so reassigning it changes all later requests.
     */
    public static String HostPhotoUrl = BuildConfig.ENVIRONMENT.HostPhotoUrl;

    /**
     * Set once when the class loads, but getUserInfo overwrites it on every call, so a provider
     * registered after class loading is still picked up.
     */
    static EaseUI.EaseUserProfileProvider userProvider = EaseUI.getInstance().getUserProfileProvider();
    
    /**
     * get EaseUser according username
     */
    public static EaseUser getUserInfo(String username) {
        userProvider = EaseUI.getInstance().getUserProfileProvider();
        
        // With no provider registered every lookup yields null, which the avatar and nick methods
        // treat as an unknown user.
        if(userProvider != null)
            return userProvider.getUser(username);
        
        return null;
    }
    
    /**
     * set user avatar
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView){
        int resId;
        EaseUser user = getUserInfo(username);

        // Fallback image for an unknown user, which yields patient_male; for a known user both
        // branches below overwrite it by gender.
        resId = user != null && user.isDoctor ? R.drawable.doctor_male : R.drawable.patient_male;

        if(user != null && !TextUtils.isEmpty(user.getAvatar())){
            // Any gender other than Male, including a null gender, selects the female drawables.
            // Example: a doctor with gender Female and avatar "a.jpg" shows doctor_female while
            // HostPhotoUrl + "a.jpg" loads, and keeps it if the load fails.
            if (user.getGender() == Gender.Male){

                resId = user.isDoctor ? R.drawable.doctor_male : R.drawable.patient_male;
            }else{

                resId = user.isDoctor ? R.drawable.doctor_female : R.drawable.patient_female;
            }
            // Both branches configure the loader obtained from BitmapHelp for the given context
            // the same way, setting the role and gender drawable as both loading and failure image
            // before display is called.
            if(context instanceof SysFragmentActivity) {
                BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(context);
                bitmapUtils.configDefaultLoadingImage(resId);
                bitmapUtils.configDefaultLoadFailedImage(resId);
                bitmapUtils.display(imageView, HostPhotoUrl + user.getAvatar());
            }else{
                BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(context);
                bitmapUtils.configDefaultLoadingImage(resId);
                bitmapUtils.configDefaultLoadFailedImage(resId);
                bitmapUtils.display(imageView, HostPhotoUrl + user.getAvatar());
            }
        }else{
            // A known user without an avatar path gets the role and gender drawable set at once,
            // with no network request.
            if (user != null){
                if (user.getGender() == Gender.Male){
                    resId = user.isDoctor ? R.drawable.doctor_male : R.drawable.patient_male;
                }else{
                    resId = user.isDoctor ? R.drawable.doctor_female : R.drawable.patient_female;
                }



                if (user.getGender() == Gender.Male){
                    imageView.setImageResource(resId);
                }else{

                    imageView.setImageResource(resId);
                }

            }else{
                // Unknown user: shows the patient_male fallback chosen above.
                imageView.setImageResource(resId);
            }
        }
    }
    /**
     * Variant that takes the role from the caller's isDoctor flag instead of user.isDoctor. It
     * draws loaded avatars through rounded-corner drawables; an unknown user gets the default image.
     */
    public static void setUserAvatar(final Context context, String username, final ImageView imageView, boolean isDoctor){
        int resId;
        EaseUser user = getUserInfo(username);

        if(user != null && !TextUtils.isEmpty(user.getAvatar())){
            if (isDoctor) {
                if (user.getGender() == Gender.Male){
                    resId = R.drawable.doctor_male;
                }else{
                    resId = R.drawable.ease_default_image;
                }
            }else{
                if (user.getGender() == Gender.Male){
                    resId = R.drawable.patient_male;
                }else{
                    resId =  R.drawable.patient_female;
                }
            }
            if(context instanceof SysFragmentActivity) {
                // The loader is taken from HotFixManger.mContext, not from the caller's context,
                // and ease_default_image serves as both placeholder and failure image whatever the
                // role or gender.
                BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(HotFixManger.mContext);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.ease_default_image);
                bitmapUtils.configDefaultLoadingImage(R.drawable.ease_default_image);
                // The callback takes over displaying the image: the downloaded bitmap, or on
                // failure the drawable passed to onLoadFailed, is wrapped as a rounded-corner
                // drawable and set on the container through the callback's setBitmap.
                bitmapUtils.display(imageView, HostPhotoUrl + user.getAvatar(), new BitmapLoadCallBack() {

                    @Override
                    public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                        setBitmap(container, DrawableUtil.getCornerDrawableFromBmp(bitmap));
                    }


                    @Override
                    public void onLoadFailed(View container, String uri, Drawable drawable) {
                        setBitmap(container, DrawableUtil.getCornerDrawableFromDrawable(drawable));
                    }
                });
            }else{
                BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(HotFixManger.mContext);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.ease_default_image);
                bitmapUtils.configDefaultLoadingImage(R.drawable.ease_default_image);
                bitmapUtils.display(imageView, HostPhotoUrl + user.getAvatar(), new BitmapLoadCallBack() {

                    @Override
                    public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                        setBitmap(container, DrawableUtil.getCornerDrawableFromBmp(bitmap));
                    }


                    @Override
                    public void onLoadFailed(View container, String uri, Drawable drawable) {
                        setBitmap(container, DrawableUtil.getCornerDrawableFromDrawable(drawable));
                    }
                });
            }
        }else if (user == null) {
            imageView.setImageResource(R.drawable.ease_default_image);
        }else{
            // Known user with an empty avatar: every role and gender combination requests
            // HostPhotoUrl plus the avatar value through the same loader, so what appears depends
            // on that request, and a failure shows the rounded form of the drawable the callback
            // receives.
            if (isDoctor) {
                if (user.getGender() == Gender.Male){
                    BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(HotFixManger.mContext);
                    bitmapUtils.configDefaultLoadFailedImage(R.drawable.ease_default_image);
                    bitmapUtils.configDefaultLoadingImage(R.drawable.ease_default_image);
                    bitmapUtils.display(imageView, HostPhotoUrl + user.getAvatar(), new BitmapLoadCallBack() {

                        @Override
                        public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                            setBitmap(container, DrawableUtil.getCornerDrawableFromBmp(bitmap));
                        }


                        @Override
                        public void onLoadFailed(View container, String uri, Drawable drawable) {
                            setBitmap(container, DrawableUtil.getCornerDrawableFromDrawable(drawable));
                        }
                    });
                }else{
                    BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(HotFixManger.mContext);
                    bitmapUtils.configDefaultLoadFailedImage(R.drawable.ease_default_image);
                    bitmapUtils.configDefaultLoadingImage(R.drawable.ease_default_image);
                    bitmapUtils.display(imageView, HostPhotoUrl + user.getAvatar(), new BitmapLoadCallBack() {

                        @Override
                        public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                            setBitmap(container, DrawableUtil.getCornerDrawableFromBmp(bitmap));
                        }


                        @Override
                        public void onLoadFailed(View container, String uri, Drawable drawable) {
                            setBitmap(container, DrawableUtil.getCornerDrawableFromDrawable(drawable));
                        }
                    });
                }
            }else{
                if (user.getGender() == Gender.Male){
                    BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(HotFixManger.mContext);
                    bitmapUtils.configDefaultLoadFailedImage(R.drawable.ease_default_image);
                    bitmapUtils.configDefaultLoadingImage(R.drawable.ease_default_image);
                    bitmapUtils.display(imageView, HostPhotoUrl + user.getAvatar(), new BitmapLoadCallBack() {

                        @Override
                        public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                            setBitmap(container, DrawableUtil.getCornerDrawableFromBmp(bitmap));
                        }


                        @Override
                        public void onLoadFailed(View container, String uri, Drawable drawable) {
                            setBitmap(container, DrawableUtil.getCornerDrawableFromDrawable(drawable));
                        }
                    });
                }else{

                    BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(HotFixManger.mContext);
                    bitmapUtils.configDefaultLoadFailedImage(R.drawable.ease_default_image);
                    bitmapUtils.configDefaultLoadingImage(R.drawable.ease_default_image);
                    bitmapUtils.display(imageView, HostPhotoUrl + user.getAvatar(), new BitmapLoadCallBack() {

                        @Override
                        public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                            setBitmap(container, DrawableUtil.getCornerDrawableFromBmp(bitmap));
                        }


                        @Override
                        public void onLoadFailed(View container, String uri, Drawable drawable) {
                            setBitmap(container, DrawableUtil.getCornerDrawableFromDrawable(drawable));
                        }
                    });
                }
            }
        }
    }

    /**
     * set user's nickname
     */
    public static void setUserNick(String username,TextView textView){
        // A null view makes the call a no-op.
        if(textView != null){
            EaseUser user = getUserInfo(username);
            // Only a null nick falls back to the username; an empty nick is shown as empty text.
            // An unknown user, or no registered provider, also shows the username.
            if(user != null && user.getNick() != null){
                textView.setText(user.getNick());
            }else{
                textView.setText(username);
            }
        }
    }

}
