/*
 * Uploads the pictures of a list of attached documents and, once every document has a file id,
 * publishes the collected Otherdoc list on EventBus. uploadElectricPhoto resets the static
 * counters and list, shows a waiting dialog with "(n/total)" progress, adds unchanged documents
 * directly and starts uploadImg for new pictures. Each completion moves mCurentIndex forward. When
 * it equals mPhotoCount, postDocList publishes docList and closes the dialog. Because this state
 * is static, only one batch can be tracked at a time.
 */
package com.syteza.ngaripatient.publicmodule;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.sys.action.SysAction;
import com.android.sys.component.SysApplication;
import com.android.sys.component.SysWaitingDialog;
import com.android.sys.component.toast.SysToast;
import com.android.sys.utils.LogUtil;
import com.android.sys.utils.TextUtil;
import com.syteza.ngaripatient.R;
import com.syteza.ngaripatient.http.request.PhotoUploadAction;
import com.ypy.eventbus.EventBus;

import eh.entity.cdr.Otherdoc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicTagView {
    private static int mCurentIndex = 1;
    private static int mPhotoCount;
    private final static String mTag = "PublicTagView";
    private static List<Otherdoc> docList;

    /**
     * Converts dp to pixels using screen density, rounding to nearest: 3 dp at density 1.5 gives
     * 4.5 + 0.5 = 5.0, truncated to 5.
     */
    public static int dip2Pixel(int dp) {
        Context context = SysApplication.mInstanc;
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private static boolean canupload = true;

    public static void uploadElectricPhoto(List<AddDocListFragment.DocTransferBean> mModuleList, final Activity activity, int doctorid) {
        docList = new ArrayList<>();
        mCurentIndex = 1;
        // The total leaves out the plus item, so [unchanged doc, new picture, plus] gives 3 − 1 =
        // 2. The break subtracts for one plus item only.
        mPhotoCount = mModuleList.size();
        for (int i = 0; i < mModuleList.size(); i++) {
            if (mModuleList.get(i).plusFlag) {
                mPhotoCount = mPhotoCount - 1;  // 如果有添加项，则图片总数-1
                break;

            }
        }
        // For that example the dialog opens at (1/2). Its shown state is also checked by
        // postDocList before publishing.
        SysWaitingDialog.show(activity, getTipString(mPhotoCount, mCurentIndex), true, false);


        for (int i = 0; i < mModuleList.size(); i++) {
            if (!mModuleList.get(i).plusFlag) {
                if (mModuleList.get(i).picPath == null&&mModuleList.get(i).otherDoc.getDocContent()!=null) { // 不修改时候picPath == null
                    docList.add(mModuleList.get(i).otherDoc);
                    // Unchanged documents count toward the total without any upload. In the
                    // example the unchanged doc finds index 1 ≠ 2 and moves the counter to 2.
                    if (mCurentIndex == mPhotoCount) {
                        postDocList();
                    } else {
                        mCurentIndex++;
                        SysWaitingDialog.tipTextView.setText(getTipString(mPhotoCount, mCurentIndex));
                    }

                } else {  // 图片路径不为空的，一种是都修改的，一种是原来有，换了图片
                    // A picture path starts an upload, and the doc's content is filled later from
                    // the returned file id.
                    if(!TextUtil.isNull(mModuleList.get(i).picPath)) {
                        final Otherdoc doc = mModuleList.get(i).otherDoc;
                        String imgurl = mModuleList.get(i).picPath;
                        uploadImg(activity, imgurl, doctorid, doc, i);
                    }
                }
            } else {  // 添加项
                // When the list holds only the plus item, nothing else would reach postDocList, so
                // an empty list is published here.
                if (mPhotoCount == 0) {  // 没有图片时直接发送空列表
                    postDocList();

                }

            }
        }
    }

    /**
     * Dismisses the waiting dialog that postDocList checks through dialogState() before it
     * publishes.
     */
    public static void stopUpload(Activity activity) {
        canupload = false;
        SysWaitingDialog.cancle();
    }

    /**
     * static synchronized holds the class lock only while the action is built and started. The
     * callbacks below are separate methods and run without it.
     */
    public static synchronized void uploadImg(final Activity activity, String imgurl, int doctorid, final Otherdoc doc, final int i) {
        PhotoUploadAction mPhotoUpload = new PhotoUploadAction(activity, "cdr-img", imgurl, String.valueOf(doctorid), 31, "photo");
        mPhotoUpload.setOnFailListener(new SysAction.onFailListener() {
            @Override
            public void processFail(int errorCode, String msg) {
                // A failed upload adds nothing and does not advance mCurentIndex, so this batch no
                // longer reaches the publishing step through the counter.
                SysToast.show(activity.getString(R.string.publictagview_uploadphoto_fail), Toast.LENGTH_SHORT);
                SysWaitingDialog.cancle();
            }
        });
        mPhotoUpload.setWaitingDialogShow(false);
        mPhotoUpload.setOnSuccessListener(new SysAction.onSuccessListener() {
            @Override
            public void processSuccess(String info) {

                try {
                    Log.e(mTag, "第" + mCurentIndex + "张图片上传成功");
                    JSONObject jsonObject = new JSONObject(info);
                    // The returned record's fileId becomes the doc's content, the same field
                    // uploadElectricPhoto reads to treat a doc as already uploaded.
                    doc.setDocContent(jsonObject.getJSONObject("record").getInt("fileId"));
                    docList.add(doc);
                    // Continuing the example, the counter already stands at 2 after the unchanged
                    // doc, so this upload's success publishes the list.
                    if (mCurentIndex == mPhotoCount) {
                        postDocList();

                    } else {
                        mCurentIndex++;
                        if (SysWaitingDialog.tipTextView != null) {
                            SysWaitingDialog.tipTextView.setText(getTipString(mPhotoCount, mCurentIndex));
                        }

                    }

                } catch (JSONException e1) {
                    // A response without record or fileId is only logged, and the doc is neither
                    // added nor counted.
                    e1.printStackTrace();
                }
            }

        });
        mPhotoUpload.doAction();

    }

    private static void postDocList() {
        if (SysWaitingDialog.dialogState()) {
            LogUtil.w("upload success");
            // Subscribers get the list object itself. The next batch assigns a new list and does
            // not clear this one.
            EventBus.getDefault().post(docList);
            SysWaitingDialog.cancle();
        }

    }

    /**
     * For a total of 3 and index 2 this gives "正在上传中(2/3)".
     */
    private static String getTipString(int total, int curIndex) {
        return "正在上传中" + "(" + curIndex + "/" + total + ")";
    }

}
