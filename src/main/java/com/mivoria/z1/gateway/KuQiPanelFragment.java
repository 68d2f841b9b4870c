/*
 * Shows one device's detail panel and lets the user rename it, delete it, sync it or move it to
 * another room. All fields come from the devices bean, so it has to be set through getInstance, or
 * restored from the arguments in onCreate, before onCreateView runs initView. Each network
 * callback wraps its outcome in a Message whose what code is passed to callBackUiThread, which
 * updates the views or shows a toast. The deviceName and addressId fields are shared state: they
 * change after a successful rename or a returned room choice, and later dialogs, intents and
 * requests read the new values.
 */
package com.mivoria.z1.gateway;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.createfamily.floor.ChooseRoomInFloorActivity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.ChooseHomeEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.database.entity.entitya2.SafeVoiceEntity;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.ModifyRoomActivity;
import com.mivoria.z1.version5.SyncEquipmentActivity;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * One onClick handles the five views registered in initListener by switching on the view id.
 */
public class KuQiPanelFragment extends BaseFragment implements View.OnClickListener {
     private View fragView;
     private TextView tv_device_name, tv_device_version, tv_device_model, tv_device_number, tv_wifi_name, tv_device_address;
     private TextView deleteDevice, iv_user_modifyPw_mac;
     private RelativeLayout rl_device_detail_top, rl_device_synchro;
     private String deviceName;
     private String deviceModel;
     private String deviceType;
     private String deviceId;
     /**
      * Replaced in onActivityResult when a picker returns an addressId, so later intents and
      * requests carry the new room.
      */
     private String addressId;
     /**
      * Source of every device field. getInstance sets it, or onCreate restores it from the
      * arguments, and a successful rename writes the new name back into it.
      */
     private DeviceEntityV4.DataBean.DevicesBean devicesBean;
     private ImageView iv_last_pic;
     private TitleView mTitleView;

     /**
      * EventBus calls this on the main thread while the fragment is registered. The messages "1",
      * "2", "3" and "5" are ignored, and any other text becomes the shown device name, so "3"
      * changes nothing and "Hall lamp" replaces the label.
      */
     public void onEventMainThread(ChooseHomeEvent chooseHomeEvent) {
          String msg = chooseHomeEvent.getMsg();
          Log.e("nettyUtil", msg);
          if (!msg.equals("1") && !msg.equals("3") && !msg.equals("2") && !msg.equals("5")) {
               tv_device_name.setText(msg);
          }

     }

