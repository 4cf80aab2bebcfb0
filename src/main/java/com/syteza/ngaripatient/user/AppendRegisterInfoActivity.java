/*
 * Collects a name and ID card number after the earlier registration steps, creates the patient
 * account on the server, then logs in and opens the home screen. The phone number, password and
 * verification code arrive as intent extras written by startActivity and read back in
 * resloveIntent. The ID card watcher fills the sex and birth fields that onClick later copies into
 * the new Patient. Both text watchers call initLoginButton, so the register button follows the two
 * fields as they are edited. A successful create request chains a LoginAction whose response is
 * parsed into the session and the stored token before the home screen opens.
 */
package com.syteza.ngaripatient.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.sys.action.SysAction;
import com.android.sys.component.SysApplication;
import com.android.sys.component.SysFragmentActivity;
import com.android.sys.component.dialog.SysAlertDialog;
import com.android.sys.component.toast.SysToast;
import com.android.sys.utils.OtherUtil;
import com.android.sys.utils.TextUtil;
import com.android.sys.utils.UMAnalyticsManager;
import com.syteza.ngaripatient.AppSession;
import com.syteza.ngaripatient.Config;
import com.syteza.ngaripatient.R;
import com.syteza.ngaripatient.home.HomeActivity;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.HttpClient;
import com.syteza.ngaripatient.http.request.LoginAction;
import com.syteza.ngaripatient.http.request.PatientUserSevice_CreatePatientUserRequest;
import com.syteza.ngaripatient.http.response.UserInfoResponse;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.CheckIdCard;

