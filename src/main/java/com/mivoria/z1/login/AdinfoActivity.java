/*
 * Splash screen that loads the image URL stored under "startUpImgUrl", counts down on the skip
 * label, then opens MainActivity4 if a non-empty "sessionId" is stored, or LoginActivity
 * otherwise. A delayed FLAG_TO_MAIN message drives the countdown: each one reaching
 * callBackUiThread either decrements sec and schedules the next a second later, or navigates.
 * Tapping the skip label takes the same branch at once. Both branches finish this activity, so
 * Back does not return to it.
 */
package com.mivoria.z1.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.version4.MainActivity4;

public class AdinfoActivity extends BaseActivity {
	private ImageView adInfoIv;
	private TextView mStateButton;
	private int sec = 3;
	private static final int FLAG_TO_MAIN = 1004;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_info);
		initView();
	}

	private void initView() {
		mStateButton = (TextView) findViewById(R.id.bt_sec);
		adInfoIv = (ImageView) findViewById(R.id.ad_info_iv);
		if (SharedpreferencesUtil.get("startUpImgUrl", "")
				.toString() != null) {
			GlideExts.INSTANCE.load(SharedpreferencesUtil.get("startUpImgUrl", "")
					.toString(), adInfoIv);
		}

		mHandler.sendEmptyMessageDelayed(FLAG_TO_MAIN, 1000);

		mStateButton.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View view) {
				if (!TextUtils.isEmpty(SharedpreferencesUtil.get("sessionId", ""))) {
					startActivity(new Intent(getApplicationContext(), MainActivity4.class));
				} else {
					startActivity(new Intent(getApplicationContext(), LoginActivity.class));
				}
				finish();
			}
		});

	}

	@Override
	public void callBackUiThread(Message msg) {
		switch (msg.what) {
			case FLAG_TO_MAIN:
				// sec starts at 3: the message at about 1 s sets it to 2, the one at 2 s sets it
				// to 1, and the one at 3 s fails sec > 1 and navigates.
				if (sec > 1) {
					sec -= 1;
					mHandler.sendEmptyMessageDelayed(FLAG_TO_MAIN, 1000);
					mStateButton.setText("跳过 " + sec);
				} else {
					if (!TextUtils.isEmpty(SharedpreferencesUtil.get("sessionId", ""))) {
						startActivity(new Intent(getApplicationContext(), MainActivity4.class));
					} else {
						startActivity(new Intent(getApplicationContext(), LoginActivity.class));
					}
					finish();
				}
				break;
		}
	}
}
