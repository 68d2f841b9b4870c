/*
 * Shows the settings screen for one sub-device, built from a device bean that is passed in at
 * creation or restored from the fragment arguments. The bean's device count and model decide which
 * of the six config rows stay visible and which panel image and name are shown. Each resume posts
 * a key query, and its response fills every row's label and model id. Tapping a row opens
 * PanelModelSelectActivity for that key. The name row and the delete button open dialogs that post
 * a rename or delete request. Each network result becomes a Message with a code and goes to
 * callBackUiThread, which updates the views or shows a toast.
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
 * Fields copied from the bean in initView (id, ziId, deviceModel, deviceCount) are read later by
 * onClick and by the request methods, so initView must run before any click or request. The
 * modelId fields are written only by the key query result.
 */
public class SituationalTriggerFragment extends BaseFragment implements View.OnClickListener {
    private TitleView mTitleView;
    private RelativeLayout congigOneRl;
    private RelativeLayout congigTwoRl;
    private RelativeLayout congigThreeRl;
    private RelativeLayout congigFourRl;
    private RelativeLayout congigFiveRl;
    private RelativeLayout congigSixRl;
    private RelativeLayout panelPostionRl;
    private TextView congigOneTv;
    private TextView congigTwoTv;
    private TextView congigThreeTv;
    private TextView congigFourTv;
    private TextView congigFiveTv;
    private TextView congigSixTv;
    private TextView panelPostion;
    private TextView deleteTv;
    private String panelType;
    private ImageView panelImage;
    private TextView panelName;
    private TextView tv_config_one;
    private TextView tv_config_two;
    private TextView tv_panel_name_bottom;
    private View fragView;
    private String id;
    /**
     * Source of the ids sent with every request. Its device name is overwritten after a successful
     * rename, and the views then read the new name back from it.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    /**
     * One model id per key, matching key1 to key6 in the query result. Each starts empty and goes
     * back to empty when that key is null or missing. It is sent as the modelId extra when its row
     * is tapped.
     */
    private String modelId1 = "";
    private String modelId2 = "";
    private String modelId3 = "";
    private String modelId4 = "";
    private String modelId5 = "";
    private String modelId6 = "";
    private String deviceModel = "";
    private String ziId,deviceAddress;
    /**
     * The initial 2 is replaced by the bean's count in initView before anything reads it.
     */
    private int deviceCount = 2;
    /**
     * Keeps the raw body of the last successful key query, stored by case 31.
     */
    private String response;

    public SituationalTriggerFragment() {
    }

    /**
     * devicesBean is set on the field and also kept as JSON in arguments, so a recreated fragment
     * restores it in onCreate. initView dereferences it right away, so the bean must be non-null.
     */
    public static SituationalTriggerFragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        SituationalTriggerFragment fraInstance = new SituationalTriggerFragment();
        fraInstance.devicesBean = devicesBean;
        Bundle args = new Bundle();
        args.putString("devicesBean", JSON.toJSONString(devicesBean));
        fraInstance.setArguments(args);
        return fraInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is only null here when the fragment was created without getInstance, for
        // example when the system recreates it. In that case the bean is parsed back from the JSON
        // that getInstance stored. If the arguments hold no bean, the field stays null.
        if (devicesBean == null && getArguments() != null && getArguments().getString("devicesBean") != null) {
            devicesBean = JSON.parseObject(getArguments().getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Registered once per onCreate and unregistered in onDestroy, so the subscription lasts
        // for the fragment's whole life, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent. initView must run before initListener because
        // initListener sets listeners on the view fields that initView assigns.
        fragView = View.inflate(getActivity(), R.layout.activity_situational_trigger, null);
        initView(fragView);
        initListener();
        return fragView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The key query runs on every resume, not only the first. Returning from
        // PanelModelSelectActivity therefore reloads the row labels and model ids that the user
        // may have changed there.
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

    /**
     * The bean's values are read first, because the switch at the end depends on panelType and
     * deviceModel. Every view lookup must succeed for the listeners and the later result handling
     * to work.
     */
    private void initView(View view) {
        id = devicesBean.getId();
        ziId = devicesBean.getZiId();
        // The count becomes a string for the switch below. For example, a deviceCount of 4 gives
        // "4", and a count of 5 gives "5", which falls to the default case.
        panelType = String.valueOf(devicesBean.getDeviceCount());
        deviceCount = devicesBean.getDeviceCount();
        deviceModel = devicesBean.getDeviceModel();
        deviceAddress = devicesBean.getAddressId();
        congigOneRl = view.findViewById(R.id.rl_config_one);
        congigTwoRl = view.findViewById(R.id.rl_config_two);
        congigThreeRl = view.findViewById(R.id.rl_config_three);
        congigFourRl = view.findViewById(R.id.rl_config_four);
        congigFiveRl = view.findViewById(R.id.rl_config_five);
        congigSixRl = view.findViewById(R.id.rl_config_six);
        panelPostionRl = view.findViewById(R.id.rl_panel_position);

        congigOneTv = view.findViewById(R.id.tv_config_one_position);
        congigTwoTv = view.findViewById(R.id.tv_config_two_position);
        congigThreeTv = view.findViewById(R.id.tv_config_three_position);
        congigFourTv = view.findViewById(R.id.tv_config_four_position);
        congigFiveTv = view.findViewById(R.id.tv_config_five_position);
        congigSixTv = view.findViewById(R.id.tv_config_six_position);
        tv_config_one = view.findViewById(R.id.tv_config_one);
        tv_config_two = view.findViewById(R.id.tv_config_two);
        tv_panel_name_bottom = view.findViewById(R.id.tv_panel_name_bottom);

        panelImage = view.findViewById(R.id.iv_panel_image);
        panelName = view.findViewById(R.id.iv_panel_name);

        deleteTv = view.findViewById(R.id.btn_exit);
        panelPostion = view.findViewById(R.id.tv_panel_position);
        mTitleView = view.findViewById(R.id.title_panel_three);

        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(0xff000000);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        // An empty device name shows a fixed default title. Otherwise the title shows the device's
        // own name, which a successful rename later replaces.
        if (devicesBean.getDeviceName().isEmpty()) {
            mTitleView.setHead("情景触发器");
        } else {
            mTitleView.setHead(devicesBean.getDeviceName());
        }

        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                getActivity().finish();
            }

            @Override
            public void onFunctionText() {
            }

            @Override
            public void onFunction() {

            }
        });

