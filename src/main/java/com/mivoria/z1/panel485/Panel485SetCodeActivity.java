/*
 * Picks a bus address from 1 to 16 that is not in the "codeList" extra and then opens
 * Choose485ChildActivity with it. Unless the checkbox is checked, subsetExtend first sends the
 * address to the server with method "bindAddress". Success and the checked path both reach
 * callBackUiThread code 169, which builds the next screen's extras, while failures use code 170.
 * An EventBusEntity event finishes the screen through code 1008.
 */
package com.mivoria.z1.panel485;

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
import com.bigkoo.pickerview.OptionsPickerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.database.entity.entity4.YblLightEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Panel485SetCodeActivity extends BaseActivity {

	private TitleView mTitleView;
	private LoadingDialog mLoadingDialog;
	/**
	 * Controllers parsed from search events; the search ends right after the first accepted entry,
	 * so it holds at most one.
	 */
	private Set<YblEntity> mNettyEntities = new LinkedHashSet<>();
	private YblEntity nettyEntity;
	private String ziId;
	private ImageView iv_bg;
	private TextView setAddressTv;
	private Button nextConfig;
	/**
	 * Static, so one list is shared by all instances; setCode clears and refills it before each
	 * picker is shown.
	 */
	private static final List<String> options1Items = new ArrayList<>();
	private String bodyMap = "{}";
	private CheckBox iv_select_unnor_reveal;
	private ArrayList<String> codeList;
	/**
	 * Once true, every later YblLightEvent is ignored.
	 */
	private boolean isSearchEnd = false;

	public void onEventMainThread(EventBusEntity entity) {
		Log.e("nettyUtil", entity.getMsg());
		Message msg = new Message();
		msg.what = 1008;
		callBackUiThread(msg);

	}

	public void onEventMainThread(YblLightEvent event) {
		// The fixed completion text ends the search; otherwise only messages shorter than 188
		// characters are parsed, and only types "01" and "1f" are kept.
		if (isSearchEnd)
			return;
		String message = event.getMsg();
		Log.e("nettyUtil", message + message.length());
		if (message.equals("搜索完成")) {
			isSearchEnd = true;
		} else if (message.length() < 188) {
			nettyEntity = JSON.parseObject(message, YblEntity.class);
			if (mNettyEntities.contains(nettyEntity)) {
				ToastUtil.show(Panel485SetCodeActivity.this, "发现一个重复的控制器");
			}
			if (nettyEntity.getYblType().equals("01") || nettyEntity.getYblType().equals("1f")) {
				mNettyEntities.add(nettyEntity);
			}

			Log.e("nettyUtil", "" + mNettyEntities.size());

			if (mNettyEntities.size() > 0) {
				isSearchEnd = true;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_panel485_setcode);
		initView();
	}
 
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		codeList = getIntent().getStringArrayListExtra("codeList");
		// The "ziId" extra is required; a missing one throws here.
		ziId = getIntent().getExtras().get("ziId").toString();
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		setAddressTv = (TextView) findViewById(R.id.tv_set_address);
		setAddressTv.setOnClickListener(this);
		nextConfig = (Button) findViewById(R.id.bt_start_config);
		iv_select_unnor_reveal = (CheckBox) findViewById(R.id.iv_select_unnor_reveal);
		iv_select_unnor_reveal.setOnClickListener(this);
		nextConfig.setOnClickListener(this);
		// setOnClickListener keeps only the last listener, so this one handles the button: a
		// checked box skips the server call and goes straight to code 169, otherwise subsetExtend
		// binds the address first.
		nextConfig.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {

				if (iv_select_unnor_reveal.isChecked()) {
					Message msg = Message.obtain();
					msg.what = 169;
					msg.obj = "已勾选";
					callBackUiThread(msg);
				} else {
					subsetExtend();
				}

			}

		});
		mTitleView = (TitleView) findViewById(R.id.title_light_learn);
		mTitleView.setHeadColor(Color.BLACK);
		mTitleView.clearBackGroud();
		mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
		mTitleView.setHead("添加设备");
		iv_bg.setImageDrawable(getResources().getDrawable(R.drawable.pic_add_485));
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

		// The first free address is the default; for example codeList ["1","2"] yields "3", and if
		// all sixteen are taken the list is empty and get(0) throws.
		List<String> candidateList = new ArrayList<>();
		for (int i = 1; i < 17; i++) {
			if (!codeList.contains(String.valueOf(i))) {
				candidateList.add("" + i);
			}
		}

		setAddressTv.setText(candidateList.get(0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_set_address:
				setCode(setAddressTv);
				break;
			default:
				break;
		}
	}

	/**
	 * Rebuilds the free addresses the same way initView does, so the picker's option index matches
	 * options1Items; a pick writes that number into textView.
	 */
	private void setCode(final TextView textView) {
		options1Items.clear();
		for (int i = 1; i < 17; i++) {
			if (!codeList.contains(String.valueOf(i))) {
				options1Items.add("" + i);
			}
		}

		OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int option1, int option2, int option3, View v) {

				String tx = options1Items.get(option1);
				textView.setText(tx);


			}
		}).setTextColorCenter(Color.BLACK)
				.build();

		pvOptions.setPicker(options1Items);
		pvOptions.show();

	}

	@Override
	public void callBackUiThread(Message msg) {
		// Code 164 falls through to 170: close any loading dialog and toast the text in obj.
		switch (msg.what) {

			case 164:

			case 170:
				if (mLoadingDialog != null && mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				ToastUtil.show(Panel485SetCodeActivity.this, (String) msg.obj);
				break;

			case 169:
				if (mLoadingDialog != null && mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// Forwards the ziId, deviceModel, code and deviceId extras, all of which must be
				// present, plus the shown address as addressNo.
				Intent intent1 = new Intent(Panel485SetCodeActivity.this, Choose485ChildActivity.class);
				intent1.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
				intent1.putExtra("deviceType", "042");
				intent1.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
				intent1.putExtra("largeClass", "5");
				intent1.putExtra("isFirst", "1");
				intent1.putExtra("deviceAddress", "1");

				intent1.putExtra("plugType", "0");
				intent1.putExtra("addressId", "1");
				intent1.putExtra("code", getIntent().getExtras().get("code").toString());
				intent1.putExtra("deviceId", getIntent().getExtras().get("deviceId").toString());

				//已经有面板，不需要重复下发
				if (iv_select_unnor_reveal.isChecked()) {

					intent1.putExtra("sendSetAddress", "false");
				} else {
					intent1.putExtra("sendSetAddress", "true");
				}

				intent1.putExtra("addressNo", setAddressTv.getText().toString());
				startActivity(intent1);
				break;

			case 1008:
				finish();
				break;
			default:
				break;
		}
	}

	private void subsetExtend() {
		initLoadDialog();
		// This local body shadows the field; for example address "5" gives {"addressNo":"5"}.
		String bodyMap = "{\"addressNo\":\"" + setAddressTv.getText().toString() + "\"}";
		NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
		HashMap<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("deviceId", getIntent().getExtras().get("deviceId").toString());
		paramsMap.put("deviceType", "042");
		paramsMap.put("ziId", ziId);
		paramsMap.put("deviceModel", getIntent().getExtras().get("deviceModel").toString());
		paramsMap.put("method", "bindAddress");

		mNetWorkUtil.requestPostByAsyBody("subset/extend?", paramsMap, bodyMap, new NetWorkUtil.ReqCallBack() {
			@Override
			public void onSuccess(String result) {
				Log.i("subsetExtend", "ShareDeviceActivity onSuccess()" + result);

				BaseVersion5Entity baseEntty = JSON.parseObject(result, BaseVersion5Entity.class);
				// Flag 1 continues to code 169; any other flag or a failed request reports code
				// 170, which closes the dialog and shows the message.
				if (1 == baseEntty.getFlag()) {

					Message msg = Message.obtain();
					msg.what = 169;
					msg.obj = baseEntty.getMsg();
					callBackUiThread(msg);
				} else {

					Message msg = Message.obtain();
					msg.what = 170;
					msg.obj = baseEntty.getMsg();
					callBackUiThread(msg);
				}
			}

			@Override
			public void onFail(String error) {

				Message message = Message.obtain();
				message.what = 170;
				message.obj = error;
				callBackUiThread(message);
			}
		});
	}

	/**
	 * Creates and shows a new loading dialog on each call; callBackUiThread dismisses whichever
	 * one is current.
	 */
	private void initLoadDialog() {
		mLoadingDialog = new LoadingDialog(Panel485SetCodeActivity.this);
		mLoadingDialog.show();
	}
}
