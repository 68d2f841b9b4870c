/*
 * Shows the air-conditioner remote models passed in with the launching intent, lets the user
 * test-fire their commands and pick one, then registers that model as a child device and downloads
 * its infrared code before opening the device control screen. Command buttons in
 * AirChooseListAdapter call searchRound, which vibrates and posts the model's zip joined with the
 * command's src. Checking a row stores its index in currrentPosition and highlights the title's
 * confirm text. Confirming runs addChildDevice, whose success leads through callBackUiThread case
 * 21 to downloadInfraredByRid and then to case 135, so these steps only run in that order. Every
 * request result comes back as a Message passed to callBackUiThread.
 */
package com.mivoria.z1.devicea2.fana2;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entitya2.AirAllEntity;
import com.mivoria.z1.database.entity.entitya2.NormalEntity;
import com.mivoria.z1.listener.OnRecyclerItemClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AppIdUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AirChoseListActivity extends BaseActivity {
    private SwipeMenuRecyclerView mRecyclerView;
    private TitleView mTitleView;
    private AirChooseListAdapter mAirChooseListAdapter;
    private String ziId,id;
    private LoadingDialog mLoadingDialog;
    /**
     * Index of the checked row, or -1 when no row is checked; the confirm action and both requests
     * that read getRid() need it to be a real index.
     */
    private int currrentPosition = -1;
    private AirAllEntity airAllEntity;
    /**
     * Replaced by the parsed list in initView; the adapter and the click handlers then share that
     * same list instance.
     */
    private List<AirAllEntity.RsBean> mRsBeanList=new ArrayList<>();
    private SimpleEntty mSimpleEntty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_choose_list);
        NettyHandlerUtil.getInstance();
        initView();
        initListener();
    }

    private void initView() {
        // ziId is read with no null check, so the launching intent must carry it; it goes into
        // every request and on to the next screen.
        ziId=getIntent().getExtras().get("ziId").toString();

        mRecyclerView = findViewById(R.id.smr_child_device_list);
        mTitleView = findViewById(R.id.title_air_list);
        mTitleView.setHead("遥控器选择列表");
        mTitleView.setHeadFuntionTxt(R.string.sure);
        mTitleView.setHeadFuntionTxtColor(false);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // Guards the request chain, because addChildDevice and downloadInfraredByRid index
                // mRsBeanList with currrentPosition.
                if (currrentPosition==-1){
                    ToastUtil.show(AirChoseListActivity.this,"选择一个型号");
                }else {
                    // The same "001" is sent as both device id and device type, and brandName must
                    // be present in the extras.
                    addChildDevice(ziId,"001",getIntent().getExtras().get("brandName").toString());
                }

            }

            @Override
            public void onFunctionText() {

            }
        });

        // deviceDetail is a SimpleEntty whose obj holds the JSON of an AirAllEntity; without it no
        // adapter is set and the list stays empty.
        if (getIntent().getExtras()!=null&&getIntent().getExtras().get("deviceDetail")!=null){
            mSimpleEntty= (SimpleEntty) getIntent().getExtras().get("deviceDetail");
            airAllEntity=JSON.parseObject(mSimpleEntty.getObj(), AirAllEntity.class);
            mRsBeanList =airAllEntity.getRs();

            // An sm of 0 hides the list instead of building the adapter.
            if (airAllEntity.getSm()!=0){
                mAirChooseListAdapter=new AirChooseListAdapter(this, mRsBeanList);
                RecyclerViewNoBugLinearLayoutManager manager=new RecyclerViewNoBugLinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(manager);
                mRecyclerView.setAdapter(mAirChooseListAdapter);
                mAirChooseListAdapter.setmOnItemClickListener(new OnRecyclerItemClickListener() {
                    @Override
                    public void onClick(View v, int position, List<String> list, int flag) {
                        // Flags 0 to 3 send the row's zip joined with the chosen command's src as
                        // the code, so zip "A" and src "B" send "AB". The adapter only reveals a
                        // button whose command is non-null, so these getters find a value. Flags 4
                        // and 5 only change the selection and the confirm text's colour.
                        switch (flag){
                            case 0:
                                searchRound(mRsBeanList.get(position).getZip()+mRsBeanList.get(position).getRc_command().getOn().getSrc());
                                break;
                            case 1:
                                searchRound(mRsBeanList.get(position).getZip()+mRsBeanList.get(position).getRc_command().getOff().getSrc());
                                break;
                            case 2:
                                searchRound(mRsBeanList.get(position).getZip()+mRsBeanList.get(position).getRc_command().getA_s1__u1_l1_p0().getSrc());
                                break;
                            case 3:
                                searchRound(mRsBeanList.get(position).getZip()+mRsBeanList.get(position).getRc_command().getA_s2__u0_l0_p0().getSrc());
                                break;
                            case 4:
                                currrentPosition=position;
                                mTitleView.setHeadFuntionTxtColor(true);
                                break;
                            case 5:
                                currrentPosition=-1;
                                mTitleView.setHeadFuntionTxtColor(false);
                                break;
                        }
                    }

                    @Override
                    public void onLongClick(View v, int position) {

                    }
                });
            }else {
                mRecyclerView.setVisibility(View.GONE);
            }

        }

    }


    private void initListener() {

    }
    /**
     * The request callbacks in this class call this method directly with these codes: 21/22 for
     * the add result, 135/136 for the download result, and 182 for a command send that did not
     * succeed. Code 181, from a successful command send, has no case, so it does nothing here.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 21:
                AddChildDeviceEntity entity= (AddChildDeviceEntity) msg.obj;
                // The new device id from the add response is kept for the control screen opened in
                // case 135.
                id=entity.getObj().getId();
                downloadInfraredByRid(entity);
                break;
            case 22:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this,(String)msg.obj);
                break;
            // Reached only after addChildDevice has created mLoadingDialog. Posts the "关闭" event,
            // then opens the room-based or the plain control screen depending on AppIdUtil,
            // passing airStateTag "0", ziId, the new id and brandName, and then closes this
            // screen.
            case 135:
                if (mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                NettyHandlerUtil.getInstance();
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                Intent intent=null;
                if (AppIdUtil.isBaseZhiKong()){
                    intent = new Intent(this, DeviceControlByRoomActivity.class);
                }else {
                    intent = new Intent(this, DeviceControlActivity.class);
                }
                intent.putExtra("airStateTag", "0");
                intent.putExtra("ziId", ziId);
                intent.putExtra("id", id);
                intent.putExtra("airName", getIntent().getExtras().get("brandName").toString());
                startActivity(intent);
                finish();
                break;
            case 136:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this,(String)msg.obj);
                break;
            case 138:
                ToastUtil.show(this,(String)msg.obj);
                break;
            case 182:
                // 请求失败时 obj 为错误信息字符串
                if (msg.obj instanceof SimpleEntty) {
                    final SimpleEntty entty= (SimpleEntty) msg.obj;
                    ToastUtil.show(this,entty.getMsg().toString());
                } else {
                    ToastUtil.show(this,(String)msg.obj);
                }
                break;

        }
    }



    /**
     * Second step after a successful add: asks the infrared download endpoint for the rid of the
     * selected row on this ziId, with device type "001". Flag 1 becomes message 135; any other
     * flag, or a request failure, becomes 136 with the reason text.
     */
    private void downloadInfraredByRid(final AddChildDeviceEntity entity) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("macId", ziId);
        map.put("deviceType", "001");
        map.put("rid",mRsBeanList.get(currrentPosition).getRid());
        netWorkUtil.requestPostByAsynewApi("infrared/yky/download?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("downloadInfraredByRid", "ShareDeviceActivity onSuccess()" + result);
                NormalEntity entity = JSON.parseObject(result, NormalEntity.class);
                if (1 == entity.getFlag()) {
                    //下载成功
                    Message message = Message.obtain();
                    message.what = 135;
                    message.obj=entity;
                    message.arg1 = R.string.position;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 136;
                    message.obj = entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String message) {
                Message message1 = Message.obtain();
                message1.what = 136;
                message1.obj = message;
                callBackUiThread(message1);
            }
        });
    }

    /**
     * Sends one test command to the infrared sendRound endpoint after a short vibration. Flag 1
     * maps to 181, 5003 only calls NettyHandlerUtil.getInstance(), and 1004, any other flag, or a
     * request failure maps to 182.
     */
    private void searchRound(String code) {
        setShake();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("macId", ziId);
        hashMap.put("code", code);
        instans.requestPostByAsynewApi("infrared/cmd/sendRound?", hashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("searchRound", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 181;
                    message.obj = entty;
                    message.arg1 = R.string.position;
                    callBackUiThread(message);
                } else if (5003 == entty.getFlag()) {
                    NettyHandlerUtil.getInstance();
                } else if (1004 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 182;
                    message.obj = entty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 182;
                    message.obj = entty;
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String message) {
                Message message1 = Message.obtain();
                message1.what = 182;
                message1.obj = message;
                callBackUiThread(message1);
            }
        });
    }

    private void setShake() {
        // No initial delay, then 100 ms of vibration; the repeat index of -1 plays the pattern
        // once.
        long[] pattern = {0, 100};   // 停止 开启
        //值为-1不重复
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Registers the chosen model as a child device of ziId and shows a loading dialog that the 22,
     * 135 and 136 handlers dismiss; case 21 leaves it open through the download. The rid comes
     * from the checked row, so currrentPosition must be a valid index. Flag 1 gives message 21
     * with the parsed entity, and other flags or failures give 22 with the message text.
     */
    private void addChildDevice(String ziId,String deviceId,String deviceBrand) {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ziId", ziId);
        hashMap.put("deviceId", deviceId);
        hashMap.put("deviceType", deviceId);
        hashMap.put("deviceBrand", deviceBrand);
        hashMap.put("rid", mRsBeanList.get(currrentPosition).getRid());
        netWorkUtil.requestPostByAsynew("zidevice/addZiConnDevice?", hashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                final AddChildDeviceEntity entity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: "+result);
                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 21;
                    message.obj = entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 22;
                    message.obj = entity.getMsg();
                    callBackUiThread(message);
                }
            }
            @Override
            public void onFail(String message) {
                Message message1 = Message.obtain();
                message1.what = 22;
                message1.obj = message;
                callBackUiThread(message1);
            }
        });

    }
}
