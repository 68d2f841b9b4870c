/*
 * Phone verification step of a password reset. On resume it fetches a captcha image tied to a
 * fresh random string. getCode sends that string with the typed captcha, phone and area code to
 * request an SMS, then starts a 60-second countdown on the get-code button. The next button posts
 * phone and SMS code to sms/check and, on success, opens SetPassWordActivity with both values.
 * Network results are routed by what code through callBackUiThread, and a failure (code 4)
 * refreshes the captcha and shows the error. When started with tag PersonCenterActivity, the phone
 * field and area picker are locked to stored values.
 */
package com.mivoria.z1.login.forgetpw;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.ResponeEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.login.PhoneAreaActivity;
import com.mivoria.z1.login.register.RegisterActivity;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.KeyboardUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.VerificationUtils;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 忘记密码Activiy
 */
public class ForgetPWActivity extends BaseActivity {

	private EditText mUserPhone,mUserCode;
	private TextView mGetCode;
	private Button btNext;
	private LoadingDialog mLoadingDialog;
	private TitleView mTitleView;
	private EditText editTextCode;  //点击获取验证码时输入的验证码
	private ImageView renovateIv;  //验证码图片
	private ImageView renovateRefresh;  //刷新验证码
	private String randomString = ""; //随机数
	private TextView phoneArea; //地区
	private LinearLayout phoneAreaLl; //地区按钮

	/**
	 * Creates and shows a new dialog on each call; only cases 3 and 4 of callBackUiThread dismiss
	 * it.
	 */
	private void initLoadDialog() {
		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.show();
	}

	/**
	 * Seconds left on the get-code countdown. Case 7 decrements it and resets it to 60 once the
	 * countdown ends, so the next SMS starts from 60 again.
	 */
	private int sec = 60;

