/*
 * Maps each image kind to the query suffix added to an image URL. toString returns the suffix, so
 * url + ChatImage gives url + "?size=320x320".
 */
package com.android.sys.component;

/**
 * 图片地址后缀：图片服务器按后缀返回对应尺寸，原图不加后缀。
 */
public enum SysImageSizeConfig {
    DoctorAvatar("?size=150x150"),
    PatientAvatar("?size=150x150"),
    Image("?size=480x480"),
    /**
     * The empty suffix leaves the URL unchanged.
     */
    RawImage(""),
    ChatImage("?size=320x320");

    private final String mSuffix;

    SysImageSizeConfig(String suffix) {
        mSuffix = suffix;
    }

    @Override
    public String toString() {
        return mSuffix;
    }
}
