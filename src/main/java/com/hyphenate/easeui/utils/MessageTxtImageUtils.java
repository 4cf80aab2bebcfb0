/*
 * Classifies chat text messages by their body. A body that parses as a "text" scheme URI with host
 * consultation, inquire or share is a structured message carrying its data in the "json" query
 * parameter. A body containing "img:" names an image path resolved against the photo host. getUri
 * and getDetailUri parse the body and return the URI only for accepted hosts; the boolean checks
 * build on them or repeat the parse. Parse errors, including a missing scheme, are caught and
 * count as no match.
 */
package com.hyphenate.easeui.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.android.syslib.BuildConfig;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import static com.hyphenate.easeui.domain.MessageExtKey.KEY_MSG_ATTR_LOCALURL;

public class MessageTxtImageUtils {

    public final static String IMG_PREFIX = "img:";
    public final static String DETAIL_PREFIX = "text://";
    public final static String HOST_consultation = "consultation";
    public final static String HOST_inquire = "inquire";
    public final static String HOST_share = "share";
    public final static String SCHEME = "text";


    public static String getJsonParam(Uri uri) {

        return uri.getQueryParameter("json");
    }

    public static String getFullImageUrl(EMTextMessageBody textMessageBody) {


        if (!TextUtils.isEmpty(textMessageBody.getMessage())) {
            // The last piece after the marker is used, so "img:a.png" splits to ["", "a.png"] and
            // yields HostPhotoUrl + "a.png"; a body without the marker is appended whole.
            String[] strs = textMessageBody.getMessage().split(IMG_PREFIX);
            // A body of exactly "img:" splits to an empty array, because trailing empty strings
            // are dropped, and falls through to the bare host.
            if (null != strs && strs.length >= 1) {
                return String.format("%s%s", BuildConfig.ENVIRONMENT.HostPhotoUrl, strs[strs.length - 1]);
            }
        }

        return String.format("%s", BuildConfig.ENVIRONMENT.HostPhotoUrl);
    }


    public static boolean isDocorCard(EMMessage emMessage) {
        Uri uri = getUri(emMessage);
        // getUri has already matched the host, so getHost() is non-null here; true only for share
        // cards.
        return null != uri && uri.getHost().equals(HOST_share);
    }


    public static boolean isDetailMessage(EMMessage emMessage) {

        Uri uri = getDetailUri(emMessage);
        return null != uri;
    }

    public static Uri getDetailUri(EMMessage emMessage) {
        if (emMessage.getType() == EMMessage.Type.TXT) {

            EMTextMessageBody txtBody = (EMTextMessageBody) emMessage.getBody();
            String content = txtBody.getMessage();
            if (!TextUtils.isEmpty(content)) {
                try {
                    Uri uri = Uri.parse(content);
                    // Plain chat text has no scheme, so getScheme() returns null; the resulting
                    // exception is caught and the method returns null.
                    if (null != uri && uri.getScheme().equals(SCHEME)) {
                        if (uri.getHost().equals(HOST_consultation)) {
                            return uri;
                        } else if (uri.getHost().equals(HOST_inquire)) {
                            return uri;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        return null;
    }

    public static String getDetailParam(Uri uri) {
        return uri.getQueryParameter("json");
    }

    /**
     * Takes java.net.URI rather than android.net.Uri, so callers must convert first.
     */
    public static boolean isInquire(java.net.URI uri) {
        return uri.getScheme().equals(SCHEME) && uri.getHost().equals(HOST_inquire);
    }

    public static boolean isUriMessage(EMMessage emMessage) {
        if (emMessage.getType() == EMMessage.Type.TXT) {

            EMTextMessageBody txtBody = (EMTextMessageBody) emMessage.getBody();
            String content = txtBody.getMessage();
            if (!TextUtils.isEmpty(content)) {
                try {
                    Uri uri = Uri.parse(content);
                    // Any host is accepted here, unlike getUri and getDetailUri.
                    if (null != uri && uri.getScheme().equals(SCHEME)) {
                        return true;
                    }
                } catch (Exception e) {
                }
            }
        }

        return false;
    }

    public static boolean consultation(java.net.URI uri) {
        return uri.getScheme().equals(SCHEME) && uri.getHost().equals(HOST_consultation);
    }

    public static boolean isImage(EMTextMessageBody txtBody) {

        String content = txtBody.getMessage();
        // The marker may appear anywhere in the body, not only at the start.
        return !TextUtils.isEmpty(content) && content.contains(IMG_PREFIX);
    }


    public static String getImagePath(EMMessage emMessage) {

        // Returns an empty string when the local-URL attribute is absent.
        return emMessage.getStringAttribute(KEY_MSG_ATTR_LOCALURL, "");
    }

    public static Uri getUri(EMMessage emMessage) {
        if (emMessage.getType() == EMMessage.Type.TXT) {

            EMTextMessageBody txtBody = (EMTextMessageBody) emMessage.getBody();
            String content = txtBody.getMessage();
            if (!TextUtils.isEmpty(content)) {
                try {
                    Uri uri = Uri.parse(content);
                    if (null != uri && uri.getScheme().equals(SCHEME)) {
                        // Accepts the same hosts as getDetailUri plus share.
                        if (uri.getHost().equals(HOST_consultation) || uri.getHost().equals(HOST_inquire)) {
                            return uri;
                        } else if (uri.getHost().equals(HOST_share)) {          //[json : 分享医生名片]
                            return uri;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        return null;
    }


}
