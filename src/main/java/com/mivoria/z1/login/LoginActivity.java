/*
 * Login screen with phone-and-password login and WeChat authorization, both refused until the
 * agreement checkbox is selected. Password login checks the phone number against the chosen area
 * code and the password length, then posts to the login endpoint. Results come back to
 * callBackUiThread as message codes, and success stores the session and user ids and opens
 * MainActivity4. WeChat login sends an SDK auth request; onResp posts the returned code as a
 * WxLoginEvent, onEventMainThread turns it into message 213, and quickLogin exchanges the code
 * with the server, then either logs in or opens the account-binding screen. The area code label is
 * filled from PhoneAreaActivity through onActivityResult.
 */
package com.mivoria.z1.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mivoria.z1.R;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.ResponeEntity;
import com.mivoria.z1.database.entity.TokenEntity;
import com.mivoria.z1.database.entity.entitya2.WxLoginEvent;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.fragment.person.WebViewActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.login.forgetpw.ForgetPWActivity;
import com.mivoria.z1.login.register.RegisterActivity;
import com.mivoria.z1.login.register.WxRegisterActivity;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.ui.widget.MyClickSpan;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.VerificationUtils;
import com.mivoria.z1.version4.MainActivity4;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements IWXAPIEventHandler {

	private EditText mUserName;
	private EditText mPassWord;
	private Button mLogin;
	private TextView mRegister;
	private TextView mForgetPw;

	private ImageView cleanPasswordIv;
	private ImageView cleanPhoneIv;
	private TextView phoneArea;
	private LinearLayout phoneAreaLl;

	private LoadingDialog mLoadingDialog;

	private RelativeLayout rl_weixin_login;
	private TitleView mTitle;

	/**
	 * Created in onCreate before any click can arrive; onClick checks through it that WeChat is
	 * installed, and wxLogin sends the auth request through it.
	 */
	private IWXAPI iwxapi;
	/**
	 * Its selected state acts as the agreement checkbox: the password and WeChat login branches in
	 * onClick both stop with a toast while it is unselected.
	 */
	private ImageView ivPrivacyPolicy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initListener();

		// The third argument asks the WeChat SDK to check the app signature; the same app id is
		// registered on the next lines.
		iwxapi = WXAPIFactory.createWXAPI(this, DifferConstans.WX_APP_ID, true);
		// Hands the launching intent to the SDK, so any WeChat request or response it carries is
		// delivered to onReq or onResp.
		iwxapi.handleIntent(getIntent(), this);
		//将该app注册到微信
		iwxapi.registerApp(DifferConstans.WX_APP_ID);
	}


	/**
	 * 获取token
	 */
	private void getToken() {
		NetWorkUtil netWorkUtil = NetWorkUtil.instans();

		HashMap<String, String> map = new HashMap<>();
		map.put("appId", DifferConstans.APPID_S);
		map.put("appSecret", DifferConstans.APPSECRET_S);

		netWorkUtil.requestPostByAsynewApi("expose/getTokenAndVers?", map, new NetWorkUtil.ReqCallBack() {


			@Override
			public void onSuccess(String result) {

				Log.i("getToken", "onSuccess");

				TokenEntity tokenEntity = JSON.parseObject(result, TokenEntity.class);

			}

			@Override
			public void onFail(String result) {

				Log.i("getToken", "onSuccess: " + result);

				Message message = Message.obtain();
				message.what = 202;
				message.obj = result;
				callBackUiThread(message);

			}
		});
	}

	/**
	 * greenrobot EventBus calls methods named onEventMainThread on the main thread; the string
	 * carried here is the code that onResp posted, and message 213 makes callBackUiThread start
	 * quickLogin with it.
	 */
	public void onEventMainThread(WxLoginEvent event) {
		String msg = event.getMsg();
		Log.e("nettyUtil", "WxLoginEvent received");
		Message message = new Message();
		message.what = 213;
		message.obj=msg;
		callBackUiThread(message);
	}

	private void initView() {
		TextView tvPrivacyPolicy = (TextView) findViewById(R.id.tv_privacy_policy);
		// Span offsets index this 23-char string: 10 to 16 (exclusive end) covers the six chars of
		// the first bracketed title at indices 10-15, and 17 to 23 covers the second at 17-22.
		// Changing the text means recomputing both ranges.
		String content = "我已阅读并同意由你控《用户协议》和《隐私政策》";
		SpannableString spannableString = new SpannableString(content);
		spannableString.setSpan(new MyClickSpan(this) {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(UniKongApp.getActivity(), WebViewActivity.class);
				intent.putExtra("platform", "userAgreement");
				startActivity(intent);
			}
		}, 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannableString.setSpan(new MyClickSpan(this) {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(UniKongApp.getActivity(), WebViewActivity.class);
				intent.putExtra("platform", "register");
				startActivity(intent);
			}
		}, 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
		// neither link would open.
		tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
		tvPrivacyPolicy.setText(spannableString);

		ivPrivacyPolicy = (ImageView) findViewById(R.id.iv_privacy_policy);
		// Each tap flips the selected state; no selected state is set here, so the user has to tap
		// it before either login button will proceed.
		ivPrivacyPolicy.setOnClickListener(v -> ivPrivacyPolicy.setSelected(!ivPrivacyPolicy.isSelected()));

		phoneArea = (TextView) findViewById(R.id.tv_phone_area);
		phoneAreaLl = (LinearLayout) findViewById(R.id.ll_phone_area);
		cleanPhoneIv = (ImageView) findViewById(R.id.iv_clean_phone);
		cleanPasswordIv = (ImageView) findViewById(R.id.clean_password);
		mUserName = (EditText) findViewById(R.id.edit_username);
		// Prefills the number that login() saves. The text watchers are only attached later in
		// initListener, so this setText does not fire afterTextChanged, and the clear icon has to
		// be shown by hand below.
		mUserName.setText(SharedpreferencesUtil.get("userphone", ""));
		if (!TextUtils.isEmpty(mUserName.getText().toString()))
			cleanPhoneIv.setVisibility(View.VISIBLE);
		mPassWord = (EditText) findViewById(R.id.edit_pw);
		mLogin = (Button) findViewById(R.id.bt_sure);
		// Starts with the pale background that the text watchers use for the disabled state; the
		// watchers switch it once both fields have text.
		mLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
		mRegister = (TextView) findViewById(R.id.tv_register);
		mForgetPw = (TextView) findViewById(R.id.txt_forget_pw);
		rl_weixin_login = (RelativeLayout) findViewById(R.id.rl_weixin_login);

		mLoadingDialog = new LoadingDialog(this);

		mTitle = (TitleView) findViewById(R.id.title_login);
		mTitle.setHead(R.string.login);
		mTitle.setHeadBackGone();
		mTitle.setHeadFuntionTxt("   ");
		mTitle.setTitleListener(new OnTitleItemClickListener() {
			@Override
			public void onBack() {

			}

			@Override
			public void onFunction() {

			}

			@Override
			public void onFunctionText() {

			}
		});

	}

	private void initListener() {
		// The activity itself is the click listener for all seven views, so every tap lands in
		// onClick and is dispatched by view id.
		rl_weixin_login.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		mForgetPw.setOnClickListener(this);
		cleanPasswordIv.setOnClickListener(this);
		cleanPhoneIv.setOnClickListener(this);
		phoneAreaLl.setOnClickListener(this);
		mUserName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The button is enabled only when both fields are non-empty. Each watcher checks
				// its own text against the other field, so typing "1" into the phone field with an
				// empty password keeps it disabled, and clearing either field disables it again.
				if (s.length() != 0 && !TextUtils.isEmpty(mPassWord.getText())) {
					mLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee));
					mLogin.setEnabled(true);
				} else {
					mLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
					mLogin.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is shown for any text and hidden when the field is empty; it is
				// shown only when it is GONE, so a non-empty field leaves an already visible icon
				// alone.
				if (!TextUtils.isEmpty(s) && cleanPhoneIv.getVisibility() == View.GONE) {
					cleanPhoneIv.setVisibility(View.VISIBLE);
				} else if (TextUtils.isEmpty(s)) {
					cleanPhoneIv.setVisibility(View.GONE);
				}
			}
		});
		mPassWord.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() != 0 && !TextUtils.isEmpty(mUserName.getText())) {
					mLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee));
					mLogin.setEnabled(true);
				} else {
					mLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
					mLogin.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s) && cleanPasswordIv.getVisibility() == View.GONE) {
					cleanPasswordIv.setVisibility(View.VISIBLE);
				} else if (TextUtils.isEmpty(s)) {
					cleanPasswordIv.setVisibility(View.GONE);
				}
				// An empty field needs no filtering, and the regex below would reject it because
				// it needs at least one character.
				if (s.toString().isEmpty()) return;
				if (!s.toString().matches("[A-Za-z0-9]+")) {
					String temp = s.toString();
					Toast.makeText(LoginActivity.this, R.string.Enter_a_number, Toast.LENGTH_SHORT).show();
					// Length of the leading alphanumeric run, which is the index of the first
					// disallowed char. For "ab#c", the strip leaves "#c" (2 chars) out of 4, so
					// index 2 and the delete removes "#" to give "abc". Because the delete changes
					// the Editable, afterTextChanged runs again and removes any later disallowed
					// char, showing the toast on each pass.
					int tempSelection = temp.length() - temp.replaceFirst("^[A-Za-z0-9]*", "").length();
					s.delete(tempSelection, tempSelection + 1);
					// Moves the cursor to the end after the deletion.
					mPassWord.setSelection(s.length());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Lets the base activity handle the click first; the switch below only adds this screen's
		// handling.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_phone_area:
				Intent intent = new Intent(this, PhoneAreaActivity.class);
				intent.putExtra("type", "login");
				// 286 is the request code that onActivityResult matches to read the chosen area
				// back.
				startActivityForResult(intent, 286);
				break;
			case R.id.clean_password:
				mPassWord.setText("");
				break;
			case R.id.iv_clean_phone:
				mUserName.setText("");
				break;
			case R.id.bt_sure: {
				if (!ivPrivacyPolicy.isSelected()) {
					ToastUtil.show("请阅读并同意《用户协议》和《隐私政策》");
					return;
				}
				// The request is only sent when a network connection exists, so login() and its
				// loading dialog never start offline.
				if (DensityUtil.isNetworkConnected(this)) {
					login();
				} else {
					ToastUtil.show(this, R.string.no_network_connection);
				}
				break;
			}
			case R.id.tv_register:
				startActivity(new Intent(this, RegisterActivity.class));
				break;
			case R.id.txt_forget_pw:
				Intent intent0 = new Intent(this, ForgetPWActivity.class);
				intent0.putExtra("tag", "LoginActivity");
				startActivity(intent0);
				break;
			case R.id.rl_weixin_login:
				if (!ivPrivacyPolicy.isSelected()) {
					ToastUtil.show("请阅读并同意《用户协议》和《隐私政策》");
					return;
				}
				// The auth request goes through the installed WeChat app, so without it only a
				// toast is shown.
				if (!iwxapi.isWXAppInstalled()) {
					Toast.makeText(LoginActivity.this, getString(R.string.not_installed_Wechat), Toast.LENGTH_SHORT).show();
				} else {
					wxLogin();
				}
				break;
		}
	}

	/**
	 * 微信登录
	 */
	private void wxLogin() {
		// The result does not return here: WeChat answers asynchronously through onResp, and the
		// state value is sent as is, without being compared there.
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		iwxapi.sendReq(req);
	}

	/**
	 * 登录
	 */
	private void login() {

		String userName = mUserName.getText().toString();

		String area = phoneArea.getText().toString();

		// The number is saved before validation, so even a rejected number is prefilled the next
		// time initView runs.
		SharedpreferencesUtil.save("userphone",mUserName.getText().toString()+"");
		if (!VerificationUtils.checkPhoneNumber(userName.trim(), area.trim())) {
			ToastUtil.show(this, R.string.phone_error);
			return;
		}

		String passWord = mPassWord.getText().toString();

		// Rejects a blank password and anything shorter than 6 chars; the length test uses the
		// untrimmed text, so "abc12" (5) fails.
		if (TextUtils.isEmpty(passWord.trim()) || passWord.length() < 6) {
			ToastUtil.show(this, R.string.password_error);
			return;
		}

		NetWorkUtil netWorkUtil = NetWorkUtil.instans();

		HashMap<String, String> map = new HashMap<>();
		map.put("appId", DifferConstans.APPID_S);
		map.put("mobile", userName);
		map.put("password", passWord);
		// Sends the text after the "+", so a label of "+86" gives "86". With no "+", indexOf
		// returns -1 and the whole label is sent.
		map.put("telAreaCode", area.substring(area.indexOf("+") + 1, area.length()));
		map.put("mobileLogin", "true");
		map.put("clientType", "1");

		// Shown before the request; callBackUiThread dismisses it at the top for every message
		// code, so each callback path must end in a callBackUiThread call.
		mLoadingDialog.show();

		// Flag 1 sends message 1 with the whole entity; any other flag sends message 2 with the
		// server message; a transport failure sends message 2 with the failure text.
		netWorkUtil.requestPostByAsynewApi("login?", map, new NetWorkUtil.ReqCallBack() {

			@Override
			public void onSuccess(String result) {
				ResponeEntity responeEntity = JSON.parseObject(result, ResponeEntity.class);
				Log.i("login111", "onSuccess");
				if (1 == responeEntity.getFlag()) {

					Message message = Message.obtain();
					message.what = 1;
					message.obj = responeEntity;
					callBackUiThread(message);
				} else {
					Message message = Message.obtain();
					message.what = 2;
					message.obj = responeEntity.getMsg();
					callBackUiThread(message);
				}
			}

			@Override
			public void onFail(String result) {

				Message message = Message.obtain();
				message.what = 2;
				message.obj = result;
				callBackUiThread(message);
			}
		});
	}

	@Override
	public void callBackUiThread(Message msg) {
		// Dismissed on every code, including 213, which then shows it again inside quickLogin.
		mLoadingDialog.dismiss();
		switch (msg.what) {
			case 1:
				ResponeEntity responeEntity = (ResponeEntity) msg.obj;
				Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show();
				// Writes the same "sessionId" key the splash screen reads to choose between
				// MainActivity4 and LoginActivity. finish() below keeps Back from returning to
				// login.
				SharedpreferencesUtil.save("sessionId", responeEntity.getData().getSession());
				SharedpreferencesUtil.save("userId", responeEntity.getData().getUserId());
				SharedpreferencesUtil.save("password", "");

				if (TextUtils.isEmpty(SharedpreferencesUtil.get(SharedpreferencesUtil.get("userId", ""), ""))) {

				} else {

				}
				startActivity(new Intent(this, MainActivity4.class));
				finish();
				break;
			case 213:
				String code = (String) msg.obj;
				quickLogin(code);
				break;
			case 214:
				ResponeEntity responeEntity1 = (ResponeEntity) msg.obj;
				Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show();
				SharedpreferencesUtil.save("sessionId", responeEntity1.getData().getSession());
				SharedpreferencesUtil.save("userId", responeEntity1.getData().getUserId());
				startActivity(new Intent(this, MainActivity4.class));
				finish();
				break;
			// Reached for quickLogin flags 1011 and 1013. The binding screen gets the WeChat id,
			// avatar URL and user name, and this activity is not finished, so Back comes back to
			// login.
			case 216:
				// 跳转到绑定界面
				ResponeEntity responeEntityEntity = (ResponeEntity) msg.obj;
				Intent intent = new Intent(this, WxRegisterActivity.class);
				intent.putExtra("wxId", responeEntityEntity.getObj().getWxId());
				intent.putExtra("headUrl", responeEntityEntity.getObj().getHeadUrl());
				intent.putExtra("userName", responeEntityEntity.getObj().getUserName());
				startActivity(intent);
				break;
			// Code 2 always carries a String (server message or failure text), which the cast
			// relies on.
			case 2:
				Log.i("login111", "LoginActivity callBackUiThread()" + msg.obj.toString());
				ToastUtil.show(this, (String) msg.obj);
				break;
		}
	}

	/**
	 * 微信一键登录接口
	 *
	 * @param code
	 */
	private void quickLogin(final String code) {
		// Maps the server flag to a message code: 1 gives 214 (log in with the returned session),
		// 1011 and 1013 give 216 (binding screen), and any other flag gives 215 with the server
		// message. A transport failure gives 2.
		NetWorkUtil netWorkUtil = NetWorkUtil.instans();

		HashMap<String, String> map = new HashMap<>();
		map.put("code", code);
		map.put("appId", DifferConstans.APPID_S);

		mLoadingDialog.show();

		netWorkUtil.requestPostByAsynewApi("login/quickLogin?", map, new NetWorkUtil.ReqCallBack() {


			@Override
			public void onSuccess(String result) {

				Log.i("quickLogin", "onSuccess");

				ResponeEntity responeEntity = JSON.parseObject(result, ResponeEntity.class);

				if (1 == responeEntity.getFlag()) {
					Message message = Message.obtain();
					message.what = 214;
					message.obj = responeEntity;
					callBackUiThread(message);

				} else if (1011 == responeEntity.getFlag()) {
					Message message = Message.obtain();
					message.what = 216;
					message.obj = responeEntity;
					callBackUiThread(message);
				} else if (1013 == responeEntity.getFlag()) {
					Message message = Message.obtain();
					message.what = 216;
					message.obj = responeEntity;
					callBackUiThread(message);

				} else {
					Message message = Message.obtain();
					message.what = 215;
					message.obj = responeEntity.getMsg();
					callBackUiThread(message);
				}

			}

			@Override
			public void onFail(String result) {

				Message message = Message.obtain();
				message.what = 2;
				message.obj = result;
				callBackUiThread(message);
			}
		});
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Logs the raw response fields before the code is pulled out.
		Log.i("BaseReq", resp.openId + "---" + resp.transaction + "===" + resp.errCode + "==" + resp.errStr);
		String code;

		//只需要将获取到的code传输给服务器即可 由服务端请求获取access_token 和获取用户信息
		code = ((SendAuth.Resp) resp).code;
		Log.i("BaseReq", "LoginActivity onResp()");
		// errCode 0 is the SDK's success value; any other response is only logged. The code goes
		// out through EventBus, and the subscriber above turns it into message 213.
		if (0 == resp.errCode) {
			String msg = getString(R.string.Share_success);

			EventBus.getDefault().post(new WxLoginEvent(code));
		}


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the picker closes without a result, and the area is only replaced when
		// the "phoneArea" extra exists. login() later parses this label for the code after "+".
		if (requestCode == 286 && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle.get("phoneArea") != null) {
				phoneArea.setText(bundle.get("phoneArea").toString());
			}
		}
	}

	private void showPrivacy() {
		PrivacyDialog dialog = new PrivacyDialog(LoginActivity.this);
		TextView tvTip = (TextView) dialog.findViewById(R.id.tv_privacy_tips);
		TextView exitBtn = (TextView) dialog.findViewById(R.id.btn_exit);
		TextView enterBtn = (TextView) dialog.findViewById(R.id.btn_enter);
		dialog.show();

		ClickableSpan appService = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				//显示应用服务
				Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		};
		ClickableSpan privacy = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				//显示协议和隐私
				Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		};

		// A transparent highlight keeps the tapped span from flashing a background colour.
		tvTip.setHighlightColor(Color.TRANSPARENT);
		tvTip.setMovementMethod(LinkMovementMethod.getInstance());

		Display d = getWindowManager().getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// The dialog is 80% of the display width; on a 1080-px-wide display that gives 864 px,
		// truncated by the int cast.
		p.width = (int) (d.getWidth() * 0.80);
		dialog.getWindow().setAttributes(p);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Exit closes the dialog and also finishes the login screen.
				LoginActivity.this.finish();
			}
		});
		enterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Toast.makeText(LoginActivity.this, "getString(R.string.confirmed)", Toast.LENGTH_SHORT).show();
			}
		});


	}

	@Override
	public boolean enableSliding() {
		return false;
	}
}