        // The first two row labels are set here for every panel type, so any text for them in the
        // layout is replaced.
        tv_config_one.setText("上电配置：");
        tv_config_two.setText("断电配置：");
        panelPostion.setText(devicesBean.getDeviceName());
        // Each case hides the rows above the panel's key count. For example, "3" hides rows four
        // to six, and "6" hides none. A count that matches no case, such as "5", keeps all six
        // rows. In that case this code sets no image and no panel name.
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
            // Only the two-key case makes the delete button visible and hides the bottom name
            // label. It also shows the device's own name instead of a fixed panel string. The
            // other cases leave these two views as the layout defines them.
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
                // Only model "0", "1" or "2" picks an image. With any other model, the four-key
                // panel gets a name but no image from this code. Case "6" below does the same.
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
                    default:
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
                    default:
                        break;
                }
                panelName.setText(R.string.panel_six_big);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The intent and its common extras are built for every click. It is started only in the
        // six row cases, while the delete and name rows open dialogs instead.
        Intent intent = new Intent(getContext(), PanelModelSelectActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("deviceModel", deviceModel);
        intent.putExtra("ziId", ziId);
        intent.putExtra("deviceType", "041");
        // The configKey "1" to "6" matches key1 to key6 in the query result that case 31 parses.
        // Each row sends its own label text and the model id last loaded for that key. A key not
        // yet loaded sends an empty model id.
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
            case R.id.btn_exit:
                // Only a callback value of 1 starts the delete request. Any other value does
                // nothing.
                ConfirmDialog dialog = new ConfirmDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int obj) {
                        if (obj == 1) {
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
        }
    }

    private void subsetModifyName() {
        // Only a confirmed result with a name that is not blank sends the rename request.
        ConfirmNameDialog dialog = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
            @Override
            public void callback(int obj, String name) {
                if (obj == 1) {
                    // A name that is empty or only whitespace returns here, so no request is sent.
                    // A name that has text is passed on untrimmed, with any spaces it has.
                    if (TextUtils.isEmpty(name.trim())) {
                        return;
                    }
                    subsetModify(name);
                }
            }
        });
        // The dialog starts from the name currently in the title, which holds the default title
        // when the device name is empty.
        dialog.setMaxEms(12);
        dialog.setOldName(mTitleView.getHead());
        dialog.setContent("修改设备名称");
        dialog.setCancleBtn(R.string.cancel);
        dialog.setSureBtn(R.string.sure);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Posts the new name together with the bean's id, model and type and the stored ziId. The new
     * name is applied locally only after the server answers with flag 1.
     */
    private void subsetModify(final String deviceName) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", devicesBean.getId());
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", devicesBean.getDeviceType());
        params.put("ziId", ziId);
        // Blank names never reach this point from subsetModifyName, so the name is always included
        // when the call comes from there.
        if (!TextUtils.isEmpty(deviceName))
            params.put("name", deviceName);
        netWorkUtil.requestPostByAsyBody("subset/modify?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity entty = JSON.parseObject(result, BaseVersion5Entity.class);
                // The bean is updated before the message is sent, because case 313 reads the name
                // back from the bean rather than from the message.
                if (1 == entty.getFlag()) {
                    devicesBean.setDeviceName(deviceName);
                    Message message = Message.obtain();
                    message.what = 313;
                    message.obj = entty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 314;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }

            }

            @Override
            public void onFail(String result) {
                // A transport failure reuses code 314, so the toast shows the failure text passed
                // in as result.
                Message message = Message.obtain();
                message.what = 314;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Dispatches results by code. 23 is delete success, 31 is the key query result, 313 is rename
     * success and 314 is rename failure. Code 24, sent on delete failure, shows its message as a
     * toast. Code 32, sent on query failure, matches no case and has no effect. Every case touches
     * views, so it must run on the main thread.
     */
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 23: {
                ToastUtil.show(getContext(), "删除成功");
                delayFinish(2000);
            }
            break;
            case 24: {
                ToastUtil.show(getContext(), (String) msg.obj);
            }
            break;
            // Reparses the raw body with org.json and fills all six rows. For example, with
            // {"obj":{"key1":{"name":"A","modelId":"7"}}}, row one shows "A" and modelId1 becomes
            // "7", while rows two to six are blanked and their ids cleared. Rows that are hidden
            // are still filled.
            case 31: {
                response = (String) msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(response).getJSONObject("obj");
                    // isNull is true both for a missing key and for a JSON null value, so either
                    // case clears that row.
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
            }
            break;
            // Updates all three places where the name is shown, using the bean that the rename
            // success handler already changed.
            case 313: {
                mTitleView.setHead(devicesBean.getDeviceName());
                panelPostion.setText(devicesBean.getDeviceName());
                panelName.setText(devicesBean.getDeviceName());
            }
            break;
            case 314: {
                ToastUtil.show(getContext(), (String) msg.obj);
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Asks for the key settings of this device, using the fixed type "041" with ziId and id from
     * initView. The query also runs for rows that are hidden.
     */
    private void queryStudyValue() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceType", "041");
        params.put("ziId", ziId);
        params.put("deviceId", id);
        netWorkUtil.requestPostByAsynew("zidevice/queryControlKey?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryStudyValue", "onSuccess: " + result);
                StudyValueEntity entty = JSON.parseObject(result,
                        StudyValueEntity.class);
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 31;
                    // The raw result string is passed on, not the parsed entity, because case 31
                    // reads the nested key objects from the JSON text itself.
                    message.obj = result;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    // Flag values other than 1 and transport failures both send code 32, which
                    // callBackUiThread handles with no case, so the rows keep their last values.
                    message.what = 32;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 32;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Posts the delete using the fields from initView and the fixed type "041". The request is
     * only sent after the confirm dialog reports 1.
     */
    private void subsetDelete() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", id);
        params.put("deviceModel", deviceModel);
        params.put("deviceType", "041");
        params.put("ziId", ziId);
        // Success is judged only by the flag in the parsed body. Flag 1 leads to code 23, and any
        // other flag or a transport failure leads to code 24 with a message for the toast.
        netWorkUtil.requestPostByAsyBody("subset/delete?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 23;
                    message.obj = entty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 24;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 24;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Deletes through a different endpoint with the same three identifiers, and reports through
     * the same codes 23 and 24. Its results are therefore handled exactly like those of
     * subsetDelete.
     */
    private void deleteChildDevice() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("deviceType", "041");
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
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 24;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * The de.greenrobot EventBus rejects register for a class that has no onEvent methods. This
     * handler is what lets the register call in onCreate succeed, and panel control events that
     * arrive on the main thread get no response.
     */
    public void onEventMainThread(YblPanelControlEvent event) {
    }

    /**
     * Holds the fragment only through a weak reference, so a queued message does not keep the
     * fragment in memory. Messages are handled on the looper the handler is bound to at
     * construction.
     */
    private static class UIHandle extends Handler {
        WeakReference<SituationalTriggerFragment> weakReference;

        public UIHandle(SituationalTriggerFragment context) {
            weakReference = new WeakReference<SituationalTriggerFragment>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Forwards every message to the same code switch that the network callbacks call
            // directly.
            weakReference.get().callBackUiThread(msg);
        }

    }
}
