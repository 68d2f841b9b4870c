/*
 * Runs the device-adding screen: it broadcasts the Wi-Fi name and password from the intent through
 * a multicast smart-link configurator, and shows up to five found modules in numbered slots. Each
 * module reported to onLinked takes the next slot number. It is bound to the house through
 * saveDevice, and its version is looked up through getZiVer. Both network replies come back as
 * messages into callBackUiThread, with that slot number in arg1. callBackUiThread is the single
 * dispatcher that turns message codes into slot visuals, failure texts and countdown ticks. A
 * 30-second countdown started in onResume ends the screen, going to the wait screen after a
 * successful bind or to the failure screen with the original extras otherwise.
 */
package com.mivoria.z1.device.deviceadd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.BindDeviceEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity4.A1A2Entity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.view.StateButton;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SearchDeviceActivity extends BaseActivity implements OnSmartLinkListener {
	
	/**
	 * Message codes for slot visuals, each carrying the slot number in obj: 3 shows the slot's
	 * search circle when a module is found, 1 starts the success animation once a picture is set,
	 * and 2 fades in the slot's mark.
	 */
	private static final int LINK_WIFI_SUCCESS = 1;
	private static final int LINK_WIFI_SUCCESS_CIRCLE = 3;
	private static final int LINK_WIFI_SUCCESS_MARK = 2;
	
	private ImageView mScanTop;
	private RotateAnimation rotateAnimation;
	private MediaPlayer mediaPlayer01;// 音乐播放器
	private AlphaAnimation alphaAnimation;
	
	private static final String TAG = "CustomizedActivity";
	protected ISmartLinker mSnifferSmartLinker;
	
    private ImageView mImageView01;
	private ImageView mImageView02;
	private ImageView mImageView03;
	private ImageView mImageView04;
    private ImageView mImageView05;
    
    private ImageView circleIv01;
	private ImageView circleIv02;
	private ImageView circleIv03;
	private ImageView circleIv04;
    private ImageView circleIv05;
    
    private ImageView markIv01;
	private ImageView markIv02;
	private ImageView markIv03;
	private ImageView markIv04;
	private ImageView markIv05;
    
    private TextView msg1;
    private TextView msg2;
    private TextView msg3;
    private TextView msg4;
    private TextView msg5;
	
	/**
	 * Created during activity construction, so it is bound to the main looper; the smart-link
	 * callbacks post through it before touching views and fields.
	 */
	protected Handler mViewHandler = new Handler();

	/**
	 * Mac and IP of the most recently linked module; a non-null mac is what both the title action
	 * and the countdown end check treat as a module having been found.
	 */
	private String mac;
	private String moduleIP;

	private StateButton mStateButton;// 倒计时按钮

	private Timer timer;
	private TimerTask timerTask;
	private TitleView mTitleView;
	private String ssid;
	private String pswd;
	
	/**
	 * Guards connectWifi against starting the linker twice; set only after start returns without
	 * throwing, and cleared again by onTimeOut and onCompleted.
	 */
	private boolean mIsConncting = false;
	private BroadcastReceiver mWifiChangedReceiver;
	/**
	 * Seconds left on the countdown button; each message 7 lowers it by one until it reaches 1.
	 */
	private int sec = 30;// 30秒的倒计时
	
	/**
	 * 搜索到设备的个数
	 */
	private int searchDeviceNum = 0;
	/**
	 * 成功添加的设备数量
	 */
	private int addedNumber = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The linker is a shared singleton, so onDestroy detaches this activity as its listener
		// before stopping it.
		mSnifferSmartLinker = MulticastSmartLinker.getInstance();
		setContentView(R.layout.activity_search_device);
		initView();
		initListener();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// 倒计时
		getHandler().removeMessages(7);
		// Any pending tick is removed first so that pausing and resuming does not leave two
		// self-reposting countdown chains, which would make the count drop twice a second.
		getHandler().sendEmptyMessageDelayed(7, 1000);
	}
	
	/**
	 * 初始化view
	 */
	private void initView() {
		// The ssid and password extras are optional; when absent the fields stay null and are
		// handed to the linker as null, but getExtras() itself must be non-null.
		if (getIntent().getExtras().get("ssid") != null) {
			ssid = getIntent().getExtras().get("ssid").toString().trim();
		}
		if (getIntent().getExtras().get("password") != null) {
			pswd = getIntent().getExtras().get("password").toString().trim();
		}
		mStateButton = (StateButton) findViewById(R.id.bt_sec);
		mTitleView = (TitleView) findViewById(R.id.title_wifi_search);
		mScanTop = (ImageView) findViewById(R.id.iv_scan_top);
		
		msg1 = (TextView) findViewById(R.id.msg1);
		msg2 = (TextView) findViewById(R.id.msg2);
		msg3 = (TextView) findViewById(R.id.msg3);
		msg4 = (TextView) findViewById(R.id.msg4);
		msg5 = (TextView) findViewById(R.id.msg5);
		
		mImageView01 = (ImageView) findViewById(R.id.imageView01);
		mImageView02 = (ImageView) findViewById(R.id.imageView02);
		mImageView03 = (ImageView) findViewById(R.id.imageView03);
		mImageView04 = (ImageView) findViewById(R.id.imageView04);
		mImageView05 = (ImageView) findViewById(R.id.imageView05);
		
		markIv01 = (ImageView) findViewById(R.id.iv_mark01);
		markIv02 = (ImageView) findViewById(R.id.iv_mark02);
		markIv03 = (ImageView) findViewById(R.id.iv_mark03);
		markIv04 = (ImageView) findViewById(R.id.iv_mark04);
		markIv05 = (ImageView) findViewById(R.id.iv_mark05);
		
		circleIv01 = (ImageView) findViewById(R.id.iv_circle_search01);
		circleIv02 = (ImageView) findViewById(R.id.iv_circle_search02);
		circleIv03 = (ImageView) findViewById(R.id.iv_circle_search03);
		circleIv04 = (ImageView) findViewById(R.id.iv_circle_search04);
		circleIv05 = (ImageView) findViewById(R.id.iv_circle_search05);

		// The loaded resources must be rotate and alpha animations, or these casts throw
		// ClassCastException; the one alphaAnimation instance is shared by every slot picture and
		// mark.
		rotateAnimation = (RotateAnimation)AnimationUtils.loadAnimation(this, R.anim.rotate360_anim);
		alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.alpha_anim);

		mScanTop.startAnimation(rotateAnimation);

		
		mTitleView.setHead(R.string.add_device);
		mTitleView.setHeadFuntionTxt("");
		mTitleView.setTitleListener(new OnTitleItemClickListener() {
			
			@Override
			public void onFunction() {
				// The function text only appears after a successful bind (message 15), but this
				// action checks mac alone; the close event is posted whether or not the screen
				// moves on.
				if(mac != null) {
					startActivity(new Intent(SearchDeviceActivity.this, SearchWaitActivity.class));
					finish();
				}
				EventBus.getDefault().post(new EventBusEntity("关闭"));
			}
			
			@Override
			public void onFunctionText() {
			}
			
			@Override
			public void onBack() {
				finish();
			}
		});
		

		// initView runs on the UI thread from onCreate, so runOnUiThread executes connectWifi
		// immediately rather than queuing it.
		runOnUiThread(new Runnable() {
			public void run() {
				connectWifi();
			}
		});
		
		
	}

	private void connectWifi() {
		// If start throws, the exception is only logged and mIsConncting stays false; no retry is
		// scheduled here.
		if (!mIsConncting) {
			try {
				mSnifferSmartLinker.setOnSmartLinkListener(this);
				mSnifferSmartLinker.start(getApplicationContext(), pswd, ssid);
				mIsConncting = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		

		// On each connectivity change it re-reads the Wi-Fi network state and shows a toast only
		// when Wi-Fi is missing or disconnected; a connected network produces no action.
		mWifiChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (null != wifiNetworkInfo) {
					if (wifiNetworkInfo.isConnected()) {
					} else {
						Toast.makeText(SearchDeviceActivity.this, R.string.hiflying_smartlinker_no_wifi_connectivity, Toast
								.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(SearchDeviceActivity.this, R.string.hiflying_smartlinker_no_wifi_connectivity, Toast
							.LENGTH_SHORT).show();
				}
			}
		};
		registerReceiver(mWifiChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * 
	 *
	 * @param number 搜索到设备的次序号，也就是个数。因为需要传入message交换中。
	 * @param deviceMac 设备mac
	 */
	private void saveDevice(final int number, String deviceMac) {
		// The bind request is sent only when deviceMac is non-null; the addressTypeCode and
		// houseId extras must be present because toString() is called on them directly, while
		// floor is added only when present.
		NetWorkUtil instans = NetWorkUtil.instans();

		HashMap<String, String> params = new HashMap<String, String>();
		if (deviceMac != null) {
			// 子控id
			params.put("ziId", deviceMac);
			params.put("isOwner", "1");
			// 设备绑定房子的地址
			params.put("deviceAddress", getIntent().getExtras().get("addressTypeCode").toString());
			params.put("wifiName", ssid);
			// 是否为基于AP网络设备：0否；1是。
			params.put("netType", "0");
			// long 类型的需要转换成Sring类型的
			params.put("houseId", getIntent().getExtras().get("houseId").toString());
			if (getIntent().getExtras().get("floor") != null) {
				params.put("floor", getIntent().getExtras().get("floor").toString());
			}
			
			params.put("appBrandId", DifferConstans.APPID_S_VOICE);
			// A reply whose flag is 1 sends the parsed entity to case 15; any other flag, and a
			// transport failure, go to case 16 with a message string. arg1 carries the slot number
			// in all three paths so the result lands in the right slot.
			instans.requestPostByAsynewApi("device/aiDevice/add?", params, new NetWorkUtil.ReqCallBack() {

				@Override
				public void onSuccess(String result) {
					BindDeviceEntity deviceEntity = JSON.parseObject(result, BindDeviceEntity.class);
					Log.i("bind_device", "onSuccess: " + result);
					if (1 == deviceEntity.getFlag()) {
						Message msgobt = Message.obtain();
						msgobt.what = 15;
						msgobt.obj = deviceEntity;
						msgobt.arg1 = number;
						callBackUiThread(msgobt);
					} else {
						Message msgobt = Message.obtain();
						msgobt.what = 16;
						msgobt.obj = deviceEntity.getMsg();
						msgobt.arg1 = number;
						callBackUiThread(msgobt);
					}
				}

				@Override
				public void onFail(String msg) {
					Message msgobt = Message.obtain();
					msgobt.what = 16;
					msgobt.obj = msg;
					msgobt.arg1 = number;
					callBackUiThread(msgobt);
				}

			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is cleared before stop so that late linker callbacks do not post into this
		// destroyed activity.
		mSnifferSmartLinker.setOnSmartLinkListener(null);
		mSnifferSmartLinker.stop();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; it is caught and logged so the rest of the teardown still runs.
		try {
			unregisterReceiver(mWifiChangedReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mScanTop.clearAnimation();
		if (mediaPlayer01 != null) {
			mediaPlayer01.release();
		}
	}

	@Override
	public void onLinked(final SmartLinkedModule module) {
		Log.w(TAG, "onLinked");
		mViewHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "SearchDeviceActivity run()"
						+ getString(R.string.hiflying_smartlinker_new_module_found, module.getMac(), module.getModuleIP()) + "----");
				// Slot numbers start at 1 and grow by one per linked module; modules after the
				// fifth are still saved and bound, but every slot switch in callBackUiThread falls
				// to default for them, so no view changes.
				searchDeviceNum++;
				
				mac = module.getMac();
				moduleIP = module.getModuleIP();

				// 标记点个数
				Message msgobt = Message.obtain();
				msgobt.what = LINK_WIFI_SUCCESS_CIRCLE;
				msgobt.obj = searchDeviceNum;
				// Called directly rather than sent through a handler, so the circle is already
				// visible before the network requests below start.
				callBackUiThread(msgobt);

				// save data
				SharedpreferencesUtil.save(mac, moduleIP);
				saveDevice(searchDeviceNum, mac);
				getZiVer(searchDeviceNum, mac);				
			}
		});
	}

	@Override
	public void onTimeOut() {
		Log.w(TAG, "onTimeOut");
		mViewHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), getString(R.string.hiflying_smartlinker_timeout), Toast.LENGTH_SHORT)
						.show();
				// Clearing the flag lets a later connectWifi call start the linker again; the
				// countdown is not touched and keeps running.
				mIsConncting = false;

			}
		});
	}

	@Override
	public void onCompleted() {
		Log.w(TAG, "onCompleted");
		mViewHandler.post(new Runnable() {
			@Override
			public void run() {
				mIsConncting = false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void callBackUiThread(Message msgobt) {
		switch (msgobt.what) {
		case LINK_WIFI_SUCCESS:
			int type = (int) msgobt.obj;
			switch (type) {
			case 1:
				// Only slot 1 plays the voice prompt, and only when the voice preference is set;
				// the player is kept in mediaPlayer01 so onDestroy can release it.
				if (SharedpreferencesUtil.get("voice") && SharedpreferencesUtil.get("voice")) {
					mediaPlayer01 = MediaPlayer.create(this, R.raw.recording1_1);// 创建指定音乐资源的播放器
					mediaPlayer01.start();
				}
				setPicAnimate(circleIv01,mImageView01, type);
				break;
			case 2:
				setPicAnimate(circleIv02,mImageView02, type);
				break;
			case 3:
				setPicAnimate(circleIv03,mImageView03, type);
				break;
			case 4:
				setPicAnimate(circleIv04,mImageView04, type);
				break;
			case 5:
				setPicAnimate(circleIv05,mImageView05, type);
				break;
			default:
				break;
			}
			break;
			
		case LINK_WIFI_SUCCESS_MARK:
			type = (int) msgobt.obj;
			switch (type) {
			case 1:
				markIv01.startAnimation(alphaAnimation);
				break;
			case 2:
				markIv02.startAnimation(alphaAnimation);
				break;
			case 3:
				markIv03.startAnimation(alphaAnimation);
				break;
			case 4:
				markIv04.startAnimation(alphaAnimation);
				break;
			case 5:
				markIv05.startAnimation(alphaAnimation);
				break;
			default:
				break;
			}
			break;
			
		case LINK_WIFI_SUCCESS_CIRCLE:
			final int circleType = (int) msgobt.obj;
			switch (circleType) {
			case 1:
				circleIv01.setVisibility(View.VISIBLE);
				break;
			case 2:
				circleIv02.setVisibility(View.VISIBLE);
				break;
			case 3:
				circleIv03.setVisibility(View.VISIBLE);
				break;
			case 4:
				circleIv04.setVisibility(View.VISIBLE);
				break;
			case 5:
				circleIv05.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			break;
			
			
		case 245:
			// 设备版本信息
			int circNum = msgobt.arg1;			
			A1A2Entity a1A2Entity = (A1A2Entity)msgobt.obj;
			// With flag 1 only the device picture is set; otherwise the picture is still set from
			// any data present and the entity's msg is shown as the slot's failure text.
			if (a1A2Entity.getFlag() == 1) {
				switch (circNum) {
				case 1:
					setPicA1OrA2(mImageView01, a1A2Entity, circNum);
					break;
				case 2:
					setPicA1OrA2(mImageView02, a1A2Entity, circNum);
					break;
				case 3:
					setPicA1OrA2(mImageView03, a1A2Entity, circNum);
					break;
				case 4:
					setPicA1OrA2(mImageView04, a1A2Entity, circNum);
					break;
				case 5:
					setPicA1OrA2(mImageView05, a1A2Entity, circNum);
					break;

				default:
					break;
				}
			}else {
				switch (circNum) {
				case 1:
					setPicA1OrA2(mImageView01, a1A2Entity, circNum);
					setFailMark(a1A2Entity, markIv01, msg1);					
					break;
				case 2:
					setFailMark(a1A2Entity, markIv02, msg2);
					setPicA1OrA2(mImageView02, a1A2Entity, circNum);
					break;
				case 3:
					setFailMark(a1A2Entity, markIv03, msg3);
					setPicA1OrA2(mImageView03, a1A2Entity, circNum);
					break;
				case 4:
					setFailMark(a1A2Entity, markIv04, msg4);
					setPicA1OrA2(mImageView04, a1A2Entity, circNum);
					break;
				case 5:
					setFailMark(a1A2Entity, markIv05, msg5);
					setPicA1OrA2(mImageView05, a1A2Entity, circNum);
					break;
				default:
					break;
				}
			}
			
			break;

		case 15:
			// 添加成功
			addedNumber++;
			mTitleView.setHeadFuntionTxtAndSise16("添加");
			EventBus.getDefault().post(new EventBusEntity("关闭"));
			
			
			
			break;
			
		case 16:
		// Bind failures (16) and version lookup failures share this path; obj must be a String
		// here and arg1 the slot number.
		case 246:
			circNum = msgobt.arg1;		
			String msgInfo = (String) msgobt.obj;
			switch (circNum) {
			case 1:
				setFailMark(msgInfo, markIv01, msg1);
				break;
			case 2:
				setFailMark(msgInfo, markIv02, msg2);
				break;
			case 3:
				setFailMark(msgInfo, markIv03, msg3);
				break;
			case 4:
				setFailMark(msgInfo, markIv04, msg4);
				break;
			case 5:
				setFailMark(msgInfo, markIv05, msg5);

				break;
			default:
				break;
			}
			// 绑定失败，有错误的提示
			
			break;
			
		case 7:
			// 倒计时

			if (sec > 1) {
				// Trace from sec = 30: the first tick, a second after onResume, shows 29; the tick
				// that finds sec = 2 shows 1; the next tick, with sec = 1, ends the screen, about
				// 30 seconds in all. A tick schedules the next one only while still counting.
				sec--;
				getHandler().sendEmptyMessageDelayed(7, 1000);
				mStateButton.setText(getResources().getString(R.string.sec_30, sec));
			} else {				
				// Going to the wait screen needs both a found mac and at least one successful
				// bind; a found module whose bind failed leads to the failure screen.
				if (mac != null && addedNumber > 0) {
					startActivity(new Intent(SearchDeviceActivity.this, SearchWaitActivity.class));
					finish();
				} else {
					// 跳转到添加失败页面
					Intent it = new Intent(SearchDeviceActivity.this, SearchFailActivity.class);
					// Forwards the original extras so the failure screen can retry. houseId must
					// be present here, and addressTypeCode falls back to the deviceAddress extra
					// when absent.
					it.putExtra("ssid", ssid);
					it.putExtra("password", pswd);
					it.putExtra("houseId", getIntent().getExtras().get("houseId").toString());	
					if (getIntent().getExtras().get("addressTypeCode") != null) {
						it.putExtra("addressTypeCode", getIntent().getExtras().get("addressTypeCode").toString());																								
					}else if (getIntent().getExtras().get("deviceAddress") != null) {
						it.putExtra("addressTypeCode", getIntent().getExtras().get("deviceAddress").toString());							
					}
					if (getIntent().getExtras().get("floor") != null) {							
						it.putExtra("floor", getIntent().getExtras().get("floor").toString());
					}	
					if (getIntent().getExtras().get("titleRemark") != null) {
						it.putExtra("titleRemark", getIntent().getExtras().get("titleRemark").toString());	
					}	
					it.putExtra("apNet", getIntent().getBooleanExtra("apNet", false));
					startActivity(it);
					finish();
				}
			}
			break;
		default:
			break;
		}

	}
	/**
	 * Marks a slot as failed with the entity's message; both synchronized overloads lock on the
	 * activity itself.
	 */
	private synchronized void setFailMark(A1A2Entity a1a2Entity, ImageView imageview, TextView textView) {
		imageview.setImageResource(R.drawable.icon_add_error);
		textView.setVisibility(View.VISIBLE);
		textView.setText(a1a2Entity.getMsg());
	}
	private synchronized void setFailMark(String text, ImageView imageview, TextView textView) {
		imageview.setImageResource(R.drawable.icon_add_error);
		textView.setVisibility(View.VISIBLE);
		textView.setText(text);
	}
	/**
	 * Fades in the slot's mark through code 2 first, then hides the search circle and fades in the
	 * device picture, all with the shared alpha animation.
	 */
	private void setPicAnimate(ImageView circleImageView, ImageView imageview, int type) {
		Message msgobt = getHandler().obtainMessage(LINK_WIFI_SUCCESS_MARK);
		msgobt.obj = type;
		callBackUiThread(msgobt);

		circleImageView.setVisibility(View.INVISIBLE);
		imageview.startAnimation(alphaAnimation);
	}

	/**
	 * Chooses the slot picture: version A2 takes precedence over the online state. The
	 * standard-code checks then run in order, each match overriding the previous one, so a code
	 * such as "YK2-H4" ends on the YK2 icon. When data is null nothing happens, not even the
	 * success animation.
	 */
	private void setPicA1OrA2(ImageView imageView01, A1A2Entity a1A2Entity, int type) {
		if (a1A2Entity.getData() != null) {
			if (a1A2Entity.getData().getVer().equals("A2")) {
				imageView01.setImageDrawable(getResources().getDrawable(R.drawable.pic_a2));
			} else {
				// 激活状态判断
				if (a1A2Entity.getData().getConnectFlag().equals("1")) {
					// 在线
					imageView01.setImageDrawable(getResources().getDrawable(R.drawable.pic_z1_online));
				} else {
					imageView01.setImageDrawable(getResources().getDrawable(R.drawable.pic_z1));
				}
			}
			if (a1A2Entity.getData().getStandardCode().contains("H3-L")) {
				imageView01.setImageDrawable(getResources().getDrawable(R.drawable.icon_device_b3));				
			}
			if (a1A2Entity.getData().getStandardCode().equals("D1-L")) {
				imageView01.setImageDrawable(getResources().getDrawable(R.drawable.pic_d1_online));
			}
			if (a1A2Entity.getData().getStandardCode().contains("H4")) {
				imageView01.setImageDrawable(getResources().getDrawable(R.drawable.icon_b4));
			}
			if (a1A2Entity.getData().getStandardCode().contains("H5")) {
				imageView01.setImageDrawable(getResources().getDrawable(R.drawable.icon_y5));
			}
			if (a1A2Entity.getData().getStandardCode().contains("YK2") || a1A2Entity.getData().getStandardCode().contains("防飞单")) {
				imageView01.setImageDrawable(getResources().getDrawable(R.drawable.icon_yk2));
			}
			
			// The message is only obtained from mHandler and never sent; callBackUiThread handles
			// it at once as code 1 with the slot number.
			Message msgobt = mHandler.obtainMessage(LINK_WIFI_SUCCESS);
			msgobt.obj = type;
			callBackUiThread(msgobt);
		}
	}

	/**
	 * Looks up the module's version by mac; a parsed reply goes to case 245 and a failure to case
	 * 16, each tagged with the slot number.
	 */
	private void getZiVer(final int number, String macId) {
		NetWorkUtil instans = NetWorkUtil.instans();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("macId", macId);
		params.put("appBrandId", DifferConstans.APPID_S_VOICE);
		instans.requestPostByAsynew("zidevice/getZiVer?", params, new NetWorkUtil.ReqCallBack() {
			@Override
			public void onSuccess(String result) {
				Log.i("getZiVer", "SolidVersionActivity onSuccess()" + result);
				A1A2Entity a1A2Entity = JSON.parseObject(result, A1A2Entity.class);
				Message msgobt = Message.obtain();
				msgobt.obj = a1A2Entity;
				msgobt.arg1 = number;
				msgobt.what = 245;
				callBackUiThread(msgobt);
			}

			@Override
			public void onFail(String msg) {
				Message msgobt = Message.obtain();
				msgobt.what = 16;
				msgobt.obj = msg;
				msgobt.arg1 = number;
				callBackUiThread(msgobt);
			}

		});
	}
	
	private void initListener() {

	}



}
