/*
 * Waits for a scene panel or other sub-device to report itself, then registers it with the server.
 * initView reads the intent extras, fits the title, hint, picture and countdown to deviceType and
 * panelType, and starts a server search: subsetSearch for types "042" and "023", yblSearch for all
 * others. A YblPanelEvent from the event bus is parsed into a YblEntity and submitted once by
 * subsetAdd, guarded by isAdd. Results come back through callBackUiThread: 7 ticks the countdown,
 * 288 and 294 end the wait with the restart button, and 293 opens the follow-up page and closes
 * this one.
 */
package com.mivoria.z1.ybl.panel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.database.entity.entity4.YblPanelEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.panel485.Panel485Activity;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.view.StateButton;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 情景面板及子设备添加等待匹配页
 */
public class YblPanelStepTwoActivity extends BaseActivity {

    private StateButton mStateButton;
    private Button restartButton;
    private ImageView panelTypeIv;
    private TextView tv_panel_press;
    private TextView tv_below_pic;
    private SwipeMenuRecyclerView mRecyclerView;
    private TitleView mTitleView;

    private String panelType;
    private String deviceType;
    private String deviceModel;
    /**
     * Seconds left in the wait: 30 by default, 60 for deviceType "023". A failure forces it to 0
     * so that the next tick stops the countdown.
     */
    private int sec = 30;

    private List<YblEntity> mYblEntities = new ArrayList<>();

