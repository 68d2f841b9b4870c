/*
 * Runs the one-key remote matching screen for a hub (ziId) and brand. First it asks the server to
 * put the hub into key-match mode, then waits for the captured infrared signal to arrive as a
 * KeyMatchEvent and posts that signal to the server. Every event and network result becomes a
 * Message with a numeric what code, and callBackUiThread dispatches on that code like a state
 * machine. A reply can ask for another key (207), confirm a match (205, then subsetAdd, 169,
 * downloadInfraredByRid and 135 to open the control screen), report failure (208), or, for air
 * conditioners, open a list screen (209). nextkeyEntity is shared state: subsetAdd and
 * downloadInfraredByRid both read its rid. A 30-second countdown driven by message 7 closes the
 * screen.
 */
package com.mivoria.z1.devicea2.fana2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.KeyMatchEvent;
import com.mivoria.z1.database.entity.entitya2.NextkeyEntity;
import com.mivoria.z1.database.entity.entitya2.NormalEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.AppIdUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.view.StateButton;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * mHandler and delayExecute are not declared here, so they come from BaseActivity.
 * callBackUiThread and onClick override its methods.
 */
public class FanStepOneActivity extends BaseActivity {
    /**
     * Three-digit device code from the intent. It picks the title text, the match endpoint, the
     * cmd value, the key-label table and the destination screen.
     */
    private String deviceType;
    private LinearLayout mLinearLayoutBg;
    private TitleView mTitleView;
    private TextView mDeclare;
    private StateButton mStateButton;
    private LoadingDialog mLoadingDialog;
    private NextkeyEntity nextkeyEntity;
    /**
     * Hub id from the intent. It is sent as ziId to the match and subset endpoints, and as macId
     * to the key-match and download endpoints.
     */
    private String ziId;
    /**
     * Filled only in case 169 from the subset/add response's data id. It is then passed as the
     * "id" extra to the control screen in case 135.
     */
    private String redId;
    private String brandId;
    /**
     * Key the server expects to be pressed next, sent as cmd for all types except 001 and 057. It
     * starts as "power" for the first round and is replaced by next_cmp_key each time a 207 reply
     * arrives.
     */
    private String nextKey = "power";
    private TextView lossAuto;
    private LinearLayout ll_anim_top;
    private AlphaAnimation alphaAnimation;
    private boolean isJumpTo = false;
    private TextView tv_learn_guide;
    /**
     * Seconds left on the countdown shown on mStateButton. Case 7 lowers it once per second, and
     * case 207 resets it to 30 when a new key is requested.
     */
    private int sec = 30;
    /**
     * Latest captured signal from the hub. keyMatchHttp reads its infrared value, so it must be
     * set before message 1015 is handled.
     */
    private NettyEntity mKeyMatchEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan_step_one);
        NettyHandlerUtil.getInstance();
        initView();
        initListener();
        // Runs after initView because the request needs ziId from the intent extras.
        keyMatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing any pending tick first keeps a single countdown chain. Without it, each resume
        // would start another chain, and the number would drop two or more per second.
        mHandler.removeMessages(7);
        mHandler.sendEmptyMessageDelayed(7, 1000);
    }

    /**
     * Reached when a KeyMatchEvent is posted on the EventBus. It stores the payload and then
     * starts the server-side match through message 1015.
     */
    public void onEventMainThread(KeyMatchEvent event) {
        Log.i("keyMatch", "FanStepOneActivity onEventMainThread()" + event.getMsg());
        mKeyMatchEvent = event.getMsg();
        Message message = new Message();
        message.what = 1015;
        // Called directly rather than sent through mHandler, so message 1015 is handled in this
        // call.
        callBackUiThread(message);
    }

    private void initView() {
        mLinearLayoutBg = findViewById(R.id.ll_anim_top);
        // The deviceType, ziId and brandId extras must be present. get(...).toString() throws a
        // NullPointerException when a key is missing, and so does every later read of brandName.
        deviceType=getIntent().getExtras().get("deviceType").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
        brandId = getIntent().getExtras().get("brandId").toString();
        mStateButton = findViewById(R.id.bt_sec);
        mDeclare = findViewById(R.id.tv_guide_device);
        ll_anim_top = findViewById(R.id.ll_anim_top);
        tv_learn_guide = findViewById(R.id.tv_learn_guide);
        lossAuto = findViewById(R.id.bt_loss_auto);
        mTitleView = findViewById(R.id.title_add_fan_auto);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {}

            @Override
            public void onFunctionText() {}
        });
        // Sets the title and instruction text for each device code. For 003 only the title
        // changes, so mDeclare keeps its layout text. Codes not listed keep both layout texts.
        switch (deviceType) {
            case "029":
                mTitleView.setHead("净化器一键匹配");
                mDeclare.setText("指示灯变为红色后，将净化器遥控器对");
                break;
            case "001":
                mTitleView.setHead("空调一键匹配");
                mDeclare.setText("指示灯变为红色后，将空调遥控器对");
                break;
            case "003":
                mTitleView.setHead("风扇一键匹配");
                break;
            case "004":
                mTitleView.setHead("电视一键匹配");
                mDeclare.setText("指示灯变为红色后，将电视遥控器对");
                break;
            case "005":
                mTitleView.setHead("扫地机一键匹配");
                mDeclare.setText("指示灯变为红色后，将扫地机遥控器对");
                break;
            case "006":
                mTitleView.setHead("机顶盒一键匹配");
                mDeclare.setText("指示灯变为红色后，将机顶盒遥控器对");
                break;
            case "028":
                mTitleView.setHead("投影仪一键匹配");
                mDeclare.setText("指示灯变为红色后，将投影仪遥控器对");
                break;
            case "057":
                mLinearLayoutBg.setBackground(getResources().getDrawable(R.drawable.pic_instruction_kta2));
                mTitleView.setHead("独立空调一键匹配");
                mDeclare.setText("指示灯变为红色后，将独立空调遥控器对");
                break;
        }
        // The background is chosen again after the switch from the hub's model. "H3-L" gets the H3
        // picture and any other model gets the TV picture.
        if (AddressNameUtil.getAiVersionOrModel(ziId).equals("H3-L")) {
            mLinearLayoutBg.setBackgroundResource(R.drawable.pic_instruction_h3);
        } else {
            mLinearLayoutBg.setBackgroundResource(R.drawable.pic_instruction_tv);
        }
    }

    private void initListener() {
        lossAuto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_loss_auto:
                // The button reads this text only after a 207 reply. That reply also stored
                // nextkeyEntity, so subsetAdd has a rid to register.
                if (lossAuto.getText().toString().equals("跳过")) {
                    isJumpTo = true;
                    // Skipping registers the device with the rid from the most recent 207 reply,
                    // using the same path as a confirmed match.
                    subsetAdd(ziId, deviceType,getIntent().getExtras().get("brandName").toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            // A new signal arrived. This shows a loading dialog and sends the signal for matching,
            // and the reply later dismisses the dialog in case 205, 206, 207, 208 or 209.
            case 1015:
                initLoadDialog();
                keyMatchHttp();
                break;
            // The code set was downloaded to the hub. This is the end of the 205 path, and it
            // opens the device control screen.
            case 135:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Only the listed codes navigate. Any other deviceType, including 001 and 057,
                // only dismisses the dialog and stays on this screen.
                switch (deviceType) {
                    case "003":
                    case "005"://扫地机
                    case "006"://机顶盒
                    case "004"://电视
                    case "028"://投影仪
                    case "029"://净化器
                        // Posts an EventBusEntity carrying the close text to any subscribers
                        // before this screen opens the control screen.
                        EventBus.getDefault().post(new EventBusEntity("关闭"));
                        Intent intent = null;
                        // AppIdUtil.isBaseZhiKong() decides between the room-based control screen
                        // and the older one. Both receive the same extras.
                        if (AppIdUtil.isBaseZhiKong()) {
                            intent = new Intent(this, DeviceControlByRoomActivity.class);
                        } else {
                            intent = new Intent(this, DeviceControlActivity.class);
                        }
                        // deviceType is one of the three-digit codes listed above, so endsWith
                        // acts as equality. 028 and 029 reuse the fan extras and 006 the TV
                        // extras. Every branch finishes this screen here.
                        if(deviceType.endsWith("003")){
                            intent.putExtra("fanStateTag", "0");
                            intent.putExtra("ziId", ziId);
                            intent.putExtra("id", redId);
                            intent.putExtra("fanName",getIntent().getExtras().get("brandName").toString());
                            startActivity(intent);
                            finish();
                        }else if(deviceType.endsWith("004")){
                            intent.putExtra("tvStateTag", "0");
                            intent.putExtra("ziId", ziId);
                            intent.putExtra("id", redId);
                            intent.putExtra("tvName",getIntent().getExtras().get("brandName").toString());
                            startActivity(intent);
                            finish();
                        }else if(deviceType.endsWith("005")){
                            intent.putExtra("sweepStateTag", "0");
                            intent.putExtra("ziId", ziId);
                            intent.putExtra("id", redId);
                            intent.putExtra("sweepName",getIntent().getExtras().get("brandName").toString());
                            startActivity(intent);
                            finish();
                        }else if(deviceType.endsWith("006")){
                            intent.putExtra("tvStateTag", "0");
                            intent.putExtra("ziId", ziId);
                            intent.putExtra("id", redId);
                            intent.putExtra("tvName",getIntent().getExtras().get("brandName").toString());
                            startActivity(intent);
                            finish();
                        }else if(deviceType.endsWith("028")||deviceType.endsWith("029")){
                            intent.putExtra("fanStateTag", "0");
                            intent.putExtra("ziId", ziId);
                            intent.putExtra("id", redId);
                            intent.putExtra("fanName",getIntent().getExtras().get("brandName").toString());
                            startActivity(intent);
                            finish();
                        }
                        break;
                }
                break;
            // The download failed. This dismisses the dialog and shows the server or transport
            // message as a toast.
            case 136:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, String.valueOf(msg.obj));
                break;
            // subset/add succeeded. This records the new device id as redId and continues to the
            // code-set download, which reads the same nextkeyEntity rid.
            case 169:
                BaseVersion5Entity baseVersion5Entity = (BaseVersion5Entity) msg.obj;
                redId = baseVersion5Entity.getData().getId().toString();
                downloadInfraredByRid();
                break;
            // subset/add failed. This dismisses the dialog and shows its message, and the screen
            // stays open.
            case 170:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, String.valueOf(msg.obj));
                break;
            // Results of keyMatch (203, 204) and its transport failure (182) are ignored, so a
            // failed key-match request shows nothing to the user.
            case 182:
                break;
            case 203:
                break;
            case 204:
                break;
            // The server confirmed a match (flag 7003). The reply is kept so that subsetAdd and
            // downloadInfraredByRid can read its rid.
            case 205:
                if (mLoadingDialog != null) {
                    if (mLoadingDialog != null) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                    }
                }
                nextkeyEntity = (NextkeyEntity) msg.obj;
                subsetAdd(ziId, deviceType,getIntent().getExtras().get("brandName").toString());
                break;
            // Any unrecognised flag or transport failure from the match request lands here. It
            // shows the message and closes the screen two seconds later.
            case 206:
                if (mLoadingDialog != null) {
                    if (mLoadingDialog != null) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                    }
                }
                ToastUtil.show(this, (String) msg.obj);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
                break;
            // The server needs another key (flag 7002). This reveals the skip button, stores the
            // reply and its next key, relabels the guide, restarts the countdown and asks the hub
            // to capture again.
            case 207:
                if (mLoadingDialog != null) {
                    if (mLoadingDialog != null) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                    }
                }
                lossAuto.setVisibility(View.VISIBLE);
                lossAuto.setText("跳过");
                nextkeyEntity = (NextkeyEntity) msg.obj;
                // The new key is sent as cmd on the next keyMatchHttp call, so each round tests
                // the key the server asked for.
                nextKey = nextkeyEntity.getObj().getNext_cmp_key();
                // Maps the key name to a label for TV and set-top box, fan, and robot vacuum
                // codes. A key or deviceType not listed leaves tv_learn_guide showing the previous
                // label.
                switch (deviceType) {
                    case "004":
                    case "006":
                        switch (nextKey) {
                            case "power":
                                tv_learn_guide.setText(R.string.Switch);
                                break;
                            case "vol+":
                                tv_learn_guide.setText("音量+");
                                break;
                            case "vol-":
                                tv_learn_guide.setText("音量-");
                                break;
                            case "signal":
                                tv_learn_guide.setText("输入源");
                                break;
                            case "recall":
                                tv_learn_guide.setText("回看");
                                break;
                            case "ok":
                                tv_learn_guide.setText(R.string.sure);
                                break;
                            case "back":
                                tv_learn_guide.setText("返回");
                                break;
                            case "boot":
                                tv_learn_guide.setText("主页");
                                break;
                        }
                        break;
                    case "003":
                        switch (nextKey) {
                            case "oscillation":
                                tv_learn_guide.setText(R.string.shake_head);
                                break;
                            case "fanspeed":
                                tv_learn_guide.setText(R.string.wind_speed);
                                break;
                            case "mode":
                                tv_learn_guide.setText("模式");
                                break;
                            case "power":
                                tv_learn_guide.setText("开机");
                                break;
                            case "poweroff":
                                tv_learn_guide.setText("关机");
                                break;
                            case "timer":
                                tv_learn_guide.setText(R.string.timing);
                                break;
                        }
                        break;
                    case "005":
                        switch (nextKey) {
                            case "charge":
                                tv_learn_guide.setText("返回充电");
                                break;
                            case "pause":
                                tv_learn_guide.setText("暂停");
                                break;
                            case "power":
                                tv_learn_guide.setText("电源");
                                break;
                            case "z":
                                tv_learn_guide.setText("Z字型");
                                break;
                            case "auto":
                                tv_learn_guide.setText("自动");
                                break;
                            case "timer":
                                tv_learn_guide.setText(R.string.time);
                                break;
                            case "fixedpoint":
                                tv_learn_guide.setText("定点");
                                break;
                            case "edgewise":
                                tv_learn_guide.setText("沿边");
                                break;
                        }
                        break;
                }
                // Resets the counter only. The tick chain keeps running, so the next message 7
                // counts down from 30 again, as long as the screen has not already finished.
                sec = 30;
                mStateButton.setText(getResources().getString(R.string.sec_30, sec));
                // ll_anim_top and mLinearLayoutBg point to the same view, so the instruction
                // background fades to prompt the next key press.
                alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.alpha_anim);
                ll_anim_top.startAnimation(alphaAnimation);
                // Starts the next capture round. keyMatchTime is not reset, so retries on flag
                // 5003 count against the same limit of 10 across all rounds.
                keyMatch();
                break;
            // No match was found (flag 7004). This sends the close event and opens the failure
            // screen with the brand, hub and device code.
            case 208:
                if (mLoadingDialog != null) {
                    if (mLoadingDialog != null) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                    }
                }
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                Intent intentAuto = new Intent(FanStepOneActivity.this, FanAutoFailActivity.class);
                intentAuto.putExtra("brandId", getIntent().getExtras().get("brandId").toString());
                intentAuto.putExtra("brandName", getIntent().getExtras().get("brandName").toString());
                intentAuto.putExtra("fanStateTag", "0");
                intentAuto.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                intentAuto.putExtra("deviceType", deviceType);
                // The rid extra is optional on entry, so it is forwarded only when present.
                if (getIntent().getExtras().get("rid") != null) {
                    intentAuto.putExtra("rid", getIntent().getExtras().get("rid").toString());
                }
                startActivity(intentAuto);
                finish();
                break;
            // Air conditioner types (001, 057) got flag 1. The whole SimpleEntty is passed as a
            // Serializable "deviceDetail" so the list screen can offer the candidates.
            case 209:
                SimpleEntty simpleEntty = (SimpleEntty) msg.obj;
                Intent intentAirChose = new Intent(FanStepOneActivity.this, AirChoseListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("deviceDetail", simpleEntty);
                intentAirChose.putExtras(bundle);
                intentAirChose.putExtra("brandName",getIntent().getExtras().get("brandName").toString());
                intentAirChose.putExtra("ziId",getIntent().getExtras().get("ziId").toString());
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                startActivity(intentAirChose);
                finish();
                break;
            // One countdown tick per second while isShowDioalog is false. From sec 30, ticks show
            // 29 down to 1 over 29 seconds, the next tick sees sec 1, and finish runs one second
            // later. When isShowDioalog is true, the tick does nothing and is not rescheduled, so
            // the countdown stops.
            case 7:
                if (!isShowDioalog) {
                    if (sec > 1) {
                        sec--;
                        mHandler.sendEmptyMessageDelayed(7, 1000);
                        mStateButton.setText(getResources().getString(R.string.sec_30, sec));
                    } else {
                        delayExecute(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                finish();
                                return null;
                            }
                        }, 1000);
                    }
                }
                break;
        }
    }

    /**
     * Sends the captured signal with the brand and expected key to the server and turns the reply
     * flag into a what code.
     */
    private void keyMatchHttp() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        Map<String, String> params = new HashMap();
        params.put("deviceType", deviceType);
        params.put("ziId", ziId);
        params.put("bid", brandId);
        // Air conditioner types always send "on". Every other type sends nextKey, which is "power"
        // on the first round.
        if(deviceType.equals("001")||deviceType.equals("057")){
            params.put("cmd", "on");
        }else {
            params.put("cmd", nextKey);
        }
        // Reads the signal stored by onEventMainThread. A null mKeyMatchEvent would throw, so this
        // must run only from case 1015.
        params.put("infrared", mKeyMatchEvent.getInfrared());
        // Types 001, 004, 006 and 057 use airKeyMatch and all others use keyMatch. 004 and 006
        // still parse the reply as a NextkeyEntity below.
        netWorkUtil.requestPostByAsynewApi((deviceType.equals("001")||deviceType.equals("004")||deviceType.equals("006")||deviceType.equals("057"))?"infrared/yky/airKeyMatch?":"infrared/yky/keyMatch?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("keyMatchHttp", "ShareDeviceActivity onSuccess()" + result);
                // Air conditioner replies use flag 1 for success (209), 7004 for no match (208)
                // and anything else for an error (206). Other types use the 7003, 7002 and 7004
                // flags.
                if(deviceType.equals("001")||deviceType.equals("057")){
                    SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                    if (1 == simpleEntty.getFlag()) {
                        Message message = Message.obtain();
                        message.what = 209;
                        message.obj = simpleEntty;
                        callBackUiThread(message);
                    }else if (7004 == simpleEntty.getFlag()) {
                        Message message = Message.obtain();
                        message.what = 208;
                        message.obj = simpleEntty.getMsg();
                        callBackUiThread(message);
                    }else {
                        Message message = Message.obtain();
                        message.what = 206;
                        message.obj = simpleEntty.getMsg();
                        callBackUiThread(message);
                    }
                }else {
                    NextkeyEntity nextkeyEntity = JSON.parseObject(result, NextkeyEntity.class);
                    if (7003 == nextkeyEntity.getFlag()) {
                        Message message = Message.obtain();
                        message.what = 205;
                        message.obj = nextkeyEntity;
                        callBackUiThread(message);
                    } else if (7002 == nextkeyEntity.getFlag()) {
                        Message message = Message.obtain();
                        message.what = 207;
                        message.obj = nextkeyEntity;
                        callBackUiThread(message);
                    }else if (7004 == nextkeyEntity.getFlag()) {
                        Message message = Message.obtain();
                        message.what = 208;
                        message.obj = nextkeyEntity.getMsg();
                        callBackUiThread(message);
                    }else {
                        Message message = Message.obtain();
                        message.what = 206;
                        message.obj = nextkeyEntity.getMsg();
                        callBackUiThread(message);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message message = Message.obtain();
                message.what = 206;
                message.obj = errorMsg;
                callBackUiThread(message);
            }
        });
    }
    /**
     * Counts keyMatch calls over the life of this screen. It is used only to cap retries on flag
     * 5003.
     */
    private int keyMatchTime=0;
    /**
     * Checked by the countdown in case 7. While true, ticks neither decrement nor reschedule.
     */
    private boolean isShowDioalog=false;
    /**
     * Asks the server to put the hub into key-match mode. The captured signal itself comes back
     * later as a KeyMatchEvent, not in this reply.
     */
    private void keyMatch() {
        keyMatchTime += 1;
        // With no network there is no request and no retry, only a toast, and the keyMatchTime
        // increment above still counts.
        if (DensityUtil.isNetworkConnected(this)) {
            NetWorkUtil netWorkUtil = NetWorkUtil.instans();
            Map<String, String> params = new HashMap();
            params.put("macId", ziId);
            netWorkUtil.requestPostByAsynewApi("infrared/cmd/sendKeyMatch?", params, new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.i("keyMatch", "ShareDeviceActivity onSuccess()" + result);
                    SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                    if (1 == simpleEntty.getFlag()) {
                        Message message = Message.obtain();
                        message.what = 203;
                        message.obj = simpleEntty;
                        callBackUiThread(message);
                    } else if (5003 == simpleEntty.getFlag()) {
                        NettyHandlerUtil.getInstance();
                        if (keyMatchTime < 10) {
                            keyMatch();
                        }
                    }else if (1004 == simpleEntty.getFlag()) {
                        Message message = Message.obtain();
                        message.what = 204;
                        message.obj = simpleEntty.getMsg();
                        callBackUiThread(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 204;
                        message.obj = simpleEntty.getMsg();
                        callBackUiThread(message);
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    Message message = Message.obtain();
                    message.what = 182;
                    message.obj = errorMsg;
                    callBackUiThread(message);
                }
            });
        } else {
            ToastUtil.show(this, R.string.net_error);
        }
    }

    /**
     * Each call creates a new dialog and overwrites the field. Later cases can dismiss only the
     * most recent one, so an earlier dialog that is still showing stays open.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * Registers the matched device under the hub and Constans.localAddAddressId, with deviceModel
     * always "0". It needs nextkeyEntity from case 205 or 207, since its rid goes into the body.
     * Success goes to 169, which stores the new device id and downloads the code set; failure goes
     * to 170, which dismisses the dialog and shows the message.
     */
    private void subsetAdd(final String ziId, final String deviceType, String brandName) {
        BaseVersion5Entity.DataBean dataBean = new BaseVersion5Entity.DataBean();
        dataBean.setRid(nextkeyEntity.getObj().getRid());
        dataBean.setDeviceBrand(brandName);
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        Map<String, Object> params = new HashMap();
        params.put("deviceModel", "0");
        params.put("deviceType", deviceType);
        params.put("ziId", ziId);
        // addressId comes from the static Constans.localAddAddressId, not from this screen's
        // extras.
        params.put("addressId", Constans.localAddAddressId);
        // The device type, hub and address go as request parameters. The DataBean with rid and
        // brand is sent as the JSON body.
        netWorkUtil.requestPostByAsyBody("subset/add?", params, JSONObject.toJSONString(dataBean), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetAdd", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity baseVersion5Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 == baseVersion5Entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 169;
                    message.obj = baseVersion5Entity;
                    callBackUiThread(message);
                }else {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = baseVersion5Entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errorMsg) {

                Message message = Message.obtain();
                message.what = 170;
                message.obj = errorMsg;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Downloads the code set for the matched rid to the hub, again reading the rid from
     * nextkeyEntity. Success goes to 135, failure to 136, which dismisses the dialog and shows the
     * message.
     */
    private void downloadInfraredByRid() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        Map<String, String> params = new HashMap();
        params.put("macId", ziId);
        params.put("deviceType", deviceType);
        params.put("rid", nextkeyEntity.getObj().getRid());
        netWorkUtil.requestPostByAsynewApi("infrared/yky/download?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("downloadInfraredByRid", "ShareDeviceActivity onSuccess()" + result);
                NormalEntity normalEntity = JSON.parseObject(result, NormalEntity.class);
                // Only flag 1 counts as downloaded. Any other flag and any transport failure both
                // become what 136.
                if (1 == normalEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 135;
                    message.arg1 = R.string.position;
                    message.obj = normalEntity;
                    callBackUiThread(message);
                }else {
                    Message message = Message.obtain();
                    message.what = 136;
                    message.obj = normalEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message message = Message.obtain();
                message.what = 136;
                message.obj = errorMsg;
                callBackUiThread(message);
            }
        });
    }
}
