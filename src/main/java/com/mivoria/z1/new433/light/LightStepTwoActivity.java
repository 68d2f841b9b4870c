/*
 * Drives the second step of adding a light panel. On entry it may play a voice prompt and sends
 * one channel's stored "on" infrared code, choosing the channel from addNum. Tapping a channel
 * checkbox sends that channel's off or on code through studyAndControllLight, which vibrates and
 * then posts the code to the server. The confirm button, or message 175 routed into
 * callBackUiThread, passes ziId, addressId, isFirst, addNum and the serialized LightTestEntity to
 * LightStepThreeActivity and closes this screen. Back, the title back action and the "no use" text
 * all call cancelAddLight, and its result (message 173) either reopens LightStepOneActivity or
 * just finishes.
 */
package com.mivoria.z1.new433.light;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.LightEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entitya2.LightTestEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class LightStepTwoActivity extends BaseActivity {

	/**
	 * Read from the intent extras as a string. "1", "2" or "3" picks the step label, which
	 * checkboxes stay visible and which channel's code is sent on entry.
	 */
	private String addNum;
	private TitleView mTitleView;
	private CheckBox lightOne;
	private CheckBox lightTwo;
	private CheckBox lightThree;
	/**
	 * Only assigned when the extra is present, but every channel lookup and cancelAddLight
	 * dereference it, so callers must always pass it.
	 */
	private LightTestEntity mLightEntity;
	private String ziId;
	private TextView noUse;
	private Button sureBtn;

	private TextView tv_top_22;

	private LoadingDialog mLoadingDialog;
	
	private MediaPlayer mediaPlayer01;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_step_two);
        initView();
        initListener();
		// The prompt plays only when the "voice" preference is set. The player is kept in a field
		// so that onDestroy can release it.
		if(SharedpreferencesUtil.get("voice")){
			mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_39);
			mediaPlayer01.start();
		}
    }
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
		// The player exists only if the voice preference was on in onCreate, so it may still be
		// null here.
		if (mediaPlayer01 != null) {
			mediaPlayer01.release();
		}
	}
 // 收到EventBus消息后关闭页面
    public void onEventMainThread(EventBusEntity event) {
        Log.e("nettyUtil", event.getMsg());
        // Any EventBusEntity this screen receives becomes message 1008, which closes the page
        // through the same dispatcher as network results.
        Message msg = new Message();
        msg.what = 1008;
        callBackUiThread(msg);
    }

  	@Override
  	public void onBackPressed() {
  		super.onBackPressed();
		// The cancel request goes out after the default back handling. Type 0 means that a
		// successful result only finishes.
		cancelAddLight(0);
  	}
	
    private void initView(){
    	// Only mLightEntity is guarded. addNum and ziId are read with toString unconditionally, so
    	// a missing extra throws here.
    	if(getIntent().getExtras() != null && getIntent().getExtras().get("mLightEntity") != null){
    		this.mLightEntity = (LightTestEntity) getIntent().getExtras().get("mLightEntity");
    	}
    	addNum = getIntent().getExtras().get("addNum").toString();
    	ziId = getIntent().getExtras().get("ziId").toString();
    	lightOne = (CheckBox) findViewById(R.id.cb_position0);
    	lightTwo = (CheckBox) findViewById(R.id.cb_position1);
    	lightThree = (CheckBox) findViewById(R.id.cb_position2);
        tv_top_22 = (TextView) findViewById(R.id.tv_top_22);
        noUse = (TextView) findViewById(R.id.tv_no_use);
        sureBtn = (Button) findViewById(R.id.bt_sure_config);
    	mTitleView = (TitleView) findViewById(R.id.title_sure_light);
		mTitleView.setHead(R.string.Add_smart_switch_panel);
		mTitleView.setTitleListener(new OnTitleItemClickListener() {
			
			@Override
			public void onFunctionText() {
				
			}
			
			@Override
			public void onFunction() {
				
			}
			
			@Override
			public void onBack() {
				cancelAddLight(0);
			}
		});
		// Each case picks the last visible channel. With "1", three boxes show, the label is 2/5
		// and index 2's on code is sent. With "2", the third box is hidden, the label is 2/4 and
		// index 1 is used. With "3", only the first box stays, the label is 2/3 and index 0 is
		// used. Any other value changes nothing and sends nothing.
		switch (addNum) {
		case "1":
			tv_top_22.setText("2/5");
			studyAndControllLight(mLightEntity.getObj().get(2).getOnInfrared());
			break;
		case "2":
			tv_top_22.setText("2/4");
			lightThree.setVisibility(View.GONE);
			studyAndControllLight(mLightEntity.getObj().get(1).getOnInfrared());
			break;
		case "3":
			tv_top_22.setText("2/3");
			lightTwo.setVisibility(View.GONE);
			lightThree.setVisibility(View.GONE);
			studyAndControllLight(mLightEntity.getObj().get(0).getOnInfrared());
			break;

		default:
			break;
		}
    }
    private void initListener() {
    	// These listeners go to this activity's onClick, so every control shares one dispatch
    	// switch.
    	lightOne.setOnClickListener(this);
    	lightTwo.setOnClickListener(this);
    	lightThree.setOnClickListener(this);
		noUse.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
	}
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    		case R.id.cb_position0:
    			// isChecked is read after the click has toggled the box. A box that has just
    			// become checked sends that channel's off code, and one that has just been
    			// unchecked sends the on code.
    			if(lightOne.isChecked()){
    				studyAndControllLight(mLightEntity.getObj().get(0).getOffInfrared());
    			}else{
    				studyAndControllLight(mLightEntity.getObj().get(0).getOnInfrared());
    			}
    			break;
    		case R.id.cb_position1:
    			if(lightTwo.isChecked()){
    				studyAndControllLight(mLightEntity.getObj().get(1).getOffInfrared());
    			}else{
    				studyAndControllLight(mLightEntity.getObj().get(1).getOnInfrared());
    			}
    			break;
    		case R.id.cb_position2:
    			if(lightThree.isChecked()){
    				studyAndControllLight(mLightEntity.getObj().get(2).getOffInfrared());
    			}else{
    				studyAndControllLight(mLightEntity.getObj().get(2).getOnInfrared());
    			}
    			break;
			case R.id.tv_no_use:
				// Type 1 makes a successful cancel reopen step one instead of only finishing.
				cancelAddLight(1);
				break;
			case R.id.bt_sure_config:
				// Builds the same intent as message 175, but without posting the EventBus event or
				// dismissing the dialog.
				Intent intent = new Intent(LightStepTwoActivity.this,LightStepThreeActivity.class);
				intent.putExtra("lightStateTag", "1");
				intent.putExtra("ziId", ziId);
				intent.putExtra("addressId", getIntent().getExtras().get("addressId").toString());
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("mLightEntity", mLightEntity);
				intent.putExtras(mBundle);
				intent.putExtra("addNum", addNum);
				intent.putExtra("isFirst", getIntent().getExtras().get("isFirst").toString());
				startActivity(intent);
				finish();
				break;
    		
    	}
    }
    
    @Override
    public void callBackUiThread(Message msg) {
    	switch (msg.what) {
    		// Dismisses the loading dialog only if one was created and is still showing. It posts
    		// an EventBusEntity before moving on to step three.
    		case 175:
    			LightEntity entity = (LightEntity) msg.obj;
    			EventBus.getDefault().post(new EventBusEntity("关闭"));
				if(mLoadingDialog != null && mLoadingDialog.isShowing()){
					mLoadingDialog.dismiss();
				}
    			Intent intent = new Intent(LightStepTwoActivity.this,LightStepThreeActivity.class);
    			intent.putExtra("lightStateTag", "1");
    			intent.putExtra("ziId", ziId);
				intent.putExtra("addressId", getIntent().getExtras().get("addressId").toString());
    			Bundle mBundle = new Bundle();
    			mBundle.putSerializable("mLightEntity", mLightEntity);
    			intent.putExtras(mBundle);
    			intent.putExtra("addNum", addNum);
    			intent.putExtra("isFirst", getIntent().getExtras().get("isFirst").toString());
    			startActivity(intent);
    			finish();
    			break;
    			
    		// Both codes carry a String in msg.obj: either the server's message or the network
    		// error text.
    		case 68:
    		case 174:
    			ToastUtil.show(LightStepTwoActivity.this, (String)msg.obj);
    			break;
    		case 173:
				// arg1 holds the type passed to cancelAddLight. A value of 1 restarts step one
				// with isFirst forced to "1" and panelType passed along. Any other value simply
				// closes.
				if (msg.arg1 == 1) {
					Intent intent_a = new Intent(LightStepTwoActivity.this,LightStepOneActivity.class);
					intent_a.putExtra("addNum", addNum);
					intent_a.putExtra("ziId", ziId);
					intent_a.putExtra("isFirst", "1");
					intent_a.putExtra("panelType", getIntent().getExtras().get("panelType").toString());
					intent_a.putExtra("addressId", getIntent().getExtras().get("addressId").toString());
					startActivity(intent_a);
					finish();
				}else
					finish();

				break;
			case 1008:
				finish();
				break;
			
    	}
    	
    }
    /**
     * Identifies the panel by channel 0's panelId together with ziId. Server flag 1 becomes
     * message 173 with the type in arg1. Any other flag, or a request failure, becomes message 174
     * with a text to toast.
     */
    private void cancelAddLight(final int type) {
		NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("panelId", mLightEntity.getObj().get(0).getPanelId().toString());
		param.put("ziId", ziId);
		mNetWorkUtil.requestPostByAsynew("light/cancelAddLight?", param, new NetWorkUtil.ReqCallBack() {

			@Override
			public void onSuccess(String result) {
				Log.i("cancelAddLight", "ShareDeviceActivity onSuccess()" + result);
				LightEntity lightEntity = JSON.parseObject(result, LightEntity.class);
				if (1 == lightEntity.getFlag()) {
					Message msg = Message.obtain();
					msg.what = 173;
					msg.obj = lightEntity;
					msg.arg1 = type;
					callBackUiThread(msg);
				} else {
					Message msg = Message.obtain();
					msg.what = 174;
					msg.obj = lightEntity.getMsg();
					callBackUiThread(msg);
				}
			}

			@Override
			public void onFail(String error) {
				Log.i("createTestBlind", "ShareDeviceActivity onSuccess()" + error);
				Message msg = Message.obtain();
				msg.what = 174;
				msg.obj = error;
				callBackUiThread(msg);
			}
		});

	}
    
	private void initLoadDialog(){
		mLoadingDialog = new LoadingDialog(LightStepTwoActivity.this);
		mLoadingDialog.show();
	}
	
	// 添加震动
	private void setShake(){
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The first element is the delay before starting and the second is the time on, so this
		// gives one 100 ms buzz. A repeat index of -1 plays the pattern once.
		long[] pattern = {0,100};
		vibrator.vibrate(pattern, -1);
	}
	
	/**
	 * Every send, on entry or on a checkbox tap, vibrates first and then posts the code together
	 * with ziId. userId comes from the "userphone" preference, or an empty string if it is not
	 * set.
	 */
	private void studyAndControllLight(String msg) {
		// 震动
		setShake();
		NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("sendMsg", msg); 
		param.put("userId", SharedpreferencesUtil.get("userphone", ""));
		mNetWorkUtil.requestPostByAsyn(ziId,
				"service?method=studyAndControllLight&mobileLogin=true&isValidatjeesiteLogin=false&",
				param, new NetWorkUtil.ReqCallBack() {

					@Override
					public void onSuccess(String result) {
						Log.i("studyAndControllLight", "ShareDeviceActivity onSuccess()" + result);
						SimpleEntty entity = JSON.parseObject(result, SimpleEntty.class);
						// Flag 1 is forwarded as message 67. Flag 5003 only calls
						// NettyHandlerUtil.getInstance(). Any other flag, or a failure, becomes
						// message 68, which shows a toast.
						if (1 == entity.getFlag()) {
							Message msg = Message.obtain();
							msg.what = 67;
							msg.obj = entity;
							callBackUiThread(msg);
						} else if (5003 == entity.getFlag()){
							NettyHandlerUtil.getInstance();
						} else{
							Message msg = Message.obtain();
							msg.what = 68;
							msg.obj = entity.getMsg();
							callBackUiThread(msg);
						}
					}

					@Override
					public void onFail(String error) {
						Message msg = Message.obtain();
						msg.what = 68;
						msg.obj = error;
						callBackUiThread(msg);
					}
				});

	}
}