import eh.entity.mpi.Patient;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppendRegisterInfoActivity extends SysFragmentActivity{
	private String loginName;
	private String pwd;
	private String verifycode;
	/**
	 * sex and birth are set only by the ID card watcher when a 15- or 18-character number passes
	 * validation and decodes; they keep their last values if the number is later edited into an
	 * invalid one.
	 */
	private String sex;
	private String birth;
	private EditText mIdcardNo;
	private EditText mName;
	private Button register;
	/**
	 * The extra keys written here must match the ones read in resloveIntent; the password travels
	 * as typed and is hashed only when logging in.
	 */
	public static void startActivity(Context context,String loginName,String password,String verifycode){
        Intent intent = new Intent(context, AppendRegisterInfoActivity.class);
        intent.putExtra("loginName", loginName);
        intent.putExtra("pwd",password);
        intent.putExtra("verifycode",verifycode);
        context.startActivity(intent);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithHintActionBar(R.layout.activity_append_register_info);
		mHintView.getActionBar().setTitle("信息完善");
		mIdcardNo= (EditText) findViewById(R.id.edt_idcard);
		mName= (EditText) findViewById(R.id.edt_name);
		register= (Button) findViewById(R.id.register);
		// Only afterTextChanged does work, re-evaluating the register button after every edit of
		// the name.
		mName.addTextChangedListener(new TextWatcher() {
			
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
		mIdcardNo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Validation runs only at lengths 15 or 18, so typing digit by digit checks
				// nothing until then; e.g. 17 characters do nothing, and the 18th triggers
				// IDCardValidate.
				String str=mIdcardNo.getText().toString();
				if (str.length() == 18 ||str.length() == 15 )
				{
					// An empty string from IDCardValidate means the number passed; any other text
					// is an error message.
					String error = CheckIdCard.IDCardValidate(str);
					if (!error.equals(""))
					{
						// Only an invalid 18-character number shows a toast here; an invalid
						// 15-character one shows nothing and is caught again by the check in
						// onClick.
						if(str.length()!=15&&str.length() == 18)
						{
							SysToast.show(getString(R.string.zhuanzhen_pleaseinputrightidcard), Toast.LENGTH_SHORT);
						}
					}
					else 
					{
						// Decodes sex and birth date from the valid number and caches them for the
						// Patient built when register is tapped.
						CheckIdCard.People people=CheckIdCard.getPeople(str);
						if (people!=null) {
							sex=people.getSex();
							birth=people.getBirth();
						}
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				initLoginButton();
				
			}
		});
		setClickableItems(new int[]{R.id.register});
		// Applies the button state once before the user types anything.
		initLoginButton();
	}

	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.register:
				// Checks run in order: name present, name characters, name length, then ID card.
				// The first failure shows a toast, focuses that field and stops, so no request is
				// sent.
				if (TextUtil.isNull(mName.getText().toString())){
					SysToast.show(R.string.lack_of_info, Config.TOAST_TIME_1000);
					mName.requestFocus();
				} else{
					// Accepts only ASCII letters and CJK ideographs in the range U+4E00 to U+9FA5,
					// at least one of them; spaces, digits and punctuation fail, e.g. "Li Lei"
					// fails on the space.
					String regEx = "^[a-zA-Z\\u4E00-\\u9FA5]+$";//只能输入姓名
			        Pattern p = Pattern.compile(regEx);
			        Matcher m = p.matcher(mName.getText().toString());
					if (!m.matches()) {
						SysToast.show(R.string.name_error, Config.TOAST_TIME_1000);
						mName.requestFocus();
					}else if(mName.getText().toString().trim().length() > Config.MAX_NAME_LENGTH){
						SysToast.show("姓名不能超过10个字", Config.TOAST_TIME_1000);
						mName.requestFocus();
					}else{
					String error = CheckIdCard.IDCardValidate(mIdcardNo.getText().toString());
					if (!TextUtil.isNull(error)) {
						SysToast.show(R.string.idcard_error, Config.TOAST_TIME_1000);
						mIdcardNo.requestFocus();
					} else {
						// The mobile is the login name from the intent, and birthday and sex come
						// from the values cached by the ID card watcher.
						Patient patient = new Patient();
						patient.setHomeArea("120101");
						patient.setPatientType("1");
                        patient.setMobile(loginName);
                        patient.setPatientName(mName.getText().toString());
                        patient.setIdcard(mIdcardNo.getText().toString());
                        patient.setBirthday(birth);
                        // Maps the decoded sex to the server code: "1" when it equals the
                        // register_sexboy string, "2" for anything else.
                        patient.setPatientSex(sex.equals(getString(R.string.register_sexboy)) ? "1" : "2");
						PatientUserSevice_CreatePatientUserRequest request = new PatientUserSevice_CreatePatientUserRequest();
						request.patient = patient;
						request.password = pwd;
						request.verifycode = verifycode;
						// Once the account is created, a login with the same phone number and
						// password is run to obtain a session.
						HttpClient.post(request, new HttpClient.onSuccessListener() {
							@Override
							public void onSuccess(BaseResponse response) {
							    UMAnalyticsManager.onEvent(AppendRegisterInfoActivity.this,"NRD_Regist_success");//统计注册成功
								// Login sends the password passed through TextUtil.stringToMD5,
								// under the patient role.
								LoginAction action = new LoginAction(AppendRegisterInfoActivity.this, loginName, TextUtil.stringToMD5(pwd),"patient");
								action.setOnFailListener(new SysAction.onFailListener() {
									@Override
									public void processFail(int code, String msg) {
									}
								});
								action.setOnSuccessListener(new SysAction.onSuccessListener(){

									@Override
									public void processSuccess(String responseInfo) {

										try {
											// The date format is set on the shared
											// Config.parseMapper itself, so it also applies to
											// every later use of that mapper.
											ObjectMapper mapper = Config.parseMapper;
											SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											mapper.setDateFormat(fmt);
											UserInfoResponse resp = mapper.readValue(responseInfo, UserInfoResponse.class);
											AppSession.getInstance().setLoginUserInfo(resp);
											// The access token is kept in AppSession.tokenId and
											// also persisted under the key tokenId.
											AppSession.tokenId= resp.getProperties().accessToken;
											AppSession.saveAppSessionData("tokenId",AppSession.tokenId);
											// A null or empty password is stored unchanged;
											// otherwise the same stringToMD5 form that was sent to
											// login is stored.
											if(TextUtil.isNull(pwd)){
										    	UserInfoUtil.createUser(loginName, pwd);
										    }else{
										    	UserInfoUtil.createUser(loginName, TextUtil.stringToMD5(pwd));
										    }
											HomeActivity.startActivity(AppendRegisterInfoActivity.this);
											SysApplication.getInstance().finishRangActivity(UserLoginActivity.class,AppendRegisterInfoActivity.class);
										} catch (IOException e) {
											e.printStackTrace();
										}
									}});
															
								action.doAction();
							}
						}, new HttpClient.onFailListener() {
							@Override
							public void onFail(int code, String msg) {
								// Codes 609 and 600 take identical paths: a message starting with
								// "1" is shown in a dialog offering login or a call to
								// Config.kefuPhone, and any other message is toasted as is. Every
								// other code gets the generic register_failed toast.
								if (code==609) {
									if (msg!=null&&msg.startsWith("1")) {
										SysAlertDialog.Builder dialog=new SysAlertDialog.Builder(AppendRegisterInfoActivity.this);
										// The server message is inserted into the
										// idNo_already_register text.
										dialog.setMessage( getString(R.string.idNo_already_register,msg));
										dialog.setNegativeButton(R.string.goto_login,new android.content.DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// Opens login with this phone number and closes this
												// screen; the call button also finishes the activity
												// after dialing.
												UserLoginActivity.startActivity(AppendRegisterInfoActivity.this,loginName,false);
												AppendRegisterInfoActivity.this.finish();
												
											}
										});
										dialog.setPositiveButton(R.string.callto, new android.content.DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												OtherUtil.makeCall(AppendRegisterInfoActivity.this, Config.kefuPhone);	
												AppendRegisterInfoActivity.this.finish();
											}
										}).create().show();
									}else {
										SysToast.show(msg, Config.TOAST_TIME_1000);
									} 
								}else if(code==600) {
									if (msg!=null&&msg.startsWith("1")) {
										SysAlertDialog.Builder dialog=new SysAlertDialog.Builder(AppendRegisterInfoActivity.this);
										dialog.setMessage( getString(R.string.idNo_already_register,msg));
										dialog.setNegativeButton(R.string.goto_login,new android.content.DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												UserLoginActivity.startActivity(AppendRegisterInfoActivity.this,loginName,false);
												AppendRegisterInfoActivity.this.finish();
												
											}
										});
										dialog.setPositiveButton(R.string.callto, new android.content.DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												OtherUtil.makeCall(AppendRegisterInfoActivity.this, Config.kefuPhone);	
												AppendRegisterInfoActivity.this.finish();
											}
										}).create().show();
									}else {
										SysToast.show(msg, Config.TOAST_TIME_1000);
									} 
								}
								else				
								SysToast.show(R.string.register_failed, Config.TOAST_TIME_1000);
							}
						});
						
					}
				
			}
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void resloveIntent(Intent intent) {
		// Restores the three values that startActivity put in the intent; the keys must stay in
		// step with it.
		loginName=intent.getStringExtra("loginName");
		pwd=intent.getStringExtra("pwd");
		verifycode=intent.getStringExtra("verifycode");
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void handle(View view, Object param) {
		// Only the action bar's left view is handled, closing the screen; a null view is ignored.
		if (view != null) {
			switch (view.getId()) {
				case R.id.left:
					super.finish();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public Object getInstanceParam(Object instanceParam) {
		
		return null;
	}

	/**
	 * Enables the button and its active background only while both name and ID card are non-empty;
	 * their content is not validated here, as that happens in onClick.
	 */
	public  void initLoginButton() {
        if (TextUtil.isNull(mName.getText().toString())||TextUtil.isNull(mIdcardNo.getText().toString())){
            register.setEnabled(false);
            register.setBackgroundResource(R.drawable.background_gray_title);
        } else {
            register.setEnabled(true);
            register.setBackgroundResource(R.drawable.background_title);
        }
	}
		

}
