/*
 * Shows one multifunction device, sent with type code "026", and sends open/stop/close,
 * voice-toggle, rename, delete and reverse requests for it through NetWorkUtil. The device bean
 * comes from getInstance or the arguments Bundle, and initView copies its ids into fields that
 * every request reuses. Each network callback and both EventBus handlers build a Message with a
 * numeric code and pass it straight to callBackUiThread, which updates views or shows a toast for
 * that code. onResume re-queries the device state, and the room and type editors report back
 * through onActivityResult under request code 1009.
 */
package com.mivoria.z1.version5.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.ModifyRoomActivity;
import com.mivoria.z1.version5.ModifyTypeActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;

public class MultiControllerFragment extends BaseFragment implements View.OnClickListener {

	private TextView openWindow;// 开
	private TextView stopWindow;// 停
	private TextView closeWindow;// 关

	private String ziId;// 网关id
	private String deviceId;// 模块id
	/**
	 * Sent as deviceModel in every request; it stays "0" unless the bean carries a non-null model.
	 */
	private String deviceModel = "0";
	private String addressId;
	private String addressName;

	private CheckBox childPicture;
	private TextView childPosition;
	private TextView aiNameAndState; // AI名称和状态

	private CheckBox childVoiceCb;
	private String voiceFlag;// 语音指令开关，0表示关，1表示开

	private TitleView mTitleView;
	/**
	 * Kept as a field so that reverseBlind's success branch can close the bottom menu that started
	 * it.
	 */
	private DeviceBottomDialog dialog2;

	/**
	 * Source of the ids and the displayed name. Rename and type changes write into it, and the
	 * title and status texts read the name back from it.
	 */
	private DeviceEntityV4.DataBean.DevicesBean devicesBean;
	/**
	 * initLoadDialog replaces this on each call. dismissLoadDialog and callBackUiThread codes 64,
	 * 233 and 72 close it only if it is showing.
	 */
	private LoadingDialog mLoadingDialog;
	private View fragView;

