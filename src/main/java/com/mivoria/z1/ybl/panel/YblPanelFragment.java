/*
 * Shows one scene panel sub-device as a row of key buttons, lets the user press a key or manage
 * the device, and keeps the lit key in step with the server. The bean given to getInstance
 * supplies the ids and key count, and initView builds seven checkbox slots from it. Key n uses
 * slot n-1, except on six-key panels, where slot 3 is hidden and keys 4 to 6 use slots 4 to 6.
 * Each onResume queries the learned key settings and the last pressed key, and callBackUiThread
 * turns those results and request failures into labels, enabled states, checks and toasts. Pushed
 * YblPanelControlEvent messages check a slot with the same mapping, and EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.mivoria.z1.ybl.panel;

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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.StudyValueEntity;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.database.entity.entity4.YblPanelControlEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YblPanelFragment extends BaseFragment implements View.OnClickListener {
    private View fragView;
    private LinearLayout ll_bg;
    private TextView panelPosition, aiNameAndState;
    private LinearLayout sixPanelLl;
    private ImageView localControlIv;
    private TitleView mTitleView;
    private LoadingDialog mLoadingDialog;
    private String id, ziId;
    /**
     * Raw JSON response of zidevice/queryControlKey, stored by message 31. Both setViewDate and
     * activeModel re-read its obj member, so it stays null until the first successful query.
     */
    private String allDate; //学习成功的键值
    /**
     * Source of the device id, sub-id, key count, model and address. onCreate restores it from the
     * arguments if the fragment was recreated, and it is updated in place after a rename or an
     * address change.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    private String panelType;
    private TextView tv_child_position;
    /**
     * Seven slots in the order of positionIds: keys 1 to 3, key 4 for panels of up to five keys,
     * key 4 for six-key panels, then keys 5 and 6.
     */
    private CheckBox[] timeCheckBox = new CheckBox[7];
    /**
     * View ids parallel to timeCheckBox. The checked-change listener also uses this list to filter
     * the button it receives.
     */
    private List<Integer> positionIds = new ArrayList<>();
    private List<String> condition = new ArrayList<>();
    /**
     * Key count of the panel, 1 until initView copies it from the bean. A value of 6 switches
     * every slot lookup to the six-key mapping.
     */
    private int deviceCount = 1;

    /**
     * The bean is held in a field and also kept as JSON in the fragment arguments, so it can be
     * restored when the system recreates the fragment. initView reads it, so it must be set before
     * the view is created.
     */
    public static YblPanelFragment getInstance(DeviceEntityV4.DataBean.DevicesBean bean) {
        YblPanelFragment yblPanelFragment = new YblPanelFragment();
        yblPanelFragment.devicesBean = bean;
        Bundle args = new Bundle();
        args.putString("devicesBean", JSON.toJSONString(bean));
        yblPanelFragment.setArguments(args);
        return yblPanelFragment;
    }

    /**
     * EventBus calls this on the main thread for each posted YblPanelControlEvent. The message is
     * parsed as a YblEntity, and only one whose deviceId equals this panel's id is acted on. Its
     * key number picks a slot to check, and the checked-change listener then unlights the previous
     * key.
     */
    public void onEventMainThread(YblPanelControlEvent event) {
        String nettyMsg = event.getMsg();
        Log.e("nettyUtil", nettyMsg + nettyMsg.length());
        YblEntity yblEntity = JSON.parseObject(nettyMsg, YblEntity.class);
        String deviceId = yblEntity.getDeviceId();
        // Six-key panels skip slot 3, so keys above 3 use their own number as the index. For
        // example, key "5" checks slot 5 and key "2" checks slot 1; on a three-key panel, key "3"
        // checks slot 2.
        if (deviceCount == 6) {
            if (this.id.equals(deviceId)) {
                int position = Integer.parseInt(yblEntity.getKey());
                if (position > 3) {
                    timeCheckBox[position].setChecked(true);
                } else {
                    timeCheckBox[position - 1].setChecked(true);
                }
            }
        } else {
            if (this.id.equals(deviceId)) {
                int position = Integer.parseInt(yblEntity.getKey());
                timeCheckBox[position - 1].setChecked(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the bean from the stored JSON only when the field set by getInstance is gone, as
        // after the system recreates the fragment. A bean already set is kept.
        if (devicesBean == null && getArguments() != null) {
            devicesBean = JSON.parseObject(getArguments().getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // This registration is what lets onEventMainThread receive panel events. onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before the view is returned, because it reads devicesBean and wires
        // every key slot.
        fragView = View.inflate(getActivity(), R.layout.fragment_ybl_panel, null);
        initView(fragView);
        initListener();
        return fragView;
    }

    /**
     * The slot that is currently lit. The checked-change listener unchecks it when another slot
     * becomes checked, so only one key shows as pressed.
     */
    private CompoundButton lastTimeCheckBox = null; //多个按键指示灯互斥，互相取消按下效果

    /**
     * Copies the bean's ids and key count into fields, sets up the title bar menu, picks the
     * background and labels, and configures all seven key slots. Every slot starts disabled with
     * the placeholder label until setViewDate reports which keys have a model.
     */
    private void initView(View fragView) {
        id = devicesBean.getId();
        ziId = devicesBean.getZiId();
        panelType = String.valueOf(devicesBean.getDeviceCount());
        deviceCount = devicesBean.getDeviceCount();
        ll_bg = fragView.findViewById(R.id.ll_bg);
        panelPosition = fragView.findViewById(R.id.tv_panel_position);
        aiNameAndState = fragView.findViewById(R.id.tv_ai_state);
        localControlIv = fragView.findViewById(R.id.iv_local_control);
        sixPanelLl = fragView.findViewById(R.id.ll_six_panel);

        mTitleView = fragView.findViewById(R.id.title_music);
        mTitleView.setHead("情景面板");
        mTitleView.clearBackGroud();
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
            }

            @Override
            public void onFunction() {
                // The bottom sheet reports the chosen entry as a number. 1 asks for delete
                // confirmation, 3 opens the detail screen and 5 opens the rename dialog; other
                // numbers do nothing here.
                DeviceBottomDialog bottomDialog = new DeviceBottomDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int position) {
                        if (position == 1) {
                            //删除
                            ConfirmDialog dialog = new ConfirmDialog(getContext(), new Callback() {
                                @Override
                                public void callback(int position) {
                                    // Only the confirm answer (1) sends the delete request; any
                                    // other answer just closes the dialog.
                                    if (position == 1) {
                                        subsetDelete();
                                    }
                                }
                            });
                            dialog.setContent(R.string.sure_delete_device);
                            dialog.setCancleBtn(R.string.cancel);
                            dialog.setSureBtn(R.string.sure);
                            dialog.setCancelable(false);
                            dialog.show();
                        } else if (position == 3) {
                            //详情
                            Intent intent = new Intent(getContext(), YblPanelDetailActivity.class);
                            intent.putExtra("id", devicesBean.getId());
                            intent.putExtra("ziId", devicesBean.getZiId());
                            intent.putExtra("deviceAddress", devicesBean.getAddressId());
                            intent.putExtra("panelType", devicesBean.getDeviceCount());
                            intent.putExtra("deviceModel", devicesBean.getDeviceModel());
                            intent.putExtra("from", "YblPanelFragment");
                            // onActivityResult checks request code 1002 to pick up an address
                            // changed on the detail screen.
                            startActivityForResult(intent, 1002);
                        } else if (position == 5) {
                            //重命名
                            final ConfirmNameDialog renameNameDialog = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
                                @Override
                                public void callback(int position, String content) {
                                    if (position == 1) {
                                        // Names that are blank after trimming are dropped without
                                        // a request. A non-blank name is sent as typed, untrimmed.
                                        if (TextUtils.isEmpty(content.trim())) {
                                            return;
                                        }
                                        subsetModify(content);
                                    }
                                }
                            });
                            renameNameDialog.setMaxEms(12);
                            // Prefills the dialog with the title text, which message 313 keeps
                            // equal to the saved name.
                            renameNameDialog.setOldName(mTitleView.getHead());
                            renameNameDialog.setContent("修改设备名称");
                            renameNameDialog.setCancleBtn(R.string.cancel);
                            renameNameDialog.setSureBtn(R.string.sure);
                            renameNameDialog.setCancelable(false);
                            renameNameDialog.show();
                        }
                    }
                });
                bottomDialog.setTop("修改情景面板信息");
                bottomDialog.setSureBtnTxt("删除情景面板");
                bottomDialog.setContent();
                bottomDialog.setLearn();
                bottomDialog.setCancelable(false);
                // Pins the sheet to the bottom of the screen and stretches it to full width before
                // it is shown.
                Window window = bottomDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                bottomDialog.show();
            }

            @Override
            public void onFunctionText() {

            }
        });

        // The background is swapped for one matching the key count only when the app id equals
        // this value. Counts without a case, such as 5, keep the layout's own background.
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
                    ll_bg.setBackgroundResource(R.drawable.pic_control_scene4);
                    break;
                case 6:
                    ll_bg.setBackgroundResource(R.drawable.pic_control_scene6);
                    break;
            }
        }

        // Both labels come from AddressNameUtil: one from the bean's address id, the other from
        // the sub-id.
        panelPosition.setText(AddressNameUtil.getAddressName(devicesBean.getAddressId()));
        aiNameAndState.setText(AddressNameUtil.getAiNameAndState(ziId));

        // The order matters, because an index in this list is the same index in timeCheckBox. The
        // six-key mapping in onEventMainThread and callBackUiThread depends on rb_panel_41 sitting
        // at index 4.
        positionIds.add(R.id.rb_panel_1);
        positionIds.add(R.id.rb_panel_2);
        positionIds.add(R.id.rb_panel_3);
        positionIds.add(R.id.rb_panel_4);
        positionIds.add(R.id.rb_panel_41);
        positionIds.add(R.id.rb_panel_5);
        positionIds.add(R.id.rb_panel_6);
        for (int i = 0; i < positionIds.size(); i++) {
            if (i >= 7) {
                return;
            }
            timeCheckBox[i] = fragView.findViewById(positionIds.get(i));
            // On a six-key panel, slots 4 to 6 sit in the extra row, so the row is shown and slot
            // 3 is hidden. Slots 0 to 3 match neither branch, because i+1 never exceeds 6. For
            // deviceCount 4, slots 4 to 6 and the extra row are hidden.
            if (deviceCount == 6 && i > 3) {
                sixPanelLl.setVisibility(View.VISIBLE);
                timeCheckBox[3].setVisibility(View.GONE);
            } else {
                if (i + 1 > deviceCount) {
                    sixPanelLl.setVisibility(View.GONE);
                    timeCheckBox[i].setVisibility(View.GONE);
                }
            }

            // Every slot, hidden or not, starts disabled with the placeholder label. setViewDate
            // later enables the ones whose model is open.
            timeCheckBox[i].setText("未设置");
            timeCheckBox[i].setEnabled(false);
            // Maps the clicked view to the key number sent to the device. Both rb_panel_4 and
            // rb_panel_41 send key 4, and initView shows only one of them on a given panel.
            timeCheckBox[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.rb_panel_1:
                            subsetControl("1");
                            break;
                        case R.id.rb_panel_2:
                            subsetControl("2");
                            break;
                        case R.id.rb_panel_3:
                            subsetControl("3");
                            break;
                        case R.id.rb_panel_4:
                            subsetControl("4");
                            break;
                        case R.id.rb_panel_41:
                            subsetControl("4");
                            break;
                        case R.id.rb_panel_5:
                            subsetControl("5");
                            break;
                        case R.id.rb_panel_6:
                            subsetControl("6");
                            break;
                    }
                }
            });
            // Keeps a single slot lit once any has been lit. Checking a slot unchecks the previous
            // one, and a slot that is unchecked while no other slot is checked is checked again.
            timeCheckBox[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    int checkId = button.getId();
                    if (!positionIds.contains(checkId)) {
                        return;
                    }
                    if (isChecked) { //判断按钮是否按下
                        // Unchecking the previous slot re-enters this listener with isChecked
                        // false. The new slot is already checked at that point, so the re-check
                        // branch does not fire.
                        if (lastTimeCheckBox != null) {
                            lastTimeCheckBox.setChecked(false);
                        }
                        lastTimeCheckBox = button;
                    } else {
                        // Reached when a tap toggles the lit slot off. With no slot left checked,
                        // the same button is checked again, so tapping the lit key keeps it lit
                        // while its onClick still sends the key.
                        boolean result = true;
                        for (int j = 0; j < timeCheckBox.length; j++) {
                            if (timeCheckBox[j].isChecked()) {
                                result = false;
                            }
                        }
                        if (result) {
                            button.setChecked(true);
                        }
                    }
                }
            });
        }
    }


    /**
     * Posts the new name to subset/modify with the device's id, model, own type and sub-id; the
     * name entry is added only when non-empty. On flag 1, the bean takes the new name before
     * message 313 copies it into the title. Any other flag, or a failure, goes out as message 314
     * carrying the text to toast.
     */
    private void subsetModify(String deviceName) {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("deviceId", devicesBean.getId());
        hashMap.put("deviceModel", devicesBean.getDeviceModel());
        hashMap.put("deviceType", devicesBean.getDeviceType());
        hashMap.put("ziId", ziId);
        if (!TextUtils.isEmpty(deviceName)) {
            hashMap.put("name", deviceName);
        }
        instans.requestPostByAsyBody("subset/modify?", hashMap, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity musicEntity = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 == musicEntity.getFlag()) {
                    devicesBean.setDeviceName(deviceName);
                    Message handlerMessage = Message.obtain();
                    handlerMessage.what = 313;
                    handlerMessage.obj = musicEntity;
                    callBackUiThread(handlerMessage);
                } else {
                    Message handlerMessage = Message.obtain();
                    handlerMessage.what = 314;
                    handlerMessage.obj = musicEntity.getMsg();
                    callBackUiThread(handlerMessage);
                }
            }

            @Override
            public void onFail(String result) {
                Message handlerMessage = Message.obtain();
                handlerMessage.what = 314;
                handlerMessage.obj = result;
                callBackUiThread(handlerMessage);
            }
        });
    }

    /**
     * Both queries run on every resume, so the key labels and the lit key refresh after returning
     * from the detail screen or from another app.
     */
    @Override
    public void onResume() {
        super.onResume();
        queryStudyValue();
        queryDeviceLastInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initListener() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    /**
     * A Handler that holds the fragment only through a WeakReference and forwards each message to
     * callBackUiThread.
     */
    private static class UIHandle extends Handler {
        WeakReference<YblPanelFragment> mFragment;

        public UIHandle(YblPanelFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            YblPanelFragment fragment = mFragment.get();
            fragment.callBackUiThread(msg);
        }
    }

    /**
     * Single dispatcher for request results, keyed on msg.what. Depending on the code, obj is
     * toast text, the raw query response or a parsed entity. Codes sent by the request methods
     * that have no case here, such as 32, 177 and 243, are ignored.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 23:
                ToastUtil.show(getContext(), "删除成功");
                delayFinish(2000L);
                break;
            case 24:
                //删除失败提示
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 31:    //查询学习键值成功
                // Keeps the raw response string rather than a parsed entity, because setViewDate
                // and activeModel read its obj member with org.json.
                allDate = (String) msg.obj;
                setViewDate();
                break;
            // Failure text from subsetControl and activeModel.
            case 178:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 236:
                // The text "1" shows the local-control icon; any other text hides it.
                if (((String) msg.obj).equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 242:
                Object obj2 = msg.obj;
                DeviceStateEntity entity1 = (DeviceStateEntity) obj2;
                // openFlag holds the last pressed key number as text; 0 means none, so nothing is
                // checked. For example, openFlag 4 checks slot 4 (rb_panel_41) on a six-key panel
                // and slot 3 on a four-key panel.
                String last2 = entity1.getData().getOpenFlag();
                int index1 = Integer.parseInt(last2);
                if (index1 == 0) {
                    return;
                }
                if (deviceCount == 6) {
                    if (index1 > 3) {
                        timeCheckBox[index1].setChecked(true);
                    } else {
                        timeCheckBox[index1 - 1].setChecked(true);
                    }
                } else {
                    timeCheckBox[index1 - 1].setChecked(true);
                }
                break;
            case 313:
                // The bean already holds the new name, set in subsetModify's success callback
                // before this message was sent.
                mTitleView.setHead(devicesBean.getDeviceName());
                break;
            case 314:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
        }
    }

    /**
     * Reads obj.key1 to obj.key6 from allDate and sets each slot's label and enabled state. A key
     * whose modelOpenFlag is "1" shows its name and becomes tappable. A present key with any other
     * flag shows the not-opened label, and an absent or null key shows the placeholder; both of
     * these stay disabled.
     */
    private void setViewDate() {
        try {
            JSONObject jsonObject = new JSONObject(allDate);
            // A missing obj, or a present key that lacks name or modelOpenFlag, throws and jumps
            // to the catch. Keys handled earlier stay updated, and later ones keep their old
            // labels.
            jsonObject = jsonObject.getJSONObject("obj");
            //按键1
            if (!jsonObject.isNull("key1")) {
                if (jsonObject.getJSONObject("key1").getString("modelOpenFlag").equals("1")) {
                    timeCheckBox[0].setText(jsonObject.getJSONObject("key1").getString("name"));
                    timeCheckBox[0].setEnabled(true);
                } else {
                    timeCheckBox[0].setText("未开启");
                    timeCheckBox[0].setEnabled(false);
                }
            } else {
                timeCheckBox[0].setText("未设置");
                timeCheckBox[0].setEnabled(false);
            }
            //按键2
            if (!jsonObject.isNull("key2")) {
                if (jsonObject.getJSONObject("key2").getString("modelOpenFlag").equals("1")) {
                    timeCheckBox[1].setText(jsonObject.getJSONObject("key2").getString("name"));
                    timeCheckBox[1].setEnabled(true);
                } else {
                    timeCheckBox[1].setText("未开启");
                    timeCheckBox[1].setEnabled(false);
                }
            } else {
                timeCheckBox[1].setText("未设置");
                timeCheckBox[1].setEnabled(false);
            }
            //按键3
            if (!jsonObject.isNull("key3")) {
                if (jsonObject.getJSONObject("key3").getString("modelOpenFlag").equals("1")) {
                    timeCheckBox[2].setText(jsonObject.getJSONObject("key3").getString("name"));
                    timeCheckBox[2].setEnabled(true);
                } else {
                    timeCheckBox[2].setText("未开启");
                    timeCheckBox[2].setEnabled(false);
                }
            } else {
                timeCheckBox[2].setText("未设置");
                timeCheckBox[2].setEnabled(false);
            }
            //按键4
            if (!jsonObject.isNull("key4")) {
                // Key 4 is written to both slot 3 and slot 4, because initView shows slot 3 on
                // panels of up to five keys and slot 4 on six-key panels.
                if (jsonObject.getJSONObject("key4").getString("modelOpenFlag").equals("1")) {
                    timeCheckBox[3].setText(jsonObject.getJSONObject("key4").getString("name"));
                    timeCheckBox[4].setText(jsonObject.getJSONObject("key4").getString("name"));
                    timeCheckBox[3].setEnabled(true);
                    timeCheckBox[4].setEnabled(true);
                } else {
                    timeCheckBox[3].setText("未开启");
                    timeCheckBox[3].setEnabled(false);
                    timeCheckBox[4].setText("未开启");
                    timeCheckBox[4].setEnabled(false);
                }
            } else {
                timeCheckBox[3].setText("未设置");
                timeCheckBox[3].setEnabled(false);
                timeCheckBox[4].setText("未设置");
                timeCheckBox[4].setEnabled(false);
            }
            //按键5
            if (!jsonObject.isNull("key5")) {
                // Keys 5 and 6 go to slots 5 and 6, the indexes the six-key mapping uses for them.
                if (jsonObject.getJSONObject("key5").getString("modelOpenFlag").equals("1")) {
                    timeCheckBox[5].setText(jsonObject.getJSONObject("key5").getString("name"));
                    timeCheckBox[5].setEnabled(true);
                } else {
                    timeCheckBox[5].setText("未开启");
                    timeCheckBox[5].setEnabled(false);
                }
            } else {
                timeCheckBox[5].setText("未设置");
                timeCheckBox[5].setEnabled(false);
            }
            //按键6
            if (!jsonObject.isNull("key6")) {
                if (jsonObject.getJSONObject("key6").getString("modelOpenFlag").equals("1")) {
                    timeCheckBox[6].setText(jsonObject.getJSONObject("key6").getString("name"));
                    timeCheckBox[6].setEnabled(true);
                } else {
                    timeCheckBox[6].setText("未开启");
                    timeCheckBox[6].setEnabled(false);
                }
            } else {
                timeCheckBox[6].setText("未设置");
                timeCheckBox[6].setEnabled(false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("queryStudyValue", "TvA1Fragment callBackUiThread()" + e.getMessage());
        }
    }

    /**
     * Calls ShakeUtil.setShake, then sends the key press as "key" plus the value (for example
     * key3) to subset/control. A successful result is not shown, since the tapped checkbox has
     * already toggled and the listener has lit it. Only a flag other than 1, or a failure, reaches
     * the user, as a message-178 toast.
     */
    private void subsetControl(final String value) {
        ShakeUtil.setShake(getContext());
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("deviceId", id);
        hashMap.put("deviceModel", devicesBean.getDeviceModel());
        // Device type 018 is fixed here, as in subsetDelete and both queries, while subsetModify
        // sends the bean's own type.
        hashMap.put("deviceType", "018");
        hashMap.put("ziId", ziId);
        hashMap.put("oper", "key" + value);
        instans.requestPostByAsyBody("subset/control?", hashMap, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty musicEntity = JSON.parseObject(result, SimpleEntty.class);
                if (1 != musicEntity.getFlag()) {
                    Message handlerMessage = Message.obtain();
                    handlerMessage.what = 178;
                    handlerMessage.obj = musicEntity.getMsg();
                    callBackUiThread(handlerMessage);
                }
            }

            @Override
            public void onFail(String result) {
                Message handlerMessage = Message.obtain();
                handlerMessage.what = 178;
                handlerMessage.obj = result;
                callBackUiThread(handlerMessage);
            }
        });
    }

    /**
     * Looks up one key's model in allDate and posts it, with the current house, to
     * scene/houseScene/activeModel. It returns early when there is no network or the key is absent
     * from obj. On a JSON error it carries on with empty modelId and modelType. Success is sent as
     * message 177, which callBackUiThread does not handle, while failures toast through 178.
     */
    private void activeModel(final String position) {
        ShakeUtil.setShake(getContext());
        if (!DensityUtil.isNetworkConnected(getActivity())) {
            ToastUtil.show(getActivity(), R.string.net_error);
            return;
        }
        String modelId = "";
        String modelType = "";
        try {
            JSONObject jsonObject = new JSONObject(allDate);
            jsonObject = jsonObject.getJSONObject("obj");
            if (jsonObject.isNull("key" + position)) {
                return;
            }
            modelId = jsonObject.getJSONObject("key" + position).getString("modelId");
            modelType = jsonObject.getJSONObject("key" + position).getString("modelType");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NettyHandlerUtil.getInstance();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("modelId", modelId);
        // The house id comes from the entry at Constans.deviceNumListPosition in the shared home
        // list, so that list must be loaded and the index valid before this runs.
        hashMap.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        hashMap.put("modelType", modelType);
        hashMap.put("deviceId", id);
        hashMap.put("sceneKey", position);

        instans.requestPostByAsynewApi("scene/houseScene/activeModel?", hashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("activeModel", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty musicEntity = JSON.parseObject(result, SimpleEntty.class);
                if (1 == musicEntity.getFlag()) {
                    Message handlerMessage = Message.obtain();
                    handlerMessage.what = 177;
                    handlerMessage.obj = musicEntity;
                    callBackUiThread(handlerMessage);
                } else {
                    Message handlerMessage = Message.obtain();
                    handlerMessage.what = 178;
                    handlerMessage.obj = musicEntity.getMsg();
                    callBackUiThread(handlerMessage);
                }
            }

            @Override
            public void onFail(String result) {
                Message handlerMessage = Message.obtain();
                handlerMessage.what = 178;
                handlerMessage.obj = result;
                callBackUiThread(handlerMessage);
            }
        });

    }

    /**
     * subset/delete   子设备删除
     */
    private void subsetDelete() {
        // Flag 1 becomes message 23, a success toast followed by delayFinish(2000L). Any other
        // flag, or a failure, becomes message 24 with the server or error text to toast.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("deviceId", id);
        hashMap.put("deviceModel", devicesBean.getDeviceModel());
        hashMap.put("deviceType", "018");
        hashMap.put("ziId", ziId);
        instans.requestPostByAsyBody("subset/delete?", hashMap, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty musicEntity = JSON.parseObject(result, SimpleEntty.class);
                if (1 == musicEntity.getFlag()) {
                    Message handlerMessage = Message.obtain();
                    handlerMessage.what = 23;
                    handlerMessage.obj = musicEntity;
                    callBackUiThread(handlerMessage);
                } else {
                    Message handlerMessage = Message.obtain();
                    handlerMessage.what = 24;
                    handlerMessage.obj = musicEntity.getMsg();
                    callBackUiThread(handlerMessage);
                }
            }

            @Override
            public void onFail(String result) {
                Message handlerMessage = Message.obtain();
                handlerMessage.what = 24;
                handlerMessage.obj = result;
                callBackUiThread(handlerMessage);
            }
        });
    }

    //查询设备是否学习
    private void queryStudyValue() {
        // Flag 1 passes the whole response text as message 31, so setViewDate can walk its obj
        // keys. Otherwise message 32 carries the reason, which callBackUiThread ignores, so the
        // previous labels stay in place.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("deviceType", "018");
        hashMap.put("ziId", ziId);
        hashMap.put("deviceId", id);
        instans.requestPostByAsynew("zidevice/queryControlKey?", hashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryStudyValue", "onSuccess: " + result);
                StudyValueEntity entity = JSON.parseObject(result, StudyValueEntity.class);
                if (1 == entity.getFlag()) {
                    Message handlerMessage = Message.obtain();
                    handlerMessage.what = 31;
                    handlerMessage.obj = result;
                    callBackUiThread(handlerMessage);
                } else {
                    Message handlerMessage = Message.obtain();
                    handlerMessage.what = 32;
                    handlerMessage.obj = entity.getMsg();
                    callBackUiThread(handlerMessage);
                }
            }

            @Override
            public void onFail(String result) {
                Message handlerMessage = Message.obtain();
                handlerMessage.what = 32;
                handlerMessage.obj = result;
                callBackUiThread(handlerMessage);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the detail screen's request is handled. When that screen returns a data extra, the
        // string is the new address id; it is stored in the bean and turned into the position
        // label.
        if (requestCode == 1002) {
            if (data != null && data.getExtras().get("data") != null) {
                devicesBean.setAddressId((String) data.getExtras().get("data"));
                panelPosition.setText(AddressNameUtil.getAddressName((String) data.getExtras().get("data")));
            }
        }
    }

    /**
     * 查询lastinfo接口
     */
    private void queryDeviceLastInfo() {
        // Asks for this panel's last known state. Flag 1 hands the parsed entity to message 242,
        // which lights the key named in openFlag; message 243 on failure has no case in
        // callBackUiThread.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("deviceId", id);
        hashMap.put("deviceType", "018");
        instans.requestPostByAsynew("zidevice/queryDeviceLastInfo?", hashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceLastInfo1", "ShareDeviceActivity onSuccess()" + result);
                DeviceStateEntity deviceStateEntity = JSON.parseObject(result, DeviceStateEntity.class);
                if (1 == deviceStateEntity.getFlag()) {
                    Message handlerMessage = Message.obtain();
                    handlerMessage.what = 242;
                    handlerMessage.obj = deviceStateEntity;
                    handlerMessage.arg1 = R.string.position;
                    callBackUiThread(handlerMessage);
                } else {
                    Message handlerMessage = Message.obtain();
                    handlerMessage.what = 243;
                    handlerMessage.obj = deviceStateEntity.getMsg();
                    callBackUiThread(handlerMessage);
                }
            }

            @Override
            public void onFail(String result) {
                Message handlerMessage = Message.obtain();
                handlerMessage.what = 243;
                handlerMessage.obj = result;
                callBackUiThread(handlerMessage);
            }
        });
    }

    /**
     * Builds a new LoadingDialog on each call and shows it at once; the field keeps only the
     * latest one.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }

}
