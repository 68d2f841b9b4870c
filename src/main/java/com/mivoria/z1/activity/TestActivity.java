/*
 * Shows the user's devices in an expandable list and routes taps on them to the sharing, detail,
 * delete, add and control screens. The device list is fetched from the server in onCreate, again
 * in onResume (which Android runs right after onCreate) and on every pull or load gesture. Each
 * network callback parses the JSON with fastjson and posts a numbered message to mHandler, and
 * every code sent has a matching case in callBackUiThread that updates views, shows a toast or
 * starts another screen. The fields mObjEntity, respone1 and ziId carry state between these steps:
 * the list from the last success, the raw response text and the device id of the last tap.
 * initView must have assigned the views before setZ1DataView or initRedCircle use them.
 */
package com.mivoria.z1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.DeviceEntity;
import com.mivoria.z1.database.entity.VersionEntity;
import com.mivoria.z1.device.DeviceExpandableListView;
import com.mivoria.z1.device.SlideAdapter;
import com.mivoria.z1.device.airconditioner.AddAirAutoActivity;
import com.mivoria.z1.device.airconditioner.AirConditionActivity;
import com.mivoria.z1.device.childdevice.ChildDeviceListActivity;
import com.mivoria.z1.device.deviceadd.ConfigWifiActicity;
import com.mivoria.z1.device.fan.FanLearnActivity;
import com.mivoria.z1.device.tv.TvControlActivity;
import com.mivoria.z1.listener.OnExbandItemClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.mine.aboutversion.util.UpdateAppUtils;
import com.mivoria.z1.mine.mydevice.DeviceDetailActivity;
import com.mivoria.z1.mine.mydevice.ShareDeviceActivity;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AppGenerUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.PullToRefreshLayout;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;
import java.util.List;

public class TestActivity extends BaseActivity {
    /**
     * Handed to UpdateAppUtils as the apk path in getVersion.
     */
    public static String versionUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.mivoria.z1";
    private SlideAdapter mSlideAdapter;
    /**
     * Public static flag read in case 51: while it is false, every successful user-state reply
     * starts a version check.
     */
    public static boolean isUpdateVersion;
    /**
     * Last user-state object received in case 51, kept static so it outlives this activity
     * instance.
     */
    public static VersionEntity.ObjEntity versionEntity;

