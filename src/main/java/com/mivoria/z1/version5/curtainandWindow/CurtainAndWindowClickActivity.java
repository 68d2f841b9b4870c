/*
 * Guides the user through putting a curtain, window or panel device into pairing mode, then asks
 * the server to start learning it and opens a test screen with the result. initView reads the
 * launch extras and uses deviceType, deviceModel and subtype to choose the picture, the
 * instructions and the request body. A checkbox gates the start button, and onResume resets that
 * gate. The start button calls subsetStudy, which shows a loading dialog and posts to the server.
 * The response is turned into a Message code that callBackUiThread handles by closing the dialog
 * and then either opening the next screen or showing a toast.
 */
package com.mivoria.z1.version5.curtainandWindow;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.HashMap;

/**
 * 窗帘点击页面
 */

public class CurtainAndWindowClickActivity extends BaseActivity {

	private ImageView lightClickPic;
	private TextView tv_first_declare, tv_second_declare, lightClickDeclare;
	private CheckBox selectUnnorReveal;
	private Button nextConfig;
	/**
	 * subtype stays "" unless deviceType is 009, 018 or 021; bodyMap stays "{}" unless a 018 panel
	 * with model 1 or 2 and subtype 0 or 1 sets a deviceCount.
	 */
	private String deviceType, deviceModel, subtype = "", ziId, addressTypeCode, bodyMap = "{}";
	private String relatedId;


	/**
	 * Set to true whenever the isReAddCurtain extra is present, whatever its value; when true,
	 * relatedId is also passed on to the test screen.
	 */
	private boolean isReAddCurtain = false;


