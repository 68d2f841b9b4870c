/*
 * Shows one panel device passed in through getInstance and lets the user view and change what each
 * of its keys is set to do, rename the device or delete it. initView reads the key count and model
 * from the device, hides the key rows the panel lacks and picks the image. Each onResume asks the
 * server for the keys' current settings. callBackUiThread turns that reply into row labels and the
 * modelId1 to modelId6 fields, which onClick later sends to PanelModelSelectActivity. Rename and
 * delete confirm through a dialog, post a request and send the outcome as a numbered Message to
 * callBackUiThread, which does every view update and toast.
 */
package com.mivoria.z1.ybl.card;

import android.content.Intent;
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
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.StudyValueEntity;
import com.mivoria.z1.database.entity.entity4.YblPanelControlEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.ybl.panel.PanelModelSelectActivity;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves all eight clickable views that initListener registers and tells them apart by
 * view id.
 */
public class YblPanelDetailFragment extends BaseFragment implements View.OnClickListener {
    private ImageView panelImage;
    /**
     * The congig*Tv labels hold the name of each key's current setting, and onClick forwards that
     * text as the keyName extra.
     */
    private TextView panelName, congigOneTv, congigTwoTv, congigThreeTv, congigFourTv, congigFiveTv, congigSixTv;
    private TextView tv_config_one, tv_config_two, tv_panel_name_bottom, deleteTv, panelPostion;

    private RelativeLayout congigOneRl, congigTwoRl, congigThreeRl, congigFourRl, congigFiveRl, congigSixRl, panelPostionRl;

    private String panelType;
    private String id;
    /**
     * Holds the last raw body from the key query; only code 31 in callBackUiThread writes it.
     */
    private String response;
    private String ziId;
    /**
     * Each modelId starts empty and stays empty until the key query returns. It is reset to empty
     * whenever the reply has no entry for that key, so a row opened before the query returns sends
     * an empty modelId.
     */
    private String modelId1 = "";
    private String modelId2 = "";
    private String modelId3 = "";
    private String modelId4 = "";
    private String modelId5 = "";
    private String modelId6 = "";
    private View fragView;
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    /**
     * Chooses the image variant for four-key and six-key panels; initView overwrites the empty
     * default from the device.
     */
    private String deviceModel = "";
    private String deviceAddress;
    private int deviceCount = 2;

    private TitleView mTitleView;

    /**
     * The device is stored into a field and also kept as JSON in the fragment arguments, so a
     * recreated fragment restores it in onCreate. Create this fragment only through getInstance,
     * because initView dereferences devicesBean and an instance made any other way has it null.
     */
    public static YblPanelDetailFragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        YblPanelDetailFragment fragment = new YblPanelDetailFragment();
        fragment.devicesBean = devicesBean;
        Bundle args = new Bundle();
        args.putString("devicesBean", JSON.toJSONString(devicesBean));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the field only when it is null, which happens when the system recreates the
        // fragment with its no-argument constructor. It then restores the device from the JSON
        // that getInstance saved.
        if (devicesBean == null && getArguments() != null && getArguments().getString("devicesBean") != null) {
            devicesBean = JSON.parseObject(getArguments().getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }

        // Registered here and unregistered in onDestroy, so the fragment receives events for its
        // whole lifetime, including while its view is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown so no event reaches a fragment that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root leaves the view unattached; the fragment manager adds the
        // returned view to the container itself.
        fragView = View.inflate(getActivity(), R.layout.activity_ybl_panel_three, null);

        // initView must run first because initListener dereferences the row views that initView
        // looks up.
        initView(fragView);
        initListener();

        return fragView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only once, so rows reflect any setting changed in
        // PanelModelSelectActivity when the user comes back.
        queryStudyValue();
    }

    private void initListener() {
        congigOneRl.setOnClickListener(this);
        congigTwoRl.setOnClickListener(this);
        congigThreeRl.setOnClickListener(this);
        congigFourRl.setOnClickListener(this);
        congigFiveRl.setOnClickListener(this);
        congigSixRl.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        panelPostionRl.setOnClickListener(this);
    }

