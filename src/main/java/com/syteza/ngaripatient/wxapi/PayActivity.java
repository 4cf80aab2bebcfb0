/*
 * Collects a coupon choice and a payment method for one order, then asks the server to create the
 * order and starts Alipay or WeChat payment. onCreate registers with EventBus, creates the WeChat
 * API, binds views and calls initCoupon, which loads the available coupons and fills the price
 * rows. A click on the confirm button runs confirm, which posts the order; the reply either ends
 * the flow at once or goes to handOnlinePay. Alipay results come back through the static mHandler.
 * Completion and back navigation are both signalled by posting PayFinishFlag, which this activity
 * also receives in onEventMainThread and answers by finishing.
 */
package com.syteza.ngaripatient.wxapi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.sys.component.SysFragmentActivity;
import com.android.sys.component.SysWaitingDialog;
import com.android.sys.component.dialog.DialogConfirmCallBack;
import com.android.sys.component.adapter.BaseRecyclerViewAdapter;
import com.android.sys.component.dialog.SysAlertDialog;
import com.android.sys.component.listener.NoDoubleClickListener;
import com.android.sys.component.toast.SysToast;
import com.android.sys.utils.LogUtil;
import com.android.sys.utils.OtherUtil;
import com.syteza.ngaripatient.Config;
import com.syteza.ngaripatient.R;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.HttpClient;
import com.syteza.ngaripatient.http.request.AppOrderRequest;
import com.syteza.ngaripatient.http.request.FindBusCouponsWithBusRequest;
import com.syteza.ngaripatient.http.response.CouponService_findCouponResponse;
import com.syteza.ngaripatient.publicmodule.TopbarFragment;
import com.lidroid.xutils.util.CollectionUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ypy.eventbus.EventBus;

import eh.entity.base.Coupon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付,选择优惠券
 */
public class PayActivity extends SysFragmentActivity {
    private TextView mTvBottomTitle;
    private TextView mTvActualPrice;
    private LinearLayout mLlChooseCoupon;
    private TextView mTvCouponMoney;
    private ImageView mImgSelectCoupon;
    private LinearLayout mLlCouponTitle;
    private TextView mTvCouponNumber;

    private TextView mTvPaytype;

    private TextView mTvTotalMoney;

    private LinearLayout llalipay;

    private LinearLayout llwechatpay;
    private LinearLayout llunionpay;
    private ImageView imgalipay;
    private ImageView imgwechatpay;
    private ImageView imgunionpay;
    private TextView lblconfirm;
    /**
     * Selected payment method, sent as a string in the order request; it changes only through the
     * WeChat and Alipay rows in onClick.
     */
    private int payType = Config.Wechat_PAY;
    private IWXAPI api;

    /**
     * Coupons shown by chooseCoupon; set only in initCouponData, so it stays null when the server
     * binds a fixed coupon or returns none.
     */
    private List<Coupon> mCouponsList;
    /**
     * Coupon applied to the order; null until initCoupon gets a non-empty list, and confirm then
     * sends couponId "0".
     */
    private Coupon mChooseCoupon;
    /**
     * Caller's business type; initCoupon, the type label and confirm each map it separately.
     */
    private int busType =1;//默认是电话,电话1.图文2
    /**
     * Only displayed; confirm sends no amount, so the charged price comes from the server's order.
     */
    private double price;//总金额
    private String consultId;

    /**
     * The extra keys must match those read in resloveIntent.
     */
    public static void startActivity(Context context, int busType, String consultId, double price) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("busType", busType);//业务类型
        intent.putExtra("consultId", consultId);//业务id
        intent.putExtra("price", price);//总钱
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        //注册EventBus
        EventBus.getDefault().register(this);