	/***
	 * 实现软键盘自动影藏
	 * */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN reaches the keyboard helper, and the event is always passed on to
		// super, so touches still reach the views.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			KeyboardUtil.hideKeyboard(ev, getCurrentFocus(), this);// 调用方法判断是否需要隐藏键盘
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpw);
		initView();
		initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		//获取验证码图片
		picValidateCode();
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		editTextCode = (EditText)findViewById(R.id.editText_code);
		renovateIv = (ImageView) findViewById(R.id.iv_renovate);
		renovateRefresh = (ImageView) findViewById(R.id.iv_renovate_refresh);
		renovateRefresh.setOnClickListener(this);
		phoneArea = findViewById(R.id.tv_phone_area);
		phoneAreaLl = (LinearLayout) findViewById(R.id.ll_phone_area);
		mUserPhone = (EditText) findViewById(R.id.edit_username);
		mUserCode = (EditText) findViewById(R.id.edit_code);
		mGetCode = (TextView) findViewById(R.id.tv_getcode);
		btNext = (Button) findViewById(R.id.bt_forgetpw_next);
		// Starts with the pale background that onTextChanged uses for an empty SMS code field.
		btNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
		mTitleView = (TitleView) findViewById(R.id.title_forgetpw);
		mTitleView.setHead(R.string.phone_vertify);
		mTitleView.setTitleListener(new OnTitleItemClickListener() {
			@Override
			public void onFunctionText() {}

			@Override
			public void onFunction() {}

			@Override
			public void onBack() {
				finish();
			}
		});
		//如果SharePerferences是非初始值，则设置手机地区
		if (!SharedpreferencesUtil.get("phoneArea","").isEmpty()){
			phoneArea.setText(SharedpreferencesUtil.get("phoneArea",""));
		}
		//个人中心密码修改
		if((getIntent().getExtras().get("tag")!=null)&&(getIntent().getExtras().get("tag").equals("PersonCenterActivity"))){
			// getIntent().getExtras() is dereferenced directly here and in onClick and case 9, so
			// callers must start this activity with extras. In person-center mode the phone comes
			// from the stored userphone and cannot be edited.
			mUserPhone.setText(SharedpreferencesUtil.get("userphone",""));
			mUserPhone.setEnabled(false);
			mUserPhone.setFocusable(false);
		}
	}

	private void initListener() {
		phoneAreaLl.setOnClickListener(this);
		btNext.setOnClickListener(this);
		mGetCode.setOnClickListener(this);
		mUserCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Only the background changes; the button stays enabled whatever the field holds.
				if(charSequence.length() != 0){
					btNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee));
				}else {
					btNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_forgetpw_next:
				// The phone is trimmed, but the SMS code is passed as typed.
				checkUserCode(mUserPhone.getText().toString().trim(), mUserCode.getText().toString());
				break;
			case R.id.tv_getcode:
				getCode();
				break;
			case R.id.iv_renovate_refresh:
				picValidateCode();
				break;
			case R.id.ll_phone_area:
				//个人中心密码修改
				if((getIntent().getExtras().get("tag")!=null)&&(getIntent().getExtras().get("tag").equals("PersonCenterActivity"))){
					// In person-center mode the area code stays as loaded from preferences, so the
					// picker is not opened.
					break;
				}
				Intent intent = new Intent(ForgetPWActivity.this, PhoneAreaActivity.class);
				intent.putExtra("type", "forgetPw");
				// Request code 286 is matched in onActivityResult.
				startActivityForResult(intent,286);
				break;
			default:
				break;

		}

	}

	/***
	 * 返回密码验证码图片
	 */
	private void picValidateCode (){
		// Each call replaces randomString, so the value later sent with sms/sendCode belongs to
		// the image last requested.
		randomString = RegisterActivity.getRandomString(8);
		NetWorkUtil netWorkUtil = NetWorkUtil.instans();
		Map<String,String> params=new HashMap<>();
		params.put("randomStr",randomString);
		netWorkUtil.requestGetByAsy("code?",params, new NetWorkUtil.ReqCallBackOta() {
			@Override
			public void onSuccess(Response response) {
				ResponseBody body = response.body();
				try {
					// body.bytes() reads the whole response, and any exception from it or from
					// decoding is caught below.
					byte[] bytes = body.bytes();
					// decodeByteArray returns null for undecodable bytes, which clears the image.
					// Read errors and onFail clear the image, since it no longer matches
					// randomStr.
					final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							renovateIv.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					clearCaptchaImage();
				}
			}

			@Override
			public void onFail(String excetion) {
				clearCaptchaImage();
			}
		});
	}

	private void clearCaptchaImage() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				renovateIv.setImageBitmap(null);
			}
		});
	}

	/**
	 * 检测输入的验证码是否正确
	 * @param phone
	 * @param code
	 */
	private void checkUserCode(String phone, String code) {
		String sAreaCode = phoneArea.getText() + "";
		// Phone format is checked locally before any request; on failure only a toast appears.
		if (!VerificationUtils.checkPhoneNumber(phone,sAreaCode)) {
			ToastUtil.show(this, R.string.phone_error);
			return;
		}
		Map<String,String> paramMap=new HashMap<>();
		paramMap.put("mobile",phone);
		paramMap.put("code",code);
		// Worked example: area text "+44" gives indexOf("+") = 0, so substring(1) yields "44".
		// Text without a plus gives index -1, and the whole string is sent.
		paramMap.put("telAreaCode",sAreaCode.substring(sAreaCode.indexOf("+")+1,sAreaCode.length()));
		NetWorkUtil netWorkUtil = NetWorkUtil.instans();
		Log.i("devlogTAG", "UpdatePwActivity checkUserCode()"+"sms/check?" + paramMap);
		netWorkUtil.requestPostByAsynewApi("sms/check?", paramMap, new NetWorkUtil.ReqCallBack() {
			@Override
			public void onSuccess(String result) {
				Log.i("devlog", "checkUserCode onSuccess()" + result);
				ResponeEntity respone = JSON.parseObject(result, ResponeEntity.class);
				if (1 == respone.getFlag()) {
					// Codes 3, 7 and 9 sent through mHandler match cases in callBackUiThread,
					// while failures call callBackUiThread directly with code 4 and the message as
					// obj.
					mHandler.sendEmptyMessage(9);
				} else {
					Message message = Message.obtain();
					message.what= 4;
					message.obj=respone.getMsg();
					callBackUiThread(message);
				}
			}
			@Override
			public void onFail(String excetion) {
				Message message = Message.obtain();
				message.what=4;
				message.obj=excetion;
				callBackUiThread(message);
			}
		});
	}

	private void getCode() {
		String editTextCodeStr = editTextCode.getText().toString().trim();//用户输入的图片验证码
		if(TextUtils.isEmpty(editTextCodeStr)){
			ToastUtil.show(ForgetPWActivity.this,"请输入图片验证码");
			return;
		}
		String sAreaCode = phoneArea.getText() + "";
		if (!VerificationUtils.checkPhoneNumber(mUserPhone.getText().toString(),sAreaCode)) {
			ToastUtil.show(this, R.string.phone_error);
			return;
		}
		// The loading dialog is shown only after both local checks pass, so those early returns
		// leave no dialog to dismiss.
		initLoadDialog();
		Map<String,String> paramsMap=new HashMap<>();
		paramsMap.put("appId", DifferConstans.APPID_S);
		paramsMap.put("code",editTextCodeStr);
		paramsMap.put("mobile",mUserPhone.getText().toString());
		// randomStr ties the typed captcha to the image fetched by picValidateCode.
		paramsMap.put("randomStr",randomString);
		paramsMap.put("telAreaCode",sAreaCode.substring(sAreaCode.indexOf("+")+1,sAreaCode.length()));
		NetWorkUtil.instans().requestGetByAsy("sms/sendCode?", paramsMap, new NetWorkUtil.ReqCallBack() {
			@Override
			public void onSuccess(String result) {
				Log.i("UPdatePw", "onSuccess: " + result);
				ResponeEntity respone = JSON.parseObject(result, ResponeEntity.class);
				if (1 == respone.getFlag()) {
					mHandler.sendEmptyMessage(3);
				} else {
					Message message = Message.obtain();
					message.what= 4;
					message.obj=respone.getMsg();
					callBackUiThread(message);
				}
			}
			@Override
			public void onFail(String excetion) {
				Message message = Message.obtain();
				message.what=4;
				message.obj=excetion;
				callBackUiThread(message);
			}
		});
	}

	@Override
	public void callBackUiThread(Message msg) {
		switch (msg.what) {
			// With sec starting at 60 the label reads 60, then 59 down to 1. When sec reaches 1 the
			// button re-enables, 60 s after sending.
			case 7://计时器
				if (sec > 1) {
					sec--;
					mHandler.sendEmptyMessageDelayed(7, 1000);
					mGetCode.setText(getResources().getString(R.string.sec,sec));
				} else {
					mGetCode.setText(R.string.get_code);
					mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee));
					mGetCode.setEnabled(true);
					sec = 60;
				}
				break;
			// Passes the verified phone, SMS code and area text on to SetPassWordActivity and
			// closes this screen, so Back does not return to verification.
			case 9://成功
				Intent intent = new Intent(this, SetPassWordActivity.class);
				intent.putExtra("mUserPhone", mUserPhone.getText().toString().trim());
				intent.putExtra("mUserCode", mUserCode.getText().toString());
				intent.putExtra("phoneArea",phoneArea.getText().toString());
				//个人中心密码修改
				if((getIntent().getExtras().get("tag")!=null)&&(getIntent().getExtras().get("tag").equals("PersonCenterActivity"))){
					// The tag is forwarded so SetPassWordActivity receives which flow started the
					// reset, defaulting to LoginActivity.
					intent.putExtra("tag","PersonCenterActivity");
				}else{
					intent.putExtra("tag","LoginActivity");
				}
				startActivity(intent);
				finish();
				break;
			case 3://获取短信验证码成功回调
				if (mLoadingDialog!=null){
					mLoadingDialog.dismiss();
				}
				ToastUtil.show(this, R.string.notice_sms);
				mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
				// The button is disabled and shows sec (60) at once; the first message 7 arrives
				// one second later and shows 59.
				mGetCode.setEnabled(false);
				mGetCode.setText(getResources().getString(R.string.sec,sec));
				mHandler.sendEmptyMessageDelayed(7, 1000);
				break;
			case 4://请求失败回调
				if (mLoadingDialog!=null){
					mLoadingDialog.dismiss();
				}
				//刷新图片验证码
				picValidateCode();
				// Uses the server or network message when one was passed, otherwise the sms_fail
				// string. Because the captcha was just refreshed, the user must type the new image
				// code.
				ToastUtil.show(this, (String)msg.obj!=null?((String)msg.obj):ForgetPWActivity.this.getResources().getString(R.string.sms_fail));
				break;
		}
	}

	/**
	 * 如果地区选择成功
	 * intent返回phoneArea
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request 286 with a returned phoneArea extra updates the label, whatever the
		// resultCode.
		if (requestCode==286&&intent!=null&&intent.getExtras().get("phoneArea") != null) {
			phoneArea.setText(intent.getExtras().get("phoneArea").toString());
		}
	}
}
