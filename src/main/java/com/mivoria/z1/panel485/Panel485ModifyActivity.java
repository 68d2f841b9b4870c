/*
 * Shows the child switches of the panel passed as the "devicesBean" extra and lets each child's
 * type and name be edited. initView copies child names into up to five slot views, picks visible
 * slots from the key count and maps child indexes to slots. A tap stores the child index in
 * modifyPosition and starts ModifyTypeActivity with request 1009; onActivityResult reads it back
 * to rename the matching label and child. Both back paths return the edited devicesBean with
 * result 1002, and network callbacks report through callBackUiThread using message codes.
 */
package com.mivoria.z1.panel485;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.YblPanelControlEvent;
import com.mivoria.z1.database.entity.entity5.AllDeviceEntity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.ModifyTypeActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Panel485ModifyActivity extends BaseActivity {
	private TitleView mTitleView;
	private TextView panelPosition;
	private ImageView localControlIv;
	private LoadingDialog mLoadingDialog;
	/**
	 * Slot containers indexed 0 to 4 in positionIds order; index 3 receives a child name only when
	 * deviceCount is 4.
	 */
	private RelativeLayout[] timeCheckBox = new RelativeLayout[5];
	private LinearLayout sixPanelLl ;
	private TextView[] lightNames = new TextView[5];
	private TextView aiNameAndState;
	private TextView tv_child_position;
	/**
	 * Parallel lists: entry i of positionIds is the tappable slot whose label id is entry i of
	 * nameIds.
	 */
	private List<Integer> positionIds = new ArrayList<>();
	private List<Integer> nameIds = new ArrayList<>();
	private List<String> condition = new ArrayList<>();
	private List<AllDeviceEntity.DataBean.DeviceBean.ChildrenBean> childrenBeans;
	private String panelType;
	private DeviceEntityV4.DataBean.DevicesBean devicesBean;
	private String id;
	private String ziId;
	private String allDate;
	private int deviceCount = 1;
	private LinearLayout ll_bg;
	/**
	 * Child index of the slot tapped last; set by toModifyType and read when the 1009 result
	 * arrives.
	 */
	private int modifyPosition = 0;
	private CompoundButton lastTimeCheckBox;

	/**
	 * Sets devicesBean on a directly built instance; initView later replaces that field with the
	 * intent extra.
	 */
	public static Panel485ModifyActivity getInstance(DeviceEntityV4.DataBean.DevicesBean mdeviceBean) {
		Panel485ModifyActivity panel485ModifyActivity = new Panel485ModifyActivity();
		panel485ModifyActivity.devicesBean = mdeviceBean;
		return panel485ModifyActivity;
	}

	public void onEventMainThread(YblPanelControlEvent event) {
		String message = event.getMsg();
		Log.e("nettyUtil", message + message.length());

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acyivity_panel_485_light_modify);
		initView();
		initListener();
	}

	private void initView() {
		// The extra is required, since the children, ids and key count below all come from it.
		devicesBean = (DeviceEntityV4.DataBean.DevicesBean) getIntent().getSerializableExtra("devicesBean");
		childrenBeans = devicesBean.getChildren();
		id = devicesBean.getId();
		ziId = devicesBean.getZiId();
		panelType = String.valueOf(devicesBean.getDeviceCount());
		deviceCount = devicesBean.getDeviceCount();
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		panelPosition = (TextView) findViewById(R.id.tv_panel_position);
		aiNameAndState = (TextView) findViewById(R.id.tv_ai_state);
		localControlIv = (ImageView) findViewById(R.id.iv_local_control);
		sixPanelLl = (LinearLayout) findViewById(R.id.ll_six_panel);
		mTitleView = (TitleView) findViewById(R.id.title_music);
		mTitleView.setHead("修改开关面板类型");
		mTitleView.clearBackGroud();
		mTitleView.setHeadFuntionGone();

		//监听标题栏
		mTitleView.setTitleListener(new OnTitleItemClickListener() {
			@Override
			public void onBack() {
				Intent intent = new Intent(Panel485ModifyActivity.this, Panel485Fragment.class);
				intent.putExtra("devicesBean",devicesBean);
				setResult(1002, intent);
				finish();
			}

			@Override
			public void onFunction() {

			}

			@Override
			public void onFunctionText() {

			}
		});

		// Per-count background art is applied only when DifferConstans.APPID_S is "1105"; counts
		// outside 1 to 4 keep the layout's background.
		if (DifferConstans.APPID_S.equals("1105")) {
			switch (deviceCount) {
				case 1:
					ll_bg.setBackgroundResource(R.drawable.pic_control_scene);
					break;
				case 2:
					ll_bg.setBackgroundResource(R.drawable.pic_control_scene2);
					break;
				case 3:
					ll_bg.setBackgroundResource(R.drawable.pic_control_scene3);
					break;
				case 4:
					ll_bg.setBackgroundResource(R.drawable.pic_control_scene4_485);
					break;
				default:
					break;
			}
		}
		positionIds.add(R.id.rb_panel_1);
		positionIds.add(R.id.rb_panel_2);
		positionIds.add(R.id.rb_panel_3);
		positionIds.add(R.id.rb_panel_31);
		positionIds.add(R.id.rb_panel_4);
		nameIds.add(R.id.tv_name1);
		nameIds.add(R.id.tv_name2);
		nameIds.add(R.id.tv_name3);
		nameIds.add(R.id.tv_name31);
		nameIds.add(R.id.tv_name4);

		for (int i = 0; i < positionIds.size(); i++) {

			// Both arrays hold five entries; returning here would also skip everything after this
			// loop.
			if (i >= 5) {
				return;
			}

			lightNames[i] = (TextView) findViewById(nameIds.get(i));
			timeCheckBox[i] = (RelativeLayout) findViewById(positionIds.get(i));

			timeCheckBox[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both rb_panel_3 and rb_panel_31 open child 2, and rb_panel_4 opens child 3,
					// matching the slot mapping used when names are filled.
					switch (v.getId()) {
						case R.id.rb_panel_1:
							toModifyType(0);
							break;
						case R.id.rb_panel_2:
							toModifyType(1);
							break;
						case R.id.rb_panel_3:
							toModifyType(2);
							break;
						case R.id.rb_panel_31:
							toModifyType(2);
							break;
						case R.id.rb_panel_4:
							toModifyType(3);
							break;
						default:
							break;
					}

				}

				 
			});

		}

		// One key shows slot 0 only, two keys slots 0 and 1, three keys slots 0 to 2, and four
		// keys hides slot 2 and shows sixPanelLl; other counts change nothing.
		switch (deviceCount) {
			case 1:
				sixPanelLl.setVisibility(View.GONE);
				timeCheckBox[1].setVisibility(View.GONE);
				timeCheckBox[2].setVisibility(View.GONE);
				break;
			case 2:
				sixPanelLl.setVisibility(View.GONE);
				timeCheckBox[2].setVisibility(View.GONE);
				break;
			case 3:
				sixPanelLl.setVisibility(View.GONE);
				break;
			case 4:
				sixPanelLl.setVisibility(View.VISIBLE);
				timeCheckBox[2].setVisibility(View.GONE);
				break;
		}
		// With four keys, children 0 and 1 keep slots 0 and 1, child 2 goes to slot 3 and child 3
		// to slot 4; otherwise child i uses slot i, so a sixth child would overflow lightNames.
		for (int i = 0; i < childrenBeans.size(); i++) {
			if (deviceCount == 4) {
				if (i == 3) {
					setItemName(i, 4);
				} else if (i == 2) {
					setItemName(i, 3);
				} else {
					setItemName(i, i);
				}

			} else {
				setItemName(i, i);
			}
		}

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(Panel485ModifyActivity.this, Panel485Fragment.class);
		intent.putExtra("devicesBean",devicesBean);
		setResult(1002, intent);
		finish();
	}



	/**
	 * Writes child index's name into label panelIndex and enables it; callers do the index-to-slot
	 * mapping.
	 */
	private void setItemName(int index, int panelIndex) {

		lightNames[panelIndex].setText(childrenBeans.get(index).getName());
		lightNames[panelIndex].setEnabled(true);

	}

	/**
	 * The child index is saved before launching so the returned name lands on the same child; an
	 * empty panel name is replaced by a fixed default name.
	 */
	private void toModifyType(int position) {
		modifyPosition = position;
		Intent intent = new Intent(Panel485ModifyActivity.this, ModifyTypeActivity.class);
		intent.putExtra("lightType", childrenBeans.get(position).getSubType());
		intent.putExtra("ziId", ziId);
		intent.putExtra("deviceType", "008");
		intent.putExtra("deviceModel", childrenBeans.get(position).getDeviceModel());
		intent.putExtra("addressId", "1");
		intent.putExtra("deviceId", childrenBeans.get(position).getId());

		if (devicesBean.getDeviceName().isEmpty()) {
			intent.putExtra("deviceName", "灯光");
		} else {
			intent.putExtra("deviceName", devicesBean.getDeviceName());
		}

		startActivityForResult(intent, 1009);
	}


	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//注销EventBus
		EventBus.getDefault().unregister(this);
	}

	 

	
	@Override
	public void onClick(View v) {
	}

	/**
	 * Forwards messages to callBackUiThread of the activity held through a weak reference, so a
	 * pending message does not keep the activity alive.
	 */
	private static class UIHandle extends Handler {
		WeakReference<Panel485ModifyActivity> weakReference;

		public UIHandle(Panel485ModifyActivity activity) {
			weakReference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Panel485ModifyActivity mActivity = weakReference.get();
			mActivity.callBackUiThread(msg);
		}
	}

	@Override
	public void callBackUiThread(Message msg) {
		// Code 23 toasts and closes the screen 2000 ms later, 24 shows the failure text in obj,
		// 170 is ignored, and 236 shows the local control icon only when obj is "1".
		switch (msg.what) {
			case 23:
				ToastUtil.show(Panel485ModifyActivity.this, "删除成功");
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 2000);
				break;
			case 24:
				ToastUtil.show(Panel485ModifyActivity.this, (String) msg.obj);
				break;
			case 170:
				break;
			case 236:

				String local = (String) msg.obj;

				if (local.equals("1")) {
					localControlIv.setVisibility(View.VISIBLE);
				} else {
					localControlIv.setVisibility(View.GONE);
				}
				break;
		}
	}

	private void subsetControl(final int position) {

		// Flag "1" sends "poweroff" and stores "0", any other flag sends "power" and stores "1",
		// and a child without last info gets one with flag "1" and sends "power". The flag changes
		// before the request, and neither callback restores it.
		String oper = "power";
		if (childrenBeans.get(position).getLastInfo() != null) {

			if (childrenBeans.get(position).getLastInfo().getOpenFlag().equals("1")) {
				oper = "poweroff";
				childrenBeans.get(position).getLastInfo().setOpenFlag("0");
			} else {
				childrenBeans.get(position).getLastInfo().setOpenFlag("1");
			}
		} else {
			AllDeviceEntity.DataBean.DeviceBean.ChildrenBean.LastInfoBean lastInfoBean = new AllDeviceEntity.DataBean.DeviceBean.ChildrenBean.LastInfoBean();
			lastInfoBean.setOpenFlag("1");
			childrenBeans.get(position).setLastInfo(lastInfoBean);
		}

		ShakeUtil.setShake(Panel485ModifyActivity.this);

		NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
		HashMap<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("deviceId", childrenBeans.get(position).getId());
		paramsMap.put("deviceModel", childrenBeans.get(position).getDeviceModel());
		paramsMap.put("deviceType", "008");
		paramsMap.put("ziId", ziId);
		paramsMap.put("oper", oper);
		mNetWorkUtil.requestPostByAsyBody("subset/control?", paramsMap, "{}", new NetWorkUtil.ReqCallBack() {

			@Override
			public void onSuccess(String result) {
				Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + result);

				// Only a flag other than 1 is reported, as code 170, which callBackUiThread
				// ignores.
				SimpleEntty baseEntty = JSON.parseObject(result, SimpleEntty.class);
				if (1 != baseEntty.getFlag()) {
					Message message = Message.obtain();
					message.what = 170;
					message.obj = baseEntty.getMsg();
					callBackUiThread(message);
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

	//删除子设备
	private void subsetDelete() {
		// Deletes the panel itself by its own id and model; flag 1 reports code 23, any other flag
		// or a failed request reports code 24 with the message text.
		NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
		HashMap<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("deviceId", id);
		paramsMap.put("deviceModel", devicesBean.getDeviceModel());
		paramsMap.put("deviceType", "008");
		paramsMap.put("ziId", ziId);
		mNetWorkUtil.requestPostByAsyBody("subset/delete?", paramsMap, "{}", new NetWorkUtil.ReqCallBack() {
			@Override
			public void onSuccess(String result) {
				Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + result);

				SimpleEntty baseEntty = JSON.parseObject(result, SimpleEntty.class);
				if (1 == baseEntty.getFlag()) {
					Message message = Message.obtain();
					message.what = 23;
					message.obj = baseEntty;
					callBackUiThread(message);

				} else {
					//删除子设备失败
					Message message = Message.obtain();
					message.what = 24;
					message.obj = baseEntty.getMsg();
					callBackUiThread(message);
				}

			}

			@Override
			public void onFail(String error) {
				Message message = Message.obtain();
				message.what = 24;
				message.obj = error;
				callBackUiThread(message);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1009:
				// Only a non-null deviceName extra updates both the label of child modifyPosition and
				// the stored child name.
				if (data != null && data.getExtras().get("deviceName") != null) {
					String deviceName = data.getExtras().get("deviceName").toString();
					// For example, with four keys modifyPosition 2 writes lightNames[3] and 3
					// writes lightNames[4]; other counts use the child index as the slot.
					int slot = modifyPosition;
					if (deviceCount == 4 && modifyPosition >= 2) {
						slot = modifyPosition + 1;
					}
					lightNames[slot].setText(deviceName);
					devicesBean.getChildren().get(modifyPosition).setName(deviceName);
				}
				break;
			case 1002:
				// Stores the returned address as the panel's addressId and shows its name from
				// AddressNameUtil.
				if (data != null && data.getExtras().get("data") != null) {
					devicesBean.setAddressId((String) data.getExtras().get("data"));
					panelPosition.setText(AddressNameUtil.getAddressName((String) data.getExtras().get("data")));
				}
				break;
			default:
				break;
		}
	}

	private void initLoadDialog() {
		mLoadingDialog = new LoadingDialog(Panel485ModifyActivity.this);
		mLoadingDialog.show();
	}

	private void initListener() {
	}

}
