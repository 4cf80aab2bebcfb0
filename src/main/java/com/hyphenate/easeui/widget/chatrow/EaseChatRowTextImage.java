/*
 * Shows a chat text message that stands for an image and, for sent ones, uploads the local picture
 * before the real message goes out. onSetUpView loads the picture: a received row loads the server
 * URL, and a sent row loads its local file or falls back to the URL. A sent body equal to the bare
 * image prefix, with no upload state yet, starts an HTTP upload whose UploadCallback is stored in
 * UploadCallbackHashMap under the message id. A row bound later for the same message reattaches to
 * that callback and so keeps showing progress. On success the callback removes the placeholder and
 * sends a new text message holding the server file id. On failure it records the state and shows
 * the status icon, and tapping that icon asks to resend.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sys.component.SysFragmentActivity;
import com.android.sys.component.SysImageSizeConfig;
import com.android.sys.component.SysSession;
import com.android.sys.component.hotfix.HotFixManger;
import com.android.sys.utils.BitmapHelp;
import com.android.sys.utils.DensityUtil;
import com.android.sys.utils.DrawableUtil;
import com.android.sys.utils.JsonParse;
import com.android.sys.utils.LogUtil;
import com.android.syslib.BuildConfig;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.adapter.EaseMessageAdapter;
import com.hyphenate.easeui.controller.UploadCallbackHashMap;
import com.hyphenate.easeui.model.FileMetaRecord;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.MessageTxtImageUtils;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import static com.hyphenate.easeui.domain.MessageExtKey.KEY_MSG_ATTR_LOCALURL;
import static com.hyphenate.easeui.domain.MessageExtKey.KEY_MSG_ATTR_UPLOAD_STATE;
import static com.hyphenate.easeui.domain.MessageExtKey.UPLOAD_STATE_SERVERFAIL;
import static com.hyphenate.easeui.domain.MessageExtKey.UPLOAD_STATE_START;
import static com.hyphenate.easeui.domain.MessageExtKey.UPLOAD_STATE_SUCC;
import static com.hyphenate.easeui.domain.MessageExtKey.UPLOAD_STATE_UPLOADING;

public class EaseChatRowTextImage extends EaseChatRow{

    protected ImageView imageView;
    int mImageMaxSize = DensityUtil.dip2px(160);
    public EaseChatRowTextImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        // Sent and received rows use different layouts, chosen by the message direction.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_picture : R.layout.ease_row_sent_picture, this);
    }

    @Override
    protected void onFindViewById() {
        percentageView = (TextView) findViewById(R.id.percentage);
        // Shows "98%" until onSetUpView decides the row's real state; received rows hide the
        // percentage again at once.
        updateProgress(98);
        imageView = ((ImageView) findViewById(R.id.image));
    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole adapter rather than only this row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSetUpView() {
        // The row assumes a text body; any other body type fails this cast.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        LogUtil.e("id" + message.getMsgId() + " 内容" + txtBody.getMessage());
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            progressBar.setVisibility(View.GONE);
            percentageView.setVisibility(View.GONE);
            // The default image is set before any loading, so it stays visible when the URL is
            // empty.
            imageView.setImageResource(R.drawable.ease_default_image);

            String url = MessageTxtImageUtils.getFullImageUrl(txtBody);
            LogUtil.e(url);
            // An empty URL skips loading and leaves the default image in place.
            if (!TextUtils.isEmpty(url)) {
                BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(HotFixManger.mContext);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.ease_default_image);
                bitmapUtils.configDefaultLoadingImage(R.drawable.ease_default_image);

                // SysImageSizeConfig.ChatImage is appended to the full URL; both callbacks wrap
                // the result in a rounded-corner drawable.
                bitmapUtils.display(imageView, url + SysImageSizeConfig.ChatImage,
                        new BitmapLoadCallBack() {
                            @Override
                            public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                                setBitmap(container, DrawableUtil.getCornerDrawableFromBmp( bitmap));
                            }

                            @Override
                            public void onLoadFailed(View container, String uri, Drawable drawable) {
                                // Failures also pass through the corner helper, so the fallback
                                // image is rounded too.
                                setBitmap(container, DrawableUtil.getCornerDrawableFromDrawable(drawable));
                            }
                        });
            }
        } else {
            //发送的消息
            String filePath = MessageTxtImageUtils.getImagePath(message);
            File file = new File(filePath);
            // The local file wins while it exists; a missing path or deleted file falls through to
            // the server copy.
            if (!TextUtils.isEmpty(filePath) && file.exists()) {
                BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(HotFixManger.mContext);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.ease_default_image);
                bitmapUtils.configDefaultLoadingImage(R.drawable.ease_default_image);
                bitmapUtils.display(imageView, filePath,
                        new BitmapLoadCallBack() {
                            @Override
                            public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                                setBitmap(container, DrawableUtil.getCornerDrawableFromBmp(bitmap));
                            }

                            @Override
                            public void onLoadFailed(View container, String uri, Drawable drawable) {
                                setBitmap(container, DrawableUtil.getCornerDrawableFromDrawable(drawable));
                            }
                        });
            } else {
                BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(HotFixManger.mContext);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.ease_default_image);
                bitmapUtils.configDefaultLoadingImage(R.drawable.ease_default_image);
                // Same loader setup as the received branch, using the URL built from the message
                // body.
                bitmapUtils.display(imageView, MessageTxtImageUtils.getFullImageUrl(txtBody) + SysImageSizeConfig.ChatImage,
                        new BitmapLoadCallBack() {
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
            // Posted to the view's queue, so the status-icon listener is attached on a later
            // main-thread pass, not during setup.
            post(new Runnable() {
                @Override
                public void run() {
                    setStatusClick();
                }
            });

            String uploadState = message.getStringAttribute(KEY_MSG_ATTR_UPLOAD_STATE, "");
            // An upload starts only for a body that is exactly the image prefix (no file id yet)
            // with no recorded state; upload sets START at once, so binding the row again takes
            // the else branch instead of starting a second upload.
            if (txtBody.getMessage().equals(MessageTxtImageUtils.IMG_PREFIX) && TextUtils.isEmpty(uploadState)) {
                mUploadCallback = upload(message, this, ((EaseMessageAdapter) getAdapter()));
            } else {
                // A running upload for this message id is moved onto this row; with none, the row
                // is drawn from the message status and upload state.
                mUploadCallback = UploadCallbackHashMap.getInstance().get(message.getMsgId());
                LogUtil.e(mUploadCallback + message.status().toString() + "  " +txtBody.getMessage());
                if (mUploadCallback != null) {
                    mUploadCallback.onAttachedToWindow(this, ((EaseMessageAdapter) getAdapter()));
                } else handleImageTextMessage();
            }
        }
    }

    @Override
    protected void onBubbleClick() {
        Intent intent = new Intent(context, EaseShowBigImageActivity.class);
        File file = new File(MessageTxtImageUtils.getImagePath(message));
        String state = message.getStringAttribute(KEY_MSG_ATTR_UPLOAD_STATE, "");
        // While the upload is not SUCC and the local file exists, the viewer gets the file URI;
        // otherwise it gets the remote URL. For example, state "uploading" with the file present
        // sends "uri".
        if (file.exists() && !state.equals(UPLOAD_STATE_SUCC)) {
            Uri uri = Uri.fromFile(file);
            intent.putExtra("uri", uri);
        } else {
            // The download link of the image file
            intent.putExtra("remotepath", MessageTxtImageUtils.getFullImageUrl(((EMTextMessageBody) message.getBody())));
        }
        // A received one-to-one message not yet acked is marked read before opening; group chats
        // are skipped, and SDK errors are only printed.
        if (message != null && message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked()
                && message.getChatType() != EMMessage.ChatType.GroupChat) {
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                message.setAcked(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The thumbnail's screen position and size go to the viewer along with the scale-up
        // animation.
        int pts[] = new int[2];
        imageView.getLocationOnScreen(pts);
        intent.putExtra("left", pts[0]);
        intent.putExtra("top", pts[1]);
        intent.putExtra("width", imageView.getWidth());
        intent.putExtra("height", imageView.getHeight());

        // The row's context must be a SysFragmentActivity, or this cast throws.
        SysFragmentActivity baseActivity = (SysFragmentActivity) context;
        ActivityOptionsCompat options;
        // Use scale animation to start the activity
        options = ActivityOptionsCompat
                .makeScaleUpAnimation(imageView, 0, 0, imageView.getWidth(),
                        imageView.getHeight());
        ActivityCompat.startActivity(baseActivity, intent, options.toBundle());
    }

    public void updateProgress(int progress) {
        // Values outside 0..100 are ignored. A valid value such as 45 shows "45%" and hides the
        // status icon, which marks a failed send.
        if (progress < 0 || progress > 100) return;
        if (percentageView != null) {
            percentageView.setVisibility(View.VISIBLE);
            percentageView.setText(progress + "%");
        }
        if (statusView != null) {
            statusView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the progress bar and percentage and shows the status icon, whose click listener offers
     * a resend.
     */
    public void onFail() {
        progressBar.setVisibility(View.INVISIBLE);
        if (percentageView != null) {
            percentageView.setVisibility(View.INVISIBLE);
        }
        if (statusView != null) {
            statusView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The upload now bound to this row; the callback sets it to null when the upload ends.
     */
    public UploadCallback mUploadCallback;
    /**
     * Marks the message START, then builds a multipart POST with catalog, mode, the image file and
     * the session token. The timeout is 3 * 60 * 1000 = 180000 ms. The callback's constructor
     * registers it in the map before the request is sent.
     */
    private static UploadCallback upload(EMMessage message, EaseChatRowTextImage rowText, EaseMessageAdapter adapter) {
        rowText.updateProgress(0);
        message.setAttribute(KEY_MSG_ATTR_UPLOAD_STATE, UPLOAD_STATE_START);
        UploadCallback uploadCallback = new UploadCallback(message, rowText, adapter);
        RequestParams params = new RequestParams();
        params.addBodyParameter("catalog", "other-doc");
        params.addBodyParameter("mode", "0");
        params.addBodyParameter("file", new File(MessageTxtImageUtils.getImagePath(message)));

        HttpUtils http = new HttpUtils(3 * 60 * 1000);// 设置超时时间
        params.addHeader("charset", "UTF-8");
        params.addHeader("X-Access-Token", SysSession.tokenId);
        http.send(HttpRequest.HttpMethod.POST, BuildConfig.ENVIRONMENT.HostPhotoUrl, params,
                uploadCallback);
        return uploadCallback;
    }

    /**
     * Holds the row and adapter through weak references, so views that scroll away can be
     * reclaimed while the upload goes on; onAttachedToWindow points them at the current row. The
     * message, helper and conversation are held strongly until the upload ends.
     */
    public static class UploadCallback extends RequestCallBack<String> {
        WeakReference<EaseChatRowTextImage> mRow;
        WeakReference<EaseMessageAdapter> mAdapter;
        long progress;
        public EMMessage mEMMessage;
        EaseChatFragment.EaseChatFragmentHelper mHelper;
        EMConversation mEMConversation;
        String toChatUsername;

        public UploadCallback(EMMessage message, EaseChatRowTextImage rowText, EaseMessageAdapter adapter) {
            this.mRow = new WeakReference<>(rowText);
            this.mEMMessage = message;
            this.mAdapter = new WeakReference<>(adapter);
            this.mHelper = adapter.chatFragmentHelper;
            toChatUsername = adapter.getToChatUsername();
            // Gets or creates the conversation with the chat partner, using the type given by
            // EaseCommonUtils.getConversationType(2).
            mEMConversation = EMClient.getInstance().chatManager().getConversation(adapter.getToChatUsername(), EaseCommonUtils.getConversationType(2), true);
            // Registering before the request starts lets any row bound from now on find this
            // upload by message id.
            UploadCallbackHashMap.getInstance().put(mEMMessage.getMsgId(), this);
            // Writes the START state into the conversation's stored copy of the message.
            mEMConversation.updateMessage(message);
        }

        /**
         * Rebinds to a new row and adapter and shows the last recorded percentage, so a re-created
         * row continues from the same number.
         */
        public void onAttachedToWindow(EaseChatRowTextImage rowText, EaseMessageAdapter adapter) {
            this.mRow = new WeakReference<>(rowText);
            this.mAdapter = new WeakReference<>(adapter);
            this.mHelper = adapter.chatFragmentHelper;
            rowText.updateProgress(((int) progress));
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Each progress event marks the message UPLOADING on the in-memory message.
            this.mEMMessage.setAttribute(KEY_MSG_ATTR_UPLOAD_STATE, UPLOAD_STATE_UPLOADING);
            // Integer percentage, e.g. 512 of 1024 bytes gives 50. It is capped at 98, so a
            // finished transfer (1024 of 1024 gives 100) still shows 98% until the server reply
            // arrives.
            long percent = 100 * current / total;
            LogUtil.e(current + "curent" + percent + "%");
            if (percent >= 98) percent = 98;

            progress = percent;
            // The row may already have been reclaimed; the percentage is then only kept in
            // progress for a later reattach.
            if (mRow != null && mRow.get() != null) {
                mRow.get().updateProgress(((int) percent));
            }
        }

        /**
         * Replaces the placeholder with a new text message, "img:" plus the server file id. The
         * map entry is removed first so a row bound later cannot reattach to a finished upload. A
         * reply without a record fails as onFailure does.
         */
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            UploadCallbackHashMap.getInstance().remove(mEMMessage.getMsgId());
            try {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                String json = jsonObject.optString("record");
                FileMetaRecord record = JsonParse.getInstance().getObjectFromJson(json, FileMetaRecord.class);
                // A missing or unparsable record becomes a JSONException, which is passed to
                // onFailure with exception code 0.
                if (record == null) throw new JSONException("no record: " + responseInfo.result);
                mEMConversation.removeMessage(mEMMessage.getMsgId());
                EMMessage message = EMMessage.createTxtSendMessage(MessageTxtImageUtils.IMG_PREFIX + record.fileId, toChatUsername);
                // The replacement is always sent as a group-chat message; it keeps the local path
                // and the placeholder's time.
                message.setChatType(EMMessage.ChatType.GroupChat);
                String imagePath = mEMMessage.getStringAttribute(KEY_MSG_ATTR_LOCALURL, "");
                message.setAttribute(KEY_MSG_ATTR_LOCALURL, imagePath);
                mHelper.onSetMessageAttributes(message);
                message.setMsgTime(mEMMessage.getMsgTime());
                // SUCC makes onBubbleClick use the remote URL and makes resendMessage do a plain
                // SDK resend instead of another upload.
                message.setAttribute(KEY_MSG_ATTR_UPLOAD_STATE, UPLOAD_STATE_SUCC);
                EMClient.getInstance().chatManager().sendMessage(message); //发送实际的消息
                LogUtil.e("image: " + record.fileId);
                if (mAdapter != null && mAdapter.get() != null)
                    mAdapter.get().refreshSelectLast();
            } catch (JSONException e) {
                onFailure(new HttpException(0, e.getMessage()), responseInfo.result);
            }
            // This runs after both success and the parse-failure path, and drops every reference
            // the callback held.
            mHelper = null;
            if (mAdapter != null) mAdapter.clear();
            if (mRow != null && mRow.get() != null) {
                mRow.get().mUploadCallback = null;
                mRow.clear();
            }
        }

        @Override
        public void onFailure(HttpException e, String msg) {
            LogUtil.e(e.getMessage() + "  msg  " + msg + " code " + e.getExceptionCode()) ;
            mEMMessage.setAttribute(KEY_MSG_ATTR_UPLOAD_STATE, UPLOAD_STATE_SERVERFAIL);
            mEMConversation.updateMessage(mEMMessage);
            UploadCallbackHashMap.getInstance().remove(mEMMessage.getMsgId());
            if (mRow != null && mRow.get() != null) {
                mRow.get().onFail();
                mRow.get().mUploadCallback = null;
            }
            if (mAdapter != null) mAdapter.clear();
            mHelper = null;
        }
    }

    /**
     * For sent messages, first sets the indicators from the SDK send status, then lets the upload
     * state override them. For unacked received one-to-one messages, sends a read ack.
     */
    protected void handleImageTextMessage() {
        if (message.direct() == EMMessage.Direct.SEND) {
            setMessageSendCallback();
            switch (message.status()) {
                case SUCCESS:
                    progressBar.setVisibility(View.INVISIBLE);
                    if (percentageView != null)
                        percentageView.setVisibility(View.INVISIBLE);
                    if (statusView != null)
                        statusView.setVisibility(View.INVISIBLE);
                    break;
                case FAIL:
                    progressBar.setVisibility(View.INVISIBLE);
                    if (percentageView != null)
                        percentageView.setVisibility(View.INVISIBLE);
                    if (statusView != null)
                        statusView.setVisibility(View.VISIBLE);
                    break;
                // CREATE and INPROGRESS show "99%", one step above the 98% upload cap, while the
                // SDK send is pending.
                case CREATE:
                case INPROGRESS:
                    if (percentageView != null) {
                        percentageView.setVisibility(View.VISIBLE);
                        percentageView.setText("99%");
                    }
                    if (statusView != null)
                        statusView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    if (percentageView != null) {
                        percentageView.setVisibility(View.VISIBLE);
                        percentageView.setText("99%");
                    }
                    if (statusView != null)
                        statusView.setVisibility(View.INVISIBLE);
            }
            String uploadState = message.getStringAttribute(KEY_MSG_ATTR_UPLOAD_STATE, "");
            // SERVERFAIL shows the status icon whatever the SDK status is.
            if (uploadState.equals(UPLOAD_STATE_SERVERFAIL)) {
                progressBar.setVisibility(View.INVISIBLE);
                if (percentageView != null)
                    percentageView.setVisibility(View.INVISIBLE);
                if (statusView != null)
                    statusView.setVisibility(View.VISIBLE);
            } else {
                EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                // A body that is still the bare prefix, not failed and with no running callback,
                // means the upload never finished, so the status icon is shown for a retry.
                if (txtBody.getMessage().equals(MessageTxtImageUtils.IMG_PREFIX)) {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (percentageView != null)
                        percentageView.setVisibility(View.INVISIBLE);
                    if (statusView != null)
                        statusView.setVisibility(View.VISIBLE);
                }
            }
        } else if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
            // 不是发送的消息
            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Tapping the status icon opens a resend confirmation; the listener is only set if the layout
     * has a status view.
     */
    private void setStatusClick() {
        if (statusView != null) {
            statusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    createDialog();
                }
            });
        }
    }

    private void createDialog() {
        new EaseAlertDialog(getContext(), R.string.resend, R.string.confirm_resend, null,
                new EaseAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        // Only a confirmed dialog triggers the resend; cancelling changes nothing.
                        if (confirmed) {
                            // 重新发送消息
                            resendMessage();
                        }
                    }
                }, true).show();
    }

    private void resendMessage() {
        // 重发消息
        String uploadState = message.getStringAttribute(KEY_MSG_ATTR_UPLOAD_STATE, "");
        // Any state but SUCC, including empty or SERVERFAIL, uploads the image again from the
        // local file.
        if (!uploadState.equals(UPLOAD_STATE_SUCC)) {
            mUploadCallback = upload(message, this, ((EaseMessageAdapter) getAdapter()));
        } else {
            // An uploaded message is marked FAIL and handed back to the SDK to send, then the
            // adapter is refreshed.
            message.setStatus(EMMessage.Status.FAIL);
            EMClient.getInstance().chatManager().sendMessage(message);
            if( adapter instanceof EaseMessageAdapter){
                EaseMessageAdapter messageAdapter = (EaseMessageAdapter) adapter;
                messageAdapter.refresh();
            }
        }
    }

    /**
     * Callers cast this to EaseMessageAdapter, so the row must be built with that adapter type.
     */
    public BaseAdapter getAdapter() {
        return adapter;
    }
}
