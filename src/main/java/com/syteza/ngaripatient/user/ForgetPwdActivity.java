/*
 * Takes a phone number and SMS verification code for password recovery and hands both to
 * ResetPasswordActivity; the code is not checked on this screen. The activity watches the phone
 * field itself, and an inner watcher watches the code field. Both call initLoginButton, which
 * enables next step only for a valid mobile number with a non-empty code, and enables the get-code
 * button only while no countdown is running. Requesting a code starts a countdown driven by
 * mHandler messages. leftSecond is the state shared by the click handler, the handler,
 * enableGetCodeBtn and initLoginButton.
 */
package com.syteza.ngaripatient.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.sys.component.SysFragmentActivity;
import com.android.sys.component.toast.SysToast;
import com.android.sys.utils.TextUtil;
import com.syteza.ngaripatient.Config;
import com.syteza.ngaripatient.R;
import com.syteza.ngaripatient.http.HttpClient;
import com.syteza.ngaripatient.http.request.ValidateCode_SendValidateCodeRequest;

public class ForgetPwdActivity extends SysFragmentActivity implements TextWatcher {
	private EditText mUserName,mValidateCode;
	private ImageView mDel;
	/**
	 * The "what" value of the single countdown message; it is sent, matched and removed under this
	 * value.
	 */
	private final int MSG_REVERT_STATUS = 0;
	/**
	 * Created in the instance initializer, so it exists before onCreate runs and before any click
	 * reaches onClick.
	 */
	private Handler mHandler;
	/**
	 * Seconds left to display; 60 means idle, and initLoginButton re-enables the get-code button
	 * only at exactly 60.
	 */
	private int leftSecond = 60;
	private Button mGetCode;
	private Button next_step;
	public static void startActivity(Context context){
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        context.startActivity(intent);
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithHintActionBar(R.layout.activity_forgetpwd);
        mHintView.getActionBar().setTitle("找回密码");
        setClickableItems(new int[]{R.id.del_username,R.id.next_step,R.id.get_validate_code});
        next_step=(Button) findViewById(R.id.next_step);
        mDel=(ImageView)findViewById(R.id.del_username);
        mGetCode=(Button)findViewById(R.id.get_validate_code);
        mUserName= (EditText) findViewById(R.id.username);
        mUserName.addTextChangedListener(this);
        mValidateCode=(EditText)findViewById(R.id.validate_code);
        mValidateCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				 initLoginButton();
				
			}
		});
        initLoginButton();  
	}


	@Override
	public void afterTextChanged(Editable s) {
		initLoginButton();		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
	}

	@Override
	public void resloveIntent(Intent intent) {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void handle(View view, Object param) {
		
	}

	@Override
	public Object getInstanceParam(Object instanceParam) {
		
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v!=null) {
			if (v.getId()==R.id.del_username) {
				mUserName.setText("");
			}
			if (v.getId()==R.id.get_validate_code) {
				// A code is requested only for a number that passes TextUtil.isMobileNumber;
				// otherwise only a toast is shown.
				if (!TextUtil.isMobileNumber(mUserName.getText().toString())) {
					SysToast.show(ForgetPwdActivity.this, R.string.register_phonenumber_format_error, Config.TOAST_TIME_1000);
                    return;
				}
				// The first tick arrives after one second and shows 60, and each tick decrements.
				// The label therefore counts 60 down to 1, and the button returns on the next
				// tick, about 61 seconds after the tap.
				mHandler.sendEmptyMessageDelayed(MSG_REVERT_STATUS, 1000);
				leftSecond = 60;
				mGetCode.setEnabled(false);
				mGetCode.setTextColor(getColorBase(R.color.dddddd));
				ValidateCode_SendValidateCodeRequest request = new ValidateCode_SendValidateCodeRequest();
				request.phone = mUserName.getText().toString();
				request.role="patient";
				HttpClient.post(request, new HttpClient.onSuccessStringListener() {
					@Override
					public void onSuccess(String response) {
						// The success toast appears only for a non-empty response.
						if (!TextUtil.isNull(response)) {
							SysToast.show(ForgetPwdActivity.this, R.string.validate_code_send_success, Config.TOAST_TIME_1000);
						}

					}
				}, new HttpClient.onFailListener() {
					@Override
					public void onFail(int code, String msg) {
						// Codes above 600 show the server's own message, while 600 and below show
						// a generic failure text. In both cases the countdown stops and the button
						// states are rebuilt.
						if(code>600)
	                		SysToast.show(ForgetPwdActivity.this,msg,Config.TOAST_TIME_1000);
						else
							SysToast.show(ForgetPwdActivity.this, R.string.validate_code_send_fail1, Config.TOAST_TIME_1000);
						enableGetCodeBtn();
					}
				});
			
			}
			// Rechecks the phone format and that a code was typed, then passes the number and code
			// to ResetPasswordActivity without contacting the server.
			if(v.getId()==R.id.next_step){
				if (!TextUtil.isMobileNumber(mUserName.getText().toString())) {
					SysToast.show(this, R.string.register_phonenumber_format_error, Config.TOAST_TIME_1000);
				}else if(TextUtil.isNull(mValidateCode.getText().toString())){
					SysToast.show(this,R.string.validate_code_empty,Config.TOAST_TIME_1000);
				}else
					ResetPasswordActivity.startActivity(ForgetPwdActivity.this,mUserName.getText().toString(),mValidateCode.getText().toString());
					
			
			}
		}
	}
	{
        // Each MSG_REVERT_STATUS shows the remaining seconds and schedules the next tick one
        // second later until leftSecond reaches 0, then restores the button through
        // enableGetCodeBtn.
        mHandler = new Handler() {
            @Override
			public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_REVERT_STATUS:
					if (leftSecond != 0) {
						mGetCode.setText("已发送("+leftSecond+"s)");
						mGetCode.setTextColor(getColorBase(R.color.strokeColor));
						--leftSecond;
						mHandler.sendEmptyMessageDelayed(MSG_REVERT_STATUS, 1000);
					} else {
						enableGetCodeBtn();
					}
					break;
			}
		}
    };
    }
	
	@Override
	protected void onDestroy() {
		// Drops any pending tick so the handler does not update the button after the activity is
		// gone.
		mHandler.removeMessages(MSG_REVERT_STATUS);
		super.onDestroy();
	}

	/**
	 * Ends a countdown, whether it ran out or a request failed. It resets leftSecond to 60 so that
	 * initLoginButton may re-enable the button, relabels the button, and removes any queued tick.
	 */
	private void enableGetCodeBtn() {
		leftSecond = 60;
		mGetCode.setText("重新发送");
		initLoginButton();
		mHandler.removeMessages(MSG_REVERT_STATUS);
	}
	
	public  void initLoginButton() {
        // Next step needs a non-empty code and a number that passes isMobileNumber.
        if (!TextUtil.isNull(mValidateCode.getText().toString()) && TextUtil.isMobileNumber(mUserName.getText().toString())) {
            next_step.setEnabled(true);
            next_step.setBackgroundResource(R.drawable.background_title);
        } else {
            next_step.setEnabled(false);
            next_step.setBackgroundResource(R.drawable.background_gray_title);
        }
        if(TextUtil.isMobileNumber(mUserName.getText().toString()))
        {
        	mDel.setVisibility(View.VISIBLE);
        	// After the first tick leftSecond is below 60, so editing the number during a
        	// countdown does not re-enable the get-code button.
        	if (leftSecond == 60) {
				mGetCode.setEnabled(true);
				mGetCode.setTextColor(getColorBase(R.color.a5b99ec));
			}
        	mDel.setVisibility(View.VISIBLE);
        }
        else
        {
        	// An invalid number disables the get-code button even mid-countdown, while the ticks
        	// keep updating its label.
        	mGetCode.setEnabled(false);
        	mGetCode.setTextColor(getColorBase(R.color.strokeColor));
        }
	}
}
