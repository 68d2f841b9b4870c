/*
 * Shows one security sensor's details and lets the user arm it, link it to a scene mode, move it
 * to another room or delete it. getInstance stores the device bean in the arguments, onCreate
 * restores it and registers for EventBus events, and onCreateView inflates the layout, where
 * initView reads the bean, shows or hides rows by device type and starts the detail request. Each
 * network call builds a parameter map, parses the JSON reply, and passes a Message with a numeric
 * code to callBackUiThread. That method updates the checkbox, labels, loading dialog and toasts.
 * The picker screens return through onActivityResult, and any EventBusEntity event fetches the
 * detail again.
 */
package com.mivoria.z1.version4.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.database.entity.entitya2.SafeVoiceEntity;
import com.mivoria.z1.database.entity.entitya2.SafeVoiceEvent;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version5.ModifyRoomActivity;
import com.mivoria.z1.version5.model.ModelBindActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/*
* 安防设备详情
*
* */
public class SafeDeviceFragment extends BaseFragment implements View.OnClickListener {

    private TextView triggerOnTv;
    private TextView triggerOffTv;
    private TextView deviceName, devicePosition;
    private TextView safePositionTv;
    /**
     * Type code copied from the bean, such as "012" or "048". initView switches on it to choose
     * the visible rows, and it is sent with every subset request, so it must be non-null before
     * initView runs.
     */
    private String deviceType;
    private TitleView mTitleView;
    private TextView deleteTv;
    /**
     * Read only by the 200 branch of callBackUiThread, where true drops the message. The checkbox
     * click sets it back to false before each arming request.
     */
    private boolean isDelete = false;
    /**
     * Holds the dialog from the latest initLoadDialog call. Every dismiss goes through this field
     * and checks it for null first, because subsetGetDetail, subsetDelete, updateSafetyEntity and
     * delSafetyEntity never create a dialog.
     */
    private LoadingDialog mLoadingDialog;
    private String ziId;
    private TextView tv_device_power;
    private TextView localStageTv;
    private TextView defenceTv;
    private RelativeLayout safePositionRL;
    private RelativeLayout devicePowerRl;
    private RelativeLayout noticeDelayRl;
    private RelativeLayout noticeTypeRl;
    private RelativeLayout deviceDefenceRl;
    private RelativeLayout seeTimeRl;
    private RelativeLayout triggerOnRl;
    private RelativeLayout triggerOffRl;
    private RelativeLayout deviceSubtypeRl;
    private TextView noticeDelayTv;
    private TextView deviceMessageTv;
    private TextView deviceSubtypeTv;
    private RelativeLayout safeModelRl;//条件联动
    private TextView tv_safe_model;//条件联动名称
    private LinearLayout securityTriggerLl;
    private String modelId = "";//模式id
    private String modelName = "";//模式名称
    /**
     * Stays -1 until a detail reply arrives. setInitDate then copies validTimeAfter from the mode
     * trigger, or sets 0 when the reply has none, and a click on the mode row forwards the value
     * as the modelDelay extra.
     */
    private int modelDelay = -1;//模式延时时间
    private String deviceInfrared;//设备编号
    private CheckBox mCheckBox;
    /**
     * True when the latest detail reply had a mode trigger. Every place that writes localStageTv
     * checks it to choose between the "场景联动开/关" texts and the defence_stage / defence_back_stage
     * strings.
     */
    private boolean isSeteModel = false;
    private ImageView safeImage;
    private TextView safeTypeName;
    /**
     * Room id. It is taken from the bean, replaced by each detail reply and by the room picker
     * result, and passed to that picker as the current room.
     */
    private String addressId;
    private String addressName;
    /**
     * Set by getInstance or restored in onCreate. Its deviceModel is read again for each subset
     * request, and for type 048 each detail reply overwrites its subType.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    /**
     * Server id of the device. It is sent as "id" to the safety endpoints and as "deviceId" to the
     * subset endpoints and the picker screens.
     */
    private String id;
    private View fragView;
    /**
     * The bean is kept in a field and as JSON in the arguments, so a recreated fragment gets it
     * back in onCreate. It must be non-null before onCreateView, because initView reads it.
     */
    public static SafeDeviceFragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean ){
        SafeDeviceFragment fragment=new SafeDeviceFragment();
        fragment.devicesBean=devicesBean;
        Bundle args = new Bundle();
        args.putString("devicesBean", JSON.toJSONString(devicesBean));
        fragment.setArguments(args);
        return  fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is kept when getInstance set it. The JSON copy in the arguments is parsed only
        // when the field is null, as after the system recreates the fragment.
        if (devicesBean == null && getArguments() != null) {
            devicesBean = JSON.parseObject(getArguments().getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Paired with the unregister in onDestroy, so both onEventMainThread handlers receive
        // events for the fragment's whole lifetime, not only while it is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout params declared on its root are not
        // applied; the fragment manager attaches the returned view.
        fragView = View.inflate(getActivity(), R.layout.activity_safe_detail, null);
        // initView must come first: initListener attaches listeners to views that initView looks
        // up, and those fields are null before it runs.
        initView(fragView);//初始化
        initListener();
        return fragView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only writes the event's message to the log; no view or field changes.
     */
    public void onEventMainThread(SafeVoiceEvent event) {
        Log.e("nettyUtil", event.getMsg());//语音指令传递过来的智能系统指令
    }
    /**
     * Any EventBusEntity, whatever it carries, starts a fresh detail request, and its reply
     * redraws the screen through setInitDate.
     */
    public void onEventMainThread(EventBusEntity mEvent) {
       this.subsetGetDetail();
    }

    /**
     * Copies the ids from devicesBean into fields, looks up every view, sets up the title bar,
     * then adjusts rows by device type. It ends by requesting the detail, so the server's values
     * replace what the bean supplied.
     */
    private void initView(View mFragView) {
        //获取传递过来的数据
        // 安防设备类型  012-门磁 013-人体 014-烟感 015-气体 016-水侵', 024-紧急按钮, 048-安防触发器 '
        deviceType = devicesBean.getDeviceType();
        id=devicesBean.getId();
        ziId=devicesBean.getZiId();
        deviceInfrared=devicesBean.getDeviceInfrared();//设备编号
        addressId=devicesBean.getAddressId();//房间id
        // Room name resolved from the bean's room id; setInitDate later replaces it with the name
        // for the room in the server reply.
        addressName= AddressNameUtil.getAddressName(addressId);//地址名称
        tv_device_power=(TextView) mFragView.findViewById(R.id.tv_device_power);//电量
        localStageTv=(TextView)mFragView.findViewById(R.id.tv_local_stage);//位于本地布防 or 布防/撤防
        defenceTv=(TextView)mFragView.findViewById(R.id.tv_defence);//布防设置项
        devicePosition=(TextView)mFragView.findViewById(R.id.tv_device_position);//该报警设备所在得位置
        deviceName=(TextView)mFragView.findViewById(R.id.tv_device_name);//该报警设备得名称
        noticeDelayTv=(TextView)mFragView.findViewById(R.id.tv_notice_delay);//报警延迟信息
        deviceMessageTv=(TextView)mFragView.findViewById(R.id.tv_device_message);//该设备通知信息
        mCheckBox=(CheckBox) mFragView.findViewById(R.id.cb_device_defence);//位于本地布防开关
        safePositionTv=(TextView)mFragView.findViewById(R.id.tv_safe_position);//设备安装位置
        deviceSubtypeTv=(TextView)mFragView.findViewById(R.id.tv_device_subtype);//设备子类型安防触发机类型
        triggerOnTv=(TextView)mFragView.findViewById(R.id.tv_trigger_on);//触发机开启对应安防状态
        triggerOffTv=(TextView)mFragView.findViewById(R.id.tv_trigger_off);//触发机关闭对应安防状态
        safePositionRL=(RelativeLayout) mFragView.findViewById(R.id.rl_safe_position);//设备安装位置布局
        devicePowerRl=(RelativeLayout) mFragView.findViewById(R.id.rl_device_power);//电量布局
        noticeDelayRl=(RelativeLayout) mFragView.findViewById(R.id.rl_notice_delay);//报警延迟布局
        noticeTypeRl=(RelativeLayout) mFragView.findViewById(R.id.rl_notice_type);//通知类型布局
        deviceDefenceRl=(RelativeLayout) mFragView.findViewById(R.id.rl_device_defence);//位于本地布防布局
        seeTimeRl=(RelativeLayout) mFragView.findViewById(R.id.rl_see_time);//查看触发时间布局
        triggerOnRl=(RelativeLayout) mFragView.findViewById(R.id.rl_trigger_on);//触发机开启关联安防布局
        triggerOffRl=(RelativeLayout) mFragView.findViewById(R.id.rl_trigger_off);//触发机关闭关联安防布局
        deviceSubtypeRl=(RelativeLayout) mFragView.findViewById(R.id.rl_device_subtype);//安防触发机子类型布局
        securityTriggerLl=(LinearLayout) mFragView.findViewById(R.id.ll_security_trigger);//安防触发机开关按钮
        safeModelRl=(RelativeLayout) mFragView.findViewById(R.id.rl_safe_model);//条件联动
        tv_safe_model=(TextView)mFragView.findViewById(R.id.tv_safe_model);//条件联动名称
        deleteTv=(TextView) mFragView.findViewById(R.id.btn_exit);//删除设备
        safeImage=(ImageView)mFragView.findViewById(R.id.iv_safe_image);
        safeTypeName=(TextView)mFragView.findViewById(R.id.iv_safe_name);
        mTitleView=(TitleView)mFragView.findViewById(R.id.title_safe_detail);//头部布局
        mTitleView.setHead(R.string.device_info);
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        // Back closes the whole host activity rather than only removing this fragment.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {//返回
                   getActivity().finish();
            }
            @Override
            public void onFunctionText() {
            }
            @Override
            public void onFunction() {
            }
        });
        // Hidden first so that only the 048 branch, which makes it visible again, shows the
        // trigger switches; every other type keeps it hidden.
        securityTriggerLl.setVisibility(View.GONE);//安防触发机开关按钮
        // A Java switch on a String calls hashCode on it, so a null deviceType throws
        // NullPointerException. An unknown code reaches default and leaves every row as the layout
        // defines it.
        switch (deviceType){//判断设备类型 安防设备类型  012-门磁 013-人体 014-烟感 015-气体 016-水侵', 024-紧急按钮, 048-安防触发器 '
            case "012":
                // For model "2" only the text changes and the image stays as the layout sets it.
                // Any other model also gets the image at index 3 of Constans.SAFE_BIG_IMG.
                switch (devicesBean.getDeviceModel()){//门窗感应器判断子型号  为2是门磁探测器
                    case "2":
                        safeTypeName.setText("门磁探测器");
                        break;
                    default:
                        safeTypeName.setText(R.string.door_warn);
                        safeImage.setImageResource(Constans.SAFE_BIG_IMG[3]);
                        break;
                }
                // 012 and 013 are the only codes for which this method makes the mode row visible;
                // other types keep the layout's visibility for it.
                safeModelRl.setVisibility(View.VISIBLE);//显示条件联动
                break;
            case "013":
                switch (devicesBean.getDeviceModel()){//红外人体感应器判断子型号  为2是红外探测器
                    case "2":
                        safeTypeName.setText("红外探测器");
                        break;
                    default:
                        safeTypeName.setText(R.string.red_warn);
                        safeImage.setImageResource(Constans.SAFE_BIG_IMG[4]);
                        break;
                }
                safeModelRl.setVisibility(View.VISIBLE);//显示条件联动
                break;
            // 014 has one form: its image is index 2, and both the power row and the local arming
            // row are hidden.
            case "014":
                safeTypeName.setText(R.string.smoke_warn);
                safeImage.setImageResource(Constans.SAFE_BIG_IMG[2]);
                devicePowerRl.setVisibility(View.GONE);//不显示电量
                deviceDefenceRl.setVisibility(View.GONE);//位于本地布防布局没有
                break;
            case "015":
                // All three branches hide the power row; only the default branch sets an image,
                // index 1. The local arming row is hidden after the inner switch for every 015
                // model.
                switch (devicesBean.getDeviceModel()){//气感子型号 2为壁挂燃气探测器 1为可燃气探测器
                    case "2":
                        safeTypeName.setText("壁挂燃气探测器");
                        devicePowerRl.setVisibility(View.GONE);
                        break;
                    case "1":
                        safeTypeName.setText("可燃气探测器");
                        devicePowerRl.setVisibility(View.GONE);//不显示电量
                        break;
                    default:
                        safeTypeName.setText(R.string.gas_warn);
                        safeImage.setImageResource(Constans.SAFE_BIG_IMG[1]);
                        devicePowerRl.setVisibility(View.GONE);//不显示电量
                        break;
                }

                deviceDefenceRl.setVisibility(View.GONE);//位于本地布防布局没有
                break;
            case "016":
                // Only model "2" hides the power row here, so other 016 models keep it; the local
                // arming row is hidden for all of them.
                switch (devicesBean.getDeviceModel()){//  2为水浸探测器
                    case "2":
                        safeTypeName.setText("水浸探测器");
                        devicePowerRl.setVisibility(View.GONE);//不显示电量
                        break;
                    default:
                        safeTypeName.setText(R.string.water_warn);
                        safeImage.setImageResource(Constans.SAFE_BIG_IMG[0]);
                        break;
                }
                deviceDefenceRl.setVisibility(View.GONE);//位于本地布防布局没有
                break;
            case "024":
                // 024 renames the title and hides the power, trigger time, local arming, trigger
                // switch and position rows.
                mTitleView.setHead("紧急按钮");
                safeTypeName.setText("紧急求助按钮");
                safeImage.setImageResource(R.drawable.pic_sos);
                devicePowerRl.setVisibility(View.GONE);//不显示电量
                seeTimeRl.setVisibility(View.GONE);//查看报警事件布局没有
                deviceDefenceRl.setVisibility(View.GONE);//位于本地布防布局没有
                securityTriggerLl.setVisibility(View.GONE);//安防触发机开关布局没有
                safePositionRL.setVisibility(View.GONE);
                break;
            // 048 shows the trigger switch block, the only case that does, and hides the power and
            // trigger time rows.
            case"048":
                mTitleView.setHead("安防触发器");
                devicePowerRl.setVisibility(View.GONE);
                seeTimeRl.setVisibility(View.GONE);
                securityTriggerLl.setVisibility(View.VISIBLE);// 显示安防触发机开关布局
                setSecurityTriggerName();
                break;
            default:
                break;
        }
        // Shows the room name from the bean until the detail reply replaces it.
        safePositionTv.setText(addressName);
        // The request runs asynchronously; setInitDate fills the remaining rows when code 198
        // reaches callBackUiThread.
        subsetGetDetail();//获取设备安防详情
    }

    /**
     * Applies a successful detail reply to fields and views. data and its target are dereferenced
     * without checks, and so is the reminds list, so they must be present. aiDevice and
     * modeTrigger are optional and guarded.
     */
    private void setInitDate(SafeVoiceEntity mSafeVoiceEntity) {
        deviceInfrared=mSafeVoiceEntity.getData().getTarget().getDeviceInfrared();//设备编号
        addressId=mSafeVoiceEntity.getData().getTarget().getAddressId();//房间id
        safePositionTv.setText( AddressNameUtil.getAddressName(mSafeVoiceEntity.getData().getTarget().getAddressId()));//传递过来的房间id第三方名称
        // The interval is shown with the minutes unit appended: an interval of 5 is shown as
        // "5分钟".
        noticeDelayTv.setText(mSafeVoiceEntity.getData().getInterval()+"分钟");
        if (deviceType.equals("048")){
            // Stores the server's subType in the shared bean before setSecurityTriggerName is
            // called, so the name follows the reply rather than the original bean.
            devicesBean.setSubType(mSafeVoiceEntity.getData().getTarget().getSubType());
            setSecurityTriggerName();
            List<SafeVoiceEntity.DataBean.KeysBean> keysBeanList=mSafeVoiceEntity.getData().getKeys();
            // Labels for keys named key1 and key2 go to the on and off rows. Other names are
            // ignored, and if a name repeats, the last label wins.
            for (int i = 0; i <keysBeanList.size() ; i++) {
                if (keysBeanList.get(i).getName().equals("key1")){
                    triggerOnTv.setText(keysBeanList.get(i).getLabel());
                }
                if (keysBeanList.get(i).getName().equals("key2")){
                    triggerOffTv.setText(keysBeanList.get(i).getLabel());

                }
            }
        }
        // An empty list shows that all reminders are off; otherwise each known channel adds a
        // word.
        if (mSafeVoiceEntity.getData().getReminds().size()==0){
            deviceMessageTv.setText("已关闭所有提醒");
        }else {
            List<String> reminds = mSafeVoiceEntity.getData().getReminds();
            String  deviceMessage="";
            // "sms" adds " 短信提醒" and "app" adds " APP", each with a leading space, so
            // ["sms","app"] gives " 短信提醒 APP". Values other than these two add nothing, so a list
            // holding only unknown values shows empty text.
            for (int i = 0; i <reminds.size() ; i++) {
                switch (reminds.get(i)) {
                    case "sms":
                        deviceMessage=deviceMessage+" 短信提醒";
                        break;
                    case "app":
                        deviceMessage=deviceMessage+" APP";
                        break;
                }
            }
            deviceMessageTv.setText(deviceMessage);
        }
        // Name and room of the linked aiDevice are filled only when the reply has one; otherwise
        // the two views keep their previous text.
        if (mSafeVoiceEntity.getData().getAiDevice()!=null){
            deviceName.setText(mSafeVoiceEntity.getData().getAiDevice().getName());
            devicePosition.setText( AddressNameUtil.getAddressName(mSafeVoiceEntity.getData().getAiDevice().getAddressId()) );
        }
        // With a mode trigger, the mode fields are filled and the arming row is relabelled as
        // scene linkage, and isSeteModel switches every later label update to the "场景联动" texts.
        if (mSafeVoiceEntity.getData().getModeTrigger()!=null){
            modelId=mSafeVoiceEntity.getData().getModeTrigger().getModeId();//模式id
            modelDelay = mSafeVoiceEntity.getData().getModeTrigger().getValidTimeAfter();//模式延时时间
            // 模式名称
            modelName=mSafeVoiceEntity.getData().getModeTrigger().getModeName();
            tv_safe_model.setText(modelName);
            isSeteModel=true;
            defenceTv.setText("场景联动：");
            // voiceFlag "1" means armed and checks the box. Both branches also make the box
            // visible, since a detail reply always decides its state.
            if (mSafeVoiceEntity.getData().getTarget().getVoiceFlag().equals("1")){//该安防设备布防状态
                mCheckBox.setChecked(true);
                mCheckBox.setVisibility(View.VISIBLE);
                localStageTv.setText("场景联动开");
            }else{
                mCheckBox.setChecked(false);
                mCheckBox.setVisibility(View.VISIBLE);
                localStageTv.setText("场景联动关");
            }
        } else{
            // Without a mode trigger, the name is cleared, the delay becomes 0, the mode row shows
            // its prompt text, and the row returns to plain arm/disarm labels.
            modelName="";//模式名称
            modelDelay=0;//模式延时时间
            tv_safe_model.setText("设置您需要联动的场景模式");
            isSeteModel=false;
            defenceTv.setText("布防：");
            if (mSafeVoiceEntity.getData().getTarget().getVoiceFlag().equals("1")){//该安防设备布防状态
                mCheckBox.setChecked(true);
                mCheckBox.setVisibility(View.VISIBLE);
                localStageTv.setText(R.string.defence_stage);
            }else{
                mCheckBox.setChecked(false);
                mCheckBox.setVisibility(View.VISIBLE);
                localStageTv.setText(R.string.defence_back_stage);
            }
        }

        // Closes the dialog shown by the most recent initLoadDialog call; subsetGetDetail shows
        // none of its own, so the check may find nothing showing.
        if(mLoadingDialog!=null){
            if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
                mLoadingDialog.dismiss();
            }
        }
    }
    /**
     * 注册事件监听
     */
    private void initListener() {
        // Nine views use this fragment as their listener, but onClick has cases only for the
        // delete button, checkbox, mode row and position row. Clicks on the other five rows reach
        // default and do nothing.
        deleteTv.setOnClickListener(this);//删除布局
        safePositionRL.setOnClickListener(this);//设置安装地址布局
        mCheckBox.setOnClickListener(this);//布防开关
        safeModelRl.setOnClickListener(this);//条件联动
        noticeDelayRl.setOnClickListener(this);
        noticeTypeRl.setOnClickListener(this);
        triggerOnRl.setOnClickListener(this);
        triggerOffRl.setOnClickListener(this);
        deviceSubtypeRl.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each case either opens a dialog, sends a request or
        // starts a picker screen.
        switch (v.getId()) {
            case R.id.btn_exit:
                // The delete request is sent only when the callback reports button 1; any other
                // value leaves the device untouched.
                ConfirmDialog mConfirmDialog = new ConfirmDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int whichButtonClicked) {
                        switch (whichButtonClicked) {
                            case 1://确认
                                subsetDelete();//删除设备
                                break;
                            default:
                                break;
                        }
                    }
                });
                mConfirmDialog.setContent(R.string.sure_delete_device);
                mConfirmDialog.setCancleBtn(R.string.cancel);
                mConfirmDialog.setSureBtn(R.string.sure);
                mConfirmDialog.setCancelable(false);
                mConfirmDialog.show();
                break;
            case R.id.cb_device_defence:
                // This shared static is set before the request, because the 200 branch of
                // callBackUiThread compares it with deviceType and ignores messages for any other
                // type.
                DeviceControlActivity.safeDefenceType = deviceType;
                isDelete = false;
                // CompoundButton toggles itself before calling the listener, so isChecked already
                // shows the new state. The code reverts it and asks the server for that state. For
                // example, with the box unchecked, a tap makes it checked, the box is set back to
                // unchecked, "1" is sent, and the 196 reply checks it again, so the box changes
                // only after the server confirms.
                if (mCheckBox.isChecked()) {
                    mCheckBox.setChecked(false);
                    subseSetVoice("1");//开启
                } else {
                    mCheckBox.setChecked(true);
                    subseSetVoice("0");//关闭
                }
                break;
            case R.id.rl_safe_model://条件联动布局点击
                // Passes the current mode id, delay and name plus the device keys to the mode
                // picker. onActivityResult has no case for 1012, so its result does nothing there.
                Intent i1=new Intent(getContext(),ModelBindActivity.class);//点击进入模式
                i1.putExtra("modelId",modelId);//点击进入模式传递相关数据
                i1.putExtra("modelDelay",modelDelay);
                i1.putExtra("modelName",modelName);
                i1.putExtra("deviceId",id);
                i1.putExtra("deviceType",deviceType);
                i1.putExtra("deviceModel",devicesBean.getDeviceModel());
                startActivityForResult(i1,1012);
                break;
            case R.id.rl_safe_position:

                Intent mIntent = new Intent(getContext(),
                        ModifyRoomActivity.class);
                // The room picker gets an empty ziId and identifies the device by type, model,
                // room id and device id.
                mIntent.putExtra("ziId",  "");
                mIntent.putExtra("deviceType", deviceType);//安防类型
                mIntent.putExtra("deviceModel",  devicesBean.getDeviceModel());
                mIntent.putExtra("addressId", addressId);
                mIntent.putExtra("deviceId", id);
                // The chosen room comes back in onActivityResult under 1009 as an addressId extra.
                startActivityForResult(mIntent, 1009);
                break;

            default:
                break;
        }
    }

    /**
     * Builds and shows a new dialog on every call and overwrites the field, so later dismiss calls
     * reach only the newest dialog.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();


    }

    /**
     * Handler that passes each message to callBackUiThread on the looper it was created on. It
     * holds the fragment only through a WeakReference, so queued messages do not keep the fragment
     * reachable.
     */
    private static class UIHandle extends Handler {
        WeakReference<SafeDeviceFragment> weakReference;

        public UIHandle(SafeDeviceFragment context) {
            weakReference = new WeakReference<SafeDeviceFragment>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SafeDeviceFragment mActivity = weakReference.get();
            mActivity.callBackUiThread(msg);

        }

    }

    /**
     * 发送删除安防语音
     */
    private void sendDelVoiceControl() {
        // Shows the loading dialog, then posts id, ziId and deviceInfrared. Reply flag 1 becomes
        // code 190 with the entity; any other flag, or a network failure, becomes 191 with the
        // message text.
        initLoadDialog();
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        paramsMap.put("ziId", ziId);
        paramsMap.put("deviceInfrared", deviceInfrared);
        mNetWorkUtil.requestPostByAsynew("safety/sendDelVoice?", paramsMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("sendDelVoiceControl", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty mMimeEntty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == mMimeEntty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 190;
                    msg.obj = mMimeEntty;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 191;
                    msg.obj = mMimeEntty.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 191;
                msg.obj = errMsg;
                callBackUiThread(msg);

            }
        });
    }

    /**
     * Central switch for reply codes. The network callbacks call it directly, not through
     * UIHandle, so it runs on whichever thread NetWorkUtil uses for them. Codes 190, 191, 193, 195
     * and 199 have no case here and reach default, which changes nothing.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            // Reply to delSafetyEntity: closes the dialog if one is showing, shows the success
            // toast and calls delayFinish with 1000.
            case 192://删除私有Entty成功
                if (mLoadingDialog != null) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
                ToastUtil.show(getContext(), R.string.Delete_successful);
                delayFinish(1000);
                break;
            // 194 flips the box from its current state instead of reading a value from the reply.
            // This matches updateSafetyEntity, which sent the opposite of the box.
            case 194://修改私有Entty成功
                if (mLoadingDialog != null) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
                // Unchecked becomes checked with the "on" label, the scene text when a mode is
                // linked, and the open toast; checked becomes unchecked with the "off" label and
                // the close toast.
                if (!mCheckBox.isChecked()) {
                    mCheckBox.setChecked(true);
                    if (isSeteModel){
                        localStageTv.setText("场景联动开");
                    }else{
                        localStageTv.setText(R.string.defence_stage);
                    }

                    ToastUtil.show(getContext(), R.string.Open_up_success);

                } else {
                    mCheckBox.setChecked(false);
                    if (isSeteModel){
                        localStageTv.setText("场景联动关");
                    }else{
                        localStageTv.setText(R.string.defence_back_stage);
                    }

                    ToastUtil.show(getContext(), R.string.Close_off_success);
                }

                break;
            // 200 is ignored while isDelete is true or when the shared type differs from this
            // fragment's. Otherwise it flips the box exactly as 194 does.
            case 200:
                if (isDelete) {
                    return;
                }
                if (!DeviceControlActivity.safeDefenceType.equals(deviceType)) {
                    return;
                }
                if (mLoadingDialog != null) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
                if (!mCheckBox.isChecked()) {
                    mCheckBox.setChecked(true);
                    if (isSeteModel){
                        localStageTv.setText("场景联动开");
                    }else{
                        localStageTv.setText(R.string.defence_stage);
                    }

                    ToastUtil.show(getContext(), R.string.Open_up_success);

                } else {
                    mCheckBox.setChecked(false);
                    if (isSeteModel){
                        localStageTv.setText("场景联动关");
                    }else{
                        localStageTv.setText(R.string.defence_back_stage);
                    }

                    ToastUtil.show(getContext(), R.string.Close_off_success);
                }
                break;
            // From subseSetVoice, obj is the flag that was sent, so the box ends in the requested
            // state: "1" checks it, and any other value such as "0" unchecks it. Both show the
            // matching label.
            case 196://设置布防成功
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if(msg.obj.equals("1")){
                    mCheckBox.setChecked(true);
                    mCheckBox.setVisibility(View.VISIBLE);
                    if (isSeteModel){
                        localStageTv.setText("场景联动开");
                    }else {
                        localStageTv.setText(R.string.defence_stage);//布防
                    }
                }else{
                    mCheckBox.setChecked(false);
                    mCheckBox.setVisibility(View.VISIBLE);
                    if (isSeteModel){
                        localStageTv.setText("场景联动关");
                    }else {
                        localStageTv.setText(R.string.defence_back_stage);//撤防
                    }
                }

                break;
            // obj must be a String here; the three paths that send 197 pass the server message or
            // the error text.
            case 197://设置布防失败
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            // Delete failure: shows the message only, since subsetDelete opens no dialog.
            case 170://删除设备失败
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            // obj is the parsed SafeVoiceEntity from subsetGetDetail or selectSafetyDetail.
            case 198://获取详情成功
                setInitDate((SafeVoiceEntity)msg.obj);
                break;
            // Success reply from subsetDelete: toast, then delayFinish with 1000; no dialog is
            // open to dismiss.
            case 63://删除设备成功
                ToastUtil.show(getContext(), R.string.Delete_successful);
                delayFinish(1000);
                break;
            default:
                break;
        }
    }

    /**
     * 修改私有Entty
     */
    private void updateSafetyEntity() {
        // Posts id and ziId with no loading dialog. Reply flag 1 becomes code 194; any other flag,
        // or a failure, becomes 195.
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        paramsMap.put("ziId",ziId);
        // The flag sent is the opposite of the box. A checked box sends "0" and an unchecked box
        // sends "1", and on success the 194 branch flips the box to match.
        if (mCheckBox.isChecked()) {
            paramsMap.put("voiceFlag", "0");
        } else {
            paramsMap.put("voiceFlag", "1");
        }
        mNetWorkUtil.requestPostByAsynew("safety/updateSafetyEntity?", paramsMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateSafetyEntity", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty mMimeEntty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == mMimeEntty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 194;
                    msg.obj = mMimeEntty;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 195;
                    msg.obj = mMimeEntty.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 195;
                msg.obj = errMsg;
                callBackUiThread(msg);

            }
        });
    }

    /**
     * 删除私有Entty
     */
    private void delSafetyEntity() {
        // Posts only the id. Reply flag 1 becomes 192, which toasts and finishes; any other flag,
        // or a failure, becomes 193.
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        mNetWorkUtil.requestPostByAsynew("safety/delSafetyEntity?", paramsMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("delSafetyEntity", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty mMimeEntty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == mMimeEntty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 192;
                    msg.obj = mMimeEntty;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 193;
                    msg.obj = mMimeEntty.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 193;
                msg.obj = errMsg;
                callBackUiThread(msg);

            }
        });
    }

    /**
     * 发送更新安防语音
     */
    private void sendUpdateVoiceControl() {
        // Shows the loading dialog, then posts ziId, id and deviceInfrared with a voiceFlag chosen
        // the same way as in updateSafetyEntity.
        initLoadDialog();
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ziId",ziId);
        paramsMap.put("id", id);
        paramsMap.put("deviceInfrared", deviceInfrared );
        // A checked box sends "0" and an unchecked box sends "1".
        if (mCheckBox.isChecked()) {
            paramsMap.put("voiceFlag", "0");
        } else {
            paramsMap.put("voiceFlag", "1");
        }
        mNetWorkUtil.requestPostByAsynew("safety/sendUpdateVoice?", paramsMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("sendUpdateVoiceControl", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty mMimeEntty = JSON.parseObject(result, SimpleEntty.class);
                // Success becomes 196 with the parsed entity as obj; any other flag, or a failure,
                // becomes 197 with the message text.
                if (1 == mMimeEntty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 196;
                    msg.obj = mMimeEntty;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 197;
                    msg.obj = mMimeEntty.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 197;
                msg.obj = errMsg;
                callBackUiThread(msg);

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is never checked; only a non-null Intent with the expected extra changes
        // anything.
        switch (requestCode) {
            // The "data" extra is shown as the room text as it arrives, with no lookup.
            case 1002:
                if (data != null) {
                    if (data.getExtras().get("data") != null) {
                        String mString = (String) data.getExtras().get("data");
                        safePositionTv.setText(mString);

                    }
                }
                break;
            // After this case there is no break, so control runs into default, which only breaks.
            case 1009:
                if (data != null) {
                    if (data.getExtras().get("addressId") != null) {
                       // The field takes the new room too, so the room picker opens on it.
                       addressId = data.getExtras().get("addressId").toString();
                       safePositionTv.setText(AddressNameUtil.getAddressName(addressId));
                    }
                }
            default:
                break;
        }
    }

    /**
     * 获取详情
     */
    private void selectSafetyDetail() {
        // Shows the loading dialog and posts only the id. It produces the same 198 and 199 codes
        // as subsetGetDetail, so a success is drawn by setInitDate.
        initLoadDialog();
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        mNetWorkUtil.requestPostByAsynew("safety/selectSafetyDetail?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("selectSafetyDetail", "ShareDeviceActivity onSuccess()" + result);
                SafeVoiceEntity mDataDeviceEntity = JSON.parseObject(result, SafeVoiceEntity.class);
                if (1 == mDataDeviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 198;
                    msg.obj = mDataDeviceEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 199;
                    msg.obj = mDataDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 199;
                msg.obj = errMsg;
                callBackUiThread(msg);

            }
        });
    }

    /**
     * 获取详情
     */
    private void subsetGetDetail() {
        // GETs the detail with deviceId, deviceModel, deviceType and ziId. Called from initView
        // and from each EventBusEntity event; it opens no dialog itself.
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", id);
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", deviceType);
        params.put("ziId", ziId);
        mNetWorkUtil.requestGetByAsy("subset/getDetail?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("subsetGetDetail", "onSuccess()" + result);
                SafeVoiceEntity mDataDeviceEntity = JSON.parseObject(result, SafeVoiceEntity.class);
                // Only flag 1 is passed on as 198 to be drawn; other flags and failures become
                // 199, which callBackUiThread has no case for.
                if (1 == mDataDeviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 198;
                    msg.obj = mDataDeviceEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 199;
                    msg.obj = mDataDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 199;
                msg.obj = errMsg;
                callBackUiThread(msg);

            }
        });
    }

    /**
     * 设置布防
     */
    private void subseSetVoice(final String flag) {
        // flag "1" asks to arm and "0" to disarm. The device keys go in the parameter map, and
        // "{}" is sent as the request body.
        initLoadDialog();
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", id);
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", deviceType);
        params.put("voiceFlag", flag);
        params.put("ziId", ziId);
        mNetWorkUtil.requestPostByAsyBody("subset/setVoice?", params, "{}",new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subseSetVoice", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty mDataDeviceEntity = JSON.parseObject(result, SimpleEntty.class);
                if (1 == mDataDeviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 196;
                    // The requested flag is echoed as obj, so the 196 branch can set the box to
                    // the confirmed state.
                    msg.obj = flag;
                    callBackUiThread(msg);
                } else {
                    // Any flag other than 1 becomes 197, and the server message is shown as a
                    // toast.
                    Message msg = Message.obtain();
                    msg.what = 197;
                    msg.obj = mDataDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 197;
                msg.obj = errMsg;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 删除设备
     */
    private void subsetDelete() {
        // Posts the device keys with a "{}" body after the confirm dialog; no loading dialog is
        // shown. Success becomes 63 and failure 170.
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", id);
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", deviceType);
        params.put("ziId", ziId);
        mNetWorkUtil.requestPostByAsyBody("subset/delete?", params,"{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty mDataDeviceEntity = JSON.parseObject(result, SimpleEntty.class);
                if (1 == mDataDeviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 63;
                    msg.obj = mDataDeviceEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = mDataDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = errMsg;
                callBackUiThread(msg);
            }
        });
    }
    /**
     * Called for type 048 from initView, and again from setInitDate after the bean's subType is
     * replaced with the server value.
     */
    private void setSecurityTriggerName() {


    }
}
