/*
 * Walks the user through trying candidate infrared remotes for one TV brand on a device, then adds
 * the chosen remote. On creation the brand's remote list is requested; its result fills the list
 * and count, then the key codes of the remote at the current 1-based index are fetched and the key
 * rows it supports are shown. Tapping a key sends that key's code to the device, and the previous
 * and next buttons move the index and refetch key codes. Confirming adds the current remote as a
 * subset, downloads its codes, opens a device-control screen and closes this one. Request
 * callbacks report back through callBackUiThread with numeric codes that select the handling
 * branch.
 */
package com.mivoria.z1.devicea2.tva2;

import android.content.Context;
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

/**
 * tv待测试
 */
public class TvTryA2Activity extends BaseActivity {
    private TitleView mTitleView;
    private Button sureBt;
    /**
     * Device id from the "ziId" extra; sent as ziId for the list and add requests, as macId when
     * sending or downloading codes, and passed on to the control screen.
     */
    private String ziId;
    private LoadingDialog mLoadingDialog;
    /**
     * Candidate remotes for the brand, replaced by the server list on message 133; empty until
     * then, which the confirm button and the key lookup both check.
     */
    private List<RomoteListA2Entity.ObjEntity.RoundListEntity> mRoundListEntities = new ArrayList<>();
    /**
     * 1-based position of the remote being tried, seeded from the "currentIndex" extra; entry
     * currentIndex - 1 of mRoundListEntities is used, so 1 selects the first remote.
     */
    private int currentIndex;
    /**
     * Number of remotes in the list, the upper bound the next button stops at.
     */
    private int totalIndex;
    private TextView currentNumber;
    private TextView totalNumber;
    private TextView tryBt;
    /**
     * Key codes of the remote being tried, refreshed on 141 and cleared on 142; searchRound looks
     * keys up here by keyId.
     */
    private List<TvTryEntity.ObjEntity> tvTryEntityObj = new ArrayList<>();
    /**
     * Id from the subset-add response, passed as the "id" extra to the control screen.
     */
    private String redId;
    /**
     * Rows for the power, volume, channel and back keys, made visible by message 141 according to
     * the keys the current remote reports.
     */
    private LinearLayout firstLl;
    private LinearLayout secondLl;
    private LinearLayout thirdLl;
    private LinearLayout forthLl;
    private TextView volAdd;
    private TextView viewAdd;
    /**
     * Bound to tv_no_use but acts as the previous-remote button in onClick.
     */
    private TextView beforeOne;
    private TextView nextOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_try);
        initView();
    }

    /**
     * 加载中
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * 隐藏按键行
     */
    private void hideKeyRows() {
        firstLl.setVisibility(View.GONE);
        secondLl.setVisibility(View.GONE);
        thirdLl.setVisibility(View.GONE);
        forthLl.setVisibility(View.GONE);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The extras must carry ziId, brandId, brandName and currentIndex; each is read with
        // toString or an Integer cast, so each must be present.
        ziId = getIntent().getExtras().get("ziId").toString();
        // The remote list is requested before the views below are bound; its result later fills
        // totalNumber and the key rows. "004" is the device type used by the list, key, add and
        // download requests.
        getRoundInfoByBrandId("004");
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
        beforeOne = (TextView) findViewById(R.id.tv_no_use);
        nextOne = (TextView) findViewById(R.id.tv_next);
        mTitleView = (TitleView) findViewById(R.id.title_fan_try);
        mTitleView.setHead(R.string.match_remote);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }

            // Back in the title bar closes the screen without adding anything.
            @Override
            public void onBack() {
                finish();
            }
        });
        // All six controls go to onClick below, which dispatches on the view id.
        sureBt.setOnClickListener(this);
        tryBt.setOnClickListener(this);
        volAdd.setOnClickListener(this);
        viewAdd.setOnClickListener(this);
        beforeOne.setOnClickListener(this);
        nextOne.setOnClickListener(this);
        // Read after the list request is issued; the position starts at the caller's value, not at
        // 1.
        currentIndex = (Integer) getIntent().getExtras().get("currentIndex");
        currentNumber.setText("" + currentIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sure_config:
                // The brand name is used both as the device brand when adding and, later, as the
                // "tvName" extra. With no remote listed there is nothing to add.
                if (mRoundListEntities.isEmpty()) {
                    break;
                }
                subsetAdd(ziId, "004", getIntent().getExtras().get("brandName").toString());
                break;
            // The three key buttons send the code whose keyId matches the given name.
            case R.id.tv_open_light:
                searchRound("power");
                break;
            case R.id.tv_vol_add:
                searchRound("vol+");
                break;
            case R.id.tv_view_add:
                searchRound("ch+");
                break;

            // Previous: the index stops at 1, yet key codes are refetched even when it does not
            // move, so at index 1 the same remote is requested again.
            case R.id.tv_no_use:
                if (currentIndex > 1) {
                    currentIndex = currentIndex - 1;
                    currentNumber.setText("" + currentIndex);
                }
                selectConfrimKeyByRid();
                break;
            // Next: stops at totalIndex; with 5 remotes and index 5 it stays 5 and remote 5 is
            // refetched.
            case R.id.tv_next:
                if (currentIndex < totalIndex) {
                    currentIndex = currentIndex + 1;
                    currentNumber.setText("" + currentIndex);
                }
                selectConfrimKeyByRid();
                break;
            default:
                break;
        }
    }

    /**
     * 震动
     */
    private void setShake() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern starts at once and vibrates for 100 ms; repeat index -1 plays it a single
        // time.
        long[] pattern = {0, 100};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * 获得定位对应的code
     */
    private void selectConfrimKeyByRid() {
        // With no remotes loaded nothing can be looked up, and no 141 or 142 will follow, so the
        // dialog is dismissed here.
        if (mRoundListEntities.isEmpty()) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            return;
        }
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceType", "004");
        // currentIndex is 1-based, so index 2 reads list entry 1; it must lie within
        // 1..totalIndex.
        map.put("brandId", String.valueOf(mRoundListEntities.get(currentIndex - 1).getBrandId()));
        map.put("rid", mRoundListEntities.get(currentIndex - 1).getRid());
        netWorkUtil.requestGetByAsy("infrared/yky/selectConfrimKeyByRid?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("selectConfrimKeyByRid", "ShareDeviceActivity onSuccess()" + result);
                TvTryEntity mTvTryEntity = JSON.parseObject(result, TvTryEntity.class);
                // Flag 1 delivers the key list as 141; any other flag sends the server message as
                // 142, which clears the rows.
                if (1 == mTvTryEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 141;
                    message.obj = mTvTryEntity;
                    message.arg1 = R.string.position;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 142;
                    message.obj = mTvTryEntity.getMsg();
                    callBackUiThread(message);
                }

            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 142;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 发送按键对应的红外码
     */
    private void searchRound(String kn) {
        // Vibrates before the request as tap feedback.
        setShake();
        NetWorkUtil networkUtil = NetWorkUtil.instans();
        HashMap map = new HashMap<>();
        map.put("macId", ziId);
        // Each entry whose keyId equals kn writes code as zip followed by keyInfrared; a later
        // match overwrites an earlier one, and with no match the request carries only macId.
        for (int i = 0; i < tvTryEntityObj.size(); i++) {
            if (tvTryEntityObj.get(i).getKeyId().equals(kn)) {
                map.put("code", tvTryEntityObj.get(i).getZip() + tvTryEntityObj.get(i).getKeyInfrared());
            }
        }
        networkUtil.requestPostByAsynewApi("infrared/cmd/sendRound?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("searchRound", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty mPostDataBody = JSON.parseObject(result, SimpleEntty.class);
                // Flag 1 gives 181, which callBackUiThread has no case for, so success shows
                // nothing; 5003 only calls NettyHandlerUtil.getInstance(); 1004 and other flags
                // pass the entity as 182 for a toast.
                if (1 == mPostDataBody.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 181;
                    message.obj = mPostDataBody;
                    message.arg1 = R.string.position;
                    callBackUiThread(message);
                } else if (5003 == mPostDataBody.getFlag()) {
                    NettyHandlerUtil.getInstance();
                } else if (1004 == mPostDataBody.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 182;
                    message.obj = mPostDataBody;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 182;
                    message.obj = mPostDataBody;
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 182;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Dispatches on the code each request callback sets; a code with no case, such as 181, is
        // ignored.
        switch (msg.what) {
            // 169 follows a successful subset add; the new id is kept and the remote's codes are
            // then downloaded.
            case 21:
            case 169:
                redId = ((BaseVersion5Entity) msg.obj).getData().getId().toString();
                downloadOnlyTv();
                break;
            // 22 shows its string payload as a toast.
            case 22:
                ToastUtil.show(TvTryA2Activity.this, (String) msg.obj);
                break;
            case 133:
                RomoteListA2Entity mResponDataBody2222 = (RomoteListA2Entity) msg.obj;
                mRoundListEntities = mResponDataBody2222.getObj().getRoundList();
                totalNumber.setText("" + mRoundListEntities.size());
                // totalIndex is the upper bound for the "next" button. If the server returns an
                // empty list, the call below dismisses the loading dialog and sends no request.
                totalIndex = mRoundListEntities.size();
                selectConfrimKeyByRid();
                break;
            case 141:
                TvTryEntity mTvTryEntity = (TvTryEntity) msg.obj;
                tvTryEntityObj = mTvTryEntity.getObj();
                // Each key row is shown only if the current remote reports that key. Rows are
                // hidden first, so rows from an earlier remote do not stay visible.
                hideKeyRows();
                for (int i = 0; i < tvTryEntityObj.size(); i++) {

                    switch (tvTryEntityObj.get(i).getKeyId()) {
                        case "power":
                            firstLl.setVisibility(View.VISIBLE);
                            break;
                        case "volplus":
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
                // The loading dialog opened by getRoundInfoByBrandId is dismissed here, after
                // a remote's key codes arrive, or when a request fails.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
            case 182:
                // a failed request carries a plain message string instead of the response entity
                if (msg.obj instanceof SimpleEntty) {
                    SimpleEntty mPostDataBody = (SimpleEntty) msg.obj;
                    ToastUtil.show(this, mPostDataBody.getMsg().toString());
                } else {
                    ToastUtil.show(this, (String) msg.obj);
                }
                break;
            case 217:
                // 217 follows a successful download: it posts an EventBusEntity carrying a fixed
                // string for subscribers, then opens the control screen and finishes this one.
                NettyHandlerUtil.getInstance();
                EventBus.getDefault().post(new EventBusEntity("\u5173\u95ed"));
                Intent intent;
                // APPID_S values 1103 and 1105 go to the room-based control screen; any other
                // value goes to DeviceControlActivity.
                switch (DifferConstans.APPID_S) {
                    case "1103":
                    case "1105":
                        intent = new Intent(TvTryA2Activity.this, DeviceControlByRoomActivity.class);
                        break;
                    default:
                        intent = new Intent(TvTryA2Activity.this, DeviceControlActivity.class);
                        break;
                }
                // tvStateTag is fixed at "0"; id is the subset id kept on 169, and tvName is the
                // brand name the caller passed.
                intent.putExtra("tvStateTag", "0");
                intent.putExtra("ziId", ziId);
                intent.putExtra("id", redId);
                intent.putExtra("tvName", getIntent().getExtras().get("brandName").toString());
                startActivity(intent);
                finish();
                break;
            // 142 comes from a failed key lookup; the previous remote's codes and rows are
            // dropped, so a stale key cannot be sent.
            case 142:
                tvTryEntityObj = new ArrayList<>();
                hideKeyRows();
                // falls through to the shared error handling
            case 134:
            case 170:
            case 218:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, String.valueOf(msg.obj));
                break;
            // 1008 closes the screen.
            case 1008:
                finish();
                break;
        }
    }

    /***
     * 下载明码
     */
    private void downloadOnlyTv() {
        // Uses the rid at the current index when the add succeeds.
        NetWorkUtil networkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("macId", ziId);
        map.put("deviceType", "004");
        map.put("rid", mRoundListEntities.get(currentIndex - 1).getRid());
        networkUtil.requestPostByAsynewApi("infrared/yky/download?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("downloadOnlyTv", "ShareDeviceActivity onSuccess()" + result);
                NormalEntity mTvTryEntity = JSON.parseObject(result, NormalEntity.class);
                // Flag 1 gives 217 and moves on to the control screen; otherwise the message
                // becomes 218, which dismisses the dialog and shows a toast.
                if (1 == mTvTryEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 217;
                    message.obj = mTvTryEntity;
                    message.arg1 = R.string.position;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 218;
                    message.obj = mTvTryEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 218;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 获得品牌对应的遥控器列表
     */
    private void getRoundInfoByBrandId(String brandType) {
        // Shows the dialog that is later dismissed by 141, by a failure code, or by an empty list.
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        map.put("deviceType", brandType);
        // brandId comes from the caller's extras; ziId is the field set in initView just before
        // this call.
        map.put("brandId", getIntent().getExtras().get("brandId").toString());
        netWorkUtil.requestGetByAsy("infrared/yky/round/list?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("getRoundInfoByBrandId", "ShareDeviceActivity onSuccess()" + result);
                RomoteListA2Entity mResponDataBody2222 = JSON.parseObject(result, RomoteListA2Entity.class);
                // Flag 1 hands the whole list response over as 133; any other flag, like a failed
                // request, becomes 134.
                if (1 == mResponDataBody2222.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 133;
                    message.obj = mResponDataBody2222;
                    message.arg1 = R.string.position;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 134;
                    message.obj = mResponDataBody2222.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 134;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 添加到页面
     */
    private void subsetAdd(String ziId, String sendRedio, String brandName) {
        // The body carries the current remote's rid and the brand name and is sent as JSON; the
        // other fields go in the map passed alongside it.
        BaseVersion5Entity.DataBean mDataBean = new BaseVersion5Entity.DataBean();
        mDataBean.setRid(mRoundListEntities.get(currentIndex - 1).getRid());
        mDataBean.setDeviceBrand(brandName);
        // This dialog replaces the reference to the earlier one. It is not dismissed on success;
        // the activity finishes on message 217.
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceModel", "0");
        map.put("deviceType", sendRedio);
        map.put("ziId", ziId);
        // addressId is read from the shared Constans field at call time.
        map.put("addressId", Constans.localAddAddressId);
        netWorkUtil.requestPostByAsyBody("subset/add?", map, JSONObject.toJSONString(mDataBean), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetAdd", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity mResponDataBody2222 = JSON.parseObject(result, BaseVersion5Entity.class);
                // Flag 1 passes the response as 169 so that its data id can be kept; otherwise the
                // message is sent as 170.
                if (1 == mResponDataBody2222.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 169;
                    message.obj = mResponDataBody2222;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = mResponDataBody2222.getMsg();
                    callBackUiThread(message);
                }

            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }
}