        // Registering the app id first lets api.sendReq in handOnlinePay open WeChat.
        api = WXAPIFactory.createWXAPI(this, Config.Wechat_APP_ID);
        api.registerApp(Config.Wechat_APP_ID);
        // Views must be bound before initCoupon, because its callbacks write straight into these
        // fields.
        initView();
        initCoupon();
    }


    private void initView() {
        mTvBottomTitle = (TextView) findViewById(R.id.tv_bottom_title);

        mTvActualPrice = (TextView) findViewById(R.id.tv_actual_price);//第四行
        mLlChooseCoupon = (LinearLayout) findViewById(R.id.ll_choose_coupon);//第五行点击
        mTvCouponMoney = (TextView) findViewById(R.id.tv_coupon_money);//第五行省多少
        mImgSelectCoupon = (ImageView) findViewById(R.id.img_select_coupon);//小箭头省
        mLlCouponTitle = (LinearLayout) findViewById(R.id.ll_coupon_title);//整个第三行
        mTvCouponNumber = (TextView) findViewById(R.id.tv_coupon_number);//优惠券可用张数


        mTvPaytype = (TextView) findViewById(R.id.tv_paytype);
        mTvTotalMoney = (TextView) findViewById(R.id.tv_total_money);

        llalipay = (LinearLayout) findViewById(R.id.llalipay);

        llwechatpay = (LinearLayout) findViewById(R.id.llwechatpay);
        llunionpay = (LinearLayout) findViewById(R.id.llunionpay);
        imgalipay = (ImageView) findViewById(R.id.imgalipay);
        imgwechatpay = (ImageView) findViewById(R.id.imgwechatpay);
        imgunionpay = (ImageView) findViewById(R.id.imgunionpay);
        lblconfirm = (TextView) findViewById(R.id.lblconfirm);


        // These are the ids that onClick switches on.
        setClickableItems(new int[]{R.id.llalipay, R.id.llwechatpay, R.id.llunionpay,
                R.id.lblconfirm, R.id.ll_choose_coupon});
    }



    @Override
    public void resloveIntent(Intent intent) {
        // A missing busType becomes 0, which matches no mapping below; a missing price shows as
        // 0.0.
        busType = intent.getIntExtra("busType",0);
        consultId = intent.getStringExtra("consultId");
        price = intent.getDoubleExtra("price",0.0);
    }

    /**
     * Shows the waiting dialog and queries coupons for this order, then fills the price and coupon
     * rows from the reply; a failed query offers a retry that calls this method again.
     */
    private void initCoupon() {
        SysWaitingDialog.show(this);
        final FindBusCouponsWithBusRequest request = new FindBusCouponsWithBusRequest();
        // The server's coupon type codes differ from busType, e.g. busType 1 (phone) sends 2 and 4
        // sends 10; busType 8 sets nothing, so the request keeps its default.
        if (busType == 3){
            request.bussType = 3;
        }
        if (busType == 4){
            request.bussType = 10;
        }
        if (busType == 1){
            request.bussType = 2;
        }
        if (busType == 2){
            request.bussType = 1;
        }
        if (busType == 7){
            request.bussType = 8;
        }
        if (busType == 5){
            request.bussType = 6;
        }
        if (busType == 6){
            request.bussType = 7;
        }
         request.consultId = consultId;
        HttpClient.post(request, new HttpClient.onSuccessListener() {
            @Override
            public void onSuccess(BaseResponse response) {
                SysWaitingDialog.cancle();
                try {
                    CouponService_findCouponResponse resp = (CouponService_findCouponResponse) response;
                    // coupons.get(0) is read before bindFlag is checked, so both branches start
                    // with the first coupon selected. With no coupons the full price is paid.
                    if (resp.coupons.isEmpty()) {
                        mTvActualPrice.setText("￥" + price);
                        return;
                    }
                    mChooseCoupon = resp.coupons.get(0);
                    // The total row now shows the coupon's orderAmount instead of the intent
                    // price.
                    mTvTotalMoney.setText("￥"+mChooseCoupon.orderAmount);//优惠券计算
                    // With bindFlag the coupon is fixed: the coupon title and arrow are hidden and
                    // the chooser row is disabled, so mCouponsList stays unset.
                    if (resp.bindFlag) {
                        mChooseCoupon = resp.coupons.get(0);
                        mLlCouponTitle.setVisibility(View.GONE);
                        mImgSelectCoupon.setVisibility(View.INVISIBLE);
                        mTvCouponMoney.setText("省" + mChooseCoupon.discountAmount + "元");
                        mTvActualPrice.setText("￥"+ mChooseCoupon.actualPrice);
                        mLlCouponTitle.setVisibility(View.GONE);
                        mLlChooseCoupon.setEnabled(false);
                    }else {
                        // Relies on mChooseCoupon having just been set to the first coupon.
                        initCouponData(resp);
                    }
                } catch (Exception e) {
                    // Any exception here, such as a null coupon list or a wrong response type,
                    // leaves the rows as they were.
                    e.printStackTrace();
                }
        }
    }, new HttpClient.onFailListener() {
        @Override
        public void onFail(int code, String msg) {
            SysWaitingDialog.cancle();
            // Confirming re-runs the whole query, including showing a new waiting dialog.
            SysAlertDialog.showTryAgainAndCancel(PayActivity.this, new DialogConfirmCallBack() {
                @Override
                public void confirminterface() {
                    initCoupon();
                }
            });
        }
    });
     // Set right after posting; when the success callback runs after this, it replaces the text
     // with the first coupon's orderAmount if coupons exist.
     mTvTotalMoney.setText("￥"+price);
        //设置业务类型
        switch (busType){
            // Labels follow the caller's busType, not the remapped request code; other values
            // leave the label as laid out.
            case 1:
                mTvPaytype.setText("电话咨询");
                break;
            case 2:
                mTvPaytype.setText("图文咨询");
                break;
            case 3:
                mTvPaytype.setText("预约");
                break;
            case 4:
                mTvPaytype.setText("处方");
                break;
            case 5:
                mTvPaytype.setText("门诊缴费");
                break;
            case 6:
                mTvPaytype.setText("住院预交");
                break;
            case 7:
                mTvPaytype.setText("签约");
                break;
            case 8:
                mTvPaytype.setText("特需预约");
                break;
        }
}

    /**
     * Shows the coupon count and selects how the chooser row appears, for the non-bound case only.
     */
    private void initCouponData(CouponService_findCouponResponse resp) {
        mLlCouponTitle.setVisibility(View.VISIBLE);
        // Uses the server's num field, which need not equal the list size.
        mTvCouponNumber.setText(resp.num + "张");

        //优惠券数组
        mCouponsList = resp.coupons;
        if (CollectionUtils.isValid(mCouponsList)) {
            int size = mCouponsList.size();
            // mChooseCoupon must already hold a coupon or this throws, which the caller's catch
            // absorbs.
            mTvActualPrice.setText("￥"+mChooseCoupon.actualPrice);//实际支付第四行

            // The chooser opens only for two or more entries, e.g. three coupons show the arrow
            // and enable the row.
            if(size>1){
                mLlChooseCoupon.setVisibility(View.VISIBLE);//第五行选择优惠券默认显隐
                mLlCouponTitle.setVisibility(View.VISIBLE);//第三行默认显隐
                mChooseCoupon = mCouponsList.get(0);
                mTvCouponMoney.setText("省" + mChooseCoupon.discountAmount + "元");//第五行优惠券选择框内
                mImgSelectCoupon.setVisibility(View.VISIBLE);//小箭头默认显示
                mLlChooseCoupon.setEnabled(true);
            }

            else {
                //只有一张优惠券,不可选择
                mLlChooseCoupon.setVisibility(View.GONE);
                // With exactly one entry that coupon is applied silently and the title row shown
                // above is hidden again.
                mImgSelectCoupon.setVisibility(View.INVISIBLE);
                mLlChooseCoupon.setEnabled(false);
                mLlCouponTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus stops delivering PayFinishFlag to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Supplies the top bar layout, back icon and title when asked for a TopbarFragment; any other
     * class gets null. obj must not be null.
     */
    @Override
    public Object getInstanceParam(Object obj) {
        Object result = null;
        if (obj.getClass() == TopbarFragment.class) {
            TopbarFragment.TopbarParam tp = new TopbarFragment.TopbarParam();
            tp.setLayoutId(R.layout.fragment_bar_top_1);
            tp.setLeftId(R.drawable.left_white);
            tp.setText("支付");
            result = tp;
        }
        return result;
    }

    /**
     * Handles top bar clicks: the left button takes the same path as the hardware back key.
     */
    @Override
    public void handle(final View view, Object param) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.left:
                    goBack();
                    break;
                case R.id.righttext:
                    SysToast.show("Right Text clicked", Config.TOAST_TIME_1000);
                    break;
            }
        }
    }

    /**
     * Only the WeChat and Alipay rows change payType; the union pay row just shows a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_coupon:
                chooseCoupon();
                break;
            case R.id.llwechatpay:
                payType = Config.Wechat_PAY;
                choosePayType(payType);
                break;
            case R.id.llalipay:
                payType = Config.AliPay;
                choosePayType(payType);
                break;
            case R.id.llunionpay:
                SysToast.show("暂不支持银联支付", Toast.LENGTH_SHORT);
                break;
            case R.id.lblconfirm:
                confirm();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a dialog as large as the display listing mCouponsList; picking an entry replaces
     * mChooseCoupon and updates the discount and actual price rows.
     */
    private void chooseCoupon() {

        final Dialog dlg = new Dialog(mContext, R.style.Herily_Theme_Dialog_Alert);
        Window window = dlg.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.view_choosecoupon);
        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE); // 获取屏幕宽、高用
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        // The factor 1 sizes the dialog to the full display height and width.
        p.height = (int) (d.getHeight() * 1);
        p.width = (int) (d.getWidth() * 1);
        window.setAttributes(p);
        dlg.show();

        TextView tv_close = (TextView) window.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onClickInternal(View v) {
                dlg.dismiss();
            }
        });

        RecyclerView recyclerview = (RecyclerView) window.findViewById(R.id.recyclerview);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setLayoutManager(new LinearLayoutManager(PayActivity.this, OrientationHelper.VERTICAL, false));

        // Index 0 is the layout for the no-coupon entry and index 1 for real coupons, matching
        // getMultiDataViewType.
        ArrayList<Integer> layouts = new ArrayList<>();
        layouts.add(R.layout.item_notchoose_coupon);//放标题
        layouts.add(R.layout.item_choose_coupon);//加载优惠券集合
        BaseRecyclerViewAdapter<Coupon> adapter = new BaseRecyclerViewAdapter<Coupon>(mCouponsList, layouts) {
            @Override
            public int getMultiDataViewType(int position, Coupon item) {
                // couponId 0 marks the no-coupon entry; choosing it makes confirm send couponId 0.
                return item.couponId == 0 ? 0 : 1;
            }

            @Override
            public ArrayList<Integer> bindDataToView(VH holder, int position, Coupon item) {
                if (item.couponId != 0) {
                    ((TextView) holder.get(R.id.tv_coupon_discount)).setText("省" + item.discountAmount + "元");
                }
                return null;
            }
        };
        // Any entry, including the no-coupon one, updates both price rows from its own
        // discountAmount and actualPrice.
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClick<Coupon>() {
            @Override
            public void onItemClick(View v, int position, Coupon item) {
                mChooseCoupon = item;
                mTvCouponMoney.setText("省" + item.discountAmount + "元");
                mTvActualPrice.setText("￥" + item.actualPrice);
                dlg.dismiss();
            }
        });
        recyclerview.setAdapter(adapter);
    }

    /**
     * Builds and posts the order request from payType, consultId, the chosen coupon and busType,
     * then hands the reply to the right completion path.
     */
    private void confirm() {
        final AppOrderRequest request = new AppOrderRequest();
        // A payType matching neither constant leaves appkey unset.
        if (payType == Config.Wechat_PAY) {
            request.appkey = Config.Wechat_APP_ID;
        }
        if (payType == Config.AliPay) {
            request.appkey = Config.Alipay_APP_ID;
        }
        request.consultId =consultId;
        request.payType = payType+"";
        // Without a coupon from initCoupon, 0 ("no coupon") is sent.
        request.couponId = mChooseCoupon == null ? "0" : mChooseCoupon.couponId +"";
        // Phone and text consultations (1 and 2) share the "consult" type; unmatched values leave
        // busType unset.
        if (busType ==1 || busType == 2){
            request.busType ="consult" ;
        }
        if(busType == 3){
            request.busType ="appoint" ;
        }
        if(busType == 4){
            request.busType ="recipe" ;
        }
        if(busType == 5){
            request.busType ="outpatient" ;
        }
        if(busType == 6){
            request.busType ="prepay" ;
        }
        if(busType == 7){
            request.busType ="sign" ;
        }
        if(busType == 8){
            request.busType ="transfer" ;
        }

        // The reply arrives as a raw string, parsed below with org.json.
        HttpClient.post(request, new HttpClient.onSuccessStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    SysWaitingDialog.cancle();
                    // The coupon can no longer be changed once the order exists, so the chooser is
                    // locked before payment starts.
                    mLlChooseCoupon.setEnabled(false);//第五行选择使用的优惠券不能点击
                    mImgSelectCoupon.setVisibility(View.INVISIBLE);//第五行的小箭头消失
                    mLlCouponTitle.setVisibility(View.GONE);//第三行整行消失
                    JSONObject json = new JSONObject(response);
                    // needPay 0 means nothing is left to pay, e.g. a coupon covering the full
                    // price, so completion is signalled straight away and this activity finishes
                    // through onEventMainThread.
                    if (json.getInt("needPay") == 0) {
                        EventBus.getDefault().post(new PayFinishFlag(true));
                    }else {
                        handOnlinePay(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HttpClient.onFailListener() {
            @Override
            public void onFail(int code, String msg) {
                SysWaitingDialog.cancle();
                // Only codes of 600 or above show the server message; lower codes fail without a
                // toast.
                if (code >= 600) {
                    SysToast.show(msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Tag that the Alipay thread puts on its result message so mHandler can recognise it.
     */
    private static final int SDK_PAY_FLAG = 1;


    /**
     * Starts payment for the order reply: payType 34 goes to Alipay, 41 to WeChat, anything else
     * logs retmsg and toasts msg. JSONExceptions from the WeChat fields reach confirm's catch.
     */
    private void handOnlinePay(final JSONObject json) throws JSONException {
        if (json != null && payType == 34) { //支付宝支付


            // PayTask.payV2 blocks until the Alipay flow returns, so it runs on its own thread and
            // the result travels back through mHandler.
            Thread payThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        PayTask alipay = new PayTask(PayActivity.this);
                        String payStr = OtherUtil.replaceBlank(json.getJSONObject("response").getJSONObject("result").getString("order_info"));
                        // The order string comes from response.result.order_info after
                        // OtherUtil.replaceBlank; true asks the SDK to show its loading view.
                        Map<String, String> result = alipay.payV2(payStr, true);
                        LogUtil.e(payStr);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // A missing key throws before this, so no message is sent and the payment
                        // never starts.
                        mHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            payThread.start();

        } else if (json != null && payType == 41) {
            // [1]检查是否安装微信
            if (!(OtherUtil.isWeixinAvilible(this))) {
                // No PayReq is sent in this case.
                SysToast.show("您没有安装微信，不能发起微信支付", 0);
            } else {
                // [2]发起微信支付
                PayReq req = new PayReq();
                JSONObject jsonWechat = json.getJSONObject("response");
                // isNull is true both for a missing key and for JSON null, so either falls back to
                // the configured app id.
                req.appId = jsonWechat.isNull("appid") ? Config.Wechat_APP_ID : jsonWechat.getString("appid");
                // Each of these fields is required; a missing one throws and no request is sent.
                req.partnerId = jsonWechat.getString("partnerid");
                req.prepayId = jsonWechat.getString("prepayid");
                req.nonceStr = jsonWechat.getString("noncestr");
                req.timeStamp = jsonWechat.getString("timestamp");
                req.packageValue = jsonWechat.getString("package");
                req.sign = jsonWechat.getString("sign");
                req.extData = "app data"; // optional
                // Only launches WeChat; the payment result is not handled in this class.
                api.sendReq(req);
            }
        } else {
            // Reached for payTypes other than 34 and 41, or a null reply.
            Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
            try {
                SysToast.show(json.getString("msg"), Toast.LENGTH_SHORT);
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Static, so it holds no reference to the activity; it acts only through EventBus and toasts.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult wraps the map returned by payV2 and exposes its result and status
                    // strings.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    LogUtil.w(resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new PayFinishFlag(true));
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        SysToast.show("支付结果确认中", Toast.LENGTH_SHORT);

                    } else {
                        SysToast.show("支付失败", Toast.LENGTH_SHORT);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Swaps the check icons between the WeChat and Alipay rows; a type equal to 3 instead hides
     * both of their icons and shows the union pay one.
     */
    private void choosePayType(int type) {
        if (type == Config.Wechat_PAY) {
            imgwechatpay.setBackgroundResource(R.drawable.paywaycheck);
            imgalipay.setBackgroundResource(R.drawable.paywaynotcheck);
            imgunionpay.setBackgroundResource(R.drawable.paywaynotcheck);
        }
        if (type == Config.AliPay) {
            imgwechatpay.setBackgroundResource(R.drawable.paywaynotcheck);
            imgalipay.setBackgroundResource(R.drawable.paywaycheck);
            imgunionpay.setBackgroundResource(R.drawable.paywaynotcheck);
        }
        if (type == 3) {
            imgwechatpay.setVisibility(View.GONE);
            imgalipay.setVisibility(View.GONE);
            imgunionpay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Consuming the back key keeps the default back handling from finishing the activity without
     * posting PayFinishFlag.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Posts a PayFinishFlag built by the no-argument constructor, so subscribers can tell leaving
     * apart from a completed payment, then finishes.
     */
    private void goBack(){
        EventBus.getDefault().post(new PayFinishFlag());
        super.finish();
    }
    /**
     * EventBus calls this on the main thread for every PayFinishFlag posted anywhere, including
     * this activity's own, so any non-null flag closes the screen.
     */
    public void onEventMainThread(PayFinishFlag model) {
        if (model != null) {
            finish();
        }
    }

    static class GoDetail implements Serializable {

    }
}