    private void initView(View view) {

        // panelType is the key count as text for the string switch below; for example, a count of
        // 4 becomes "4".
        id = devicesBean.getId();
        ziId = devicesBean.getZiId();
        panelType = String.valueOf(devicesBean.getDeviceCount());
        deviceCount = devicesBean.getDeviceCount();

        deviceModel = devicesBean.getDeviceModel();
        deviceAddress = devicesBean.getAddressId();

        congigOneRl = (RelativeLayout) view.findViewById(R.id.rl_config_one);
        congigTwoRl = (RelativeLayout) view.findViewById(R.id.rl_config_two);
        congigThreeRl = (RelativeLayout) view.findViewById(R.id.rl_config_three);
        congigFourRl = (RelativeLayout) view.findViewById(R.id.rl_config_four);
        congigFiveRl = (RelativeLayout) view.findViewById(R.id.rl_config_five);
        congigSixRl = (RelativeLayout) view.findViewById(R.id.rl_config_six);

        panelPostionRl = (RelativeLayout) view.findViewById(R.id.rl_panel_position);

        congigOneTv = (TextView) view.findViewById(R.id.tv_config_one_position);
        congigTwoTv = (TextView) view.findViewById(R.id.tv_config_two_position);
        congigThreeTv = (TextView) view.findViewById(R.id.tv_config_three_position);
        congigFourTv = (TextView) view.findViewById(R.id.tv_config_four_position);
        congigFiveTv = (TextView) view.findViewById(R.id.tv_config_five_position);
        congigSixTv = (TextView) view.findViewById(R.id.tv_config_six_position);

        tv_config_one = (TextView) view.findViewById(R.id.tv_config_one);
        tv_config_two = (TextView) view.findViewById(R.id.tv_config_two);
        tv_panel_name_bottom = (TextView) view.findViewById(R.id.tv_panel_name_bottom);

        panelImage = (ImageView) view.findViewById(R.id.iv_panel_image);
        panelName = (TextView) view.findViewById(R.id.iv_panel_name);
        deleteTv = (TextView) view.findViewById(R.id.btn_exit);
        panelPostion = (TextView) view.findViewById(R.id.tv_panel_position);

        mTitleView = (TitleView) view.findViewById(R.id.title_panel_three);
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(0xff000000);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);

