/*
 * Collects a new password twice, checks both entries, and posts the old and new password to the
 * password-change endpoint. The old password arrives as an intent extra and is held in oldPw; the
 * title bar's function action validates the two fields before calling modifyPw. Network results
 * become Messages with what 5 for success or 6 for failure, handled in callBackUiThread, which
 * shows a toast and, on success, clears the stored password and closes the screen after a delay.
 * Text watchers on both fields strip spaces as they are typed and toggle the save text's color.
 */
package com.mivoria.z1.mine.personcenter;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.RegisterEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * 修改密码
 */
public class EnterNewPwActivity extends BaseActivity {

	private String oldPw;
	private EditText newPwEt, surePwEt;
	private TitleView mTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_newpw);
		initView();
	}

	private void initView() {
		// Expects the launching intent to carry extras; when the "oldPw" key is absent, oldPw
		// stays null and goes into the request map as null.
		if (getIntent().getExtras().get("oldPw") != null) {
			oldPw = getIntent().getExtras().get("oldPw").toString().trim();
		}
		newPwEt = findViewById(R.id.edit_new_pw);
		surePwEt = findViewById(R.id.edit_pw_sure);
		mTitleView = findViewById(R.id.title_input_pw);
		mTitleView.setHead(R.string.modify_password);
		mTitleView.setHeadFuntionTxt(R.string.save);
		mTitleView.setHeadFuntionTxtColor(false);

		mTitleView.setTitleListener(new OnTitleItemClickListener() {
			@Override
			public void onFunctionText() {
			}

			@Override
			public void onFunction() {
				// The checks run in order (new field empty or shorter than 6, then the confirm
				// field, then a mismatch), and the first failure shows its toast and returns, so
				// modifyPw runs only when both entries are equal and at least 6 characters long;
				// "abcdef" against "abcdeg" passes both length checks but stops at equality.
				if (TextUtils.isEmpty(newPwEt.getText().toString())
						|| newPwEt.getText().toString().length() < 6) {
					ToastUtil.show(EnterNewPwActivity.this, R.string.password_error_6);
					return;
				} else if (TextUtils.isEmpty(surePwEt.getText().toString())
						|| surePwEt.getText().toString().length() < 6) {
					ToastUtil.show(EnterNewPwActivity.this, R.string.password_error_6);
					return;
				} else if (!newPwEt.getText().toString()
						.equals(surePwEt.getText().toString())) {
					ToastUtil.show(EnterNewPwActivity.this, R.string.login_new_different);
					return;
				}

				modifyPw();
			}

			@Override
			public void onBack() {
				finish();
			}
		});

		newPwEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The save text is highlighted only while both fields are non-empty; the confirm
				// field's watcher repeats this check, so an edit in either field updates it.
				if (!TextUtils.isEmpty(newPwEt.getText())
						&& !TextUtils.isEmpty(surePwEt.getText())) {
					mTitleView.setHeadFuntionTxtColor(true);
				} else {
					mTitleView.setHeadFuntionTxtColor(false);
				}

				// Every space is removed by splitting on " " and joining the pieces, and the caret
				// goes back to where the edit began: typing a space into "abc" at position 2 gives
				// "ab c", which becomes "abc" with the caret at 2. The setText call fires this
				// watcher again, but the new text has no space, so it goes no further.
				if (s.toString().contains(" ")) {
					String[] str = s.toString().split(" ");
					String str2 = "";
					for (int i = 0; i < str.length; i++) {
						str2 += str[i];
					}
					newPwEt.setText(str2);
					newPwEt.setSelection(start);

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().isEmpty()) {
				}
			}
		});

		surePwEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!TextUtils.isEmpty(newPwEt.getText())
						&& !TextUtils.isEmpty(surePwEt.getText())) {
					mTitleView.setHeadFuntionTxtColor(true);
				} else {
					mTitleView.setHeadFuntionTxtColor(false);
				}

				// Same space stripping as in the new-password field.
				if (s.toString().contains(" ")) {
					String[] str = s.toString().split(" ");
					String str2 = "";
					for (int i = 0; i < str.length; i++) {
						str2 += str[i];
					}
					surePwEt.setText(str2);
					surePwEt.setSelection(start);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().isEmpty()) {
				}
			}
		});
	}

	private void modifyPw() {
		HashMap<String, String> map = new HashMap<>();
		// The old password is sent as "password" and the confirm field's text as "newPassword";
		// the validation guarantees it equals the new field.
		map.put("password", oldPw);
		map.put("newPassword", surePwEt.getText().toString());

		// A parsed flag of 1 sends what 5 with the entity; any other flag sends what 6 with the
		// server message, and a request failure sends what 6 with the error text.
		NetWorkUtil.instans().requestPostByAsynew("userInfo/modifyPwd?", map,
				new NetWorkUtil.ReqCallBack() {
					@Override
					public void onSuccess(String data) {
						Log.i("devuser", "UpdatePwActivity onSuccess()" + data);
						RegisterEntity entity = JSON.parseObject(data, RegisterEntity.class);
						if (1 == entity.getFlag()) {
							Message message = Message.obtain();
							message.what = 5;
							message.obj = entity;
							callBackUiThread(message);
						} else {
							Message message = Message.obtain();
							message.what = 6;
							message.obj = entity.getMsg();
							callBackUiThread(message);
						}
					}

					@Override
					public void onFail(String error) {
						Log.i("devuser", "UpdatePwActivity onFail()");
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
			ToastUtil.show(EnterNewPwActivity.this, R.string.modify_success);
			// After the success toast, waits 1000 ms before clearing the saved "password"
			// preference and finishing.
			delayExecute(() -> {
				SharedpreferencesUtil.save("password", "");
				EnterNewPwActivity.this.finish();
				return null;
			}, 1000L);
			break;
		case 6:
			// Falls back to the generic update-failed string when no message text came back.
			if (msg.obj != null) {
				ToastUtil.show(this, (String) msg.obj);
			} else {
				ToastUtil.show(this, getResources().getString(R.string.update_fail));
			}
			break;
		}
	}
}