    /**
     * 收到设备上报后提交添加，只处理一次
     */
    public void onEventMainThread(YblPanelEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil",msg+msg.length());

        // Checking and clearing isAdd happen together under this activity's lock. Of several
        // reports, only the first one that passes the length test triggers an add.
        synchronized (this){
            // Messages of 188 characters or more are skipped without touching isAdd, so a later,
            // shorter message can still be added.
            if (msg.length() < 188&&isAdd){
                isAdd = false;
                subsetAdd(JSON.parseObject(msg, YblEntity.class));


            }
        }



    }
    /**
     * Starts true, is cleared by the first accepted report, and is set again only by the restart
     * button; the 288 and 294 failure paths do not re-arm it.
     */
    private boolean isAdd = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybl_panel_two);
        initView();
        // Only obtains the singleton. The returned instance is not kept, so the call matters only
        // for what creating the instance does.
        NettyHandlerUtil.getInstance();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing any pending tick first keeps a single self-rescheduling chain, so returning to
        // the page does not make the countdown run twice as fast.
        mHandler.removeMessages(7);
        mHandler.sendEmptyMessageDelayed(7, 1000);
    }

    private void initView() {
        // deviceModel may be absent, leaving the field null.
        if(getIntent().getExtras().get("deviceModel") != null) {
            deviceModel = getIntent().getExtras().get("deviceModel").toString();
        }
        // deviceType and panelType are required: a missing extra makes toString() throw here.
        deviceType = getIntent().getExtras().get("deviceType").toString();
        panelType = getIntent().getExtras().get("panelType").toString();
        mStateButton = (StateButton) findViewById(R.id.bt_sec);
        restartButton = (Button) findViewById(R.id.bt_restart_config);
        panelTypeIv = (ImageView) findViewById(R.id.iv_panel_type);
        tv_panel_press = (TextView) findViewById(R.id.tv_panel_press);
        tv_below_pic  = (TextView) findViewById(R.id.tv_below_pic);
		mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.rc_light_list);

        mTitleView = (TitleView) findViewById(R.id.title_panel_two);
        // Only the door lock ("023") gets the 60-second wait. Types not listed keep the
        // scene-panel title and whatever hint text the layout already holds.
        switch (deviceType) {
            case "023":
                sec = 60;
                mStateButton.setText("60s");
                mTitleView.setHead("添加设备");
                tv_panel_press.setVisibility(View.INVISIBLE);
                tv_below_pic.setVisibility(View.VISIBLE);
                tv_below_pic.setTextSize(16);
                tv_below_pic.setTextColor(0xff666666);
                tv_below_pic.setText("按“3”进入系统设置后，再按“3”进入联网管理，后选择录入远程用户");
				//门锁
                break;
            case "030":
                mTitleView.setHead("添加设备");
                tv_panel_press.setText("请按一下插卡转换器开关按键并等待匹配");
				break;
            case "042":
                mTitleView.setHead("添加设备");
                tv_panel_press.setText("请按一下面板上任意开关按键并等待匹配");
				break;
            case "041":
                mTitleView.setHead("添加设备");
                tv_panel_press.setText("请按一下情景触发器开关按键并等待匹配");
				break;
            case "048":
                mTitleView.setHead("添加设备");
                tv_panel_press.setText("请按一下安防触发器开关按键并等待匹配");
				break;
            case "024":
                mTitleView.setHead("添加设备");
                tv_panel_press.setText("请按一下紧急求助的开关按键后等待匹配");
				//紧急求助按钮
                break;
            // The five alarm types share one hint and also show the text under the picture;
            // subsetAdd also copies their context code before submitting.
            case "012":
            case "013":
            case "014":
            case "015":
            case "016":
                mTitleView.setHead("添加设备");
                tv_panel_press.setText("请触发设备报警后等待匹配（具体操作请看产品说明书）");
                tv_below_pic.setVisibility(View.VISIBLE);
                break;
            default:
                mTitleView.setHead(R.string.Add_Scenario_Panel);
                break;
        }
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
        // The picture follows panelType, and deviceType only refines variants "1" and "2". For
        // example, panelType "2" with deviceType "042" shows the 485 picture. A panelType outside
        // 1, 2, 3, 4 and 6 leaves the layout's picture unchanged.
        switch (panelType) {
            case "1":
                if (deviceType.equals("024"))
                    panelTypeIv.setImageResource(R.drawable.pic_add_scene_sos);
                else
                    panelTypeIv.setImageResource(R.drawable.pic_add_scene_one);
                break;
            case "2":
                switch (deviceType) {
                    case "042":
                        panelTypeIv.setImageResource(R.drawable.pic_add_485);
                        break;
                    case "023":
                        panelTypeIv.setImageResource(R.drawable.pic_add_lock_zwave2);
                        break;
                    case "030":
                    case "041":
                        panelTypeIv.setImageResource(R.drawable.pic_manual_add_card);
                        break;
                    case "048":
                        panelTypeIv.setImageResource(R.drawable.pic_manual_add_card);
                        break;
                    case "024":
                        panelTypeIv.setImageResource(R.drawable.pic_add_scene_sos);
                        break;
                    default:
                        panelTypeIv.setImageResource(R.drawable.pic_add_scene_two);
                        break;
                }
                break;
            case "3":
                panelTypeIv.setImageResource(R.drawable.pic_add_scene_three);
                break;
            case "4":
                panelTypeIv.setImageResource(R.drawable.pic_add_scene_four);
                break;
            case "6":
                panelTypeIv.setImageResource(R.drawable.pic_add_scene_six);
                break;
        }


        // "042" and "023" go through subsetSearch, which sends deviceModel and deviceType. All
        // other types use yblSearch, which sends only ziId and type "2".
        if (getIntent().getExtras().get("deviceType").toString().equals("042") || getIntent().getExtras().get("deviceType").toString().equals("023")){
            subsetSearch();
        }else {
            yblSearch();
        }

        restartButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Re-arms event handling and resets the countdown to the same length initView
                // chose, then searches again the same way initView did.
                isAdd = true;
                if (getIntent().getExtras().get("deviceType").toString().equals("023")){
                    sec = 60;
                }else {
                    sec = 30;
                }
                mStateButton.setText(getResources().getString(R.string.sec_30, sec));
                mStateButton.setVisibility(View.VISIBLE);
                restartButton.setVisibility(View.GONE);
                mHandler.sendEmptyMessageDelayed(7, 1000);
                if (getIntent().getExtras().get("deviceType").toString().equals("042") || getIntent().getExtras().get("deviceType").toString().equals("023")){
                    subsetSearch();
                }else {
                    yblSearch();
                }
            }
        });

    }

    @Override
    public void callBackUiThread(Message msg) {
        // Reached from the network callbacks, which call it directly, and for the countdown tick
        // 7. Code 71 from a successful subsetSearch has no case here, so the wait simply goes on
        // until a device report or the countdown ends it.
        switch (msg.what) {
            case 288: // 搜索失败
                ToastUtil.show(YblPanelStepTwoActivity.this, (String) msg.obj);
                // Zeroing sec sends any tick still queued into the stop branch instead of
                // rescheduling.
                sec = 0;
                mStateButton.setVisibility(View.GONE);
                restartButton.setVisibility(View.VISIBLE);
                break;
            case 294: // 添加失败
                ToastUtil.show(YblPanelStepTwoActivity.this, (String) msg.obj);
                sec = 0;
                mStateButton.setVisibility(View.GONE);
                restartButton.setVisibility(View.VISIBLE);
                break;
            case 293: // 添加成功
                // data.id and data.deviceModel from the add response identify the new device on
                // the next page.
                BaseVersion5Entity baseVersion5Entity2 = (BaseVersion5Entity) msg.obj;
                Intent intent = null;
                // The checks run in order, so the first matching deviceType picks the target page.
                // Any type not listed, including plain scene panels, ends up in
                // YblPanelDetailActivity.
                if(getIntent().getExtras().get("deviceType").toString().equals("030")) {
                    intent = new Intent(YblPanelStepTwoActivity.this, DeviceControlByRoomActivity.class);
                    intent.putExtra("tvStateTag","0");
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("id", baseVersion5Entity2.getData().getId());
                    intent.putExtra("tvName", "插卡面板");
                } else if (deviceType.equals("024")) {
                    intent = new Intent(YblPanelStepTwoActivity.this, DeviceControlByRoomActivity.class);
                    intent.putExtra("tvStateTag","0");
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("id", baseVersion5Entity2.getData().getId());
                    intent.putExtra("tvName", "紧急求助按钮");
                } else if (deviceType.equals("023")) {
                    intent = new Intent(YblPanelStepTwoActivity.this, DeviceControlByRoomActivity.class);
                    intent.putExtra("tvStateTag","0");
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("id", baseVersion5Entity2.getData().getId());
                    intent.putExtra("tvName", "门锁");
                }else if(getIntent().getExtras().get("deviceType").toString().equals("046")){
                    intent = new Intent(YblPanelStepTwoActivity.this, DeviceControlByRoomActivity.class);
                    intent.putExtra("tvStateTag","0");
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("id", baseVersion5Entity2.getData().getId());
                    intent.putExtra("tvName", "报警触发器");
                }else if(getIntent().getExtras().get("deviceType").toString().equals("041")) {
                    intent = new Intent(YblPanelStepTwoActivity.this, DeviceControlByRoomActivity.class);
                    intent.putExtra("tvStateTag","0");
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("id", baseVersion5Entity2.getData().getId());
                    intent.putExtra("tvName", "情景触发器");
                } else if (getIntent().getExtras().get("deviceType").toString().equals("042")) {
                    // The 485 panel page gets the deviceModel returned by the server, not the one
                    // this page received.
                    intent = new Intent(YblPanelStepTwoActivity.this, Panel485Activity.class);
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("id", baseVersion5Entity2.getData().getId());
                    intent.putExtra("deviceModel", baseVersion5Entity2.getData().getDeviceModel());
                }else {
                    intent = new Intent(YblPanelStepTwoActivity.this, YblPanelDetailActivity.class);
                    intent.putExtra("id", baseVersion5Entity2.getData().getId()); // 情景面板添加成功后的Id
                    intent.putExtra("deviceModel", baseVersion5Entity2.getData().getDeviceModel()); // 情景面板添加成功后的deviceModel
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("panelType", getIntent().getExtras().get("panelType").toString());
                    // The addressId this page received is passed on under the key deviceAddress.
                    intent.putExtra("deviceAddress", getIntent().getExtras().get("addressId").toString());
                    intent.putExtra("from", "YblPanelStepTwoActivity");
                }
                startActivity(intent);
                // Posts an EventBusEntity carrying "关闭" on the default bus, then closes this page
                // so Back does not return to the waiting screen.
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                finish();
                break;
            case 7: // 倒计时
                // Each tick lowers sec and reschedules itself. Starting from 30, the button reads
                // 29 down to 1; the thirtieth tick finds sec at 1, shows the restart button and
                // stops. A sec of 0 set by a failure also lands in the stop branch.
                if (sec > 1) {
                    sec--;
                    mHandler.sendEmptyMessageDelayed(7, 1000);
                    mStateButton.setText(getResources().getString(R.string.sec_30, sec));
                } else {
                    mStateButton.setVisibility(View.GONE);
                    restartButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 开始搜索子设备
     */
    private void subsetSearch() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // deviceModel is null here when the intent had no such extra, and it is put into the map
        // as is.
        hashMap.put("deviceModel", deviceModel);
        hashMap.put("deviceType", deviceType);
        hashMap.put("ziId", getIntent().getExtras().get("ziId").toString());
        netWorkUtil.requestPostByAsyBody("subset/search?", hashMap, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetSearch", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity baseVersion5Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                // Only flag 1 counts as success; any other flag reports the server's msg through
                // code 288.
                if (1 == baseVersion5Entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 71;
                    msg.obj = baseVersion5Entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 288;
                    msg.obj = baseVersion5Entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 288;
                msg.obj = errMsg;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 请求服务器搜索ybl面板
     */
    private void yblSearch() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("ziId", getIntent().getExtras().get("ziId").toString());
        hashMap.put("type", "2");
        netWorkUtil.requestPostByAsynewApi("subset/light/ybl/search?", hashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                // Success is only logged. The countdown keeps running until a YblPanelEvent or a
                // failure ends the wait.
                Log.i("yblSearch", "onSuccess()" + result);
            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 288;
                msg.obj = errMsg;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 提交添加该设备
     */
    private void subsetAdd(YblEntity entity) {
        // panelType, the variant picked on the first page, is sent as the entity's device count.
        entity.setDeviceCount(panelType);
        // For the alarm types, and for lock "023" with deviceModel "2", the code nested in the
        // report's context is copied to the entity's top level before sending. && short-circuits,
        // so deviceModel is read only when deviceType is "023".
        if (deviceType.equals("013") || deviceType.equals("012") || (deviceType.equals("023") && deviceModel.equals("2")) || deviceType.equals("014") || deviceType.equals("016") || deviceType.equals("015")) {
            entity.setCode(entity.getContext().getCode());
        }

        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("deviceModel", deviceModel);
        hashMap.put("deviceType", getIntent().getExtras().get("deviceType").toString());
        hashMap.put("ziId", getIntent().getExtras().get("ziId").toString());
        hashMap.put("addressId", getIntent().getExtras().get("addressId").toString());
        // fastjson serialises the whole entity, and that JSON is the request body.
        netWorkUtil.requestPostByAsyBody("subset/add?", hashMap, JSONObject.toJSONString(entity), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetAdd", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity baseVersion5Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                // Flag 1 leads to 293 and the follow-up page. Any other flag, or a transport
                // failure, leads to 294, which offers restart.
                if (1 == baseVersion5Entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 293;
                    msg.obj = baseVersion5Entity;
                    callBackUiThread(msg);
                } else {//失败
                    Message msg = Message.obtain();
                    msg.what = 294;
                    msg.obj = baseVersion5Entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errMsg) {//失败
                Message msg = Message.obtain();
                msg.what = 294;
                msg.obj = errMsg;
                callBackUiThread(msg);
            }
        });
    }

}
