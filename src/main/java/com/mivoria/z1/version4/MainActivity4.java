/*
 * Runs the app's main screen: bottom tabs swap four fragments in one container, and a slide-out
 * menu shows the rooms as a list and as floor tabs, with a search box that filters those tabs.
 * Each server call (room list, user messages, user state, bound devices, safety log) posts a
 * Message with a numeric code to callBackUiThread, whose switch updates the views; codes with no
 * case there have no effect. EventBus events from other screens start room re-queries, room
 * switches, bind checks and safety-log pop-ups. The selected room lives in shared Constans fields
 * (homeListEntity, deviceNumListPosition, isUseDefFlag) that this class both reads and writes.
 */
package com.mivoria.z1.version4;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.facebook.rebound.SpringConfig;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.mivoria.z1.R;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.baiduai.UnitActivity;
import com.mivoria.z1.chat.NewChatFragment;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.createfamily.floor.ItemRoomListFragment;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.ThirdEvent;
import com.mivoria.z1.database.entity.VersionEntity;
import com.mivoria.z1.database.entity.entity4.ChooseHomeEvent;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.database.entity.entity4.QureyBindEntity;
import com.mivoria.z1.database.entity.entity5.RefreshEvent;
import com.mivoria.z1.database.entity.entitya2.MessageAllEntity;
import com.mivoria.z1.database.entity.entitya2.SafeLogEntity;
import com.mivoria.z1.device.deviceadd.ConfigWifiActicity;
import com.mivoria.z1.devicea2.safedevice.FullDialogActivity;
import com.mivoria.z1.devicea2.safedevice.dialog.FullDialogFragment;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.fragment.main4.MainFragment4;
import com.mivoria.z1.fragment.message.MessageFragment;
import com.mivoria.z1.fragment.message.TmallFragment;
import com.mivoria.z1.fragment.person.DeviceConnectActivity;
import com.mivoria.z1.fragment.person.PersonFragment;
import com.mivoria.z1.fragment.scene.SceneFragment;
import com.mivoria.z1.homemanage.HomeManageActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmBindDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.mine.aboutversion.util.UpdateAppReceiver;
import com.mivoria.z1.mine.aboutversion.util.UpdateAppUtils;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AppGenerUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.KeyboardUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.PermissionUtil;
import com.mivoria.z1.utils.PingYinUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.MainFragment5;
import com.mivoria.z1.version5.fragment.Scene5Fragment;
import com.mivoria.z1.version5.weidget.BaseFragmentPagerAdapter;
import com.mivoria.z1.version5.weidget.YViewPager;
import com.mivoria.z1.view.BadgeView;
import com.mivoria.z1.view.MainViewPager;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.springmenu.MenuListener;
import com.mivoria.z1.view.springmenu.SpringMenu;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class MainActivity4 extends BaseActivity implements DialogInterface.OnDismissListener, MenuListener {

    private MainFragment4 mMainFragment;
    private PersonFragment mPersonFragment;
    private RadioGroup mRadioGroup;
    private MessageFragment mMessageFragment;
    private TmallFragment mTmallFragment;
    private SceneFragment mSceneFragment;
    private MainFragment5 mMainFragment5;
    private Scene5Fragment mScene5Fragment;
    private MainViewPager mViewPager;
    private ImageView storeRb;
    /**
     * Last coordinates from a successful location fix; static so other classes can read them, and
     * they stay 0.0 until a fix with error code 0 arrives.
     */
    public static double latitudeMain;
    public static double longitudeMain;
    /**
     * Static so the static remind method can reach badge1; both are created in initView, badge1 on
     * btn_home and badge2 on btn_my, and stay null before that.
     */
    private static BadgeView badge1, badge2;
    private TitleView mTitle;
    private Button btn_msg, btn_my;
    private Button btn_home;
    private EditText searchEt;
    private RelativeLayout rl_funtion;
    private LinearLayout ll_home_close;
    private LinearLayout timeSettingLl, inHomeLl, outBedLl, inBedLl, outHomeLl;
    private ImageView mydeviceIv, shareDeviceIv;
    private LinearLayout mydeviceLl, shareDeviceLl;
    private TextView mydeviceTv, shareDeviceTv, tv_home_slide_name, tv_home_slide_room_type;
    private RadioButton mainRb, meRb;
    private RadioButton messageRb;
    private RadioButton sceneRb;
    private SpringMenu mSpringMenu;

    /**
     * Runs eChanged after each edit of the search box, so the tabs are rebuilt after the text
     * change has been applied.
     */
    Handler myhandler = new Handler();


    /**
     * Receives AMap location results. It stores coordinates only when the result is non-null and
     * its error code is 0.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    latitudeMain = aMapLocation.getLatitude();
                    longitudeMain = aMapLocation.getLongitude();
                }
            }
            // Runs on every callback, even a failed fix. mMainFragment5 exists only in the
            // 1103/1105 app variant, so the other variant skips the reload.
            if (mMainFragment5 != null)
                mMainFragment5.getAllDate();
        }
    };
    //声明locationOption对象
    private AMapLocationClientOption locationOption = null;
    /**
     * Created and registered in initView and unregistered in onDestroy, so it must be non-null by
     * the time the activity is destroyed.
     */
    private UpdateAppReceiver mMyBroadcastRecvier = null;

    /**
     * Comma-separated floor codes used to build the floor tabs. It keeps its default "1" until a
     * room in the house list has a non-empty floor list, and then holds the value from the last
     * such room.
     */
    private String floorList = "1";
    /**
     * Floor groups the tab pager shows right now. After a search it holds only the matching
     * floors; otherwise it matches dataListInit.
     */
    private List<HouseEntity> dataList = new ArrayList<>();
    /**
     * Full floor grouping from the last successful house query. It restores the tabs when the
     * search text is cleared and is passed to HomeManageActivity.
     */
    private List<HouseEntity> dataListInit = new ArrayList<>();
    /**
     * Row texts for the slide-menu room list, in the same order as Constans.homeListEntity data.
     * The adapter's click handler relies on that shared order.
     */
    private List<String> homeList = new ArrayList<>();


    /**
     * Rebuilds the floor tabs from the current search text. Empty text restores the full grouping;
     * any other text regroups only the matching rooms through getmDataSub. The room list in
     * homeList is always rebuilt from every room, so the search filters only the tabs.
     */
    Runnable eChanged = new Runnable() {
        @Override
        public void run() {
            String filter_str = searchEt.getText().toString();
            homeList.clear();
            dataList.clear();
            // The clear above runs first, so the groups are rebuilt from scratch and never added
            // twice.
            if (filter_str.isEmpty()) {
                dataList.addAll(dataListInit);
            } else {
                getmDataSub(Constans.homeListEntity, filter_str);
            }
            // homeList is refilled from the whole room list, not the filtered one, so the side
            // list still shows all rooms during a search.
            if (Constans.homeListEntity != null) {
                for (HomeListEntity.DataBean dataBean : Constans.homeListEntity.getData()) {
                    homeList.add(dataBean.getName() + "(" + dataBean.getRoomTypeName() + ")");
                }
            }
            adapter.notifyDataSetChanged();
            // Builds one ItemRoomListFragment per group, passing the group's rooms, 1, and the
            // group index, so fragment i lines up with dataList entry i, which getPageTitle reads.
            mTabItemIds.clear();
            for (int i = 0; i < dataList.size(); i++) {
                ItemRoomListFragment itemFragmentRefresh = ItemRoomListFragment.
                        getInstance(dataList.get(i).getData(), 1, i);
                mTabItemIds.add(itemFragmentRefresh);
            }
            // A new adapter is set each time instead of refreshing the old one, so the pager and
            // the vertical tabs pick up the changed number of floors.
            mFragmentAdapter = new MainActivity4.ItemFragmentAdapter(getSupportFragmentManager(),
                    mTabItemIds);
            viewPager.setAdapter(mFragmentAdapter);
            viewPager.setNoScroll(true);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setIndicatorColor(0xFFBAAC7D);
        }
    };

    /**
     * Static and initially true, so the first onResume fetches the safety log and messages.
     * onResume then sets it false, and a later resume fetches again only if the flag has been set
     * back to true.
     */
    public static boolean isRefreshMessage = true;
    public static String versionId = "";
    /**
     * Version info from the last successful user-state response (code 51); it stays null until one
     * arrives.
     */
    public static VersionEntity.ObjEntity versionEntity;


    /**
     * Bottom-tab fragments in fixed order: index 0 home, 1 scene, 2 NewChatFragment, 3
     * PersonFragment. onClick switches by these indexes.
     */
    private List<Fragment> fragmentList;
    public ItemFragmentAdapter mFragmentAdapter;

    /**
     * Pager adapter for the floor tabs. Page titles come from dataList by position, so the
     * fragment list and dataList must be rebuilt together and have the same length.
     */
    class ItemFragmentAdapter extends BaseFragmentPagerAdapter {

        public ItemFragmentAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
            super(fragmentManager, fragments);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Title is the group's floor code plus the floor character, for example floor code "3"
            // becomes "3层".
            return dataList.get(position).getFloorCode() + "层";

        }
    }

    private VerticalTabLayout tabLayout;
    private YViewPager viewPager;
    /**
     * Floor-tab fragments, cleared and refilled each time the tabs are rebuilt.
     */
    private List<BaseFragment> mTabItemIds = new ArrayList<>();
    public static int listInfoNum;
    public static int msgViewNum;
    /**
     * Last safety-log dialog shown. Code 49 closes it before showing a new one, so only one is
     * open at a time.
     */
    private FullDialogFragment fullDialogFragment;
    private FullDialogActivity mFullDialogActivity;

    /**
     * Message "2", "3" or "100" re-queries the house list. isFirst is reset so the response picks
     * the default room and jumps to its floor tab again; other messages are only logged.
     */
    public void onEventMainThread(ChooseHomeEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        if (msg.equals("2") || msg.equals("3") || msg.equals("100")) {
            isFirst = true;
            queryHouses();
        }

    }

    // 按名称切换当前房间
    public void onEventMainThread(RefreshEvent event) {
        // Makes the room whose name equals the event message the current room. Turning off
        // isUseDefFlag stops the next house response from moving the selection back to the default
        // room. If several names match, the last one wins; if none match, the position stays as it
        // was.
        String msg = event.getMsg();
        Constans.isUseDefFlag = false;
        for (int i = 0; i < Constans.homeListEntity.getData().size(); i++) {
            if (Constans.homeListEntity.getData().get(i).getName().equals(msg)) {
                Constans.deviceNumListPosition = i;
            }
        }
        isFirst = true;
        MainFragment5.setDefaultHouse();
        // Posting "100" also reaches this activity's ChooseHomeEvent handler, which re-queries the
        // houses and redraws the tabs for the new selection.
        EventBus.getDefault().post(new ChooseHomeEvent("100"));
        mSpringMenu.closeMenu();
        tv_home_slide_name.setText(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName());
    }

    /**
     * Order matters here: initView creates the views and the adapter that initListener and the
     * house-query response use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        NettyHandlerUtil.getInstance();
        checkLocationPermission();
        initView();
        initListener();

    }

    //校验权限
    private void checkLocationPermission() {
        // Stops early if PermissionUtil has recorded a refusal of storage or location permission,
        // so the user is not asked again. In that case location and push registration never start
        // from here.
        if (PermissionUtil.INSTANCE.isRejectPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        if (PermissionUtil.INSTANCE.isRejectPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }
        // Asks for fine location plus storage read and write together. Location and push
        // registration start only when all three are granted.
        SoulPermission.getInstance().checkAndRequestPermissions(
                Permissions.build(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        initLocation();
                        // 注册接口
                        XGPushManager.registerPush(MainActivity4.this, new XGIOperateCallback() {
                            @Override
                            public void onSuccess(Object data, int flag) {
                                Log.d("TPush", "注册成功，设备token为：" + data);
                                // Binds the push account to the stored "userId" preference, or to
                                // an empty string if none is stored.
                                XGPushManager.bindAccount(MainActivity4.this, SharedpreferencesUtil.get("userId", ""));
                            }

                            @Override
                            public void onFail(Object data, int errCode, String msg) {
                                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                            }
                        });
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        // Records the refusal so the next check in this method returns early; the
                        // toast names only the first refused permission.
                        PermissionUtil.INSTANCE.rejectPermission(refusedPermissions);
                        Toast.makeText(MainActivity4.this,
                                refusedPermissions[0].toString() + " \n is refused you can not do next things",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //初始化
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位参数
        locationOption = getDefaultOption();
        // locationOption comes from getDefaultOption, which asks for a single fix, so the listener
        // is expected to fire once per start.
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);

        //启动定位
        locationClient.startLocation();
    }


    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Builds the option used by initLocation: high accuracy, one fix, address lookup and
        // cached positions allowed, with a 30000 ms network timeout.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(true);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // This is a static setter, so the protocol applies to the whole AMapLocationClientOption
        // class, not only to mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言
        return mOption;
    }

    /**
     * Created only after location permission is granted, so it may stay null; destroyLocation
     * checks for that.
     */
    private AMapLocationClient locationClient = null;

    /**
     * While true, the next successful house response picks the default room (if isUseDefFlag
     * allows) and moves the pager to that room's floor; that response then sets it false.
     */
    private boolean isFirst = true;

    /**
     * Any ThirdEvent is turned into code 1016, which either fetches the safety log or opens
     * FullDialogActivity.
     */
    @Override
    public void onEventMainThread(ThirdEvent event) {
        Log.e("nettyUtil", event.getMsg());
        Message m = new Message();
        m.what = 1016;
        callBackUiThread(m);
    }

    // 查询是否有绑定的设备
    public void onEventMainThread(QureyBindEntity event) {
        // Only the "SearchWaitActivity" message starts the bound-device check; other messages are
        // only logged.
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        if (msg.equals("SearchWaitActivity")) {
            hasBindDevice();
        }

    }


    /**
     * Asks the server whether the current room has a bound device. Flag 1 posts code 253 with the
     * parsed entity; other flags and network errors post 254 with the text.
     */
    private void hasBindDevice() {
        HashMap<String, String> maps = new HashMap<>();
        NetWorkUtil instans = NetWorkUtil.instans();
        // Sends nothing if the house list is missing or empty. Otherwise it uses the id of the
        // room at deviceNumListPosition, so that index must be in range.
        if (Constans.homeListEntity != null && Constans.homeListEntity.getData() != null
                && Constans.homeListEntity.getData().size() > 0) {
            maps.put("houseId",
                    Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
            instans.requestPostByAsynew("online/hasBindDevice?", maps, new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.i("hasBindDevice", "onSuccess: " + result);
                    SimpleEntty dataEntity = JSON.parseObject(result, SimpleEntty.class);
                    if (1 == dataEntity.getFlag()) {
                        Message message = Message.obtain();
                        message.what = 253;
                        message.obj = dataEntity;
                        callBackUiThread(message);
                    } else {
                        //获取失败
                        Message message = Message.obtain();
                        message.what = 254;
                        message.obj = dataEntity.getMsg();
                        callBackUiThread(message);
                    }
                }

                @Override
                public void onFail(String error) {
                    Message message = Message.obtain();
                    message.what = 254;
                    message.obj = error;
                    callBackUiThread(message);
                }
            });

        }
    }

    /**
     * Refreshes the safety log and message count only while isRefreshMessage is true, then clears
     * the flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isRefreshMessage) {
            selectSafetyLog();
            getListMessage();
        }
        isRefreshMessage = false;
    }


    /**
     * Sets up the slide-out menu, views and badges, chooses the app-variant fragments, shows the
     * first tab, starts the user-state check and the update receiver, and finally queries the
     * houses.
     */
    private void initView() {
        mSpringMenu = new SpringMenu(this, R.layout.main_slide_menu5);
        mSpringMenu.setMenuListener(this);
        mSpringMenu.setFadeEnable(true);
        mSpringMenu.setDirection(0);
        // Spring tension 90 and friction 10 set how menu items bounce; the drag offset is 0.10.
        mSpringMenu.setChildSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(90, 10));
        mSpringMenu.setDragOffset(0.10f);
        brandsListView = findViewById(R.id.listview_brand_list);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        Log.d("打印", "initView: " + viewPager);
        searchEt = findViewById(R.id.et_search);
        rl_funtion = findViewById(R.id.rl_funtion);
        tv_home_slide_name = findViewById(R.id.tv_home_slide_name);
        tv_home_slide_room_type = findViewById(R.id.tv_home_slide_room_type);
        ll_home_close = findViewById(R.id.ll_home_close);

        mRadioGroup = findViewById(R.id.rg_main_activity);
        btn_msg = findViewById(R.id.btn_msg);
        btn_my = findViewById(R.id.btn_my);
        btn_home = findViewById(R.id.btn_home);
        // Badges sit on btn_home (badge1) and btn_my (badge2).
        badge1 = new BadgeView(this, btn_home);
        badge2 = new BadgeView(this, btn_my);
        mydeviceIv = findViewById(R.id.iv_icon_side_nav_my);
        shareDeviceIv = findViewById(R.id.iv_icon_side_nav_share);
        mydeviceTv = findViewById(R.id.tv_side_nav_my);
        shareDeviceTv = findViewById(R.id.tv_side_nav_share);
        mTitle = findViewById(R.id.title_main);
        mTitle.setHeadBackGone();
        mTitle.setHeadHomeVisible(R.drawable.icon_home_house1);
        mTitle.setHomeNameTxt("        ");
        mTitle.clearBackGroud();
        // The title's back action opens the room menu; the other two title actions do nothing.
        mTitle.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                mSpringMenu.openMenu();
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }
        });

        mainRb = findViewById(R.id.rb_main_page);

        storeRb = findViewById(R.id.btn_voice);

        messageRb = findViewById(R.id.rb_message_page);
        meRb = findViewById(R.id.rb_me_page);
        sceneRb = findViewById(R.id.rb_scene_page);
        mainRb.setOnClickListener(this);
        storeRb.setOnClickListener(this);
        messageRb.setOnClickListener(this);
        meRb.setOnClickListener(this);
        sceneRb.setOnClickListener(this);
        // Only fragment 0 and 1 depend on the variant; chat and person are always at 2 and 3.
        fragmentList = new ArrayList<Fragment>();
        // App ids "1103" and "1105" use MainFragment5 and Scene5Fragment; any other id uses
        // MainFragment4 and SceneFragment. Only the chosen scene fragment is created, so the other
        // scene field stays null.
        if (DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")) {
            mMainFragment5 = new MainFragment5();
            fragmentList.add(mMainFragment5);
            mScene5Fragment = new Scene5Fragment();
            fragmentList.add(mScene5Fragment);
        } else {
            mSceneFragment = new SceneFragment();
            fragmentList.add(new MainFragment4());
            fragmentList.add(mSceneFragment);
        }

        fragmentList.add(new NewChatFragment());
        mPersonFragment = new PersonFragment();
        fragmentList.add(mPersonFragment);

        // Shows the home tab first; curPos is -1 before this, so nothing is hidden.
        switchFragment(0);
        // Without a connection the user-state and version check is skipped for this launch and
        // only a toast is shown.
        if (DensityUtil.isNetConnected(this)) {
            updataUserState();

        } else {
            ToastUtil.show(this, R.string.net_error_info);
        }

        // The broadcast action is "teprinciple.update" followed by the variant's APPID_S_VOICE, so
        // each app variant listens only for its own update broadcasts.
        mMyBroadcastRecvier = new UpdateAppReceiver();
        registerReceiver(mMyBroadcastRecvier, new IntentFilter("teprinciple.update" + DifferConstans.APPID_S_VOICE));

        brandsListView.setDividerHeight(0);
        // The adapter must exist before queryHouses below, because the house response calls
        // adapter.notifyDataSetChanged.
        adapter = new MyAdapter(MainActivity4.this);
        brandsListView.setAdapter(adapter);
        queryHouses();
    }

    private ListView brandsListView;

    public MyAdapter adapter;


    /**
     * Wires the search box and the two menu buttons; it needs the views found in initView.
     */
    private void initListener() {

        searchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posts eChanged to the handler instead of running it inline, so the rebuild
                // happens after the text change is complete.
                myhandler.post(eChanged);
            }
        });

        // NoDoubleClickListener blocks repeated fast taps, so only one HomeManageActivity is
        // started per tap burst.
        rl_funtion.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent intent = new Intent(MainActivity4.this, HomeManageActivity.class);
                intent.putExtra("floorList", floorList);
                // Passes the full grouping, not the search-filtered one, along with the floor-code
                // string.
                intent.putExtra("dataList", (Serializable) dataListInit);
                startActivityForResult(intent, 1017);
            }
        });
        ll_home_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                mSpringMenu.closeMenu();
            }
        });

    }

    /**
     * Fetches the house and room list with an empty JSON body. Flag -401 posts 14, flag 1 posts
     * 268 with the parsed list, and any other flag or a network error posts 269 with the text.
     */
    private void queryHouses() {
        HashMap<String, Object> maps = new HashMap<>();
        NetWorkUtil instans = NetWorkUtil.instans();
        // The params map stays empty; the request sends only the "{}" body.
        instans.requestPostByAsyBody("hotel/manager/room/houseInfoList?", maps, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("queryHouses1", "UpdatePwActivity onSuccess()" + result);

                HomeListEntity dataEntity = JSON.parseObject(result, HomeListEntity.class);
                if (-401 == dataEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 14;
                    callBackUiThread(message);
                } else if (1 == dataEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 268;
                    message.obj = dataEntity;
                    callBackUiThread(message);
                } else {
                    //获取失败
                    Message message = Message.obtain();
                    message.what = 269;
                    message.obj = dataEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 269;
                message.obj = error;
                callBackUiThread(message);
            }

        });
    }


    /**
     * Fetches the user's system messages with no parameters. Flag 1 posts 224 with the parsed
     * entity; other flags and errors post 225 with the text.
     */
    private void getListMessage() {
        HashMap<String, String> maps = new HashMap<>();
        NetWorkUtil instans = NetWorkUtil.instans();
        instans.requestPostByAsynew("sysMsg/getUserMsgs?", maps, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("getListMessage", "onSuccess: " + result);
                MessageAllEntity dataEntity = JSON.parseObject(result, MessageAllEntity.class);
                if (1 == dataEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 224;
                    message.obj = dataEntity;
                    callBackUiThread(message);
                } else {
                    //获取失败
                    Message message = Message.obtain();
                    message.what = 225;
                    message.obj = dataEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 225;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Reports user state and gets version info back. The user id sent is the "userphone"
     * preference, and both variant ids are included. Flag -401 posts 14, flag 1 posts 51 with the
     * obj part, and any other flag or an error posts 52.
     */
    private void updataUserState() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("userId", SharedpreferencesUtil.get("userphone", ""));
        maps.put("appId", DifferConstans.APPID_S);
        maps.put("appBrandId", DifferConstans.APPID_S_VOICE);
        instans.requestPostByAsynew("userInfo/updateUserInfoOfState?", maps, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updataUserState", "onSuccess: " + result);
                // Results shorter than 100 characters are dropped before parsing, so nothing is
                // posted for them, not even 52.
                if (result.length() < 100) {
                    return;
                }
                VersionEntity dataEntity = JSON.parseObject(result, VersionEntity.class);

                if (-401 == dataEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 14;
                    message.obj = dataEntity;
                    callBackUiThread(message);
                } else if (1 == dataEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 51;
                    message.obj = dataEntity.getObj();
                    callBackUiThread(message);
                } else {
                    //获取失败
                    Message message = Message.obtain();
                    message.what = 52;
                    message.obj = dataEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 52;
                message.obj = error;
                callBackUiThread(message);
            }

        });
    }

    /**
     * Index in fragmentList of the fragment shown now; -1 until the first switch.
     */
    private int curPos = -1;


    /**
     * Shows fragmentList[position] in fl_content by hiding the current one and then adding or
     * showing the target, so fragments keep their state between tabs. For example, with curPos 0
     * and position 2, fragment 0 is hidden and fragment 2 is added the first time, then only shown
     * after that. Empty lists and out-of-range positions return without committing.
     */
    private void switchFragment(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 如果数组对象为空
        if (fragmentList == null || fragmentList.isEmpty()) {
            return;
        }
        // 如果位置越界
        if (position < 0 || position >= fragmentList.size()) {
            return;
        }
        Fragment showFragment = fragmentList.get(position);
        // If position equals curPos, the same fragment is hidden and shown in one transaction, so
        // it stays visible.
        if (curPos != -1) {
            ft.hide(fragmentList.get(curPos));
        }
        // Adding only once keeps each fragment a single instance in the container.
        if (!showFragment.isAdded()) {
            ft.add(R.id.fl_content, showFragment).commit();
        } else {
            ft.show(showFragment).commit();
        }
        curPos = position;
    }

    /**
     * Bottom tabs map to fragmentList indexes: main 0, scene 1, message 2, me 3. The voice button
     * starts the voice screen instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_main_page:
                switchFragment(0);
                break;

            case R.id.rb_message_page:
                // Index 2 is the NewChatFragment added in initView.
                switchFragment(2);
                break;
            case R.id.rb_me_page:
                switchFragment(3);
                break;

            case R.id.btn_voice:
                // The voice screen needs a home name from deviceNumList, so an empty list leaves
                // the tap with no effect.
                if (Constans.deviceNumList.size() == 0) {
                    return;
                }
                // After a recorded refusal, the user is sent toward the system settings dialog
                // instead of being asked again.
                if (PermissionUtil.INSTANCE.isRejectPermission(Manifest.permission.RECORD_AUDIO)) {
                    PermissionUtil.INSTANCE.showOpenPermissionDialog(UniKongApp.getActivity(), "开启该功能需要使用录音权限,请前往系统设置页面打开录音权限");
                    return;
                }
                // Once permission is granted, the voice screen opens with the name at
                // deviceNumListPosition, so that index must be valid in deviceNumList.
                SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.RECORD_AUDIO, new CheckRequestPermissionListener() {
                    @Override
                    public void onPermissionOk(Permission permission) {
                        Intent intent2 = new Intent(UniKongApp.getActivity(), UnitActivity.class);
                        // Uses the entry of deviceNumList at deviceNumListPosition; this position
                        // is also set from house-list indexes elsewhere in this class.
                        intent2.putExtra("homeName", Constans.deviceNumList.get(Constans.deviceNumListPosition));

                        startActivity(intent2);
                    }

                    @Override
                    public void onPermissionDenied(Permission permission) {
                        PermissionUtil.INSTANCE.rejectPermission(permission.permissionName);
                        Toast.makeText(MainActivity4.this,
                                permission.toString() + " \n is refused you can not do next things",
                                Toast.LENGTH_SHORT).show();
                    }
                });
                break;

            case R.id.rb_scene_page:
                switchFragment(1);
                // Calls reRefrash only on the scene fragment of the current variant, the one that
                // initView created.
                if (DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")) {
                    mScene5Fragment.reRefrash();
                } else {
                    mSceneFragment.reRefrash();
                }
                break;
            case R.id.iv_add_device:
                startActivity(new Intent(this, ConfigWifiActicity.class));
                break;

            default:
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    private Message m;

    /**
     * Handles every posted code on the views. 224 updates message badges, 51 version info, 268
     * rebuilds rooms and floor tabs, 253 shows the bind prompt, 49 shows the safety log, 50 shows
     * a toast, and 1016 routes a safety event. Any other code matches no case and is ignored here.
     */
    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            // Errors from the person fragment are caught and printed so the badge update below
            // still runs.
            case 224:
                MessageAllEntity dataEntity = (MessageAllEntity) message.obj;
                try {
                    mPersonFragment.setBindCircle(dataEntity);
                    mPersonFragment.setMessageNum(dataEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A non-zero total sets badge2 to the count; zero hides it. For example, a total
                // of 5 shows "5" on the badge.
                if (dataEntity.getObj().getTotalNum() != 0) {
                    remind1(btn_msg, dataEntity.getObj().getTotalNum());
                } else {
                    badge2.hide();
                }
                break;
            case 51:

                versionEntity = (VersionEntity.ObjEntity) message.obj;
                // substring(2) keeps everything after the first two characters, so for "v_1.0.10"
                // versionId becomes "1.0.10". Any difference from the local version name shows
                // the red circle.
                versionId = versionEntity.getVersionInfo().getVersionId().substring(2);
                if (!versionId.equals(AppGenerUtil.getVersionName(MainActivity4.this))) {
                    mPersonFragment.isShowRedCircle(true);
                } else {
                    mPersonFragment.isShowRedCircle(false);
                }
                // Passes the server's download URL on to the update check along with the versionId
                // stored above.
                getVersion(versionEntity.getVersionInfo().getServiceUrl());

                break;
            // Stores the new house list and rebuilds everything from it: the selected room, the
            // header texts, the room list, floorList, and one floor group per floor code. An empty
            // list leaves all views unchanged.
            case 268:
                Constans.homeListEntity = (HomeListEntity) message.obj;
                if (Constans.homeListEntity != null && Constans.homeListEntity.getData().size() != 0) {
                    homeList.clear();
                    dataList.clear();
                    dataListInit.clear();
                    // Resets an out-of-range selection to the first room; for example, position 4
                    // with only 3 rooms becomes 0.
                    if (Constans.homeListEntity.getData().size() <= Constans.deviceNumListPosition) {
                        Constans.deviceNumListPosition = 0;
                    }
                    // Only on the first build after isFirst is set, and only while isUseDefFlag is
                    // true, the last room with defFlag 1 becomes selected. A room chosen by the
                    // user turns isUseDefFlag off, so it is not overridden.
                    if (isFirst)
                        for (int i = 0; i < Constans.homeListEntity.getData().size(); i++) {
                            if (Constans.homeListEntity.getData().get(i).getDefFlag() == 1 && Constans.isUseDefFlag) {
                                Constans.deviceNumListPosition = i;
                            }
                        }

                    // Header shows floor, the floor character, and name, for example "2层 Room A",
                    // with the room type in parentheses on the second line.
                    tv_home_slide_name.setText(Constans.homeListEntity.getData()
                            .get(Constans.deviceNumListPosition).getFloor() + "层 " + Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName());
                    tv_home_slide_room_type.setText("(" + Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getRoomTypeName() + ")");

                    // Room list rows are "name(roomType)", in the same order as the data, so row i
                    // is room i.
                    for (HomeListEntity.DataBean dataBean : Constans.homeListEntity.getData()) {
                        homeList.add(dataBean.getName() + "(" + dataBean.getRoomTypeName() + ")");
                        if (!dataBean.getFloorList().isEmpty()) {
                            floorList = dataBean.getFloorList();
                        }

                    }
                    adapter.notifyDataSetChanged();
                    // One group per comma-separated floor code, in the order given. A floor with
                    // no rooms still gets an empty group, and rooms whose floor matches no code
                    // appear in no group. For example, floorList "1,2" with rooms A on floor 2 and
                    // B on floor 1 gives groups [1: B] and [2: A].
                    List<String> asList = Arrays.asList(floorList.split(","));

                    // The same HouseEntity objects go into both lists, so dataList and
                    // dataListInit share them until a search rebuilds dataList.
                    for (int i = 0; i < asList.size(); i++) {
                        HouseEntity houseEntity = new HouseEntity();
                        houseEntity.setFloorCode(asList.get(i));
                        List<HouseEntity.DataBean> dataBeanss = new ArrayList<>();
                        for (HomeListEntity.DataBean dataBean : Constans.homeListEntity.getData()) {
                            if (dataBean.getFloor().equals(asList.get(i))) {
                                HouseEntity.DataBean dataBeans = new HouseEntity.DataBean();
                                dataBeans.setName(dataBean.getName());
                                dataBeans.setRoomId(dataBean.getRoomId());
                                dataBeans.setRoomTypeName(dataBean.getRoomTypeName());
                                dataBeans.setId(dataBean.getId());
                                dataBeanss.add(dataBeans);
                            }
                        }
                        houseEntity.setData(dataBeanss);
                        dataList.add(houseEntity);
                        dataListInit.add(houseEntity);
                    }

                    // Rebuilt in step with dataList so that getPageTitle indexes line up with the
                    // fragments.
                    mTabItemIds.clear();

                    for (int i = 0; i < dataList.size(); i++) {
                        ItemRoomListFragment itemFragment = ItemRoomListFragment.getInstance(dataList.get(i).getData(), 1, i);
                        mTabItemIds.add(itemFragment);
                    }
                    mFragmentAdapter = new MainActivity4.ItemFragmentAdapter(getSupportFragmentManager(),
                            mTabItemIds);
                    viewPager.setAdapter(mFragmentAdapter);
                    viewPager.setNoScroll(true);//不可滑动

                    // On the first build, the pager jumps to the tab whose floor code equals the
                    // selected room's floor; later rebuilds keep the adapter's default page.
                    if (isFirst) {
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getFloorCode().equals(Constans.homeListEntity.getData()
                                    .get(Constans.deviceNumListPosition).getFloor()))
                                viewPager.setCurrentItem(i);   // 设置当前位置
                        }
                        isFirst = false;
                    }

                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.setIndicatorColor(0xFFBAAC7D);

                }
                break;
            // A server obj of "1" shows a bind prompt that cannot be cancelled by back or outside
            // taps; choosing state 1 opens DeviceConnectActivity with isFirst "1".
            case 253:
                SimpleEntty entty = (SimpleEntty) message.obj;
                if (entty.getObj().equals("1")) {
                    ConfirmBindDialog confirmBindDialog = new ConfirmBindDialog(UniKongApp.getActivity(),
                            new Callback() {
                                @Override
                                public void callback(int state) {
                                    if (state == 1) {
                                        Intent intent = new Intent(MainActivity4.this, DeviceConnectActivity.class);
                                        intent.putExtra("isFirst", "1");
                                        startActivity(intent);
                                    }
                                }
                            });
                    confirmBindDialog.setCancelable(false);
                    confirmBindDialog.show();

                }
                break;
            // The obj is the log list from selectSafetyLog. A null obj does nothing; an empty list
            // only closes any dialog already open.
            case 49:
                // 弹出安防日志窗口
                if (message.obj != null) {
                    // The old dialog is closed first so a new log never stacks on top of it.
                    if (fullDialogFragment != null && fullDialogFragment.getShowsDialog()) {
                        fullDialogFragment.eixtDioalog();
                    }
                    if (((List) message.obj).size() != 0) {
                        fullDialogFragment = new FullDialogFragment(UniKongApp.getActivity(),
                                (List) message.obj);
                        fullDialogFragment.show(MainActivity4.this.getSupportFragmentManager(),
                                "FullDialogFragment");
                    }
                }
                break;
            case 50:
                ToastUtil.show(this, (String) message.obj);
                break;
            // If this activity is in front, the log is fetched and then shown through code 49.
            // Otherwise FullDialogActivity is started from the current activity.
            case 1016:
                if (UniKongApp.getActivity() == this) {
                    selectSafetyLog();
                } else {
                    // When FullDialogActivity is already running, an EventBusEntity is posted
                    // first and then a new one is started; both branches start the activity.
                    if (FullDialogActivity.isActivityRunning("FullDialogActivity", this)) {
                        EventBus.getDefault().post(new EventBusEntity("关闭"));
                        startActivity(new Intent(UniKongApp.getActivity(), FullDialogActivity.class));
                    } else {
                        startActivity(new Intent(UniKongApp.getActivity(), FullDialogActivity.class));
                    }
                }
                break;
        }
    }

    /**
     * Sets badge2's text to num and shows it in red at position 2. The view argument is not read;
     * the badge is the one attached to btn_my in initView.
     */
    private void remind1(View v, int num) {
        badge2.setText("" + num);
        badge2.setBadgePosition(2);
        badge2.setTextColor(Color.WHITE);
        badge2.setBadgeBackgroundColor(0xFFFF0000);
        badge2.setTextSize(12);
        badge2.setBadgeMargin(40, 3);
        badge2.show();
    }

    /**
     * Shows badge1 on btn_home for any non-zero i and hides it for 0; no number is displayed. It
     * needs initView to have run, because badge1 is null before that.
     */
    public static void remind(int i) {
        badge1.setBadgePosition(2);
        badge1.setBadgeBackgroundColor(0xFFFF0000);
        badge1.setTextSize(7);
        if (i != 0) {
            badge1.show();
        } else {
            badge1.hide();
        }


    }

    /**
     * Sets versionId from the version id after its first two characters, and msgViewNum from the
     * system message count in the given entity.
     */
    private void initRedCircle(VersionEntity.ObjEntity dataEntity) {
        versionId = dataEntity.getVersionInfo().getVersionId().substring(2);
        msgViewNum = dataEntity.getSysMsgNnum();
    }

    /**
     * Stores the download URL in DifferConstans, then starts UpdateAppUtils with versionId as the
     * server version name, a fixed version code of 1, and update not forced.
     */
    private void getVersion(String serviceUrl) {
        DifferConstans.versionUrl = serviceUrl;
        UpdateAppUtils.from(this)
                .checkBy(1001)            //更新检测方式
                .serverVersionName(versionId)                   //服务器版本号名称
                .serverVersionCode(1)                         //服务器版本号
                .apkPath(serviceUrl)  //新apk包下载地址
                .downloadBy(1003)                //下载方式
                .isForce(false)                                      //是否强制更新
                .update(1);                     //更新界面类型
    }

    /**
     * Fetches the safety log starting at record 0 with viewFlag 0.
     */
    private void selectSafetyLog() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("startNo", "0");
        maps.put("viewFlag", "0");
        instans.requestPostByAsynew("safety/selectSafetyLog?", maps, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("selectSafetyLog", "ShareDeviceActivity onSuccess()" + result);
                SafeLogEntity dataEntity = JSON.parseObject(result, SafeLogEntity.class);
                // Flag 1 posts 49 with the log list; other flags and network errors post 50,
                // which shows the message.
                if (1 == dataEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 49;
                    message.obj = dataEntity.getObj();
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 50;
                    message.obj = dataEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 50;
                message.obj = error;
                callBackUiThread(message);
            }

        });
    }

    /**
     * Both the location client and the update receiver are set up in this activity, so both are
     * released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyLocation();
        unregisterReceiver(mMyBroadcastRecvier);
    }

    /**
     * Safe to call when location never started, because the client is null in that case. Nulling
     * the fields prevents a second onDestroy call on the same client.
     */
    private void destroyLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Adds to dataList one floor group per floor of the matching rooms, then sorts dataList with
     * HouseEntity's own ordering. A room matches when its name or room type contains text,
     * directly or in the string PingYinUtil.getPingYin returns for it. The caller must clear
     * dataList first and pass a non-null entity.
     */
    private void getmDataSub(HomeListEntity dataBeans, String text) {
        int size = dataBeans.getData().size();
        List<HomeListEntity.DataBean> list = new ArrayList<>();
        //提取名称或房型包含字符text的房间
        for (int i = 0; i < size; i++) {
            // Matching is case-sensitive substring search, so the same text is checked against the
            // raw and the converted form of each field.
            if (dataBeans.getData().get(i).getName().contains(text) ||
                    PingYinUtil.getPingYin(dataBeans.getData().get(i).getName()).contains(text) ||
                    dataBeans.getData().get(i).getRoomTypeName().contains(text) ||
                    PingYinUtil.getPingYin(dataBeans.getData().get(i).getRoomTypeName()).contains(text)) {
                list.add(dataBeans.getData().get(i));
            }
        }
        //获取所有匹配房间的楼层,并且不重复
        List<String> stringList = new ArrayList<>();
        // Floors are kept in first-seen order with no duplicates; for example, matches on floors
        // 2, 1 and 2 give [2, 1].
        for (HomeListEntity.DataBean item : list) {
            if (!stringList.contains(item.getFloor())) {
                stringList.add(item.getFloor());
            }
        }
        for (int i = 0; i < stringList.size(); i++) {
            HouseEntity houseEntity = new HouseEntity();
            houseEntity.setFloorCode(stringList.get(i));
            List<HouseEntity.DataBean> dataBeanss = new ArrayList<>();
            for (HomeListEntity.DataBean item : list) {
                // A matching room with an empty floor is put into every group, not only into one.
                if (item.getFloor().equals(stringList.get(i)) || item.getFloor().isEmpty()) {
                    HouseEntity.DataBean dataBeans1 = new HouseEntity.DataBean();
                    dataBeans1.setName(item.getName());
                    dataBeans1.setRoomId(item.getRoomId());
                    dataBeans1.setRoomTypeName(item.getRoomTypeName());
                    dataBeans1.setId(item.getId());
                    dataBeanss.add(dataBeans1);
                }
            }
            houseEntity.setData(dataBeanss);
            dataList.add(houseEntity);
        }
        // Sorting uses HouseEntity's compareTo, so tab order follows that comparison, not the
        // order of the matches.
        Collections.sort(dataList);
    }

    @Override
    public void onMenuOpen() {

    }

    @Override
    public void onMenuClose() {

    }

    /**
     * Returns false on every call.
     */
    @Override
    public boolean enableSliding() {
        return false;
    }

    /**
     * Lists the homeList rows in the slide menu. Tapping a row selects that room and rebuilds
     * through the same event path as RefreshEvent.
     */
    private class MyAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One row per room text in homeList, which the 268 handler and eChanged keep filled.
            return homeList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row text.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its ViewHolder when the list recycles a row, so the layout is
         * inflated only for new rows.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.home_listview_item, null);
                TextView name = (TextView) convertView
                        .findViewById(R.id.name);
                holder.name = name;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(homeList.get(position));

            // A fresh listener is set on every bind so that a recycled row uses its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Turning off isUseDefFlag keeps the next house response from moving the
                    // selection back to the default room.
                    Constans.isUseDefFlag = false;
                    Constans.deviceNumListPosition = position;
                    // The position starts as the row index. It then changes to the last room whose
                    // name equals the row text, if there is one.
                    for (int i = 0; i < Constans.homeListEntity.getData().size(); i++) {
                        if (Constans.homeListEntity.getData().get(i).getName().equals(homeList.get(position))) {
                            Constans.deviceNumListPosition = i;
                        }
                    }
                    MainFragment5.setDefaultHouse();
                    EventBus.getDefault().post(new ChooseHomeEvent("100"));
                    mSpringMenu.closeMenu();

                    tv_home_slide_name.setText(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName());
                }
            });
            return convertView;
        }
    }

    private class ViewHolder {
        TextView name;
    }

    /**
     * On each finger-down the current focus is passed to KeyboardUtil to hide the keyboard, and
     * the event still goes on to normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            KeyboardUtil.hideKeyboard(ev, v, this);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back closes an open room menu first; only when the menu is closed does it leave the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (mSpringMenu.isOpened()) {
            mSpringMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The 1017 request from the room-manage button is not handled here; the result only goes to
     * the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProgressUpdate(float percentOpen, boolean opened) {

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