     /**
      * The bean is set on the field and kept as JSON in the fragment arguments, so a recreated
      * fragment gets it back in onCreate. initView dereferences it at once.
      */
     public static KuQiPanelFragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
          // The bean goes onto the field and, as JSON, into the arguments, so a fragment the
          // system recreates through the no-argument constructor can rebuild it in onCreate.
          KuQiPanelFragment kuQiPanelFragment = new KuQiPanelFragment();
          kuQiPanelFragment.devicesBean = devicesBean;
          Bundle args = new Bundle();
          args.putString("devicesBean", JSON.toJSONString(devicesBean));
          kuQiPanelFragment.setArguments(args);
          return kuQiPanelFragment;
     }

     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          // The field is null only when the instance did not come from getInstance. The JSON
          // string saved there is then parsed back into a bean.
          if (devicesBean == null && getArguments() != null) {
               devicesBean = JSON.parseObject(getArguments().getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
          }
          // Registering here and unregistering in onDestroy means name events reach the fragment
          // for its whole life, including while its view is rebuilt.
          EventBus.getDefault().register(this);
     }

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
          fragView = View.inflate(getActivity(), R.layout.activity_kuqi_detail, null);
          initView(fragView);
          initListener();
          return fragView;
     }

     @Override
     public void onDestroy() {
          super.onDestroy();
          EventBus.getDefault().unregister(this);
     }

     private void initView(View view) {
          // Copies the bean's values into fields that the click handlers, the requests and
          // onActivityResult use. Some requests still read the model and name straight from the
          // bean.
          deviceName = devicesBean.getDeviceName();
          deviceModel = devicesBean.getDeviceModel();
          deviceType = devicesBean.getDeviceType();
          deviceId = devicesBean.getId();
          addressId = devicesBean.getAddressId();
          rl_device_detail_top = (RelativeLayout) view.findViewById(R.id.rl_device_detail_top);
          rl_device_synchro = (RelativeLayout) view.findViewById(R.id.rl_device_synchro);
          iv_user_modifyPw_mac = (TextView) view.findViewById(R.id.iv_user_modifyPw_mac);
          tv_device_name = (TextView) view.findViewById(R.id.tv_device_name);
          tv_device_version = (TextView) view.findViewById(R.id.tv_device_version);
          tv_device_model = (TextView) view.findViewById(R.id.tv_device_model);
          tv_device_number = (TextView) view.findViewById(R.id.tv_device_number);
          tv_wifi_name = (TextView) view.findViewById(R.id.tv_wifi_name);
          deleteDevice = (TextView) view.findViewById(R.id.tv_delete_device);
          tv_device_address = (TextView) view.findViewById(R.id.tv_device_address);
          iv_last_pic = (ImageView) view.findViewById(R.id.iv_last_pic);
          mTitleView = (TitleView) view.findViewById(R.id.title_device_detail);
          mTitleView.setHead("设备详情");
          mTitleView.clearBackGroud();
          mTitleView.setHeadColor(Color.BLACK);
          mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
          mTitleView.setTitleListener(new OnTitleItemClickListener() {
               @Override
               public void onBack() {
                    // Back finishes the whole host activity rather than just popping this
                    // fragment.
                    getActivity().finish();
               }

               @Override
               public void onFunction() {

               }

               @Override
               public void onFunctionText() {
               }
          });

          tv_device_name.setText(deviceName);
          // The room label is looked up from addressId; onActivityResult does the same lookup
          // after a room change.
          String addressName = AddressNameUtil.getAddressName(addressId);
          tv_device_address.setText(addressName);
          // The detail request starts every time the view is built, and its success path fills the
          // serial number label.
          subsetGetDetail();
     }

     private void initListener() {
          deleteDevice.setOnClickListener(this);
          tv_device_address.setOnClickListener(this);
          iv_user_modifyPw_mac.setOnClickListener(this);
          rl_device_detail_top.setOnClickListener(this);
          rl_device_synchro.setOnClickListener(this);
     }

     @Override
     public void onClick(View v) {
          switch (v.getId()) {
               case R.id.rl_device_detail_top:
                    // Only a confirm (isOk 1) with non-blank text renames. Input of "  " trims to
                    // empty and is dropped, while " Lamp" passes the check and is sent untrimmed.
                    RenameNameDialog renameNameDialog = new RenameNameDialog(getContext(), new RenameNameDialog.Callback1() {
                         @Override
                         public void callback(int isOk, String result) {
                              if (isOk == 1) {
                                   if (TextUtils.isEmpty(result.trim())) {
                                        return;
                                   }
                                   subsetModify(result);
                              }
                         }
                    });
                    // The current name is the dialog hint, so after a rename through code 169 the
                    // next dialog shows the new name.
                    renameNameDialog.setHintName(deviceName);

                    renameNameDialog.setContent("修改设备名称");
                    renameNameDialog.setMaxEms(10);
                    renameNameDialog.setCancleBtn(R.string.cancel);
                    renameNameDialog.setSureBtn(R.string.save);
                    renameNameDialog.setCancelable(false);
                    renameNameDialog.show();
                    break;
               case R.id.rl_device_synchro:
                    // Uses request code 1009, the same code as the room pickers, so
                    // onActivityResult takes an addressId from this screen's result in the same
                    // way.
                    Intent intent = new Intent(getContext(), SyncEquipmentActivity.class);
                    intent.putExtra("subtype", devicesBean.getSubType());
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("deviceAddress", addressId);
                    intent.putExtra("deviceModel", devicesBean.getDeviceModel());
                    intent.putExtra("ziId", "");
                    intent.putExtra("deviceName", devicesBean.getDeviceName());
                    intent.putExtra("deviceType", deviceType);
                    startActivityForResult(intent, 1009);
                    break;
               case R.id.tv_delete_device:
                    // Only a confirm (isOk 1) sends the delete request. Cancelling just closes the
                    // dialog.
                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new Callback() {
                         @Override
                         public void callback(int isOk) {
                              if (isOk == 1) {
                                   subsetDelete();
                              }
                         }
                    });
                    confirmDialog.setContent("是否删除设备？");
                    confirmDialog.setCancleBtn(R.string.cancel);
                    confirmDialog.setSureBtn(R.string.sure);
                    confirmDialog.setCancelable(false);
                    confirmDialog.show();
                    break;
               case R.id.tv_device_address:
                    // Picks the room screen by whether the current home has a floor list. The home
                    // is the entry at Constans.deviceNumListPosition in the shared homeListEntity.
                    // With floors, the floor picker gets the floor list, house id and a fixed
                    // device type "101". Otherwise ModifyRoomActivity gets the fragment's own
                    // deviceType.
                    if (!TextUtils.isEmpty(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getFloorList())) {
                         Intent intentAddress = new Intent(getContext(), ChooseRoomInFloorActivity.class);
                         intentAddress.putExtra("floorList", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getFloorList());
                         intentAddress.putExtra("houseTypeName", "房间选择");
                         intentAddress.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                         intentAddress.putExtra("ziId", "");
                         intentAddress.putExtra("deviceType", "101");
                         intentAddress.putExtra("deviceModel", deviceModel);
                         intentAddress.putExtra("addressId", addressId);
                         intentAddress.putExtra("deviceId", deviceId);
                         startActivityForResult(intentAddress, 1009);
                    } else {
                         Intent intentAddressFloor = new Intent(getContext(), ModifyRoomActivity.class);
                         intentAddressFloor.putExtra("ziId", "");
                         intentAddressFloor.putExtra("deviceType", deviceType);
                         intentAddressFloor.putExtra("deviceModel", deviceModel);
                         intentAddressFloor.putExtra("addressId", addressId);
                         intentAddressFloor.putExtra("deviceId", deviceId);
                         startActivityForResult(intentAddressFloor, 1009);
                    }
                    break;
          }
     }

     /**
      * Posts the delete with the parameters in a map and "{}" as the body. Flag 1 leads to code
      * 63. Any other flag sends code 170 with the server message, and a request failure sends code
      * 170 with the error text.
      */
     private void subsetDelete() {
          NetWorkUtil netWorkUtil = NetWorkUtil.instans();
          HashMap<String, Object> paraMap = new HashMap<String, Object>();
          paraMap.put("deviceId", deviceId);
          paraMap.put("deviceModel", devicesBean.getDeviceModel());
          paraMap.put("deviceType", deviceType);
          netWorkUtil.requestPostByAsyBody("subset/delete?", paraMap, "{}", new NetWorkUtil.ReqCallBack() {
               @Override
               public void onSuccess(String result) {
                    Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + result);
                    SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                    if (1 == simpleEntty.getFlag()) {
                         Message msg = Message.obtain();
                         msg.what = 63;
                         msg.obj = simpleEntty;
                         callBackUiThread(msg);
                    } else {
                         Message msg = Message.obtain();
                         msg.what = 170;
                         msg.obj = simpleEntty.getMsg();
                         callBackUiThread(msg);
                    }
               }

               @Override
               public void onFail(String error) {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = error;
                    callBackUiThread(msg);
               }
          });
     }

     /**
      * Acts on each result by its what code. 63 deletes, 169 renames, 198 and 301 fill details,
      * and 64, 170, 199 and 298 show the text in msg.obj as a toast. Codes not listed do nothing.
      */
     public void callBackUiThread(Message msg) {
          switch (msg.what) {
               case 63:
                    ToastUtil.show(getContext(), R.string.Delete_successful);
                    // After the success toast the fragment calls delayFinish with 1000 instead of
                    // closing at once.
                    delayFinish(1000);
                    break;
               case 64:
                    ToastUtil.show(getContext(), (String) msg.obj);
                    break;
               case 169:
                    // The field is also updated, so later rename hints show the new name, not just
                    // the label.
                    deviceName = (String) msg.obj;
                    tv_device_name.setText(deviceName);

                    break;
               case 170:
                    ToastUtil.show(getContext(), (String) msg.obj);
                    break;
               case 198:
                    SafeVoiceEntity safeVoiceEntity = (SafeVoiceEntity) msg.obj;
                    // A successful detail lookup sets only the serial number from the response's
                    // sn value.
                    tv_device_number.setText(safeVoiceEntity.getData().getSn());
                    break;
               case 199:
                    ToastUtil.show(getContext(), (String) msg.obj);
                    break;
               case 298:
                    ToastUtil.show(getContext(), (String) msg.obj);
                    break;
               case 301:
                    // Fills the Wi-Fi name, version, device number and model from one response.
                    BaseVersion5Entity baseVersion5Entity = (BaseVersion5Entity) msg.obj;
                    tv_wifi_name.setText(baseVersion5Entity.getData().getWifiName());
                    tv_device_version.setText(baseVersion5Entity.getData().getVersion());
                    tv_device_number.setText(baseVersion5Entity.getData().getDeviceId());
                    tv_device_model.setText(baseVersion5Entity.getData().getThirdDeviceModel());
                    // The image changes only when the third-party model contains "G1", so "XG1-2"
                    // matches while "K2" keeps the image from the layout.
                    if(baseVersion5Entity.getData().getThirdDeviceModel().contains("G1")){
                        iv_last_pic.setImageResource(R.drawable.icon_gateway_dh);
                    }
                    break;
          }
     }

     /**
      * Holds the fragment through a WeakReference and passes each message it handles on to
      * callBackUiThread.
      */
     private static class UIHandle extends Handler {
          WeakReference<KuQiPanelFragment> weakReference;

          public UIHandle(KuQiPanelFragment fragment) {
               weakReference = new WeakReference<KuQiPanelFragment>(fragment);
          }

          @Override
          public void handleMessage(Message msg) {
               super.handleMessage(msg);
               weakReference.get().callBackUiThread(msg);
          }
     }

     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {

          // Code 1009 covers the sync screen and both room pickers. resultCode is not checked, so
          // any returned intent with an addressId extra updates the field and the room label.
          switch (requestCode) {
               case 1009:
                    if (data != null && data.getExtras().get("addressId") != null) {
                         addressId = data.getExtras().get("addressId").toString();
                         String addressName = AddressNameUtil.getAddressName(addressId);
                         tv_device_address.setText(addressName);
                    }
                    break;
          }

     }

     /**
      * A GET with string parameters. Flag 1 sends code 198 with the parsed entity. Any other flag
      * sends code 199 with the server message, and a failure sends code 199 with the error.
      */
     private void subsetGetDetail() {
          NetWorkUtil netWorkUtil = NetWorkUtil.instans();
          HashMap<String, String> paraMap = new HashMap<String, String>();
          paraMap.put("deviceId", deviceId);
          paraMap.put("deviceModel", devicesBean.getDeviceModel());
          paraMap.put("deviceType", deviceType);
          netWorkUtil.requestGetByAsy("subset/getDetail?", paraMap, new NetWorkUtil.ReqCallBack() {
               @Override
               public void onSuccess(String result) {
                    ToastUtil.i("subsetGetDetail", "onSuccess()" + result);
                    SafeVoiceEntity safeVoiceEntity = JSON.parseObject(result, SafeVoiceEntity.class);
                    if (1 == safeVoiceEntity.getFlag()) {
                         Message msg = Message.obtain();
                         msg.what = 198;
                         msg.obj = safeVoiceEntity;
                         callBackUiThread(msg);
                    } else {
                         Message msg = Message.obtain();
                         msg.what = 199;
                         msg.obj = safeVoiceEntity.getMsg();
                         callBackUiThread(msg);
                    }

               }

               @Override
               public void onFail(String error) {
                    Message msg = Message.obtain();
                    msg.what = 199;
                    msg.obj = error;
                    callBackUiThread(msg);
               }
          });
     }

     /**
      * The deviceName parameter hides the field, so the field changes only through code 169 on
      * success. The ziId is fixed. The name key is added only for non-empty text, which the rename
      * dialog already guarantees.
      */
     private void subsetModify(final String deviceName) {
          NetWorkUtil netWorkUtil = NetWorkUtil.instans();
          HashMap<String, Object> paraMap = new HashMap<String, Object>();
          paraMap.put("deviceId", deviceId);
          paraMap.put("deviceModel", devicesBean.getDeviceModel());
          paraMap.put("deviceType", deviceType);
          paraMap.put("ziId", "wifi_virtual_gateway");
          if (!TextUtils.isEmpty(deviceName)) {
               paraMap.put("name", deviceName);
          }

          netWorkUtil.requestPostByAsyBody("subset/modify?", paraMap, "{}", new NetWorkUtil.ReqCallBack() {
               @Override
               public void onSuccess(String result) {
                    Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + result);
                    BaseVersion5Entity baseVersion5Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                    if (1 == baseVersion5Entity.getFlag()) {
                         // Updating the bean means the sync intent, which reads the name from the
                         // bean, sends the new name.
                         devicesBean.setDeviceName(deviceName);
                         Message msg = Message.obtain();
                         msg.what = 169;
                         msg.obj = deviceName;
                         callBackUiThread(msg);
                    } else {
                         // A rejected rename sends the server message as code 170, which only
                         // shows a toast, so the label and the field keep the old name.
                         Message msg = Message.obtain();
                         msg.what = 170;
                         msg.obj = baseVersion5Entity.getMsg();
                         callBackUiThread(msg);
                    }
               }

               @Override
               public void onFail(String error) {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = error;
                    callBackUiThread(msg);
               }
          });
     }
}
