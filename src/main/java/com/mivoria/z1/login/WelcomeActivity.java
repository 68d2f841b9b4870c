/*
 * Splash screen that decides where the app goes on launch. On each resume it either shows the
 * privacy popup, until the user accepts it once, or requests a token when both network checks
 * pass. Accepting the popup, any token response and the offline case all reach gotoNext, which
 * waits one second and picks the next screen from the stored sessionId and startUpImgUrl. Each
 * outcome is posted as a Message to callBackUiThread, whose switch starts the target activity and
 * finishes this one.
 */
package com.mivoria.z1.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.TokenEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.fragment.person.WebViewActivity;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.version4.MainActivity4;
import com.mivoria.z1.view.PrivacyPopupWindow;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends BaseActivity{

	/**
	 * Message what codes for the navigation targets; callBackUiThread also handles 201, 202 and
	 * 1008, so new codes must stay distinct from those.
	 */
	private static final int FLAG_TO_LOGIN=1001;

	private static final int FLAG_TO_GUIDER=1002;

	private static final int FLAG_TO_GESTURE=1003;

	private static final int FLAG_TO_MAIN=1004;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
	}


	@Override
	public void onResume() {
		super.onResume();

		// Reset on every resume, not only on first launch.
		SharedpreferencesUtil.save("voice",false);

		// Navigation on this path runs through the token callback, or directly when offline. Both 201 and 202 end in
		// gotoNext, so a failed request still moves on. No request is made when either
		// connectivity check fails.
		if(!SharedpreferencesUtil.get("isOver")){
			// Because this check runs in onResume, the popup appears again on each resume until
			// onComplete stores isOver as true.
			showPrivacy();
		}else {
			SharedpreferencesUtil.save("isOver",true);
				if(DensityUtil.isNetworkConnected(WelcomeActivity.this)&&DensityUtil.isNetConnected(WelcomeActivity.this)){
					getToken();
				}else {
					gotoNext();
				}
		}

	}

	/**
	 * Posts the app id and secret. A response with flag 1 becomes message 201 carrying the parsed
	 * TokenEntity, any other flag becomes 202 carrying the server message, and a failure becomes
	 * 202 carrying the error text.
	 */
	private void getToken() {
		NetWorkUtil netWorkUtil = NetWorkUtil.instans();
		Map<String,String> params=new HashMap<>();
		params.put("appId", DifferConstans.APPID_S);
		params.put("appSecret",DifferConstans.APPSECRET_S);
		netWorkUtil.requestPostByAsynewApi("expose/getTokenAndVers?", params, new NetWorkUtil.ReqCallBack() {
			@Override
			public void onSuccess(String result) {
				Log.i("getToken", "onSuccess: " + result);
				TokenEntity tokenEntity = JSON.parseObject(result, TokenEntity.class);
				if (1 == tokenEntity.getFlag()) {
					Message message = Message.obtain();
					message.what = 201;
					message.obj=tokenEntity;
					callBackUiThread(message);
				} else {
					Message message = Message.obtain();
					message.what = 202;
					message.obj=tokenEntity.getMsg();
					callBackUiThread(message);
				}

			}

			@Override
			public void onFail(String excetion) {
				Log.i("getToken", "onSuccess: " + excetion);
				Message message = Message.obtain();
				message.what = 202;
				message.obj=excetion;
				callBackUiThread(message);
			}
		});
	}

	@Override
	public boolean enableSliding(){
		return false;
	}


	private synchronized void initNext(){
	}

	/**
	 * 跳转至下一个页面
	 */
	final void gotoNext(){
		//下一个页面延时
		int nextDelayTime=1000;
		String sessionId=SharedpreferencesUtil.get("sessionId", "");
		Message message=Message.obtain();
		//无sessionId时，有广告页缓存跳转主页，否则跳转登录页
		if(TextUtils.isEmpty(sessionId)){
			// The four outcomes: no session with a cached startup image goes to main, no session
			// without one goes to login, a session with one goes to AdinfoActivity, and a session
			// without one goes to main. Both branches read startUpImgUrl inside the delayed block,
			// so a value saved during the one-second wait is still seen.
			delayExecute(() -> {
				//判断是否有广告页缓存
				if(!TextUtils.isEmpty(SharedpreferencesUtil.get("startUpImgUrl", ""))){
					message.what=FLAG_TO_MAIN;
				}else {
					message.what = FLAG_TO_LOGIN;
				}
				callBackUiThread(message);
				return null;
			},nextDelayTime);
		}else{
			//有sessionId时，有广告页缓存跳转广告页，否则跳转主页
			delayExecute(() -> {
				if (!TextUtils.isEmpty(SharedpreferencesUtil.get("startUpImgUrl", ""))) {
					message.what = FLAG_TO_GESTURE;
				} else {
					message.what = FLAG_TO_MAIN;
				}
				callBackUiThread(message);
				return null;
			},nextDelayTime);
		}
	}

	private void showPrivacy(){
		final View contentView = findViewById(R.id.welcome_layout);
		// Posting to the root view defers the popup until the view is attached, since
		// showAtLocation needs the view's window token.
		contentView.post(()->{
			PrivacyPopupWindow popupWindow = new PrivacyPopupWindow(this, new PrivacyPopupWindow.OnCompleteListener() {
				@Override
				public void onComplete() {
					// isOver is stored before the SDK starts and navigation begins, so a later
					// resume takes the token path instead of reopening the popup.
					SharedpreferencesUtil.save("isOver",true);
					UniKongApp.initSdk();
					gotoNext();
				}

				@Override
				public void onFinish() {
					finish();
				}

				@Override
				public void onPrivacy() {
					// Opens the policy page in WebViewActivity with platform set to register,
					// leaving this activity running.
					Intent intent=new Intent(WelcomeActivity.this, WebViewActivity.class);
					intent.putExtra("platform","register");
					startActivity(intent);
				}
			});
			popupWindow.showAtLocation(contentView, Gravity.BOTTOM,0,0);
		});
	}
	/**
	 * Each navigation case calls finish after startActivity, so Back from the next screen does not
	 * return to this splash.
	 */
	@Override
	public void callBackUiThread(Message msg) {
		switch (msg.what) {
		case FLAG_TO_LOGIN://登录页
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		case FLAG_TO_GUIDER://引导页
			startActivity(new Intent(this, GuiderActivity.class));
			overridePendingTransition(R.anim.activity_exit_in,R.anim.activity_exit_out);
			finish();
			break;
		case FLAG_TO_GESTURE://广告页
			startActivity(new Intent(this, AdinfoActivity.class));
			finish();
			break;
		case FLAG_TO_MAIN://主页
			startActivity(new Intent(this, MainActivity4.class));
			finish();
			break;
		case 1008://关闭界面
			finish();
			break;
			case 201:
				// 201 stores an empty tokenId before continuing exactly like 202.
				SharedpreferencesUtil.save("tokenId","");
				gotoNext();
				break;
			case 202:
				gotoNext();
				break;
		}
	}
}