	private LoadingDialog mLoadingDialog;
	private TitleView mTitleView;
	private TextView tv_top_12;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_curtain_window_click);
		initView();
	}

	/**
	 * Any event of this type that reaches this method logs its message and closes the screen.
	 */
	public void onEventMainThread(EventBusEntity event) {
		Log.e("nettyUtil", event.getMsg());
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	/**
	 * Runs each time the screen returns to the foreground, for example after coming back from the
	 * test screen, so the user must tick the checkbox again before the button works.
	 */
	public void onResume() {
		super.onResume();
		if (null != nextConfig && null != selectUnnorReveal) {
			nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
			nextConfig.setClickable(false);
			nextConfig.setEnabled(false);
			selectUnnorReveal.setChecked(false);
		}
	}

	private void initView() {
		// The extras bundle is required, and addressId, deviceModel, deviceType and ziId must be
		// present, because calling toString on a missing value throws.
		Object isReAdd = getIntent().getExtras().get("isReAddCurtain");
		if (isReAdd != null) {
			isReAddCurtain = true;
			relatedId = getIntent().getExtras().get("relatedId").toString();
		}

		addressTypeCode = getIntent().getExtras().get("addressId").toString();
		deviceModel = getIntent().getExtras().get("deviceModel").toString();
		deviceType = getIntent().getExtras().get("deviceType").toString();
		ziId = getIntent().getExtras().get("ziId").toString();

		lightClickPic = (ImageView) findViewById(R.id.iv_click_light_pic);//名称，描述，图片
		tv_first_declare = (TextView) findViewById(R.id.tv_first_declare);
		tv_second_declare = (TextView) findViewById(R.id.tv_second_declare);
		lightClickDeclare = (TextView) findViewById(R.id.tv_click_light_three);
		tv_top_12 = (TextView) findViewById(R.id.tv_top_12);
		selectUnnorReveal = (CheckBox) findViewById(R.id.iv_select_unnor_reveal);
		selectUnnorReveal.setOnClickListener(this);
		nextConfig = (Button) findViewById(R.id.bt_start_config);
		nextConfig.setOnClickListener(this);
		// The button starts out disabled and greyed, and only onClick enables it once the checkbox
		// is ticked.
		nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
		nextConfig.setClickable(false);
		nextConfig.setEnabled(false);
		// This replaces the listener set just above, so taps on the button go through
		// NoDoubleClickListener to subsetStudy rather than to onClick.
		nextConfig.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				subsetStudy();
			}
		});


		//初始化界面


		mTitleView = (TitleView) findViewById(R.id.title_light_learn);
		mTitleView.clearBackGroud();
		mTitleView.setHeadColor(Color.BLACK);
		mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
		mTitleView.setTitleListener(new OnTitleItemClickListener() {
			@Override
			public void onFunctionText() {

			}

			@Override
			public void onFunction() {
			}

			@Override
			public void onBack() {
				finish();
			}
		});

		// The picture chosen here by model can be overridden by the deviceType switch below, as
		// with 021 model 1 or the 018 cases.
		switch (deviceModel) {
			case "3":
				lightClickPic.setImageResource(R.drawable.pic_t5_three);
				break;
			case "4":
				lightClickPic.setImageResource(R.drawable.icon_t5_four);
				break;
		}
		// Types 009 and 018 require a subtype extra, while 021 fixes subtype to "2"; any other
		// type keeps the layout's default text and an empty subtype.
		switch (deviceType){
			case "009":
				subtype = getIntent().getExtras().get("subtype").toString();
				mTitleView.setHead("添加智能面板");
				tv_first_declare.setText("请选择要添加的智能面板");
				tv_second_declare.setText("3秒内快速点击面板的任意按钮三次以上，然后长按面板约3秒；");
				tv_top_12.setVisibility(View.GONE);
				break;
			case "021":
				subtype = "2";
				mTitleView.setHead("添加智能面板");
				tv_first_declare.setText("请选择要添加的智能面板");
				tv_second_declare.setText("长按智能面板上的任意按钮约3秒");
				switch (deviceModel){
					case "1":
						lightClickPic.setImageResource(R.drawable.pic_t5_three);
						break;
				}
				break;
			case "018":
				mTitleView.setHead("添加情景面板");
				tv_first_declare.setText("请选择要添加的情景面板");
				tv_second_declare.setText("长按情景面板上的任意按钮约3秒");
				subtype = getIntent().getExtras().get("subtype").toString();
				String model = getIntent().getExtras().get("deviceModel").toString();
				// model is read from the same extra as deviceModel. For example, model "2" with
				// subtype "1" selects the six-key image and the body {"deviceCount":6}, while a
				// subtype other than 0 or 1 leaves the body as "{}".
				switch (model) {

					case "2":
						tv_second_declare.setText("3秒内快速点击面板的任意按钮三次以上，然后长按面板约3秒；");
						switch (subtype) {
							case "1":
								lightClickPic.setImageResource(R.drawable.pic_t5_six);
								bodyMap = " {\"deviceCount\":6}";
								break;
							case "0":
								lightClickPic.setImageResource(R.drawable.pic_t5_four);
								bodyMap = " {\"deviceCount\":4}";
								break;
						}
						break;
					case "1":
						switch (subtype) {
							case "1":
								lightClickPic.setImageResource(R.drawable.pic_add_t3_six);
								bodyMap = " {\"deviceCount\":6}";
								break;
							case "0":
								lightClickPic.setImageResource(R.drawable.pic_add_t3_four);
								bodyMap = " {\"deviceCount\":4}";
								break;
						}
						break;
				}
				break;
		}


	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_select_unnor_reveal://按住复选框
				// By the time the click is delivered, the checkbox already shows its new state, so
				// a checked box enables the button.
				if (selectUnnorReveal.isChecked()) {
					nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_5dp));
					nextConfig.setClickable(true);
					nextConfig.setEnabled(true);
				} else {
					nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
					nextConfig.setClickable(false);
					nextConfig.setEnabled(false);
				}
				break;
			default:
		}
	}

	private void initLoadDialog() {
		mLoadingDialog = new LoadingDialog(CurtainAndWindowClickActivity.this);
		mLoadingDialog.show();
	}

	/**
	 * These codes tie the network callbacks in subsetStudy to the branches of callBackUiThread.
	 */
	private final static int SUBSET_STUDY_SUC = 169;
	private final static int SUBSET_STUDY_FAIL = 170;
	private final static int QUERY_NETTY_FAIL = 174;

	@Override
	public void callBackUiThread(final Message mHandlerMessage) {
		switch (mHandlerMessage.what) {
			case SUBSET_STUDY_SUC:
				if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				BaseVersion5Entity baseVersion5Enty = (BaseVersion5Entity) mHandlerMessage.obj;
				Intent intentTest = null;
				// A 018 panel always goes to the panel test; for other types, model "4" goes to
				// Window2TestActivity and any other model to CurtainAndWindowTestActivity. For
				// example, type 021 with model 4 opens Window2TestActivity.
				if (deviceType.equals("018")){
					intentTest = new Intent(CurtainAndWindowClickActivity.this, PanelTestAndAddActivity.class);
				}else if(deviceModel.equals("4")) {
					intentTest = new Intent(CurtainAndWindowClickActivity.this, Window2TestActivity.class);
				}else {
					intentTest = new Intent(CurtainAndWindowClickActivity.this, CurtainAndWindowTestActivity.class);
				}

				intentTest.putExtra("deviceModel", deviceModel);
				intentTest.putExtra("deviceType", deviceType);
				intentTest.putExtra("ziId", ziId);
				intentTest.putExtra("subtype", subtype);
				// The addressId extra received at launch is passed on under the key
				// addressTypeCode.
				intentTest.putExtra("addressTypeCode", addressTypeCode);
				intentTest.putExtra("isReAddCurtain", isReAddCurtain);


				if (null != getIntent().getExtras().get("deviceName")) {
					intentTest.putExtra("deviceName", getIntent().getExtras().get("deviceName").toString());
				}
				if (isReAddCurtain) {
					intentTest.putExtra("relatedId", relatedId);
				}
				Bundle bundles = new Bundle();
				// The data payload from the server reply is handed to the next screen as the
				// Serializable "body".
				bundles.putSerializable("body", baseVersion5Enty.getData());
				intentTest.putExtras(bundles);
				startActivity(intentTest);

				break;
			case SUBSET_STUDY_FAIL:
			// Both failure codes carry the text to show in the Message object.
			case QUERY_NETTY_FAIL:
				if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				ToastUtil.show(CurtainAndWindowClickActivity.this, (String) mHandlerMessage.obj);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The dialog is shown before the request starts, and each outcome reaches callBackUiThread,
	 * which closes it.
	 */
	private void subsetStudy() {
		initLoadDialog();
		NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
		HashMap<String, Object> mapat = new HashMap<String, Object>();
		mapat.put("deviceModel", deviceModel);
		mapat.put("deviceType", deviceType);
		mapat.put("ziId", ziId);
		// deviceModel, deviceType and ziId are sent as parameters, and bodyMap is sent as the JSON
		// body.
		mNetWorkUtil.requestPostByAsyBody("subset/study?", mapat, bodyMap, new NetWorkUtil.ReqCallBack() {
			@Override
            public void onSuccess(final String result) {
				Log.i("subsetStudy", "ShareDeviceActivity onSuccess()" + result);

				BaseVersion5Entity baseVersion5Enty = JSON.parseObject(result, BaseVersion5Entity.class);
				// Only a flag of 1 counts as success; any other flag shows the server's msg.
				if (1 == baseVersion5Enty.getFlag()) {
					Message mHandlerMessage = Message.obtain();
					mHandlerMessage.what = SUBSET_STUDY_SUC;
					mHandlerMessage.obj = baseVersion5Enty;
					callBackUiThread(mHandlerMessage);
				} else {
					Message mHandlerMessage = Message.obtain();
					mHandlerMessage.what = SUBSET_STUDY_FAIL;
					mHandlerMessage.obj = baseVersion5Enty.getMsg();
					callBackUiThread(mHandlerMessage);
				}

			}

			@Override
            public void onFail(String errMsg) {
				Message mHandlerMessage = Message.obtain();
				mHandlerMessage.what = SUBSET_STUDY_FAIL;
				mHandlerMessage.obj = errMsg;
				callBackUiThread(mHandlerMessage);
			}
		});
	}

}
