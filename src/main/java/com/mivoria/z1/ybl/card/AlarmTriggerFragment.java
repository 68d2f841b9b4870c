/*
 * Shows one alarm-trigger sub-device as a panel screen with up to six slot rows, and lets the user
 * open a configuration screen for a slot, rename the device or delete it. The device bean arrives
 * through getInstance. initView copies its id, ziId, channel count and model into fields, then
 * hides the rows beyond the channel count. Each onResume posts a key query to the server. That
 * result, like the rename and delete results, is wrapped in a Message with a numeric code and
 * routed through callBackUiThread, which updates the labels and the six modelId fields. A slot
 * click then hands the matching label and modelId to PanelModelSelectActivity, so those fields
 * carry whatever the latest query returned.
 */
package com.mivoria.z1.ybl.card;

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
 * The fragment itself is the click listener for the six slot rows, the name row and the delete
 * button, all wired in initListener.
 */
public class AlarmTriggerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 面板按键
     */
    private RelativeLayout congigOneRl, congigTwoRl, congigThreeRl, congigFourRl, congigFiveRl, congigSixRl, panelPostionRl;
    /**
     * Slot labels filled from the "name" of key1 to key6 in the query result; onClick sends the
     * label of the clicked row as keyName.
     */
    private TextView congigOneTv, congigTwoTv, congigThreeTv, congigFourTv, congigFiveTv, congigSixTv;
    private TextView deleteTv, panelPostion;
    private TextView tv_config_one, tv_config_two, tv_panel_name_bottom;
    private String id;
    private String ziId;
    /**
     * Each modelIdN stays "" until a query result arrives. It is then set from keyN.modelId, or
     * reset to "" when keyN is absent or JSON null.
     */
    private String modelId1 = "";
    private String modelId2 = "";
    private String modelId3 = "";
    private String modelId4 = "";
    private String modelId5 = "";
    private String modelId6 = "";
    private String deviceModel = "";
    /**
     * The default 2 is overwritten in initView by the bean's count, which is also kept as the
     * String panelType to choose the layout branch.
     */
    private int deviceCount = 2;//通道数
    private String deviceAddress;

    private View fragView;
    /* 标题栏 */
    private TitleView mTitleView;
    private String panelType;
    private ImageView panelImage;
    private TextView panelName;

    /**
     * Source of every id sent to the server; a successful rename writes the new name back into it,
     * and code 313 reads it from there.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;

    /**
     * The bean is stored on the field and also kept as JSON in arguments, so a recreated fragment
     * restores it in onCreate. initView reads it with no null check, so the fragment has to be
     * built through this method.
     */
    public static AlarmTriggerFragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        AlarmTriggerFragment f = new AlarmTriggerFragment();
        f.devicesBean = devicesBean;
        Bundle args = new Bundle();
        args.putString("devicesBean", JSON.toJSONString(devicesBean));
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reparses only when the field is still null, which happens when the system recreates the
        // fragment from its arguments; a fragment built by getInstance keeps the object it was
        // given.
        if (devicesBean == null && getArguments() != null && getArguments().getString("devicesBean") != null) {
            devicesBean = JSON.parseObject(getArguments().getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Registration here is balanced by the unregister in onDestroy, so the subscription lasts
        // exactly as long as the fragment instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout parameters from the XML are not resolved
        // against the container.
        fragView = View.inflate(getActivity(), R.layout.activity_ybl_panel_three, null);
        // initView must run before initListener, because initListener calls setOnClickListener on
        // the views that initView looks up.
        initView(fragView);
        initListener();
        return fragView;
    }

    @Override
    public void onResume() {
        // The query runs on every resume, so coming back from the slot configuration screen
        // re-reads the slot labels and modelIds from the server.
        super.onResume();
        //查询面板上的键值
        queryStudyValue();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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

    /**
     * For example, a bean with count 4 and model "1" gets the t3 four-key image, the four-key name
     * string, and rows five and six hidden.
     */
    private void initView(View fragView) {
        id = devicesBean.getId();
        ziId = devicesBean.getZiId();
        // panelType is the channel count as text. A count of 5, or any value outside 1, 2, 3, 4
        // and 6, matches no case, so all six rows stay visible with the layout's default image.
        panelType = String.valueOf(devicesBean.getDeviceCount());
        deviceCount = devicesBean.getDeviceCount();
        deviceModel = devicesBean.getDeviceModel();
        deviceAddress = devicesBean.getAddressId();

        congigOneRl = (RelativeLayout) fragView.findViewById(R.id.rl_config_one);
        congigTwoRl = (RelativeLayout) fragView.findViewById(R.id.rl_config_two);
        congigThreeRl = (RelativeLayout) fragView.findViewById(R.id.rl_config_three);
        congigFourRl = (RelativeLayout) fragView.findViewById(R.id.rl_config_four);
        congigFiveRl = (RelativeLayout) fragView.findViewById(R.id.rl_config_five);
        congigSixRl = (RelativeLayout) fragView.findViewById(R.id.rl_config_six);
        panelPostionRl = (RelativeLayout) fragView.findViewById(R.id.rl_panel_position);

        congigOneTv = (TextView) fragView.findViewById(R.id.tv_config_one_position);
        congigTwoTv = (TextView) fragView.findViewById(R.id.tv_config_two_position);
        congigThreeTv = (TextView) fragView.findViewById(R.id.tv_config_three_position);
        congigFourTv = (TextView) fragView.findViewById(R.id.tv_config_four_position);
        congigFiveTv = (TextView) fragView.findViewById(R.id.tv_config_five_position);
        congigSixTv = (TextView) fragView.findViewById(R.id.tv_config_six_position);

        tv_config_one = fragView.findViewById(R.id.tv_config_one);
        tv_config_two = fragView.findViewById(R.id.tv_config_two);
        tv_panel_name_bottom = fragView.findViewById(R.id.tv_panel_name_bottom);

        panelImage = (ImageView) fragView.findViewById(R.id.iv_panel_image);
        panelName = (TextView) fragView.findViewById(R.id.iv_panel_name);
        deleteTv = (TextView) fragView.findViewById(R.id.btn_exit);

        panelPostion = (TextView) fragView.findViewById(R.id.tv_panel_position);

        mTitleView = (TitleView) fragView.findViewById(R.id.title_panel_three);
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);

        // getDeviceName must not be null here. An empty name falls back to the fixed alarm-trigger
        // title, while the position row below still shows the empty name.
        if (devicesBean.getDeviceName().isEmpty()) {
            mTitleView.setHead("报警触发器");
        } else {
            mTitleView.setHead(devicesBean.getDeviceName());
        }
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onBack() {
                // Back finishes the whole hosting activity, not just this fragment.
                getActivity().finish();

            }
        });

        // The first two rows are relabelled as power-on and power-off configuration, whatever the
        // channel count.
        tv_config_one.setText("上电配置：");
        tv_config_two.setText("断电配置：");
        panelPostion.setText(devicesBean.getDeviceName());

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
            // Only the two-channel branch shows the delete button and hides the bottom name; for
            // other counts both keep the visibility set in the layout.
            case "2":
                panelImage.setImageResource(R.drawable.pic_multifunctional);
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
                // A deviceModel other than "0", "1" or "2" sets no image, so the layout's default
                // image stays.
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
        }
    }


    @Override
    public void onClick(View v) {
        // The extras shared by every target are set before the switch. Only the slot rows add
        // configKey "1" to "6", the row's label and its modelId, and start the activity; the name
        // row and the delete button build this intent without using it.
        Intent intent = new Intent(getContext(), PanelModelSelectActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("deviceModel", deviceModel);
        intent.putExtra("ziId", ziId);
        intent.putExtra("deviceType", "046");
        switch (v.getId()) {
            case R.id.rl_config_one:
                intent.putExtra("configKey", "1");
                intent.putExtra("keyName", congigOneTv.getText().toString());
                intent.putExtra("modelId", modelId1);
                startActivity(intent);
                break;
            case R.id.rl_config_two:
                intent.putExtra("configKey", "2");
                intent.putExtra("keyName", congigTwoTv.getText().toString());
                intent.putExtra("modelId", modelId2);
                startActivity(intent);
                break;
            case R.id.rl_config_three:
                intent.putExtra("configKey", "3");
                intent.putExtra("keyName", congigThreeTv.getText().toString());
                intent.putExtra("modelId", modelId3);
                startActivity(intent);
                break;
            case R.id.rl_config_four:
                intent.putExtra("configKey", "4");
                intent.putExtra("keyName", congigFourTv.getText().toString());
                intent.putExtra("modelId", modelId4);
                startActivity(intent);
                break;
            case R.id.rl_config_five:
                intent.putExtra("configKey", "5");
                intent.putExtra("keyName", congigFiveTv.getText().toString());
                intent.putExtra("modelId", modelId5);
                startActivity(intent);
                break;
            case R.id.rl_config_six:
                intent.putExtra("configKey", "6");
                intent.putExtra("keyName", congigSixTv.getText().toString());
                intent.putExtra("modelId", modelId6);
                startActivity(intent);
                break;
            case R.id.rl_panel_position:
                //修改名称
                subsetModifyName();
                break;
            case R.id.btn_exit:
                ConfirmDialog mConfirmDialog;
                // The delete request is sent only when the dialog reports flag 1. The dialog is
                // not cancelable, so the user has to pick one of its two buttons.
                mConfirmDialog = new ConfirmDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int flag) {
                        if (flag == 1) {
                            //删除子设备
                            subsetDelete();
                        }
                    }
                });
                mConfirmDialog.setContent(R.string.sure_delete_device);
                mConfirmDialog.setCancleBtn(R.string.cancel);
                mConfirmDialog.setSureBtn(R.string.sure);
                mConfirmDialog.setCancelable(false);
                mConfirmDialog.show();
                break;
        }
    }

    /**
     * Opens a rename dialog preset with the current title and limited to 12 ems. A name that trims
     * to empty is dropped before any request is made.
     */
    private void subsetModifyName() {
        ConfirmNameDialog deviceName;
        deviceName = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
            @Override
            public void callback(int flag, String name) {
                if (flag == 1) {
                    // name must not be null here, since trim is called on it before the emptiness
                    // check.
                    if (TextUtils.isEmpty(name.trim())) {
                        return;
                    }
                    subsetModify(name);
                }
            }
        });
        deviceName.setMaxEms(12);
        deviceName.setOldName(mTitleView.getHead());
        deviceName.setContent("修改设备名称");
        deviceName.setCancleBtn(R.string.cancel);
        deviceName.setSureBtn(R.string.sure);
        deviceName.setCancelable(false);
        deviceName.show();
    }

    /**
     * The body parameters come from the bean, and ziId from the field. "name" is added only when
     * non-empty, which the dialog check already guarantees on this path.
     */
    private void subsetModify(final String deviceName) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("deviceId", devicesBean.getId());
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", devicesBean.getDeviceType());
        params.put("ziId", ziId);
        if (!TextUtils.isEmpty(deviceName)) {
            params.put("name", deviceName);
        }
        // A server flag of 1 counts as success. The bean's name is updated before code 313 is
        // dispatched, because the 313 case reads the new name back from the bean rather than from
        // the message.
        netWorkUtil.requestPostByAsyBody("subset/modify?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity simpleEntty = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 == simpleEntty.getFlag()) {
                    devicesBean.setDeviceName(deviceName);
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
            public void onFail(String msg) {
                Message message = Message.obtain();
                message.what = 314;
                message.obj = msg;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Raw JSON text of the most recent successful key query, stored by code 31 before it is
     * parsed.
     */
    private String response;

    /**
     * Keeps only a weak reference to the fragment so a queued message does not hold it alive;
     * handleMessage forwards each message to callBackUiThread.
     */
    private static class UIHandle extends Handler {

        WeakReference<AlarmTriggerFragment> weakReference;

        public UIHandle(AlarmTriggerFragment mActivity) {
            weakReference = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }

    }

    /**
     * Dispatches results by code: 23 delete done, 313/314 rename done/failed, 31/32 key query
     * done/failed, 24 delete failed. Code 32 reaches no case with UI effect, so that failure
     * changes nothing on screen.
     */
    public void callBackUiThread(Message msg) {
        // Each case touches views or shows toasts, so it needs the views from initView and an
        // attached context.
        switch (msg.what) {
            case 23:
                //解绑面板
                ToastUtil.show(getContext(), "删除成功");
                // Shows the success toast first, then asks the base class to finish after the 2000
                // argument.
                delayFinish(2000);
                break;
            case 24:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 313:
                mTitleView.setHead(devicesBean.getDeviceName());
                panelPostion.setText(devicesBean.getDeviceName());
                panelName.setText(devicesBean.getDeviceName());
                break;
            case 314:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 31:
                response = (String) msg.obj;
                //得到面板上的键值
                JSONObject jsonObject;
                try {
                    // Expects a body like {"obj": {"key1": {"name": ..., "modelId": ...}, ...}}. A
                    // JSONException, such as a missing "obj" or a present key without "name",
                    // skips the rest: rows before the failing key are already updated, and later
                    // rows keep their old text and modelId.
                    jsonObject = new JSONObject(response).getJSONObject("obj");
                    // isNull is true both for a missing key and for an explicit JSON null, so both
                    // cases clear the row and its modelId.
                    if (!jsonObject.isNull("key1")) {
                        congigOneTv.setText(jsonObject.getJSONObject("key1").getString("name"));
                        modelId1 = jsonObject.getJSONObject("key1").getString("modelId");
                    } else {
                        congigOneTv.setText("");
                        modelId1 = "";
                    }
                    if (!jsonObject.isNull("key2")) {
                        congigTwoTv.setText(jsonObject.getJSONObject("key2").getString("name"));
                        modelId2 = jsonObject.getJSONObject("key2").getString("modelId");
                    } else {
                        congigTwoTv.setText("");
                        modelId2 = "";
                    }
                    if (!jsonObject.isNull("key3")) {
                        congigThreeTv.setText(jsonObject.getJSONObject("key3").getString("name"));
                        modelId3 = jsonObject.getJSONObject("key3").getString("modelId");
                    } else {
                        congigThreeTv.setText("");
                        modelId3 = "";
                    }
                    if (!jsonObject.isNull("key4")) {
                        congigFourTv.setText(jsonObject.getJSONObject("key4").getString("name"));
                        modelId4 = jsonObject.getJSONObject("key4").getString("modelId");
                    } else {
                        congigFourTv.setText("");
                        modelId4 = "";
                    }
                    if (!jsonObject.isNull("key5")) {
                        congigFiveTv.setText(jsonObject.getJSONObject("key5").getString("name"));
                        modelId5 = jsonObject.getJSONObject("key5").getString("modelId");
                    } else {
                        congigFiveTv.setText("");
                        modelId5 = "";
                    }
                    if (!jsonObject.isNull("key6")) {
                        congigSixTv.setText(jsonObject.getJSONObject("key6").getString("name"));
                        modelId6 = jsonObject.getJSONObject("key6").getString("modelId");
                    } else {
                        congigSixTv.setText("");
                        modelId6 = "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("queryStudyValue", "TvA1Fragment callBackUiThread()" + e.getMessage());
                }
                break;
            case 32:
                break;

            default:
                break;
        }

    }

    /**
     * 查询子设备的面板配置
     */
    private void queryStudyValue() {
        // Posts deviceType "046" with ziId and the device id. Flag 1 dispatches code 31 with the
        // raw result string, which is parsed again with org.json, and any other flag dispatches 32
        // with the server message.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceType", "046");
        params.put("ziId", ziId);
        params.put("deviceId", id);
        netWorkUtil.requestPostByAsynew("zidevice/queryControlKey?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryStudyValue", "onSuccess: " + result);
                // Here the fastjson entity is used only for its flag and message; the key values
                // are read from the raw string in the 31 case.
                StudyValueEntity entity = JSON.parseObject(result, StudyValueEntity.class);
                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 31;
                    message.obj = result;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 32;
                    message.obj = entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String msg) {
                Message message = Message.obtain();
                message.what = 32;
                message.obj = msg;
                callBackUiThread(message);
            }
        });
    }


    /**
     * 子设备解绑接口
     */
    private void subsetDelete() {
        // Unbinds the sub-device with the id, model, fixed type "046" and ziId as body parameters.
        // Flag 1 leads to code 23 (toast and delayed finish); a failure flag or a request failure
        // leads to code 24, which toasts the server or failure text.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("deviceId", id);
        params.put("deviceModel", deviceModel);
        params.put("deviceType", "046");
        params.put("ziId", ziId);
        netWorkUtil.requestPostByAsyBody("subset/delete?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == simpleEntty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 23;
                    message.obj = simpleEntty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 24;
                    message.obj = simpleEntty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String msg) {
                Message message = Message.obtain();
                message.what = 24;
                message.obj = msg;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 删除子设备
     */
    private void deleteChildDevice() {
        // Removes the device through a different endpoint but dispatches the same codes 23 and 24,
        // so its result is handled exactly like subsetDelete's.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ziId", ziId);
        params.put("deviceType", "046");
        params.put("deviceId", id);
        netWorkUtil.requestPostByAsynew("zidevice/delConnDevice?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity entity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("deleteChildDevice", "onSuccess: " + result);
                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 23;
                    message.obj = entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 24;
                    message.obj = entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String msg) {
                Message message = Message.obtain();
                message.what = 24;
                message.obj = msg;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Called on the main thread by this EventBus's onEventMainThread naming rule for each posted
     * YblPanelControlEvent; with an empty body, those events change nothing here.
     */
    public void onEventMainThread(YblPanelControlEvent event) {
    }
}
