/*
 * Lets a signed-in patient supply a name and ID card number, checks them locally, and sends them
 * in a PerfectPatientUserInfoRequest built from the session's current patient. On success the
 * returned patient replaces AppSession.mCurrentPatient and is given an age from its birthday when
 * the server sent 0. The patient is then persisted, a GetCompleteUserInfoParam event is posted on
 * the default EventBus, and the screen closes. The action bar's navigation view is hidden, and
 * back simply finishes.
 */
package com.syteza.ngaripatient.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.android.sys.component.SysFragmentActivity;
import com.android.sys.component.edittext.SysEditText;
import com.android.sys.component.toast.SysToast;
import com.android.sys.utils.DateTimeHelper;
import com.android.sys.utils.TextUtil;
import com.syteza.ngaripatient.AppSession;
import com.syteza.ngaripatient.Config;
import com.syteza.ngaripatient.R;
import com.syteza.ngaripatient.home.GetCompleteUserInfoParam;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.HttpClient;
import com.syteza.ngaripatient.http.request.PerfectPatientUserInfoRequest;
import com.lidroid.xutils.CheckIdCard;
import com.ypy.eventbus.EventBus;

import eh.entity.mpi.Patient;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 完善个人资料中完善身份证信息和姓名信息
 *
 */
public class CompleteUserIdCardInfoActivity extends SysFragmentActivity {

    /**
     * Takes no extras; the data to edit comes from AppSession.mCurrentPatient.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CompleteUserIdCardInfoActivity.class);
        context.startActivity(intent);
    }
    private SysEditText mEdtName, mEdtIdcard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithHintActionBar(R.layout.activity_complete_user_id_card_info);
        mHintView.getActionBar().setTitle("完善个人信息");
        mHintView.getActionBar().hideNaviagationView();
        mEdtName = (SysEditText) findViewById(R.id.edt_name);
        mEdtIdcard = (SysEditText) findViewById(R.id.edt_idcard);
        setClickableItems(new int[]{R.id.mTvSubmit});
    }

    @Override
    public void resloveIntent(Intent intent) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvSubmit:
                completeUserInfo();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rs;
        // Back finishes this screen and consumes the event; every other key falls through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            rs = true;
        } else {
            rs = super.onKeyDown(keyCode, event);
        }
        return rs;
    }

    private void completeUserInfo() {
        // Both inputs are trimmed before any check, so leading or trailing spaces do not fail the
        // name pattern.
        final String idcard = mEdtIdcard.getText().toString().trim();
        final String name = mEdtName.getText().toString().trim();
        // Same name rule as registration: one or more ASCII letters or CJK ideographs from U+4E00
        // to U+9FA5, and nothing else.
        String regEx = "^[a-zA-Z\\u4E00-\\u9FA5]+$";//只能输入姓名
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(name);
        if (!m.matches()) {
            SysToast.show(R.string.name_error, Config.TOAST_TIME_1000);
            mEdtName.requestFocus();
        } else if (name.length() > Config.MAX_NAME_LENGTH) {
            SysToast.show("姓名不能超过10个字", Config.TOAST_TIME_1000);
            mEdtName.requestFocus();
        } else {
            String error = CheckIdCard.IDCardValidate(idcard);
            if (!TextUtil.isNull(error)) {
                SysToast.show(R.string.idcard_error, Config.TOAST_TIME_1000);
                mEdtIdcard.requestFocus();
            } else {
                PerfectPatientUserInfoRequest request = new PerfectPatientUserInfoRequest();
                // This is the session's patient object itself, so the ID card, sex, certificate,
                // birthday and name set below change it before the server answers.
                Patient patient = AppSession.mCurrentPatient;
                patient.setIdcard(idcard);
                // When getPeople returns null, no request is sent and no message is shown.
                CheckIdCard.People people = CheckIdCard.getPeople(idcard);
                if (people != null) {
                    // The sex code is "1" when the decoded sex equals register_sexboy and "2"
                    // otherwise; certificate receives the same ID card number.
                    patient.setPatientSex(people.getSex().equals(getString(R.string.register_sexboy)) ? "1" : "2");
                    patient.certificate=idcard;
                    patient.setBirthday(people.getBirth());
                    patient.setPatientName(name);
                    request.patient =patient;
                    HttpClient.post(request, new HttpClient.onSuccessListener() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            // The response is cast to Patient and becomes the session patient.
                            AppSession.mCurrentPatient=(Patient)response;
                            try{
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                // An age of 0 is treated as missing and is derived from the
                                // birthday parsed as yyyy-MM-dd through DateTimeHelper.getAge and
                                // Integer.parseInt. A parse or number error is printed, the age
                                // stays 0, and saving still goes ahead.
                                if(AppSession.mCurrentPatient.getAge() == 0)
                                {
                                    String age =DateTimeHelper. getAge(sdf.parse(AppSession.mCurrentPatient.getBirthday()));
                                    AppSession.mCurrentPatient.setAge(Integer.parseInt(age));
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            AppSession.saveAppSessionData("patient", AppSession.mCurrentPatient);
                            // Completion is announced on the default EventBus before the screen
                            // closes.
                            EventBus.getDefault().post(new GetCompleteUserInfoParam());
                            CompleteUserIdCardInfoActivity.this.finish();

                        }
                    }, new HttpClient.onFailListener() {
                        @Override
                        public void onFail(int code, String msg) {
                            // Any failure shows the server message as a short toast and leaves the
                            // screen open for another try.
                            SysToast.show(msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        }

    }
}
