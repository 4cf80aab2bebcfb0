/*
 * Defines the server setups the app can run against. Each constant holds an API base URL, an image
 * server URL and a chat account prefix. getHostUrl and getChatIdPrefix return the two final
 * values. HostPhotoUrl is a mutable public field on each constant, and the three static URL fields
 * have no initializer, so they stay null until some code assigns them.
 */
package com.android.sys;

/**
 * 运行环境：每个环境有自己的服务器地址、图片服务器地址和聊天账号前缀。
 * 图片、病历、视频和教学地址在启动后由服务器下发的公共参数覆盖。
 */
public enum DevelopmentEnvironment {
    Develop("http://devapi.medportal.example/ehealth-base/", "http://img.medportal.example/upload/", "dev_"),
    DevTest("http://devtest.medportal.example/ehealth-base/", "http://img.medportal.example/upload/", "devtest_"),
    Test("http://ssltest.medportal.example/ehealth-base/", "http://imgtest.medportal.example/upload/", "test_"),
    PreRelease("http://prerelease.medportal.example/ehealth-base/", "http://imgpre.medportal.example/upload/", "pre_"),
    /**
     * Release has an empty prefix, so a chat id there is the bare user id with nothing in front of
     * it.
     */
    Release("https://api.medportal.example/ehealth-base/", "https://image.medportal.example/upload/", ""),
    FEATURE1("http://devapi.medportal.example/ehealth-feature1/", "http://img.medportal.example/upload/", "feature1_"),
    FEATURE2("http://devapi.medportal.example/ehealth-feature2/", "http://img.medportal.example/upload/", "feature2_"),
    FEATURE3("http://devapi.medportal.example/ehealth-feature3/", "http://img.medportal.example/upload/", "feature3_"),
    FEATURE4("http://devapi.medportal.example/ehealth-feature4/", "http://img.medportal.example/upload/", "feature4_"),
    FEATURE5("http://devapi.medportal.example/ehealth-feature5/", "http://img.medportal.example/upload/", "feature5_"),
    Operate("http://operate.medportal.example/ehealth-base/", "http://image.medportal.example/upload/", "operate_");

    /** 病历图片前缀 */
    public static String HostEMRUrl;
    /** 视频前缀 */
    public static String VideoUrl;
    /** 教学项目 */
    public static String TeachUrl;

    /** 图片上传及下载地址 */
    public String HostPhotoUrl;

    private final String mHostUrl;
    private final String mChatIdPrefix;

    DevelopmentEnvironment(String hostUrl, String hostPhotoUrl, String chatIdPrefix) {
        mHostUrl = hostUrl;
        // HostPhotoUrl is not final, so it can be replaced at runtime. Each enum constant is a
        // single instance, so a replaced value is seen everywhere that constant is used.
        HostPhotoUrl = hostPhotoUrl;
        mChatIdPrefix = chatIdPrefix;
    }

    /** 服务器地址，以 / 结尾 */
    public String getHostUrl() {
        return mHostUrl;
    }

    /** 聊天账号前缀，后接用户 id */
    public String getChatIdPrefix() {
        return mChatIdPrefix;
    }
}