	/**
	 * The bean is kept in a field and as JSON in the arguments Bundle, so a recreated fragment gets
	 * it back in onCreate. initView reads it at once.
	 */
	public static MultiControllerFragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
		MultiControllerFragment mFragment = new MultiControllerFragment();
		mFragment.devicesBean = devicesBean;
		Bundle args = new Bundle();
		args.putString("devicesBean", JSON.toJSONString(devicesBean));
		mFragment.setArguments(args);
		return mFragment;
	}

	/**
	 * EventBus calls this on the main thread. The text is forwarded as code 236, where "1" shows
	 * the local-control icon and any other value hides it.
	 */
	public void onEventMainThread(LocalControlEvent localControlEvent) {
		String msg = localControlEvent.getMsg();
		Log.e("nettyUtil", msg);
		Message message = new Message();
		message.what = 236;
		message.obj = msg;
		callBackUiThread(message);
	}

	/**
	 * The message text is JSON. It is forwarded as code 241 and parsed into NettyEntity in
	 * callBackUiThread.
	 */
	public void onEventMainThread(AppControlEvent appControlEvent) {
		String msg = appControlEvent.getMsg();
		Log.e("nettyUtil", msg);
		Message message = new Message();
		message.what = 241;
		message.obj = msg;
		callBackUiThread(message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field is already set when the fragment comes from getInstance. Only a recreated
		// fragment, whose field is null, parses the bean back from the JSON argument.
		if (devicesBean == null && getArguments() != null) {
			devicesBean = JSON.parseObject(getArguments().getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
		}
		// Paired with unregister in onDestroy. Neither onEventMainThread handler receives anything
		// without this call.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragView = View.inflate(getActivity(), R.layout.frgment_multi_controller, null);
		initView(fragView);
		return fragView;
	}

	/**
	 * 初始化view
	 * 
	 * @param view
	 */
	private void initView(View view) {
		// Needs devicesBean to be non-null, so it depends on getInstance or onCreate having run
		// first. The ids copied here are what all later requests send.
		ziId = devicesBean.getZiId();
		deviceId = devicesBean.getId();
		addressId = devicesBean.getAddressId();
		if (devicesBean.getDeviceModel() != null) {
			deviceModel = devicesBean.getDeviceModel();
		}
		addressName = AddressNameUtil.getAddressName(addressId);
		voiceFlag = devicesBean.getVoiceFlag();
		openWindow = view.findViewById(R.id.tv_first_control);
		stopWindow = view.findViewById(R.id.tv_second_control);
		closeWindow = view.findViewById(R.id.tv_third_control);

		childPicture = view.findViewById(R.id.iv_child_picture);
		tv_window_state=view.findViewById(R.id.tv_window_state);

		openWindow.setOnClickListener(this);
		stopWindow.setOnClickListener(this);
		closeWindow.setOnClickListener(this);

		childPicture.setOnClickListener(this);

		childPosition = view.findViewById(R.id.tv_child_position);
		aiNameAndState = view.findViewById(R.id.tv_ai_state);

		childVoiceCb = view.findViewById(R.id.tv_child_voice);
		localControlIv = view.findViewById(R.id.iv_local_control);
		childVoiceCb.setOnClickListener(this);

		mTitleView = view.findViewById(R.id.title_light4);
		mTitleView.setHeadFuntion(R.drawable.icon_device_more);
		mTitleView.clearBackGroud();
		mTitleView.setHead(devicesBean.getDeviceName());
		// Back closes the host activity. The function icon opens the device bottom menu.
		mTitleView.setTitleListener(new OnTitleItemClickListener() {
			@Override
			public void onBack() {
				getActivity().finish();
			}

			@Override
			public void onFunction() {
				// Menu choices: 1 asks before deleting, 2 opens the type editor, 3 shows a toast,
				// 4 opens the room editor, 5 renames, and 9 asks before reversing. Any other value
				// does nothing.
				dialog2 = new DeviceBottomDialog(getContext(), new com.mivoria.z1.mine.aboutversion.feature.Callback() {
					@Override
					public void callback(int choice) {
						switch (choice) {
						case 1:
							ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new Callback() {
								@Override
								public void callback(int type) {
									if (type == 1) {
										// Only a confirm result of 1 sends the delete request.
										subsetDelete();
									}
								}
							});
							confirmDialog.setContent(R.string.sure_delete_device);
							confirmDialog.setCancleBtn(R.string.cancel);
							confirmDialog.setSureBtn(R.string.sure);
							confirmDialog.setCancelable(false);
							confirmDialog.show();
							break;
						case 2:
							// The type editor and the room editor share request code 1009.
							// onActivityResult tells them apart only by which extras come back.
							Intent typeIntent = new Intent(getContext(), ModifyTypeActivity.class);
							typeIntent.putExtra("subtype", devicesBean.getSubType());
							typeIntent.putExtra("deviceId", deviceId);
							typeIntent.putExtra("deviceAddress", addressId);
							typeIntent.putExtra("deviceModel", devicesBean.getDeviceModel());
							typeIntent.putExtra("ziId", ziId);
							typeIntent.putExtra("deviceName", devicesBean.getDeviceName());
							// Same literal type code that the voice, delete and control requests
							// send. reverseBlind and subsetModify send the bean's own device type
							// instead.
							typeIntent.putExtra("deviceType", "026");
							startActivityForResult(typeIntent, 1009);
							break;
						case 3:
							ToastUtil.show(getContext(), "暂无语令说明");
							break;
						case 4:
							Intent intent = new Intent(getActivity(), ModifyRoomActivity.class);
							intent.putExtra("ziId", ziId);
							intent.putExtra("deviceType", "026");
							intent.putExtra("deviceModel", deviceModel);
							intent.putExtra("deviceId", deviceId);
							intent.putExtra("addressId", addressId);
							startActivityForResult(intent, 1009);
							break;
						case 5:
							ConfirmNameDialog rename = new ConfirmNameDialog(getContext(),
									new RenameNameDialog.Callback1() {
										@Override
										public void callback(int choice, String choiceName) {
											if (choice == 1) {
												// A blank or whitespace-only name is dropped without
												// a request. A non-blank name is sent untrimmed.
												if (TextUtils.isEmpty(choiceName.trim()))
													return;
												subsetModify(choiceName);
											}
										}
									});
							rename.setMaxEms(12);
							// Pre-fills the dialog with the name currently in the title.
							rename.setOldName(mTitleView.getHead());
							rename.setContent("修改设备名称");
							rename.setCancleBtn(R.string.cancel);
							rename.setSureBtn(R.string.sure);
							rename.setCancelable(false);
							rename.show();
							break;
						case 9:
							ConfirmDialog confirmDialog1 = new ConfirmDialog(getContext(),
									new Callback() {
										@Override
										public void callback(int type) {
											if (type == 1) {
												reverseBlind();
											}
										}
									});
							confirmDialog1.setContent(R.string.blind_reverse);
							confirmDialog1.setCancleBtn(R.string.cancel);
							confirmDialog1.setSureBtn(R.string.sure);
							confirmDialog1.setCancelable(false);
							confirmDialog1.show();
							break;
						}
					}
				});
				dialog2.setContent("修改设备类型");
				dialog2.setLearn();
				dialog2.setSureBtnTxt("删除设备");
				dialog2.setCancelable(false);
				// The reverse item is added only when the bean's Boolean reverse value is non-null
				// and true. Null hides it.
				if (devicesBean.getReverse() != null && devicesBean.getReverse()) {
					dialog2.setItemReverse("控制换向");
				}
				// Anchors the menu to the bottom edge and stretches it to full width before it is
				// shown.
				Window window = dialog2.getWindow();
				window.setGravity(Gravity.BOTTOM);
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				window.setAttributes(lp);
				dialog2.show();
			}

			@Override
			public void onFunctionText() {

			}
		});
		// Room name and AI status are derived from addressId and ziId through AddressNameUtil.
		childPosition.setText(addressName);
		aiNameAndState.setText(AddressNameUtil.getAiNameAndState(ziId));
		setMulticontrolTypePic();
		// voiceFlag must be non-null here. "1" checks the box and any other value unchecks it.
		if (voiceFlag.equals("1")) {
			childVoiceCb.setChecked(true);
		} else {
			childVoiceCb.setChecked(false);
		}
	}

	/**
	 * 控制换向
	 */
	private void reverseBlind() {
		// Shows a loading dialog, then sends oper "reverse" with waitReturn "true". On flag 1 it
		// closes the loading dialog and the bottom menu and toasts success. Otherwise, or on
		// failure, it closes the loading dialog and shows the server or failure text.
		NetWorkUtil netWorkUtil = NetWorkUtil.instans();
		HashMap<String, Object> requestmap = new HashMap<>();
		requestmap.put("deviceId", deviceId);
		requestmap.put("deviceModel", deviceModel);
		requestmap.put("deviceType", devicesBean.getDeviceType());
		requestmap.put("ziId", ziId);
		requestmap.put("oper", "reverse");
		requestmap.put("waitReturn", "true");
		initLoadDialog();
		netWorkUtil.requestPostByAsyBody("subset/control?", requestmap, "{}", new NetWorkUtil.ReqCallBack() {
			@Override
			public void onSuccess(String result) {
				SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
				if (1 == simpleEntty.getFlag()) {
					dismissLoadDialog();
					if (dialog2!=null&&dialog2.isShowing()){
						dialog2.dismiss();
					}
					ToastUtil.show("控制成功");
				} else {
					dismissLoadDialog();
					ToastUtil.show(getContext(), simpleEntty.getMsg());
				}
			}

			@Override
			public void onFail(String failString) {
				dismissLoadDialog();
				ToastUtil.show(getContext(), failString);
			}
		});
	}

	/**
	 * 关闭等待框
	 */
	private void dismissLoadDialog() {
		// The null check is needed because only initLoadDialog creates the dialog, and it may
		// never have run.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * 设置分机名称
	 * 
	 * @param deviceNames 名称
	 */
	private void subsetModify(final String deviceNames) {
		// The name key is added only when the name is non-empty. Success posts code 313 and any
		// failure posts 314, which shows the message as a toast.
		NetWorkUtil netWorkUtil = NetWorkUtil.instans();
		HashMap<String, Object> requestmap = new HashMap<>();
		requestmap.put("deviceId", devicesBean.getId());
		requestmap.put("deviceModel", devicesBean.getDeviceModel());
		requestmap.put("deviceType", devicesBean.getDeviceType());
		requestmap.put("ziId", ziId);
		if (!TextUtils.isEmpty(deviceNames)) {
			requestmap.put("name", deviceNames);
		}

		netWorkUtil.requestPostByAsyBody("subset/modify?", requestmap, "{}", new NetWorkUtil.ReqCallBack() {
			@Override
			public void onSuccess(String result) {
				Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + result);
				BaseVersion5Entity simpleEntty = JSON.parseObject(result, BaseVersion5Entity.class);
				if (1 == simpleEntty.getFlag()) {
					// The bean is updated before code 313 is posted because that case reads the
					// title back from the bean.
					devicesBean.setDeviceName(deviceNames);
					Message message = Message.obtain();
					message.what = 313;
					message.obj = simpleEntty;
					callBackUiThread(message);
				} else {
					Message message = Message.obtain();
					message.what = 314;
					message.obj = simpleEntty.getMsg();
					callBackUiThread(message);
				}
			}

			@Override
			public void onFail(String failString) {
				Message message = Message.obtain();
				message.what = 314;
				message.obj = failString;
				callBackUiThread(message);
			}
		});
	}

	/**
	 * 切换图片
	 */
	private void setMulticontrolTypePic() {
		// The picture is the same fixed drawable whatever the subtype. This also refreshes the
		// title and reveals the status text.
		mTitleView.setHead(devicesBean.getDeviceName());
		childPicture.setBackgroundResource(R.drawable.pic_multifunctional);
		tv_window_state.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-querying on every resume also refreshes the view after the room or type editor
		// returns.
		queryDeviceLastInfo(deviceId, "026");
	}

	/**
	 *获取设备最新状态
	 * 
	 * @param deviceId1 设备id
	 * @param deviceType 设备类型
	 */
	private void queryDeviceLastInfo(String deviceId1, String deviceType) {
		// Posts the map through requestPostByAsynew rather than a body post. Success posts code
		// 242 with the parsed entity. Failure posts 243, which callBackUiThread has no branch for,
		// so it shows nothing.
		NetWorkUtil netWorkUtil = NetWorkUtil.instans();
		HashMap<String, String> requestmap = new HashMap<>();
		requestmap.put("deviceId", deviceId1);
		requestmap.put("deviceType", deviceType);
		requestmap.put("deviceModel", deviceModel);
		netWorkUtil.requestPostByAsynew("zidevice/queryDeviceLastInfo?", requestmap, new NetWorkUtil.ReqCallBack() {
			@Override
			public void onSuccess(String result) {
				Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + result);
				DeviceStateEntity simpleEntty = JSON.parseObject(result, DeviceStateEntity.class);
				if (1 == simpleEntty.getFlag()) {
					Message message = Message.obtain();
					message.what = 242;
					message.obj = simpleEntty;
					message.arg1 = R.string.position;
					callBackUiThread(message);
				} else {
					Message message = Message.obtain();
					message.what = 243;
					message.obj = simpleEntty.getMsg();
					callBackUiThread(message);
				}
			}

			@Override
			public void onFail(String failString) {
				Message message = Message.obtain();
				message.what = 243;
				message.obj = failString;
				callBackUiThread(message);
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The CheckBox toggles itself when clicked. It is reset here from voiceFlag, and only code
		// 71, after the server accepts the change, changes it for real. With flag "1" the dialog
		// asks to turn voice off and sends "0"; with any other flag it asks to turn voice on and
		// sends "1".
		case R.id.tv_child_voice:
			ShakeUtil.setShake(getContext());
			if (voiceFlag.equals("1")) {
				childVoiceCb.setChecked(true);
			} else {
				childVoiceCb.setChecked(false);
			}
			ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new Callback() {
				@Override
				public void callback(int type) {
					if (type == 1) {
						if (voiceFlag.equals("1")) {
							subseSetVoice("0");
						} else {
							subseSetVoice("1");
						}
					}
				}
			});
			if (!voiceFlag.equals("1")) {
				confirmDialog.setContent("开启语音控制？");
			} else {
				confirmDialog.setContent("关闭语音控制？");
			}

			confirmDialog.setCancleBtn(R.string.cancel);
			confirmDialog.setSureBtn(R.string.sure);
			confirmDialog.setCancelable(false);
			confirmDialog.show();
			break;
		case R.id.iv_child_picture:
			// The picture mirrors the device state only, so its own toggle is undone here.
			childPicture.setChecked(!childPicture.isChecked());
			break;
		// The three buttons map to the oper strings "open", "stop" and "close" in subsetControl.
		case R.id.tv_first_control:
			subsetControl("open");
			break;
		case R.id.tv_second_control:
			subsetControl("stop");
			break;
		case R.id.tv_third_control:
			subsetControl("close");
			break;
		}

	}

	/**
	 *刷新UI
	 *
	 * @param message Message
	 */
	@SuppressLint("SetTextI18n")
	private void callBackUiThread(Message message) {
		// Single dispatcher for network results and events. The type of message.obj depends on the
		// code: String for errors and codes 71 and 236, DeviceStateEntity for 242, and a JSON
		// string for 241. Codes without a case, such as 243, are ignored.
		switch (message.what) {
		case 64:
		case 233:
		case 72: // 设置语音失败
			LoadingDialog loadingDialog = mLoadingDialog;
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			ToastUtil.show(getContext(), (String) message.obj);
			break;
		case 63: // 分机删除成功
			ToastUtil.show(getContext(), R.string.Delete_successful);
			delayFinish(1000);
			break;
		case 68:
			ToastUtil.show(getContext(), (String) message.obj);
			break;
		case 71:
			// obj is the flag string that subseSetVoice sent. For example, "0" parses to 0, so
			// voiceFlag becomes "0" and the box is unchecked. Any other number sets "1" and checks
			// the box.
			if (Integer.parseInt((String) message.obj) == 0) {
				voiceFlag = "0";
				ToastUtil.show(getContext(), "关闭语音成功");
				childVoiceCb.setChecked(false);
			} else {
				voiceFlag = "1";
				ToastUtil.show(getContext(), "开启语音成功");
				childVoiceCb.setChecked(true);
			}
			break;
		case 80:
		case 170: // 控制或删除分机失败
		case 314:
			ToastUtil.show(getContext(), (String) message.obj);
			break;
		case 1008:
			getActivity().finish();
			break;
		case 242:

			DeviceStateEntity simpleEntty = (DeviceStateEntity) message.obj;
			// openFlag "1" checks the picture and shows the name plus "已打开". "0" unchecks it and
			// shows "已关闭". For example, a device named "A" with flag "0" reads "A已关闭". "2" and any
			// other value leave both views unchanged.
			if (simpleEntty.getData().getOpenFlag().equals("1")) {
				childPicture.setChecked(true);
				tv_window_state.setText(devicesBean.getDeviceName() + "已打开");
			} else if (simpleEntty.getData().getOpenFlag().equals("0")) {
				childPicture.setChecked(false);
				tv_window_state.setText(devicesBean.getDeviceName() + "已关闭");
			} else if (simpleEntty.getData().getOpenFlag().equals("2")) {
			}
			break;

		case 241:
			// A push applies only when its address equals the current addressId, its type is
			// "026", and deviceId is one of the comma-separated deviceIds. For example, "12,34"
			// splits into ["12","34"], so device "34" matches and device "3" does not.
			NettyEntity nettyEntity = JSON.parseObject(message.obj.toString(), NettyEntity.class);
			if (nettyEntity.getAddressId().equals(addressId)
					&& nettyEntity.getDeviceType().equals("026")) {
				if (Arrays.asList(nettyEntity.getDeviceIds().split(",")).contains(deviceId)) {
					if (nettyEntity.getOpenFlag().equals("1")) {
						childPicture.setChecked(true);
						tv_window_state.setText(devicesBean.getDeviceName() + "已打开");
					} else if (nettyEntity.getOpenFlag().equals("0")) {
						childPicture.setChecked(false);
						tv_window_state.setText(devicesBean.getDeviceName() + "已关闭");
					} else if (nettyEntity.getOpenFlag().equals("2")) {
					}
				}

			}
			break;
		case 313:
			// subsetModify has already stored the new name in the bean.
			mTitleView.setHead(devicesBean.getDeviceName());
			break;
		case 236:
			String childoneStatus = (String) message.obj;
			if (childoneStatus.equals("1")) {
				localControlIv.setVisibility(View.VISIBLE);
			} else {
				localControlIv.setVisibility(View.GONE);
			}
			break;
		}

	}

	/**
	 * Holds the fragment only weakly, so a pending message does not keep it from being collected.
	 * Each message is forwarded to callBackUiThread.
	 */
	private static class UIHandle extends Handler {
		WeakReference<MultiControllerFragment> weakReference;

		public UIHandle(MultiControllerFragment multiControllerFragment) {
			this.weakReference = new WeakReference<>(multiControllerFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MultiControllerFragment multiControllerFragment = weakReference.get();
			multiControllerFragment.callBackUiThread(msg);
		}
	};

	/**
	 * 是否开启或关闭语音指令
	 */
	private void subseSetVoice(final String voiceFlag1) {
		// On flag 1 it posts code 71 carrying the requested flag, so the UI takes that value. A
		// server refusal or a failure posts 72, which closes any loading dialog and shows the
		// text.
		NetWorkUtil netWorkUtil = NetWorkUtil.instans();
		HashMap<String, Object> requestmap = new HashMap<>();
		requestmap.put("deviceId", deviceId);
		requestmap.put("deviceModel", deviceModel);
		requestmap.put("deviceType", "026");
		requestmap.put("ziId", ziId);
		requestmap.put("voiceFlag", voiceFlag1);
		netWorkUtil.requestPostByAsyBody("subset/setVoice?", requestmap, "{}", new NetWorkUtil.ReqCallBack() {
			@Override
			public void onSuccess(String result) {
				Log.i("subseSetVoice", "ShareDeviceActivity onSuccess()" + result);
				SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
				if (1 == simpleEntty.getFlag()) {
					Message message = Message.obtain();
					message.what = 71;
					message.obj = voiceFlag1;
					callBackUiThread(message);
				} else {
					Message message = Message.obtain();
					message.what = 72;
					message.obj = simpleEntty.getMsg();
					callBackUiThread(message);
				}
			}

			@Override
			public void onFail(String failString) {
				Message message = Message.obtain();
				message.what = 72;
				message.obj = failString;
				callBackUiThread(message);
			}
		});
	}

	/**
	 * 删除分机
	 */
	private void subsetDelete() {
		// Success posts code 63, which shows a toast and calls delayFinish with 1000. A server
		// refusal or a failure posts 170, which shows the text.
		NetWorkUtil netWorkUtil = NetWorkUtil.instans();
		HashMap<String, Object> requestmap = new HashMap<>();
		requestmap.put("deviceId", deviceId);
		requestmap.put("deviceModel", deviceModel);
		requestmap.put("deviceType", "026");
		requestmap.put("ziId", ziId);
		netWorkUtil.requestPostByAsyBody("subset/delete?", requestmap, "{}", new NetWorkUtil.ReqCallBack() {
			@Override
			public void onSuccess(String result) {
				Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + result);
				SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
				if (1 == simpleEntty.getFlag()) {
					Message message = Message.obtain();
					message.what = 63;
					message.obj = simpleEntty;
					callBackUiThread(message);
				} else {
					Message message = Message.obtain();
					message.what = 170;
					message.obj = simpleEntty.getMsg();
					callBackUiThread(message);
				}
			}

			@Override
			public void onFail(String failString) {
				Message message = Message.obtain();
				message.what = 170;
				message.obj = failString;
				callBackUiThread(message);
			}
		});
	}

	/**
	 *控制分机
	 */
	private void subsetControl(final String oper) {
		// Success with flag 1 posts nothing. The picture and status text change only through a
		// later 241 event or the query in onResume. A server refusal or a failure posts 170.
		ShakeUtil.setShake(getContext());
		NetWorkUtil netWorkUtil = NetWorkUtil.instans();
		HashMap<String, Object> requestmap = new HashMap<>();
		requestmap.put("deviceId", deviceId);
		requestmap.put("deviceModel", deviceModel);
		requestmap.put("deviceType", "026");
		requestmap.put("ziId", ziId);
		requestmap.put("oper", oper);
		netWorkUtil.requestPostByAsyBody("subset/control?", requestmap, "{}", new NetWorkUtil.ReqCallBack() {
			@Override
			public void onSuccess(String result) {
				Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + result);
				SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
				if (1 != simpleEntty.getFlag()) {
					Message message = Message.obtain();
					message.what = 170;
					message.obj = simpleEntty.getMsg();
					callBackUiThread(message);
				}
			}

			@Override
			public void onFail(String failString) {
				Message message = Message.obtain();
				message.what = 170;
				message.obj = failString;
				callBackUiThread(message);
			}
		});
	}

	private void initLoadDialog() {
		// Creates a new dialog on each call, replacing the earlier reference.
		mLoadingDialog = new LoadingDialog(getContext());
		mLoadingDialog.show();
	}

	/**
	 * Declared here but assigned in initView, before any code that reads them.
	 */
	private TextView tv_window_state;
	private ImageView localControlIv;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. The three extras checks run independently, so one result can
		// apply more than one of them.
		switch (requestCode) {
		case 1009:
			if (data != null && data.getExtras().get("devicePosition") != null) {
				childPosition.setText(data.getExtras().get("devicePosition").toString());
				// Updating addressId also changes which 241 pushes pass the address filter.
				addressId = data.getExtras().get("addressId").toString();
			}

			if (data != null && data.getExtras().get("plugType") != null) {
				devicesBean.setSubType(data.getExtras().get("plugType").toString());
				devicesBean.setDeviceName(data.getExtras().get("plugName").toString());
				setMulticontrolTypePic();
			}

			if (data != null && data.getExtras().get("deviceName") != null) {
				String name = data.getExtras().get("deviceName").toString();
				devicesBean.setDeviceName(name);
				// The editor's deviceNamePosition extra is stored as the bean's subtype.
				devicesBean.setSubType(data.getExtras().get("deviceNamePosition").toString());
				mTitleView.setHead(name);
				setMulticontrolTypePic();
			}
			break;
		}
	}

}
