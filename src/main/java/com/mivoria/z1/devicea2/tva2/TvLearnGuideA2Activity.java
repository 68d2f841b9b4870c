/*
 * Guides the user through teaching one key of a TV or set-top-box remote to a device, with the
 * "isTv" extra choosing which. On creation it reads the intent extras, uses the "learnGuide"
 * number to pick a key label, a request tag and an optional voice prompt, and posts the tag to the
 * key-study endpoint. A once-per-second countdown, message 7 posted on mHandler and handled in
 * callBackUiThread, runs from 30. The onEventMainThread methods turn learning-state events into
 * messages 29, 127 and 128. Success, or the countdown running out after learning started, opens
 * SureLearnA2Activity; failure opens AirAutoFailActivity, and running out before learning started
 * just closes the screen.
 */
package com.mivoria.z1.devicea2.tva2;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.LearnEvent;
import com.mivoria.z1.database.entity.LearnFailEvent;
import com.mivoria.z1.database.entity.SecondEvent;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.device.airconditioner.AirAutoFailActivity;
import com.mivoria.z1.devicea2.SureLearnA2Activity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.view.StateButton;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.HashMap;

public class TvLearnGuideA2Activity extends BaseActivity {
	private TextView mLearnGuide;
	private StateButton mStateButton;
	private TextView tv_2_second;
	private TitleView mTitleView;
	/**
	 * Seconds left on the countdown; message 7 lowers it by one per tick, and message 127 resets
	 * it to 10.
	 */
	private int sec = 30;
	private MediaPlayer mediaPlayer01;
	private String userId;
	private String ziId;
	private int learnGuide;
	private boolean isTv;
	/**
	 * Set only by message 127; when the countdown runs out it decides between opening the
	 * confirmation screen and simply finishing.
	 */
	private boolean learningFlag = false;
	private LoadingDialog mLoadingDialog;
	private LinearLayout ll_learn_bg;
	/**
	 * Set in initView to "004" or "006" from isTv, and later passed on as the "type" extra.
	 */
	private String deviceType = "";
	private TextView tv_press;
	private TextView tv_guide_device;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn_guide);
		NettyHandlerUtil.getInstance();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any pending tick is removed before a new one is posted, so a repeated resume does not
		// start a second parallel countdown chain; sec keeps its current value.
		mHandler.removeMessages(7);
		mHandler.sendEmptyMessageDelayed(7, 1000);
	}


	private void initView() {
		// Requires non-null extras with a boolean "isTv" (unboxing a missing value throws) and a
		// "ziId" that is present, since toString is called on it.
		isTv = (boolean) getIntent().getExtras().get("isTv");
		mStateButton = findViewById(R.id.bt_sec);
		userId = SharedpreferencesUtil.get("userphone", "");
		ziId = getIntent().getExtras().get("ziId").toString();
		mLearnGuide = findViewById(R.id.tv_learn_guide);
		tv_2_second = findViewById(R.id.tv_2_second);
		tv_press = findViewById(R.id.tv_press);
		tv_guide_device = findViewById(R.id.tv_guide_device);
		mTitleView = findViewById(R.id.title_learn_guide);
		ll_learn_bg = findViewById(R.id.ll_learn_bg);

		// Only the "H3-L" model gets a different background picture; every other model keeps the
		// layout default.
		if (AddressNameUtil.getAiVersionOrModel(ziId).equals("H3-L")) {
			ll_learn_bg.setBackgroundResource(R.drawable.pic_instruction_h3);
		}

		mTitleView.setHead(R.string.tv_learn_guide);
		mTitleView.setTitleListener(new OnTitleItemClickListener() {
			@Override
			public void onBack() {
				finish();
			}


			@Override
			public void onFunction() {

			}

			@Override
			public void onFunctionText() {
			}
		});
		// Besides choosing deviceType, the TV branch changes the guide text and the box branch
		// changes the title.
		if (isTv) {
			deviceType = "004";
			tv_guide_device.setText("提示灯变为红色后，将电视遥控器对");
		} else {
			deviceType = "006";
			mTitleView.setHead("机顶盒遥控学习");
		}

		// "learnGuide" is optional; when it is absent learnGuide stays 0, no request is sent and
		// no prompt plays, yet the countdown still runs and the screen finishes after about 30
		// seconds.
		if (getIntent().getExtras().get("learnGuide") != null) {
			learnGuide = (int) getIntent().getExtras().get("learnGuide");
			switch (learnGuide) {
				case 1:
					setViewAndVoiceDate(getString(R.string.Switch), "power",R.raw.recording_77,R.raw.recording_77 );
					break;
				case 2:
					// Direction and volume keys show the long-press wording and make the 2-second
					// hint visible.
					tv_press.setText(R.string.long_click);
					tv_2_second.setVisibility(View.VISIBLE);
					setViewAndVoiceDate("向上", "up",R.raw.recording_8,R.raw.recording_82 );
					break;
				case 3:
					tv_press.setText(R.string.long_click);
					tv_2_second.setVisibility(View.VISIBLE);
					setViewAndVoiceDate("向下", "down",R.raw.recording_9,R.raw.recording_83 );
					break;
				case 4:
					tv_press.setText(R.string.long_click);
					tv_2_second.setVisibility(View.VISIBLE);
					setViewAndVoiceDate("向左", "left",R.raw.recording_10 ,R.raw.recording_84);
					break;
				case 5:
					tv_press.setText(R.string.long_click);
					tv_2_second.setVisibility(View.VISIBLE);
					setViewAndVoiceDate("向右", "right",R.raw.recording_11,R.raw.recording_85 );
					break;
				case 6:
					setViewAndVoiceDate(getString(R.string.sure), "ok", R.raw.recording_12, R.raw.recording_81);
					break;
				case 7:
					setViewAndVoiceDate(getString(R.string.main_page), "boot", R.raw.recording_13,R.raw.recording_79 );
					break;
				case 8:
					setViewAndVoiceDate("返回", "back", R.raw.recording_15,R.raw.recording_80);
					break;
				case 9:
					setViewAndVoiceDate("菜单", "menu",R.raw.recording_14,R.raw.recording_78 );
					break;

                // For the power key the tag differs by device, "power" for a TV and "powertv" for
                // a box, while the same sound plays for both.
                case 10:
					tv_guide_device.setText("提示灯变为红色后，将电视遥控器对");
					if (isTv) {
						setViewAndVoiceDate("开关", "power",R.raw.recording_6,R.raw.recording_6 );
					} else {
						setViewAndVoiceDate("开关", "powertv",R.raw.recording_6,R.raw.recording_6 );
					}
					break;

				case 11:
					tv_press.setText(R.string.long_click);
					tv_2_second.setVisibility(View.VISIBLE);
					setViewAndVoiceDate("音量+", "volplus", R.raw.recording_16,R.raw.recording_86);
					break;
				case 12:
					tv_press.setText(R.string.long_click);
					tv_2_second.setVisibility(View.VISIBLE);
					setViewAndVoiceDate("音量-", "volminus",R.raw.recording_17,R.raw.recording_87 );
					break;
				// Cases 13, 32 and 33 send the request directly and never play a voice prompt.
				case 13:
					tv_guide_device.setText("提示灯变为红色后，将电视遥控器对");
					mLearnGuide.setText("静音");
					enterLearnState("mute");
					break;
				case 21:
					setViewAndVoiceDate("1", "1",R.raw.recording_67 ,R.raw.recording_88);
					break;
				case 22:
					setViewAndVoiceDate("2", "2", R.raw.recording_68, R.raw.recording_89);
					break;
				case 23:
					setViewAndVoiceDate("3", "3", R.raw.recording_69, R.raw.recording_90);
					break;
                case 24:
					setViewAndVoiceDate("4", "4", R.raw.recording_70, R.raw.recording_91);
					break;
                case 25:
					setViewAndVoiceDate("5", "5", R.raw.recording_71, R.raw.recording_92);
					break;
                case 26:
					setViewAndVoiceDate("6", "6", R.raw.recording_72, R.raw.recording_93);
					break;
                case 27:
					setViewAndVoiceDate("7", "7", R.raw.recording_73, R.raw.recording_94);
					break;
                case 28:
					setViewAndVoiceDate("8", "8", R.raw.recording_74, R.raw.recording_95);
					break;
                case 29:
					setViewAndVoiceDate("9", "9", R.raw.recording_75, R.raw.recording_96);
					break;
                case 30:
					setViewAndVoiceDate("0", "0", R.raw.recording_76, R.raw.recording_97);
					break;
                case 31:
					setViewAndVoiceDate("信号源", "signal", R.raw.recording_98, R.raw.recording_99);
					break;
                case 32:
        			mLearnGuide.setText("频道+");
        			enterLearnState("chplus");
        			break;
                case 33:
        			mLearnGuide.setText("频道-");
        			enterLearnState("chminus");
        			break;
				// Any other learnGuide value leaves the screen unchanged and sends nothing.
				default:
					break;
			}
		}
	}

	/**
	 * The learning request is sent before any sound plays; the prompt plays only when the "voice"
	 * preference is true, and isTv picks between the two sound resources.
	 */
	private void setViewAndVoiceDate(String text, String tag, int voiceTv, int voiceBox) {
		mLearnGuide.setText(text);
		enterLearnState(tag);
		if (SharedpreferencesUtil.get("voice")) {
			if (isTv) {
				mediaPlayer01 = MediaPlayer.create(TvLearnGuideA2Activity.this, voiceTv);
			} else {
				mediaPlayer01 = MediaPlayer.create(TvLearnGuideA2Activity.this, voiceBox);
			}
			mediaPlayer01.start();
		}
	}

	/**
	 * The same tag fills "sendMsg", "oper" and "pushKey"; "deviceId" must be present in the extras
	 * or toString throws before the request is made.
	 */
	private void enterLearnState(String tag) {
		NetWorkUtil netWorkUtil = NetWorkUtil.instans();
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("userId", userId);
		paramsMap.put("macId", ziId);
		paramsMap.put("sendMsg", tag);
		paramsMap.put("oper",tag);
		paramsMap.put("pushKey",tag);
		if (isTv) {
			paramsMap.put("deviceType", "004");
		} else {
			paramsMap.put("deviceType", "006");
		}
		paramsMap.put("deviceId", getIntent().getExtras().get("deviceId").toString());
		netWorkUtil.requestPostByAsynewApi("subset/infrared/keyStudy?", paramsMap, new NetWorkUtil.ReqCallBack() {
			@Override
			public void onSuccess(String s) {
				Log.i("enterLearnState", "onSuccess: " + s);
				SimpleEntty simpleEntty = JSON.parseObject(s, SimpleEntty.class);
				// Flag 1 posts message 61 with the parsed entity, flag 5003 only calls
				// NettyHandlerUtil.getInstance() and posts nothing, and any other flag posts 62
				// with the server message.
				if (1 == simpleEntty.getFlag()) {
					Message message = Message.obtain();
					message.what = 61;
					message.obj = simpleEntty;
					callBackUiThread(message);
				} else if (5003 == simpleEntty.getFlag()) {
					NettyHandlerUtil.getInstance();
				} else {
					Message message = Message.obtain();
					message.what = 62;
					message.obj = simpleEntty.getMsg();
					callBackUiThread(message);
				}
			}

			@Override
			public void onFail(String s) {
				// A transport failure is reported as message 62 carrying the failure text, the
				// same code used for a rejected flag.
				Message message = Message.obtain();
				message.what = 62;
				message.obj = s;
				callBackUiThread(message);
			}
		});
	}

	/**
	 * Each handler logs the event text and forwards a bare message; SecondEvent maps to 29.
	 */
	public void onEventMainThread(SecondEvent event) {
		Log.e("nettyUtil", event.getMsg());
		Message message = new Message();
		message.what = 29;
		callBackUiThread(message);
	}

	/**
	 * LearnFailEvent maps to 128, which leaves for the failure screen.
	 */
	public void onEventMainThread(LearnFailEvent event) {
		Log.e("nettyUtil", event.getMsg());
		Message message = new Message();
		message.what = 128;
		callBackUiThread(message);
	}

	/**
	 * LearnEvent maps to 127, which marks learning as started.
	 */
	public void onEventMainThread(LearnEvent event) {
		Log.e("nettyUtil", event.getMsg());
		Message message = new Message();
		message.what = 127;
		callBackUiThread(message);
	}

	// 7: countdown tick, 29: learning succeeded, 127: learning in progress, 128: learning failed
	@Override
	public void callBackUiThread(Message message) {
		switch (message.what) {
			case 7:
				// Trace: sec starts at 30, so the first tick shows 29; when a tick arrives with
				// sec at 1, no further tick is posted and the screen either moves on or finishes.
				// Message 127 sets sec to 10, which leaves about ten more seconds.
				if (sec > 1) {
					sec = sec - 1;
					mHandler.sendEmptyMessageDelayed(7, 1000);
					mStateButton.setText(getResources().getString(R.string.sec_30, sec));
				} else if (learningFlag) {
					Intent intent = new Intent(TvLearnGuideA2Activity.this, SureLearnA2Activity.class);
					intent.putExtra("learnGuide", learnGuide);
					intent.putExtra("type", deviceType);
					intent.putExtra("ziId", ziId);
					intent.putExtra("isTv", isTv);
					intent.putExtra("deviceId", getIntent().getExtras().get("deviceId").toString());
					intent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
					if (getIntent().getExtras().get("subVersion") != null) {
						intent.putExtra("subVersion", getIntent().getExtras().get("subVersion").toString());

					}
					startActivity(intent);
					finish();
				} else {
					finish();
				}
				break;
			case 62:
				break;
			case 61:
				break;
			case 29:
				// Success dismisses the saving dialog if it is showing and releases the player,
				// then waits 1000 ms before opening the confirmation screen.
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				Toast.makeText(TvLearnGuideA2Activity.this, "学习成功", Toast.LENGTH_SHORT).show();
				if (mediaPlayer01 != null) {
					mediaPlayer01.release();
				}
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(TvLearnGuideA2Activity.this, SureLearnA2Activity.class);
						intent.putExtra("learnGuide", learnGuide);
						intent.putExtra("type", deviceType);
						intent.putExtra("ziId",ziId);
						intent.putExtra("isTv",isTv);
						intent.putExtra("deviceId", getIntent().getExtras().get("deviceId").toString());
						intent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
						if (getIntent().getExtras().get("subVersion") != null) {
							intent.putExtra("subVersion", getIntent().getExtras().get("subVersion").toString());
						}
						startActivity(intent);
						finish();
					}
				}, 1000);

				break;
			case 128:
				// Failure forwards the device identifiers and learnGuide to the failure screen and
				// passes "004" as the tag for both TV and box.
				Intent intent = new Intent(TvLearnGuideA2Activity.this, AirAutoFailActivity.class);
				intent.putExtra("ziId", ziId);
				intent.putExtra("tag", "004");
				intent.putExtra("learnGuide", learnGuide);
				intent.putExtra("isTv", isTv);
				intent.putExtra("deviceId", getIntent().getExtras().get("deviceId").toString());
				intent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
				if (getIntent().getExtras().get("subVersion") != null) {
					intent.putExtra("subVersion", getIntent().getExtras().get("subVersion").toString());
				}
				startActivity(intent);
				finish();
				break;
			case 127:
				// Shows the saving dialog, records that learning started and shortens the
				// remaining countdown to 10 seconds.
				initLoadDialog();
				learningFlag = true;
				sec = 10;
				break;
			default:
				break;
		}

	}

	/**
	 * Each call builds and shows a new dialog and keeps only the latest one in mLoadingDialog.
	 */
	private void initLoadDialog() {
		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.setMessage(R.string.saving);
		mLoadingDialog.show();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the voice player and closes the saving dialog when the activity is destroyed.
		if (mediaPlayer01 != null) {
			mediaPlayer01.release();
		}
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}
}
