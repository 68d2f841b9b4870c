/*
 * Lets the user step through candidate TV infrared remotes, try test keys from each one against a
 * device, and register the one that works. The candidate list comes from the "allData" JSON extra,
 * and the 1-based currentIndex picks which candidate is active. Each step loads that candidate's
 * test keys, and every key press sends one stored code to the device named by ziId. Confirming
 * runs a fixed chain: subsetAdd, then downloadOnlyBox on the returned id, then opening a control
 * screen. Every network result is turned into a Message whose what code selects a branch in
 * callBackUiThread.
 */
package com.mivoria.z1.devicea2.tva2;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.NormalEntity;
import com.mivoria.z1.database.entity.entitya2.RomoteListA2Entity;
import com.mivoria.z1.database.entity.entitya2.TvTryEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TvOneTryA2Activity extends BaseActivity {

    private TitleView mTitleView;
    private TextView tryBt;
    private TextView volAdd;
    private TextView viewAdd;
    private TextView viewBack;
    private TextView viewJidinghe;
    private TextView currentNumber;
    private TextView totalNumber;
    /**
     * 1-based position of the active candidate, which is also the number on screen. Requests read
     * element currentIndex - 1, so index 1 reads element 0.
     */
    private int currentIndex;
    /**
     * Size of mRoundListEntities; the next button never moves currentIndex past it.
     */
    private int totalIndex;
    private Button sureBt;
    private LoadingDialog mLoadingDialog;
    private LinearLayout firstLl;
    private LinearLayout secondLl;
    private LinearLayout thirdLl;
    private LinearLayout forthLl;
    private TextView beforeOne;
    private TextView nextOne;
    /**
     * Candidate remotes parsed from allData; each supplies the brandId and rid sent in requests.
     * It stays empty when allData is absent.
     */
    private List<RomoteListA2Entity.ObjEntity.RoundListEntity> mRoundListEntities = new ArrayList<>();
    /**
     * Test keys of the active candidate, replaced on every 141 result; searchRound looks up
     * infrared codes here.
     */
    private List<TvTryEntity.ObjEntity>tvTryEntityObj = new ArrayList<>();
    private String ziId;
    /**
     * Id of the created subset device, set on a 21 or 169 result and passed on as the "id" extra.
     */
    private String redId;
    private String allData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_try);
        initView();
        // Runs after initView because it reads currentIndex and mRoundListEntities, which initView
        // sets.
        selectConfrimKeyByRid();

    }

    private void initLoadDialog() {
        // A new dialog is built on every call; only the 141 and 142 branches dismiss it.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }
    private void initView() {
        // The ziId extra must be present; calling toString() on a missing value throws
        // NullPointerException.
        ziId = getIntent().getExtras().get("ziId").toString();
        String allData = (String) getIntent().getExtras().get("allData");
        this.allData = allData;
        // Without allData the list stays empty, so the total shows 0 and any later
        // get(currentIndex - 1) throws.
        if (allData != null){
            RomoteListA2Entity romoteListA2Entity = JSON.parseObject(allData, RomoteListA2Entity.class);
            mRoundListEntities = romoteListA2Entity.getObj().getRoundList();
        }
        firstLl = (LinearLayout) findViewById(R.id.ll_first_position);
        secondLl = (LinearLayout) findViewById(R.id.ll_second_position);
        thirdLl = (LinearLayout) findViewById(R.id.ll_third_position);
        forthLl = (LinearLayout) findViewById(R.id.ll_forth_position);
        currentNumber = (TextView) findViewById(R.id.tv_current_number);
        totalNumber = (TextView) findViewById(R.id.tv_total_number);
        sureBt = (Button) findViewById(R.id.bt_sure_config);
        tryBt = (TextView) findViewById(R.id.tv_open_light);
        volAdd = (TextView) findViewById(R.id.tv_vol_add);
        viewAdd = (TextView) findViewById(R.id.tv_view_add);
        viewBack = (TextView) findViewById(R.id.tv_back);
        viewJidinghe = (TextView) findViewById(R.id.tv_jidinghe);
        beforeOne = (TextView) findViewById(R.id.tv_no_use);
        nextOne = (TextView) findViewById(R.id.tv_next);

        mTitleView = (TitleView) findViewById(R.id.title_fan_try);
        mTitleView.setHead(R.string.match_remote);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            public void onBack() {
                finish();
            }

            public void onFunction() {
            }

            public void onFunctionText() {
            }
        });
        // The activity itself handles the clicks in its onClick override.
        sureBt.setOnClickListener(this);
        tryBt.setOnClickListener(this);
        volAdd.setOnClickListener(this);
        viewAdd.setOnClickListener(this);
        viewBack.setOnClickListener(this);
        beforeOne.setOnClickListener(this);
        nextOne.setOnClickListener(this);
        totalNumber.setText(""+mRoundListEntities.size());
        totalIndex = mRoundListEntities.size();
        // The extra is unboxed to an int, so it must be an Integer. It must lie between 1 and the
        // list size for the lookups at currentIndex - 1 to succeed.
        currentIndex = (int)getIntent().getExtras().get("currentIndex");
        currentNumber.setText(""+currentIndex);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sure_config:
                //根据ridId下载遥控
                String s = getIntent().getExtras().get("brandName").toString();
                String tvType = "006";
                // Starts the confirm chain: a 169 result from subsetAdd triggers downloadOnlyBox,
                // and its 217 result opens the control screen.
                subsetAdd(ziId, tvType, s);
                break;
            case R.id.tv_open_light:
                searchRound("power");
                break;
            case R.id.tv_vol_add:
                searchRound("vol+");
                break;
            case R.id.tv_view_add:
                searchRound("ch+");
                break;
            case R.id.tv_back:
                searchRound("back");
                break;
            case R.id.tv_no_use:
                // Clamped at 1, but keys are still reloaded, so pressing previous on candidate 1
                // refetches candidate 1.
                if (currentIndex > 1){
                    currentIndex -= 1;
                    currentNumber.setText(""+currentIndex);
                }
                selectConfrimKeyByRid();
                break;
            case R.id.tv_next:
                // Clamped at totalIndex; pressing next on the last candidate refetches that same
                // candidate.
                if (currentIndex < totalIndex){
                    currentIndex += 1;
                    currentNumber.setText(""+currentIndex);
                }
                selectConfrimKeyByRid();
                break;

        }
    }

    /**
     * 添加简单震动
     */
    private void setShake() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // The pattern waits 0 ms and then vibrates 100 ms; a repeat index of -1 plays it once.
        vibrator.vibrate(new long[]{0, 100}, -1);
    }

    /**
     * Sends a GET with the device type and the active candidate's brandId and rid. A flag of 1
     * yields 141 with the parsed TvTryEntity; any other flag, or a failure, yields 142 with a
     * message.
     */
    private void selectConfrimKeyByRid() {
        // The dialog shows before the request and is dismissed by the 141 or 142 branch.
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        Map<String,String>map = new HashMap<>();
        map.put("deviceType","006");
        map.put("brandId",String.valueOf(mRoundListEntities.get(currentIndex - 1).getBrandId()));
        map.put("rid",mRoundListEntities.get(currentIndex - 1).getRid());
        netWorkUtil.requestGetByAsy("infrared/yky/selectConfrimKeyByRid?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("selectConfrimKeyByRid", "ShareDeviceActivity onSuccess()" + result);
                TvTryEntity tvTryEntity = JSON.parseObject(result, TvTryEntity.class);
                if (1 == tvTryEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 141;
                    msg.obj = tvTryEntity;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 142;
                    msg.obj = tvTryEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 142;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 发送所选按键的红外码进行试用
     */
    private void searchRound(String key) {
        setShake();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        Map<String, String> params = new HashMap<>();
        params.put("macId", ziId);

        // Keys match on exact keyId, and "vol+" also matches a stored "volplus". When several
        // entries match, the last one wins because put replaces the value. When none match, no
        // "code" param is sent.
        for (int i=0;i<tvTryEntityObj.size();i++){

            if (tvTryEntityObj.get(i).getKeyId().equals(key)
                    || ("vol+".equals(key) && "volplus".equals(tvTryEntityObj.get(i).getKeyId()))){
                int zip = tvTryEntityObj.get(i).getZip();
                // The int zip is joined to the infrared string as text, so zip 1 and "ABC" give
                // "1ABC".
                params.put("code", zip + tvTryEntityObj.get(i).getKeyInfrared());
            }
        }

        netWorkUtil.requestPostByAsynewApi("infrared/cmd/sendRound?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("searchRound", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty mSimpleEntty = JSON.parseObject(result, SimpleEntty.class);
                // Flag 1 posts 181, which matches no case in callBackUiThread, so the vibration is
                // the only feedback on success.
                if (1 == mSimpleEntty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 181;
                    msg.obj = mSimpleEntty;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                }else if (5003 == mSimpleEntty.getFlag()) {
                    // Flag 5003 only obtains the NettyHandlerUtil instance and posts no Message,
                    // so nothing is shown.
                    NettyHandlerUtil.getInstance();
                } else if (1004 == mSimpleEntty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 182;
                    msg.obj = mSimpleEntty;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 182;
                    msg.obj = mSimpleEntty;
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 182;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }


    @Override
    public void callBackUiThread(Message msg) {
        // Branches on the what codes set by the request callbacks in this class: 141 and 142 for
        // key loading, 181 and 182 for sending a key, 169 and 170 for adding the device, and 217
        // and 218 for the download.
        switch (msg.what) {
            case 21:
            // Code 21 takes the same path as 169: it stores the new device id and starts the
            // download.
            case 169: {
                BaseVersion5Entity baseVersion5Entity = (BaseVersion5Entity) msg.obj;
                // getId() must be non-null here, or toString() throws.
                redId = baseVersion5Entity.getData().getId().toString();
                downloadOnlyBox();
            }
            break;
            case 1008: {
                finish();
            }
            break;
            case 217: {
                // Posts the "关闭" event to any EventBus subscribers before this screen opens the
                // control screen and finishes.
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                Intent intent;
                // App ids "1103" and "1105" open the room-based control screen; any other id opens
                // DeviceControlActivity.
                if (DifferConstans.APPID_S.equals("1103")
                        || DifferConstans.APPID_S.equals("1105")) {
                    intent = new Intent(this, DeviceControlByRoomActivity.class);
                } else {
                    intent = new Intent(this, DeviceControlActivity.class);
                }
                intent.putExtra("tvStateTag", "0");
                intent.putExtra("ziId", ziId);
                intent.putExtra("id", redId);
                intent.putExtra("tvName", getIntent().getExtras().get("brandName").toString());
                startActivity(intent);
                finish();
            }
            break;
            case 141: {
                // All four rows are hidden first, so rows left over from the previous candidate
                // disappear.
                tvTryEntityObj = ((TvTryEntity) msg.obj).getObj();
                firstLl.setVisibility(View.GONE);
                secondLl.setVisibility(View.GONE);
                thirdLl.setVisibility(View.GONE);
                forthLl.setVisibility(View.GONE);
                Log.i("selectConfrimKeyByRid", "TvOneTryA2Activity callBackUiThread()" + tvTryEntityObj.size());
                for (int i=0;i<tvTryEntityObj.size();i++){
                    // Only the first three returned keys are checked; a "back" key in fourth place
                    // leaves row four hidden.
                    if (i<3){
                        switch (tvTryEntityObj.get(i).getKeyId()){
                            case "power":
                                // Rows are hidden above and shown here only for keys of the
                                // current remote.
                                firstLl.setVisibility(View.VISIBLE);
                                break;
                            // Both spellings show the volume row, which matches the alias that
                            // searchRound accepts.
                            case "volplus":
                                secondLl.setVisibility(View.VISIBLE);
                                break;
                            case "vol+":
                                secondLl.setVisibility(View.VISIBLE);
                                break;
                            case "ch+":
                                thirdLl.setVisibility(View.VISIBLE);
                                break;
                            case "back":
                                forthLl.setVisibility(View.VISIBLE);
                                break;

                        }

                    }


                }
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

            }
            break;
            case 182: {
                // 失败回调可能只带字符串消息
                String message = msg.obj instanceof SimpleEntty
                        ? ((SimpleEntty) msg.obj).getMsg().toString()
                        : String.valueOf(msg.obj);
                ToastUtil.show(TvOneTryA2Activity.this, message);
            }
            break;
            // These codes are the failures of key loading, device adding and download. The dialog
            // is dismissed only if one exists and is still showing.
            case 142:
            case 170:
            case 218: {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(TvOneTryA2Activity.this, String.valueOf(msg.obj));
            }
            break;
        }
    }
    /**
     * 更新仅接入遥控的配置
     */

    private void downloadOnlyBox() {

        // Posts the device type, the macId (ziId) and the active candidate's rid. A flag of 1
        // yields 217; any other flag, or a failure, yields 218 with a message.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        Map<String, String> params = new HashMap<>();
        params.put("deviceType", "006");
        params.put("macId", ziId);
        // currentIndex is read at call time, so the rid is that of the candidate shown when
        // confirm was pressed.
        params.put("rid", mRoundListEntities.get(currentIndex - 1).getRid());

        netWorkUtil.requestPostByAsynewApi("infrared/yky/download?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("downloadOnlyBox", "ShareDeviceActivity onSuccess()" + result);
                NormalEntity mSimpleEntty = JSON.parseObject(result, NormalEntity.class);
                if (1 == mSimpleEntty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 217;
                    msg.obj = mSimpleEntty;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);

                } else {
                    Message msg = Message.obtain();
                    msg.what = 218;
                    msg.obj = mSimpleEntty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 218;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 添加电视子设备
     */
    private void subsetAdd(String ziId, String deviceType, String brandName) {
        // The request body is this bean as JSON, holding only the active candidate's rid and the
        // brand name.
        BaseVersion5Entity.DataBean dataBean = new BaseVersion5Entity.DataBean();
        dataBean.setRid(mRoundListEntities.get(currentIndex - 1).getRid());
        dataBean.setDeviceBrand(brandName);

        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        Map<String, Object> params = new HashMap<>();
        // The query params carry model "0", the given device type, the ziId, and the address id
        // from Constans.localAddAddressId.
        params.put("deviceModel", "0");
        params.put("deviceType", deviceType);
        params.put("ziId", ziId);
        params.put("addressId", Constans.localAddAddressId);
        netWorkUtil.requestPostByAsyBody("subset/add?", params, JSONObject.toJSONString(dataBean), new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("subsetAdd", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity base5SimpleEntty = JSON.parseObject(result, BaseVersion5Entity.class);
                // A flag of 1 yields 169 with the whole entity, because callBackUiThread reads the
                // new id from its data. Any other flag, or a failure, yields 170 with a message.
                if (1 == base5SimpleEntty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 169;
                    msg.obj = base5SimpleEntty;

                    callBackUiThread(msg);

                } else {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = base5SimpleEntty.getMsg();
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