        // The device name must be non-null here because isEmpty is called on it directly. An empty
        // name shows a fixed heading instead.
        if (devicesBean.getDeviceName().isEmpty()) {
            mTitleView.setHead("插卡面板");
        } else {
            mTitleView.setHead(devicesBean.getDeviceName());
        }

        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // Back finishes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {
            }

        });

        tv_config_one.setText("插卡配置：");
        tv_config_two.setText("拔卡配置：");
        panelPostion.setText(devicesBean.getDeviceName());

        // Counts 1, 2, 3, 4 and 6 each hide the rows above the count; for example, "3" hides rows
        // four to six. Any other count, such as 5, leaves all six rows visible and the layout's
        // own image and name. Only count 2 shows the delete button and hides the bottom name.
        switch (panelType) {
            case "1":
                panelImage.setImageResource(R.drawable.pic_scene_one);
                panelName.setText(R.string.panel_one_big);
                congigTwoRl.setVisibility(View.GONE);
                congigThreeRl.setVisibility(View.GONE);
                congigFourRl.setVisibility(View.GONE);
                congigFiveRl.setVisibility(View.GONE);
                congigSixRl.setVisibility(View.GONE);
                break;
            case "2":
                panelImage.setImageResource(R.drawable.pic_card);
                panelName.setText(devicesBean.getDeviceName());
                deleteTv.setVisibility(View.VISIBLE);
                tv_panel_name_bottom.setVisibility(View.GONE);
                congigThreeRl.setVisibility(View.GONE);
                congigFourRl.setVisibility(View.GONE);
                congigFiveRl.setVisibility(View.GONE);
                congigSixRl.setVisibility(View.GONE);
                break;
            case "3":
                panelImage.setImageResource(R.drawable.pic_scene_three);
                panelName.setText(R.string.panel_three_big);
                congigFourRl.setVisibility(View.GONE);
                congigFiveRl.setVisibility(View.GONE);
                congigSixRl.setVisibility(View.GONE);
                break;
            case "4":
                // Switching on a String throws when it is null, so deviceModel must be non-null
                // for four-key and six-key panels. A model other than "0", "1" or "2" keeps the
                // layout's default image.
                switch (deviceModel) {
                    case "0":
                        panelImage.setImageResource(R.drawable.pic_scene_four);
                        break;
                    case "1":
                        panelImage.setImageResource(R.drawable.pic_t3_scene_four);
                        break;
                    case "2":
                        panelImage.setImageResource(R.drawable.pic_t5_scene_four);
                        break;
                }
                panelName.setText(R.string.panel_four_big);
                congigFiveRl.setVisibility(View.GONE);
                congigSixRl.setVisibility(View.GONE);
                break;
            case "6":
                switch (deviceModel) {
                    case "0":
                        panelImage.setImageResource(R.drawable.pic_scene_six);
                        break;
                    case "1":
                        panelImage.setImageResource(R.drawable.pic_t3_scene_six);
                        break;
                    case "2":
                        panelImage.setImageResource(R.drawable.pic_t5_scene_six);
                        break;
                }
                panelName.setText(R.string.panel_six_big);
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        // The intent is built on every click but is started only in the six row cases. Its device
        // id, model, ziId and fixed type "030" match the fields that the delete and query requests
        // send.
        Intent intent  = new Intent(getContext(), PanelModelSelectActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("deviceModel",deviceModel);
        intent.putExtra("ziId",ziId);
        intent.putExtra("deviceType","030");
        switch (v.getId()) {
            case R.id.btn_exit:
                ConfirmDialog dialog = new ConfirmDialog(getContext(), new Callback() {

                    @Override
                    public void callback(int which) {
                        // Only a callback value of 1 starts the delete; any other value closes the
                        // dialog without a request.
                        if (which == 1) {
                            subsetDelete();
                        }
                    }
                });
                dialog.setContent(R.string.sure_delete_device);
                dialog.setCancleBtn(R.string.cancel);
                dialog.setSureBtn(R.string.sure);
                dialog.setCancelable(false);
                dialog.show();

                break;
            case R.id.rl_panel_position:
                subsetModifyName();
                break;

            case R.id.rl_config_one:
                // configKey is the row number from 1 to 6. The row label and modelId are whatever
                // the last key query wrote, so both are empty before the first reply arrives.
                intent.putExtra("configKey", "1");
                intent.putExtra("keyName",congigOneTv.getText().toString());
                intent.putExtra("modelId", modelId1);
                startActivity(intent);
                break;
            case R.id.rl_config_two:
                intent.putExtra("configKey", "2");
                intent.putExtra("keyName",congigTwoTv.getText().toString());
                intent.putExtra("modelId", modelId2);
                startActivity(intent);
                break;
            case R.id.rl_config_three:
                intent.putExtra("configKey", "3");
                intent.putExtra("keyName",congigThreeTv.getText().toString());
                intent.putExtra("modelId", modelId3);
                startActivity(intent);
                break;
            case R.id.rl_config_four:
                intent.putExtra("configKey", "4");
                intent.putExtra("keyName",congigFourTv.getText().toString());
                intent.putExtra("modelId", modelId4);
                startActivity(intent);
                break;
            case R.id.rl_config_five:
                intent.putExtra("configKey", "5");
                intent.putExtra("keyName",congigFiveTv.getText().toString());
                intent.putExtra("modelId", modelId5);
                startActivity(intent);
                break;
            case R.id.rl_config_six:
                intent.putExtra("configKey", "6");
                intent.putExtra("keyName",congigSixTv.getText().toString());
                intent.putExtra("modelId", modelId6);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Gives the EventBus registration in onCreate a main-thread handler for this event type; the
     * body ignores the event.
     */
    public void onEventMainThread(YblPanelControlEvent event) {
    }

    //修改名称
    private void subsetModifyName() {

        ConfirmNameDialog dialog = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {

            @Override
            public void callback(int which, String name) {
                if (which == 1) {
                    // The dialog must pass a non-null name when which is 1, because trim is called
                    // on it. A blank or whitespace-only name ends here without a request, yet a
                    // valid name is sent untrimmed.
                    if (TextUtils.isEmpty(name.trim())) {
                        return;
                    }
                    subsetModify(name);
                }
            }
        });
        // Limits input to 12 ems and pre-fills the field with the heading now shown in the title.
        dialog.setMaxEms(12);
        dialog.setOldName(mTitleView.getHead());
        dialog.setContent("修改设备名称");
        dialog.setCancleBtn(R.string.cancel);
        dialog.setSureBtn(R.string.sure);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The id, model and type come from the device bean, and ziId comes from the field initView
     * copied. The name key is added only when non-empty, though subsetModifyName already rejects
     * blank names.
     */
    private void subsetModify(final String deviceName) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", devicesBean.getId());
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", devicesBean.getDeviceType());
        map.put("ziId", ziId);
        if (!TextUtils.isEmpty(deviceName)) {
            map.put("name", deviceName);
        }

        util.requestPostByAsyBody("subset/modify?", map, "{}", new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String obj) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + obj);
                BaseVersion5Entity entity = JSON.parseObject(obj, BaseVersion5Entity.class);

                // Any flag other than 1 posts 314 with the server's message, which
                // callBackUiThread shows as a toast.
                if (1 == entity.getFlag()) {
                    // The bean is updated before the 313 message is posted because
                    // callBackUiThread reads the new name from the bean, not from the message.
                    devicesBean.setDeviceName(deviceName);
                    Message msg = Message.obtain();
                    msg.what = 313;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 314;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 314;
                msg.obj = obj;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Uses the copied fields rather than the bean, with the device type fixed to "030" like the
     * other requests. Success posts 23 and any failure posts 24 carrying the text to show.
     */
    private void subsetDelete() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", id);
        map.put("deviceModel", deviceModel);
        map.put("deviceType", "030");
        map.put("ziId", ziId);

        util.requestPostByAsyBody("subset/delete?", map, "{}", new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String obj) {
                Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + obj);
                SimpleEntty entty = JSON.parseObject(obj, SimpleEntty.class);

                if (1 == entty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 23;
                    msg.obj = entty;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 24;
                    msg.obj = entty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 24;
                msg.obj = obj;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Removes the device through a different endpoint and sends form parameters instead of a JSON
     * body. It reuses codes 23 and 24, so its outcome looks the same to callBackUiThread as
     * subsetDelete's.
     */
    private void deleteChildDevice() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> userParams = new HashMap<>();
        userParams.put("ziId", ziId);
        userParams.put("deviceType", "030");
        userParams.put("deviceId", id);

        util.requestPostByAsynew("zidevice/delConnDevice?", userParams, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String obj) {

                AddChildDeviceEntity mAddChildDeviceEntity = JSON.parseObject(obj, AddChildDeviceEntity.class);
                Log.i("deleteChildDevice", "onSuccess: " + obj);
                if (1 == mAddChildDeviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 23;
                    msg.obj = mAddChildDeviceEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 24;
                    msg.obj = mAddChildDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 24;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Holds the fragment only weakly so that queued messages do not keep it from being collected.
     * Each message it handles goes to callBackUiThread.
     */
    private static class UIHandle extends Handler {

        WeakReference<YblPanelDetailFragment> weakReference;

        public UIHandle(YblPanelDetailFragment activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

    public void callBackUiThread(Message msg) {
        // The codes are 23 for delete done, 24 for a delete error whose text is the toast, 313 for
        // rename done, 314 for a rename error whose text is the toast, and 31 for the key query
        // body. Codes without a case here, such as 32, are dropped without any feedback.
        switch (msg.what) {
            case 23:
                ToastUtil.show(getContext(), "删除成功");
                // Shows the success toast before passing 2000 to delayFinish.
                delayFinish(2000);
                break;
            case 24:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;

            case 313:
                // All three views read the bean's name, which subsetModify set before posting this
                // code.
                mTitleView.setHead(devicesBean.getDeviceName());
                panelPostion.setText(devicesBean.getDeviceName());
                panelName.setText(devicesBean.getDeviceName());
                break;
            case 314:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;

            // Expects a body whose "obj" member holds key1 to key6 entries, each with "name" and
            // "modelId". A key that is present fills its row, and an absent or JSON-null key
            // clears it, so stale results are replaced. For example, an obj holding only key1 sets
            // row one and clears rows two to six.
            case 31:
                response = (String) msg.obj;
                try {
                    JSONObject obj = new JSONObject(response).getJSONObject("obj");
                    if (!obj.isNull("key1")) {
                        congigOneTv.setText(obj.getJSONObject("key1").getString("name"));
                        modelId1 = obj.getJSONObject("key1").getString("modelId");
                    } else {
                        congigOneTv.setText("");
                        modelId1 = "";
                    }
                    if (!obj.isNull("key2")) {
                        congigTwoTv.setText(obj.getJSONObject("key2").getString("name"));
                        modelId2 = obj.getJSONObject("key2").getString("modelId");
                    } else {
                        congigTwoTv.setText("");
                        modelId2 = "";
                    }
                    if (!obj.isNull("key3")) {
                        congigThreeTv.setText(obj.getJSONObject("key3").getString("name"));
                        modelId3 = obj.getJSONObject("key3").getString("modelId");
                    } else {
                        congigThreeTv.setText("");
                        modelId3 = "";
                    }
                    if (!obj.isNull("key4")) {
                        congigFourTv.setText(obj.getJSONObject("key4").getString("name"));
                        modelId4 = obj.getJSONObject("key4").getString("modelId");
                    } else {
                        congigFourTv.setText("");
                        modelId4 = "";
                    }
                    if (!obj.isNull("key5")) {
                        congigFiveTv.setText(obj.getJSONObject("key5").getString("name"));
                        modelId5 = obj.getJSONObject("key5").getString("modelId");
                    } else {
                        congigFiveTv.setText("");
                        modelId5 = "";
                    }
                    if (!obj.isNull("key6")) {
                        congigSixTv.setText(obj.getJSONObject("key6").getString("name"));
                        modelId6 = obj.getJSONObject("key6").getString("modelId");
                    } else {
                        congigSixTv.setText("");
                        modelId6 = "";
                    }
                } catch (JSONException e) {
                    // A parse failure clears rows one and two only. Rows three to six, and any
                    // rows parsed before the failure, keep the values they already have.
                    e.printStackTrace();
                    Log.i("queryStudyValue", "TvA1Fragment callBackUiThread()" + e.getMessage());
                    congigOneTv.setText("");
                    modelId1 = "";
                    congigTwoTv.setText("");
                    modelId2 = "";
                }
                break;
        }
    }

    /**
     * The reply is parsed once only to check the flag, then passed on as the raw string, which
     * callBackUiThread parses again with org.json. A non-1 flag or a failed request posts 32,
     * which callBackUiThread has no case for, so the rows simply keep their previous values.
     */
    private void queryStudyValue() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> userParams = new HashMap<>();
        userParams.put("deviceType", "030");
        userParams.put("ziId", ziId);
        userParams.put("deviceId", id);
        util.requestPostByAsynew("zidevice/queryControlKey?", userParams, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String obj) {
                Log.i("queryStudyValue", "onSuccess: " + obj);
                StudyValueEntity mStudyValueEntity = JSON.parseObject(obj, StudyValueEntity.class);
                if (1 == mStudyValueEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 31;
                    msg.obj = obj;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 32;
                    msg.obj = mStudyValueEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 32;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }
}
