/*
 * Sets a new password after SMS verification. The title bar's save action checks the two fields,
 * then posts the mobile number, code, area code and password to FORGET_PASS_WORD. A flag of 1
 * becomes message 5, while any other flag or a transport failure becomes 6. On 5 the screen either
 * clears the stored password (when tag is "PersonCenterActivity") or opens the login screen, and
 * then closes.
 */
package com.mivoria.z1.login.forgetpw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.RegisterEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.net.NetWorkUrl;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * 找回/修改密码第二步：短信验证通过后（ForgetPWActivity 带来 mUserPhone、mUserCode、phoneArea、tag）设置新密码。
 * tag 为 LoginActivity 时回到登录页，为 PersonCenterActivity 时清掉本地存的密码（新密码不以明文留在本地）并返回。
 */
public class SetPassWordActivity extends BaseActivity {

	private EditText newPwEt, surePwEt;
	private String tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_newpw);
		// Decides where success leads; it is read once at start.
		tag = getIntent().getStringExtra("tag");
		newPwEt = findViewById(R.id.edit_new_pw);
		surePwEt = findViewById(R.id.edit_pw_sure);
		TitleView titleView = findViewById(R.id.title_input_pw);
		titleView.setHead(R.string.modify_password);
		titleView.setHeadFuntionTxt(R.string.save);
		titleView.setTitleListener(new OnTitleItemClickListener() {
			@Override
			public void onFunctionText() {
			}

			@Override
			public void onFunction() {
				String pw = newPwEt.getText().toString();
				// Both fields need at least 6 characters. This check runs before the equality
				// test, so a short entry gets the length message rather than the mismatch one.
				if (TextUtils.isEmpty(pw) || pw.length() < 6 || surePwEt.getText().toString().length() < 6) {
					ToastUtil.show(SetPassWordActivity.this, R.string.password_error_6);
				} else if (!pw.equals(surePwEt.getText().toString())) {
					ToastUtil.show(SetPassWordActivity.this, R.string.login_new_different);
				} else {
					setPassword(pw);
				}
			}

			@Override
			public void onBack() {
				finish();
			}
		});
	}

	private void setPassword(String password) {
		String area = getIntent().getStringExtra("phoneArea");
		HashMap<String, String> map = new HashMap<>();
		map.put("mobile", getIntent().getStringExtra("mUserPhone"));
		map.put("code", getIntent().getStringExtra("mUserCode"));
		// Strips everything up to and including "+", so "+852" gives "852". With no "+", indexOf
		// is -1 and the whole string is sent; a missing extra defaults to "86".
		map.put("telAreaCode", area == null ? "86" : area.substring(area.indexOf("+") + 1));
		map.put("password", password);
		NetWorkUtil.instans().requestPostByAsynewApi(NetWorkUrl.FORGET_PASS_WORD, map, new NetWorkUtil.ReqCallBack() {
			@Override
			public void onSuccess(String result) {
				Log.i("SetPassWordActivity", "onSuccess: " + result);
				RegisterEntity entity = JSON.parseObject(result, RegisterEntity.class);
				Message message = Message.obtain();
				message.what = 1 == entity.getFlag() ? 5 : 6;
				// On success the password itself rides in the message, though callBackUiThread
				// does not read it.
				message.obj = 1 == entity.getFlag() ? password : entity.getMsg();
				callBackUiThread(message);
			}

			@Override
			public void onFail(String error) {
				Message message = Message.obtain();
				message.what = 6;
				message.obj = error;
				callBackUiThread(message);
			}
		});
	}

	@Override
	public void callBackUiThread(Message msg) {
		switch (msg.what) {
			case 5:
				ToastUtil.show(this, R.string.modify_success);
				// Any tag other than "PersonCenterActivity", including none, takes the login
				// branch.
				if ("PersonCenterActivity".equals(tag)) {
					SharedpreferencesUtil.save("password", "");
				} else {
					// FLAG_ACTIVITY_CLEAR_TOP brings an existing login screen forward and closes
					// the screens above it instead of stacking another one.
					startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
				finish();
				break;
			case 6:
				// Falls back to the generic failure text when neither the server nor the transport
				// gave a message.
				ToastUtil.show(this, msg.obj != null ? (String) msg.obj : getString(R.string.update_fail));
				break;
		}
	}
}
