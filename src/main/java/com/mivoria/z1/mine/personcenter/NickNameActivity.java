/*
 * Edits the user's nickname with a live 20-character limit and sends the trimmed name to the
 * name-update endpoint. The current name comes in through the "content" extra; mTextWatcher keeps
 * the remaining-count label and the last accepted text in textcontent, and reverts any edit that
 * would exceed 20 characters. The title bar's function action calls saveUserInfo, whose result
 * becomes a Message with what 10 or 11 handled in callBackUiThread; success stores the name,
 * returns it with result code 1006 and closes. A touch-down anywhere passes the focused view to
 * KeyboardUtil.hideKeyboard.
 */
package com.mivoria.z1.mine.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.NewRecordEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.KeyboardUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

public class NickNameActivity extends BaseActivity {

	/**
	 * Maximum length; the label shows numbers minus the current length.
	 */
	private int numbers = 20;// 能输入的总字数
	private EditText editText;// 输入框
	private TextView number;// 显示剩余字数
	private TitleView mTitle;
	/**
	 * Last text that was within the limit, restored when an edit overflows.
	 */
	private String textcontent = "";// 输入框字符记录
	private TextWatcher mTextWatcher = new TextWatcher() {
	
		@Override

		public void afterTextChanged(Editable editable) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			// At 21 characters the toast shows, then setText(textcontent) fires this watcher again
			// with the old text, which is within the limit, so the count and textcontent are
			// refreshed and the caret moves to the end. A 20-character name plus one more
			// character is reverted to the 20-character name, and the label reads 0.
			int lens = charSequence.length();
			if (lens > 20) {
				ToastUtil.show(NickNameActivity.this, "超过20字符");// 超过20个字符时弹出Toast

			}
			if (lens <= 20) {
				number.setText("" + (numbers - lens));
				textcontent = charSequence.toString();
			} else {
				editText.setText(textcontent);
				editText.setSelection(textcontent.length());
			}
			// The save label is emptied while the field is empty.
			if (lens != 0) {
				mTitle.setHeadFuntionTxtAndSise16("保存");
			} else {
				mTitle.setHeadFuntionTxtAndSise16("");
			}

		}// 在运行过程中监听编辑框的内容
	};

	@Override
	// 触摸事件，触摸其他区域收起软键盘
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Acts only on ACTION_DOWN, once per gesture; the event is still dispatched normally
		// afterwards.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();//获取当前的焦点
			KeyboardUtil.hideKeyboard(event, v, this);
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nickname);
		initView();
		initData();
	}

	private void initView() {
		number = findViewById(R.id.number);
		editText = findViewById(R.id.editText);

		String nicknamestr = getIntent().getStringExtra("content");
		editText.setHint(R.string.Enter_nickname);
		// The watcher is attached later in initData, so this initial text causes no toast or count
		// update.
		editText.setText(nicknamestr);

		mTitle = findViewById(R.id.title_nickname);
		mTitle.setHead(R.string.nickname);
		mTitle.setHeadFuntionTxtAndSise16("保存");
		mTitle.setTitleListener(new OnTitleItemClickListener() {
			@Override
			public void onFunctionText() {

			}

			@Override
			public void onFunction() {
				saveUserInfo();
			}

			@Override
			public void onBack() {
				NickNameActivity.this.finish();
			}
		});
		// Seeds textcontent with the incoming name so that an overflowing first edit restores it.
		textcontent = editText.getText().toString();
	}

	private void initData() {
		numbers = 20;
		editText.addTextChangedListener(mTextWatcher);
		number.setVisibility(View.VISIBLE);
		number.setText("20");
	}

	private void saveUserInfo() {
		String newName = editText.getText().toString().trim();
		// A name of only spaces trims to empty and is rejected here.
		if (TextUtils.isEmpty(newName)) {
			ToastUtil.show(this, R.string.nickname_null);
			return;
		}
		HashMap<String, Object> map = new HashMap<>();
		map.put("name", newName);

		// A parsed flag of 1 sends what 10 with the entity's obj; any other flag sends what 11
		// with its message, and a request failure sends what 11 with the error text.
		NetWorkUtil.instans().requestPostByAsyBody("hotel/manager/info/updateName?", map, "{}", new NetWorkUtil.ReqCallBack() {
			@Override
			public void onSuccess(String data) {
				Log.i("saveUserInfo", "UpdatePwActivity onSuccess()" + data);
				NewRecordEntity entity = JSON.parseObject(data, NewRecordEntity.class);
				if (1 == entity.getFlag()) {
					Message message = Message.obtain();
					message.what = 10;
					message.obj = entity.getObj();
					callBackUiThread(message);
				} else {
					Message message = Message.obtain();
					message.what = 11;
					message.obj = entity.getMsg();
					callBackUiThread(message);
				}
			}

			@Override
			public void onFail(String error) {
				Message message = Message.obtain();
				message.what = 11;
				message.obj = error;
				callBackUiThread(message);
			}
		});
	}

	@Override
	public void callBackUiThread(Message msg) {

		switch (msg.what) {
			case 10:
				// After 10 ms, reads the field again rather than msg.obj, and uses that trimmed
				// text for both the result extra and the saved "userName".
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {

						Intent mIntent = new Intent(NickNameActivity.this,
								PersonCenterActivity.class);
						mIntent.putExtra("data", editText.getText().toString()
								.trim());
						SharedpreferencesUtil.save("userName", editText.getText().toString()
								.trim());
						// 设置结果，并进行传送
						NickNameActivity.this.setResult(
								1006, mIntent);
						NickNameActivity.this.finish();
					}
				}, 10);

				break;
			case 11:
				// The message or error text is cast to String and shown as is.
				ToastUtil.show(this, (String) msg.obj);
				break;
		}
	}
}