    private PullToRefreshLayout pullLayout;
    private DeviceExpandableListView mListView;
    private LinearLayout mNoDeviceLl;
    private TitleView mTitle;
    private ImageView addDeviceIv;
    private List<DeviceEntity.ObjEntity> mObjEntity;
    public static int listInfoNum;
    /**
     * Device id of the group last tapped. It is kept in a field because the dialog callback and
     * case 21 read it after the tap handler has returned.
     */
    private String ziId;
    /**
     * Trimmed server version name set in initRedCircle and passed on to getVersion. It is empty
     * until the first user-state reply arrives.
     */
    public static String versionId = "";
    /**
     * Unread system message count from the last user-state reply; any non-zero value turns the
     * title dot red.
     */
    public static int msgViewNum;
    /**
     * Raw JSON of the last getZ1Info reply, stored before parsing whatever its flag. Case 1 passes
     * it whole to the detail screen.
     */
    private String respone1;
    private boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        NettyHandlerUtil.initNettyMain();
        initData();
        initView();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        updataUserState();
    }
    private void initView() {
        pullLayout = (PullToRefreshLayout) findViewById(R.id.pull_refresh_layout);
        addDeviceIv = (ImageView) findViewById(R.id.iv_add_device);
        mNoDeviceLl = (LinearLayout) findViewById(R.id.ll_no_record);
        mTitle = (TitleView) findViewById(R.id.title_main);
        mTitle.setHead(R.string.device);
        mTitle.setHeadFuntion(R.drawable.icon_nav_add);
        mTitle.setBackFuntion(R.drawable.device_icon_wode);
        // The back slot starts another TestActivity; the two function slots have empty handlers,
        // so tapping them does nothing.
        mTitle.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                Intent intent =new Intent(TestActivity.this,TestActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {
            }

        });
        mListView = (DeviceExpandableListView) findViewById(R.id.expandablelist);
    }

    /**
     * Rebuilds the list from mObjEntity, or shows the empty-state layout when it is null. Case 17
     * calls this after each successful fetch, so every refresh makes a new adapter.
     */
    private void setZ1DataView() {
        //有数据情况下
        if (mObjEntity != null) {
            mNoDeviceLl.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mSlideAdapter = new SlideAdapter(getApplicationContext(), mObjEntity);
            mListView.setAdapter(mSlideAdapter);
            // Expands every group so that its child rows show without a tap.
            for (int i = 0; i < mSlideAdapter.getGroupCount(); i++) {
                mListView.expandGroup(i);
            }
            mSlideAdapter.setmOnExpandItemClickListener(new OnExbandItemClickListener() {

                @Override
                public void onClick(View view, final int groupPosition, int childPosition, int groupType, int state, String msg) {
                    // The adapter reports which control was tapped through groupType;
                    // childPosition and state carry extra meaning that differs by case, as the
                    // branches below show.
                    switch (groupType) {
                        case 0:
                            // Only childPosition 1 opens sharing; any other value shows a
                            // no-permission toast.
                            if (childPosition == 1) {
                                Intent intent = new Intent(TestActivity.this, ShareDeviceActivity.class);
                                intent.putExtra("ziId", mObjEntity.get(groupPosition).getZiId());
                                startActivity(intent);
                            } else {
                                ToastUtil.show(TestActivity.this, "您没有分享的权限");
                            }
                            break;
                        case 1:
                            Intent intent = new Intent(TestActivity.this, DeviceDetailActivity.class);
                            // Passes the whole raw list response together with the group index, so
                            // the detail screen can pick its own entry. childPosition is sent as
                            // the isOwner extra.
                            intent.putExtra("deviceEntity", respone1);
                            intent.putExtra("position", groupPosition);
                            intent.putExtra("isOwner",childPosition);
                            startActivity(intent);
                            break;

                        case 2:
                            // Stored now because the dialog callback runs later and reads the
                            // field, not a local copy.
                            ziId = mObjEntity.get(groupPosition).getZiId();
                            ConfirmDialog dialog = new ConfirmDialog(TestActivity.this, new Callback() {

                                @Override
                                public void callback(int flag) {
                                    // Only flag 0 leads to a delete request. childPosition 0, 1
                                    // and 2 pick the type codes "004", "001" and "003"; any other
                                    // position sends nothing.
                                    if (flag == 0) {
                                        if (childPosition == 0) {
                                            deleteChildDevice("004", ziId);
                                        } else if(childPosition==1) {
                                            deleteChildDevice("001",ziId);
                                        }else if(childPosition==2) {
                                            deleteChildDevice("003",ziId);
                                        }
                                    }
                                }
                            });
                            dialog.setContent(R.string.sure_delete);
                            dialog.setCancleBtn(R.string.delete);
                            dialog.setSureBtn(R.string.cancel);
                            dialog.setCancelable(false);
                            dialog.show();
                            break;
                        case 3:
                            Intent intentd = new Intent(TestActivity.this, ChildDeviceListActivity.class);
                            intentd.putExtra("name", "小智K1—069");
                            startActivity(intentd);
                            break;
                        case 4:
                            // An offline device, with any onlineFlag other than "1", ignores the
                            // tap.
                            if (mObjEntity.get(groupPosition).getOnlineFlag().equals("1")) {
                                ziId = mObjEntity.get(groupPosition).getZiId();
                                // Positions 0 and 2 register a child at once with an unknown
                                // brand, and case 21 then opens the matching screen. Position 1
                                // instead opens the automatic air setup screen with tag "0".
                                if (childPosition == 0) {
                                    addChildDevice(ziId, "004", "未知品牌");
                                } else if (childPosition == 1) {
                                    Intent intentAir = new Intent(TestActivity.this, AddAirAutoActivity.class);
                                    intentAir.putExtra("airStateTag", "0");
                                    intentAir.putExtra("ziId", ziId);
                                    startActivity(intentAir);
                                } else if (childPosition == 2) {
                                    addChildDevice(ziId, "003", "未知品牌");
                                }
                            }
                            break;
                        case 5:
                            ziId = mObjEntity.get(groupPosition).getZiId();
                            // With state 1 the child already exists, so its control screen opens
                            // with tag "1". Any other state follows the same add path as case 4,
                            // but without the online check.
                            if (state == 1) {
                                if (childPosition == 0) {
                                    Intent intentTv = new Intent(TestActivity.this, TvControlActivity.class);
                                    intentTv.putExtra("tvStateTag", "1");
                                    intentTv.putExtra("ziId", ziId);
                                    startActivity(intentTv);
                                } else if (childPosition == 1) {
                                    Intent intentAir = new Intent(TestActivity.this, AirConditionActivity.class);
                                    intentAir.putExtra("airStateTag", "1");
                                    intentAir.putExtra("ziId", ziId);
                                    startActivity(intentAir);
                                } else if (childPosition == 2) {
                                    Intent intentFan = new Intent(TestActivity.this, FanLearnActivity.class);
                                    intentFan.putExtra("fanStateTag", "1");
                                    intentFan.putExtra("ziId", ziId);
                                    startActivity(intentFan);
                                }
                            } else {
                                if (childPosition == 0) {
                                    addChildDevice(ziId, "004", "未知品牌");
                                } else if (childPosition == 1) {
                                    Intent intentAir = new Intent(TestActivity.this, AddAirAutoActivity.class);
                                    intentAir.putExtra("airStateTag", "0");
                                    intentAir.putExtra("ziId", ziId);
                                    startActivity(intentAir);
                                } else if (childPosition == 2) {
                                    addChildDevice(ziId, "003", "未知品牌");
                                }
                            }
                            break;

                        case 6:
                            // Shows only the group index as a toast.
                            Toast.makeText(TestActivity.this, groupPosition + "", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });

        } else {
            mNoDeviceLl.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        // Runs a child-row tap only when the group has a child list and is online. Positions 0, 1
        // and 2 open the TV, air and fan screens with tag "1". It returns true, so the list view
        // treats every child tap as handled, including ignored ones.
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            Intent intent;

            @SuppressLint("LongLogTag")
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                List children = mObjEntity.get(groupPosition).getList();
                if (children != null && mObjEntity.get(groupPosition).getOnlineFlag().equals("1")) {
                    ziId = mObjEntity.get(groupPosition).getZiId();
                    children = mObjEntity.get(groupPosition).getList();
                    if (childPosition == 0) {
                        intent = new Intent(TestActivity.this, TvControlActivity.class);
                        intent.putExtra("tvStateTag", "1");
                        intent.putExtra("ziId", ziId);
                        startActivity(intent);

                    } else if (childPosition == 1) {
                        intent = new Intent(TestActivity.this, AirConditionActivity.class);
                        intent.putExtra("airStateTag", "1");
                        intent.putExtra("ziId", ziId);
                        startActivity(intent);

                    } else if (childPosition == 2) {
                        intent = new Intent(TestActivity.this, FanLearnActivity.class);
                        intent.putExtra("fanStateTag", "1");
                        intent.putExtra("ziId", ziId);
                        startActivity(intent);
                    }
                }
                return true;
            }
        });

    }

    /**
     * Posts a raw control message for one device, sending the stored phone as userId and the
     * device id as macId. A success is only logged, and a failure is dropped.
     */
    private void sendAirControlOrder(String sendMsg, String ziId) {
        NetWorkUtil networkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SharedpreferencesUtil.get("userphone", ""));
        params.put("macId", ziId);
        params.put("sendMsg", sendMsg);
        networkUtil.requestPostByAsyn(ziId, "service?method=controllerDevice&mobileLogin=true&isValidatjeesiteLogin=false&", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("addChildDevice", "onSuccess: " + response);

            }

            @Override
            public void onFail(String error) {


            }
        });
    }

    /**
     * Registers a child device under a device. The same code goes out as both deviceId and
     * deviceType. Flag 1 posts code 21 with the parsed entity; any other flag, and any network
     * failure, posts code 22 with a message string, so case 22 can always cast to String.
     */
    private void addChildDevice(String ziId, String deviceId, String deviceBrand) {
        NetWorkUtil networkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("deviceId", deviceId);
        params.put("deviceType", deviceId);
        params.put("deviceBrand", deviceBrand);

        networkUtil.requestPostByAsynew("zidevice/addZiConnDevice?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                AddChildDeviceEntity entity = com.alibaba.fastjson.JSON.parseObject(response, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + response);
                if (1 == entity.getFlag()) {
                    Message msg = mHandler.obtainMessage(21);
                    msg.obj = entity;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(22);
                    msg.obj = entity.getMsg();
                    mHandler.sendMessage(msg);
                }

            }

            @Override
            public void onFail(String error) {
                Message msg = mHandler.obtainMessage(22);
                msg.obj = error;
                mHandler.sendMessage(msg);

            }
        });
    }

    /**
     * Removes the child of the given type code from a device. Flag 1 posts code 23 with the
     * entity, which triggers a refetch; other flags and failures post code 24 with a string.
     */
    private void deleteChildDevice(String deviceId, final String ziId) {
        NetWorkUtil networkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("deviceType", deviceId);

        networkUtil.requestPostByAsynew("zidevice/delConnDevice?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                AddChildDeviceEntity entity = com.alibaba.fastjson.JSON.parseObject(response, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + response);
                if (1 == entity.getFlag()) {
                    Message msg = mHandler.obtainMessage(23);
                    msg.obj = entity;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(24);
                    msg.obj = entity.getMsg();
                    mHandler.sendMessage(msg);
                }

            }

            @Override
            public void onFail(String error) {
                Message msg = mHandler.obtainMessage(24);
                msg.obj = error;
                mHandler.sendMessage(msg);

            }
        });
    }


    private void initData() {
        // Without a connection it only shows a toast and skips the fetch, so the list on screen
        // stays as it was.
        if (DensityUtil.isNetworkConnected(this)) {
            getZ1Info();
        } else {
            ToastUtil.show(TestActivity.this, R.string.Unconnected_network);
        }
    }

    /**
     * Fetches the device list with no extra parameters. Flag -401 posts 14 (log out), flag 1 posts
     * 17 with the entity, and any other flag posts 18 with the server message.
     */
    private void getZ1Info() {
        NetWorkUtil networkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        networkUtil.requestPostByAsynew("zidevice/getSelfZiV4?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                // Set before the flag check, so error replies also overwrite the stored text.
                respone1 = response;
                DeviceEntity entity = com.alibaba.fastjson.JSON.parseObject(response, DeviceEntity.class);
                Log.i("getZ1Info", "onSuccess: " + response);
                if (-401 == entity.getFlag()) { // key过期

                    Message msg = mHandler.obtainMessage(14);
                    msg.obj = entity;
                    mHandler.sendMessage(msg);

                } else if (1 == entity.getFlag()) {

                    Message msg = mHandler.obtainMessage(17);
                    msg.obj = entity;
                    mHandler.sendMessage(msg);

                } else {

                    Message msg = mHandler.obtainMessage(18);
                    msg.obj = entity.getMsg();
                    mHandler.sendMessage(msg);
                }

            }

            @Override
            public void onFail(String error) {

                // Same result as obtainMessage(18): the code is set on the next line instead.
                Message msg = mHandler.obtainMessage();
                msg.what = 18;
                msg.obj = error;
                mHandler.sendMessage(msg);

            }
        });
    }

    private void initListener() {
        // The add button goes through this activity's onClick.
        addDeviceIv.setOnClickListener(this);
        // Pull-to-refresh and load-more both rerun the full fetch; this screen has no paging.
        pullLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoad() {
                initData();
            }
        });
    }

    /**
     * Reports the user's state, with empty latitude and longitude and a fixed address. Flag 1
     * posts 51 with the reply object; other flags and failures post 52, which is ignored.
     */
    private void updataUserState() {
        NetWorkUtil networkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SharedpreferencesUtil.get("userphone", ""));
        //纬度
        params.put("latitude", "");
        //经度
        params.put("longitude", "");
        params.put("address", "深圳");
        networkUtil.requestPostByAsynew("userInfo/updateUserInfoOfState?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("updataUserState", "onSuccess: " + response);
                VersionEntity entity = com.alibaba.fastjson.JSON.parseObject(response, VersionEntity.class);
                if (1 == entity.getFlag()) {
                    Message msg = mHandler.obtainMessage(51);
                    msg.obj = entity.getObj();
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(52);
                    msg.obj = entity.getMsg();
                    mHandler.sendMessage(msg);
                }

            }

            @Override
            public void onFail(String error) {
                Message msg = mHandler.obtainMessage(52);
                msg.obj = error;
                mHandler.sendMessage(msg);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the add-device button is handled; other ids fall through to default.
        switch (v.getId()) {
            case R.id.iv_add_device:
                Intent intent = new Intent(this, ConfigWifiActicity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 14:
                // Clears the stored session first, then waits 1000 ms before opening login and
                // closing this screen, so the user can see the screen before it changes.
                SharedpreferencesUtil.save("sessionId", "");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(TestActivity.this, LoginActivity.class);
                        startActivity(intent);
                        TestActivity.this.finish();
                    }
                }, 1000);

                break;


            case 17:
                // Replaces the whole list with the new reply and redraws it.
                DeviceEntity mentity = (DeviceEntity) msg.obj;
                mObjEntity = mentity.getObj();
                setZ1DataView();
                break;
            case 18:
                ToastUtil.show(TestActivity.this, (String) msg.obj);
                break;

            case 21:

                AddChildDeviceEntity addDeviceEntity = (AddChildDeviceEntity) msg.obj;
                // Chooses the next screen from the device id the server echoes back: "003" opens
                // the fan learning screen, and any other value opens TV control, both with tag
                // "0". The ziId field is whatever the last tap stored, so a later tap before the
                // reply changes which device gets opened.
                if (addDeviceEntity.getObj().getDeviceId().equals("003")) {
                    Intent intentFan = new Intent(TestActivity.this, FanLearnActivity.class);
                    intentFan.putExtra("fanStateTag", "0");
                    intentFan.putExtra("ziId", ziId);
                    startActivity(intentFan);
                } else {
                    Intent intentTv = new Intent(TestActivity.this, TvControlActivity.class);
                    intentTv.putExtra("tvStateTag", "0");
                    intentTv.putExtra("ziId", ziId);
                    startActivity(intentTv);
                }
                break;

            case 22:
                ToastUtil.show(TestActivity.this, (String) msg.obj);
                break;
            case 23:
                AddChildDeviceEntity deleteDeviceEntity = (AddChildDeviceEntity) msg.obj;
                // Shows the server message, then refetches. The notify call below runs on the
                // current adapter before the new list arrives; the refetch later rebuilds the
                // adapter through case 17.
                ToastUtil.show(TestActivity.this, deleteDeviceEntity.getMsg());
                getZ1Info();
                mSlideAdapter.notifyDataSetChanged();
                break;

            case 24:
                ToastUtil.show(TestActivity.this, (String) msg.obj);
                break;

            case 51:
                // Updates the title dot. A version check runs only while isUpdateVersion is false,
                // so each reply can start one until that flag is set.
                versionEntity = (VersionEntity.ObjEntity) msg.obj;
                initRedCircle(versionEntity);
                if (!isUpdateVersion) {
                    getVersion();
                }

                break;

            case 52:
                break;

            default:
                break;
        }
    }

    /**
     * Turns the red dot on when there are unread system messages. If there are none, it compares
     * the trimmed server version with the installed version name. For example, with 0 messages and
     * versionId "1.2", an installed "1.2" clears the dot and an installed "1.1" sets it. The
     * server id needs at least two characters for the substring call.
     */
    private void initRedCircle(VersionEntity.ObjEntity versionEntity) {

        // Keeps only the characters at indexes 2 to 4 of the server version id. For example,
        // "ab1.2cd" gives "1.2"; a shorter id keeps what follows its first two characters.
        String serverVersionId = versionEntity.getVersionInfo().getVersionId();
        versionId = serverVersionId.substring(2, Math.min(5, serverVersionId.length()));
        msgViewNum = versionEntity.getSysMsgNnum();
        if (msgViewNum != 0) {
            mTitle.setHeadBackRed(true);
        } else {
            if (!versionId.equals(AppGenerUtil.getVersionName(this))) {
                mTitle.setHeadBackRed(true);
            } else {
                mTitle.setHeadBackRed(false);
            }
        }
    }

    /**
     * Starts the app update check, comparing the trimmed versionId as the server version name
     * against the installed app. The fixed code 5, the apk path and isForce(false) are passed as
     * they are; versionId must already be set by initRedCircle.
     */
    private void getVersion() {

        UpdateAppUtils
                .from(this)
                .checkBy(1001)
                .serverVersionName(versionId)
                .serverVersionCode(5)
                .apkPath(versionUrl)
                .downloadBy(1004)
                .isForce(false)
                .update(1);
    }

    /**
     * Vibrates once: the first pattern entry is a 0 ms delay, and the second turns the motor on
     * for 100 ms.
     */
    private void setShake() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // 震动时间轴
        long[] pattern = {0, 100};
        // 参数：震动时间轴，重复位置（-1：不重复）
        vibrator.vibrate(pattern, -1);
    }
}
