/*
 * Runs the version-5 home screen: it loads the signed-in user's houses, picks a current house,
 * then loads that house's appliances, scene modes and a camera user token, and feeds each result
 * to HomepagerRecycleAdapter. The current house is the index Constans.deviceNumListPosition into
 * the static Constans.homeListEntity, so every request after the house list reads those shared
 * statics and needs a successful house load first. Each network callback wraps its outcome in a
 * Message whose what code callBackUiThread switches on. EventBus events, swipe-to-refresh,
 * onResume and the house picker all restart the chain through queryHouses.
 */
package com.mivoria.z1.version5;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.lorreno.demo.business.Business;
import com.lorreno.demo.business.entity.ChannelInfo;
import com.lorreno.demo.mivoria.LcListEntity;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.AsxAddDeviceListActivity;
import com.mivoria.z1.createfamily.CreateRoomTypeActivity;
import com.mivoria.z1.database.entity.OnlineEvent;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.CheckBindEntity;
import com.mivoria.z1.database.entity.entity4.ChooseHomeEvent;
import com.mivoria.z1.database.entity.entity4.GetZ1Event;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.database.entity.entity4.WeatherNewEntity;
import com.mivoria.z1.database.entity.entity5.AllDeviceEntity;
import com.mivoria.z1.database.entity.entitya2.ModelOpenEntity;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.homemanage.HomeManageActivity;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNextDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.ui.activity.ScanActivity;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.MainActivity4;
import com.mivoria.z1.version5.adapter.HomepagerRecycleAdapter;
import com.mivoria.z1.version5.scene.Model5DetailActivity;
import com.mivoria.z1.version5.weidget.MyStaggerGrildLayoutManger;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.MySwipeRefreshLayout;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.listpopupwindow.RankingPopupWindow;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Must be registered on the default EventBus for the onEventMainThread handlers to fire; onCreate
 * registers it and onDestroy unregisters it.
 */
public class MainFragment5 extends BaseFragment implements View.OnClickListener {

    private TitleView mTitleView;
    private RecyclerView recyclerView;
    /**
     * Last successful appliance list for the current house, set in case 305 and read by
     * isHaveDevice and isNeedUpdate; stays null until the first such load.
     */
    private AllDeviceEntity allDeviceEntity;
    /**
     * Receives every UI update from callBackUiThread: weather header, background picture, device
     * list, scene modes and camera or safety state.
     */
    private HomepagerRecycleAdapter homepagerRecycleAdapter;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private Context mContext;
    /**
     * Rebuilt on each initListItem call rather than reused.
     */
    private RankingPopupWindow mWindow;
    private RankingPopupWindow.Listener listener;
    private RelativeLayout rl_add_device;
    /**
     * Recomputed on every device-list load (case 305) and passed to the adapter with the camera
     * channels; true when a safety-type device has no mode trigger bound.
     */
    private boolean isShowSafeControl = false;
    /**
     * Camera channels shown on the home page, filled by loadChannelList and emptied by cases 298
     * and 301 before the adapter is refreshed, so a failed or empty load clears cameras from view.
     */
    private ArrayList<ChannelInfo> mChannelInfoList = new ArrayList<>();
    /**
     * Static, so other screens can set it; the next successful house load (case 268) then calls
     * userToken once and clears it.
     */
    public static boolean isRefreshCamera = true;//是否需要进行重新获取露天token
    /**
     * When true, the next successful house load calls selectModelTime once and clears it; house
     * switches and ChooseHomeEvent codes set it back to true.
     */
    private boolean isRefreshModel = true;//是否需要重新获取情景模式
    /**
     * Built lazily on the first menu tap and kept for reuse.
     */
    private PopupWindow menuPopupWindow;
    private View fragView;
    /**
     * Set only by a successful weather response; it stops the delayed call in getWeatherTimer from
     * fetching again.
     */
    private boolean isGetWeather = false;


    /**
     * 设置中心为默认
     */
    public static void setDefaultHouse() {
        // Sends the id of the house at Constans.deviceNumListPosition as the server-side default;
        // the response is only logged and a failure is ignored, so local selection does not depend
        // on it.
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        NetWorkUtil.instans().requestPostByAsynew("house/setDefaultHouse?", bodyMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.i("setDefaultHouse", "UpdatePwActivity onSuccess()" + json);
            }

            @Override
            public void onFail(String str) {

            }
        });
    }

    /**
     * Registration happens here and not in onCreateView so the subscription spans the whole
     * fragment lifetime up to onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated root is kept in fragView because initView looks up every child through it.
        fragView = View.inflate(getActivity(), R.layout.fragment_main5, null);
        // The camera SDK singleton must be initialised before userToken hands it a token and
        // before loadChannelList asks it for channels.
        Business.getInstance().init("YOUR_LORRENO_APP_ID", "YOUR_LORRENO_APP_SECRET", "openapi.lorreno.cn:443");
        initView();
        // Weather is requested once on a delay rather than immediately.
        getWeatherTimer();
        return fragView;
    }

    /**
     * Posts a single check 3000 ms later; if no weather response has succeeded by then, it calls
     * getWeather. It does not repeat, so a failure after that leaves isGetWeather false until
     * getAllDate or a new view is created.
     */
    private void getWeatherTimer() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isGetWeather) {
                    getWeather();
                }
            }
        }, 3000);
    }

    /**
     * Forwards the event text as message 227; callBackUiThread has no case for 227, so it reaches
     * default and only the log line has an effect.
     */
    public void onEventMainThread(GetZ1Event event) {
        String msg = event.getMsg();
        Log.e("nettyUtil111111111111", msg);
        Message message = new Message();
        message.what = 227;
        message.obj = msg;
        callBackUiThread(message);
    }

    /**
     * Codes "2", "3" and "100" reset to the first room, arm both refresh flags and reload houses,
     * so the token and scene modes are fetched again; "10" only reloads scene modes. Case 268
     * posts code "1", which matches neither branch, so this handler does not loop on its own
     * event.
     */
    public void onEventMainThread(ChooseHomeEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        // msg is compared with equals on the left, so a null message text would throw here.
        if (msg.equals("2") || msg.equals("3") || msg.equals("100")) {
            Constans.roomPosition = 0;
            isRefreshCamera = true;//是否需要进行重新获取露天token
            isRefreshModel = true;
            queryHouses();
        } else if (msg.equals("10")) {
            selectModelTime();
        }
    }


    /**
     * Any online-state event simply restarts the house load chain.
     */
    public void onEventMainThread(OnlineEvent event) {
        queryHouses();
    }

    /**
     * Each return to the screen reloads houses, which in turn reloads the appliance list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DensityUtil.isNetworkConnected(getActivity())) {
            queryHouses();//获取房间
        } else {
            ToastUtil.show(getActivity(), R.string.net_error);
        }
    }

    /**
     * Pairs with the register call in onCreate; without it the bus would keep delivering events to
     * a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化数据
     */
    private void initView() {
        // The add-device banner routes its taps to onClick.
        rl_add_device = fragView.findViewById(R.id.rl_add_device);
        rl_add_device.setOnClickListener(this);
        swipeRefreshLayout = fragView.findViewById(R.id.swipe_refresh);
        mTitleView = fragView.findViewById(R.id.title_version5);
        mTitleView.clearBackGroud();
        // The title bar shows a house icon on the left and the add-and-scan icon on the right; the
        // right icon opens showMenuPopupWindow.
        mTitleView.setHeadHomeVisible(R.drawable.icon_home_house1);
        mTitleView.setHeadFuntion(R.drawable.icon_nav_add_and_scan);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunction() {
                showMenuPopupWindow();
            }

            @Override
            public void onBack() {

            }

            @Override
            public void onFunctionText() {

            }
        });
        //整个页面的RecyclerView
        recyclerView = fragView.findViewById(R.id.rv_content);
        // The adapter uses the activity's fragment manager, so its pages belong to the host
        // activity rather than to this fragment.
        homepagerRecycleAdapter = new HomepagerRecycleAdapter(getActivity().getSupportFragmentManager(), mContext);
        recyclerView.setAdapter(homepagerRecycleAdapter);
        // Span count 1 gives a single column of mixed-height sections.
        MyStaggerGrildLayoutManger myStaggerGrildLayoutManger = new MyStaggerGrildLayoutManger(mContext, 1, 1);
        RecyclerView.LayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        recyclerView.setLayoutManager(myStaggerGrildLayoutManger);

        // Changes the title background according to how far the first item has scrolled above the
        // top: at 400 px or more the first style, from 100 px the second, below that cleared. For
        // example a first item whose top is -250 gives i = 250, so showBackGroud6 is used.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (myStaggerGrildLayoutManger != null) {
                    View firstView = myStaggerGrildLayoutManger.findViewByPosition(0);
                    if (firstView != null) {
                        int itemHeight = firstView.getHeight();
                        int i = -firstView.getTop();
                        if (i >= 400) {
                            mTitleView.showBackGroud5();
                        } else if (i >= 100) {
                            mTitleView.showBackGroud6();
                        } else {
                            mTitleView.clearBackGroud();
                        }


                    } else {
                        // When item 0 is off screen it has scrolled far past 400 px, so the fully
                        // opaque style is kept.
                        mTitleView.showBackGroud5();
                    }

                }
            }
        });

        // A touch slop of 200 px means a long deliberate pull is needed before a refresh starts,
        // so ordinary scrolling does not trigger it.
        swipeRefreshLayout.setTouchSlop(200);
        swipeRefreshLayout.setProgressViewEndTarget(true, 200);
        // The spinner is stopped in callBackUiThread cases 268 and 269, or in queryHouses when
        // offline.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryHouses();
            }
        });
    }

    /**
     * Shows the add-device and scan menu under the title bar, shifted left by dp_10 and aligned to
     * the end edge. A second tap while it is showing does nothing.
     */
    private void showMenuPopupWindow() {
        if (menuPopupWindow != null && menuPopupWindow.isShowing()) {
            return;
        }
        // After the first build the same window is reused, keeping its listeners and width.
        if (menuPopupWindow != null) {
            menuPopupWindow.showAsDropDown(mTitleView, requireContext().getResources().getDimensionPixelOffset(R.dimen.dp_10) * -1, 0, Gravity.END);
            return;
        }

        // Width is fixed at dp_120 and height wraps the content; outside touches dismiss it.
        menuPopupWindow = new PopupWindow(requireContext().getResources().getDimensionPixelOffset(R.dimen.dp_120), WindowManager.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setOutsideTouchable(true);
        View contentView = LayoutInflater.from(requireContext()).inflate(R.layout.popup_main_menu, null);
        // Each menu button dismisses the popup before starting its screen so the menu is not left
        // open on return.
        contentView.findViewById(R.id.bt_add_device).setOnClickListener(v -> {
            menuPopupWindow.dismiss();
            toAsxAddDeviceListActivity();
        });
        contentView.findViewById(R.id.bt_scan).setOnClickListener(v -> {
            menuPopupWindow.dismiss();
            toScanActivity();
        });
        menuPopupWindow.setContentView(contentView);
        menuPopupWindow.showAsDropDown(mTitleView, requireContext().getResources().getDimensionPixelOffset(R.dimen.dp_10) * -1, 0, Gravity.END);
    }

    /**
     * Adding a device needs Wi-Fi on; if it is off only a toast is shown. The intent carries the
     * current house id and its floor list, with an empty string standing in when the floor list is
     * null or empty.
     */
    private void toAsxAddDeviceListActivity() {
        WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm.isWifiEnabled()) {
            Intent intent = new Intent(getActivity(), AsxAddDeviceListActivity.class);
            intent.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
            if (!TextUtils.isEmpty(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getFloorList())) {
                intent.putExtra("floorList", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getFloorList());
            } else {
                intent.putExtra("floorList", "");
            }
            getActivity().startActivity(intent);
        } else {
            ToastUtil.show(getContext(), "请先打开WIFI");
        }

    }

    /**
     * Uses requireContext, which throws if the fragment is detached, unlike getActivity elsewhere.
     */
    private void toScanActivity() {
        requireContext().startActivity(new Intent(requireContext(), ScanActivity.class));
    }

    /**
     * Builds a new house picker over lists with the current name vName and highlighted position,
     * anchored to the title bar; the listener is recreated first because the window takes it in
     * its constructor.
     */
    private void initListItem(List<String> lists, int position, String vName) {
        setPopupWindowListener();
        mWindow = null;
        mWindow = new RankingPopupWindow(getActivity(), lists, vName, listener, mTitleView, position);
    }

    /**
     * Item positions match Constans.deviceNumList, which case 268 fills with one entry per house
     * plus a trailing manage-homes entry. With three houses the list has four items, so position 3
     * opens HomeManageActivity and positions 0 to 2 switch house.
     */
    private void setPopupWindowListener() {
        listener = null;
        listener = new RankingPopupWindow.Listener() {
            @Override
            public void onItemClickListener(final int position) {
                if (position == Constans.deviceNumList.size() - 1) {
                    Intent intent1 = new Intent(getContext(), HomeManageActivity.class);
                    startActivity(intent1);
                } else {
                    // Clearing isUseDefFlag stops case 268 from moving the selection back to the
                    // server's default house on the next load.
                    Constans.isUseDefFlag = false;
                    Constans.deviceNumListPosition = position;
                    // Names longer than 9 characters are cut to 6 plus an ellipsis; a 10-character
                    // name "ABCDEFGHIJ" shows as "ABCDEF…". The 9-character name stays whole.
                    if (Constans.deviceNumList.get(position).length() > 9) {
                        mTitleView.setHomeNameTxt(Constans.deviceNumList.get(position).substring(0, 6) + "…");
                    } else {
                        mTitleView.setHomeNameTxt(Constans.deviceNumList.get(position));
                    }

                    // The chosen house is also saved as the server default, then room, token and
                    // scene flags are reset and houses reloaded so every section follows the new
                    // house.
                    setDefaultHouse();
                    Constans.roomPosition = 0;
                    isRefreshCamera = true;//是否需要进行重新获取露天token
                    isRefreshModel = true;
                    queryHouses();
                }

            }

            @Override
            public void onPopupWindowDismissListener() {
            }


        };
    }

    /**
     * Public entry that refreshes only the weather header.
     */
    public void getAllDate() {
        getWeather();
    }

    /**
     * Loads the current house's appliances with control keys and without merging 485 devices. The
     * server flag chooses the message: -401 goes to 14 (forced logout), 1 to 305 (device list),
     * anything else to 18. A network failure also sends 18, and callBackUiThread has no case for
     * 18.
     */
    private void getApplicanceList() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> rquestEntity2 = new HashMap<>();
        rquestEntity2.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        rquestEntity2.put("withControlKey", "true");
        rquestEntity2.put("isMerge485", "false");
        instans.requestGetByAsy("appliance/list?", rquestEntity2, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.i("getZ1Info", "MainFragment4 onSuccess()" + s.length());
                ToastUtil.i("getApplicanceList5", s);
                // parseObject returns null for an empty body, so getFlag would then throw inside
                // the callback.
                AllDeviceEntity homeBean = JSON.parseObject(s, AllDeviceEntity.class);
                if (-401 == homeBean.getFlag()) {//请先登陆
                    Message message = Message.obtain();
                    message.what = 14;
                    message.obj = homeBean;
                    callBackUiThread(message);
                } else if (1 == homeBean.getFlag()) {//获取成功
                    Message message = Message.obtain();
                    message.what = 305;
                    message.obj = homeBean;
                    callBackUiThread(message);

                } else {//获取失败
                    Message message = Message.obtain();
                    message.what = 18;
                    message.obj = homeBean.getMsg();
                    callBackUiThread(message);

                }
            }

            @Override
            public void onFail(String str) {
                Message message = Message.obtain();
                message.what = 18;
                message.obj = str;
                callBackUiThread(message);
            }
        });
    }


    /**
     * The weather request carries the app id and the coordinates stored in MainActivity4. Success
     * becomes message 226 for the adapter header and sets isGetWeather; failure sends 22, which
     * has no case in callBackUiThread.
     */
    private void getWeather() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> rquestEntity2 = new HashMap<>();
        rquestEntity2.put("appId", DifferConstans.APPID_S);
        if (String.valueOf(MainActivity4.latitudeMain) != null && String.valueOf(MainActivity4.longitudeMain) != null) {
            rquestEntity2.put("lat", String.valueOf(MainActivity4.latitudeMain));
            rquestEntity2.put("lng", String.valueOf(MainActivity4.longitudeMain));
        }

        instans.requestPostByAsynewApi("util/getWeather?", rquestEntity2, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String s) {
                isGetWeather = true;
                Log.i("getWeather", "onSuccess: " + s);
                WeatherNewEntity homeBean = JSON.parseObject(s, WeatherNewEntity.class);
                Message message = new Message();
                message.what = 226;
                message.obj = homeBean;
                callBackUiThread(message);
            }

            @Override
            public void onFail(String str) {
                Message message = Message.obtain();
                message.what = 22;
                message.obj = str;
                callBackUiThread(message);
            }
        });
    }


    /**
     * Requests the custom scene modes (isCustom = 1) of the current house. Flag 1 sends the parsed
     * entity as 157; any other flag or a network failure sends the message text as 158, which has
     * no case in callBackUiThread.
     */
    private void selectModelTime() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> rquestEntity = new HashMap<>();
        // Clamps a stale index before it is used: with three houses and position 5, 5 > 2, so the
        // first house is used instead.
        if (Constans.deviceNumListPosition > Constans.homeListEntity.getData().size() - 1) {
            Constans.deviceNumListPosition = 0;
        }
        rquestEntity.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        rquestEntity.put("isCustom", "1");
        instans.requestGetByAsy("scene/houseScene/selectModelTime?", rquestEntity, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String s) {
                ToastUtil.i("selectModelTime", "ShareDeviceActivity onSuccess()" + s);
                TimeSetEntity entity = JSON.parseObject(s, TimeSetEntity.class);
                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 157;
                    message.obj = entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 158;
                    message.obj = entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String str) {
                Message message = Message.obtain();
                message.what = 158;
                message.obj = str;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Central dispatcher for every result in this fragment, keyed by message.what. Callers invoke
     * it directly from their network callbacks as well as through UIHandle, and it touches views
     * and the adapter, so callers depend on those callbacks running where view access is allowed.
     * Codes without a case (18, 22, 158, 227) fall to default and do nothing.
     */
    private void callBackUiThread(Message message) {
        switch (message.what) {
            case 226:
                WeatherNewEntity bean = (WeatherNewEntity) message.obj;
                homepagerRecycleAdapter.setheaderbean(bean);
                break;

            /*获取房间组织架构*/
            case 268://获取房间成功
                // Stops the pull-to-refresh spinner before anything else so it stops on every
                // successful load, including the empty-house path.
                swipeRefreshLayout.setRefreshing(false);
                // Replaces the shared house list that every later request indexes into.
                Constans.homeListEntity = (HomeListEntity) message.obj;
                // An account with no houses leaves this screen and opens house creation, tagged so
                // the next screen knows where it was opened from.
                if (Constans.homeListEntity.getData().size() == 0) {
                    Intent intent = new Intent(getContext(), CreateRoomTypeActivity.class);
                    intent.putExtra("from", "MainFragment5");
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    // The picker list is rebuilt from scratch so repeated loads do not stack
                    // entries.
                    Constans.deviceNumList.clear();
                    if (Constans.homeListEntity.getData() != null) {   //非空判断
                        // Resets an index that is now out of range, for example after a house was
                        // deleted elsewhere.
                        if (Constans.deviceNumListPosition > Constans.homeListEntity.getData().size() - 1) {
                            Constans.deviceNumListPosition = 0;
                        }
                        Constans.deviceNumList.clear();
                        for (int i = 0; i < Constans.homeListEntity.getData().size(); i++) {
                            // While isUseDefFlag is set, the server's default house wins; if
                            // several houses have defFlag 1 the last one in the list is chosen
                            // because the loop keeps overwriting.
                            if (Constans.homeListEntity.getData().get(i).getDefFlag() == 1 && Constans.isUseDefFlag) {
                                Constans.deviceNumListPosition = i;
                            }
                            // Same truncation rule as the picker: a name over 9 characters shows
                            // as its first 6 plus an ellipsis.
                            if (Constans.homeListEntity.getData().get(i).getName().length() > 9) {
                                Constans.deviceNumList.add(Constans.homeListEntity.getData().get(i).getName().substring(0, 6) + "…");
                            } else {
                                Constans.deviceNumList.add(Constans.homeListEntity.getData().get(i).getName());
                            }

                        }
                        if (Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName().length() > 9) {
                            mTitleView.setHomeNameTxt(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName().substring(0, 6) + "…");
                        } else {
                            mTitleView.setHomeNameTxt(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName());
                        }
                        // The background is pushed to the adapter only when the house has a
                        // picture URL different from the one saved under weatherpicurl; the new
                        // URL is saved first, so reloading the same house does not reload the same
                        // picture.
                        if (!TextUtils.isEmpty(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getPicUrl())
                                && !Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getPicUrl().equals(SharedpreferencesUtil.get("weatherpicurl", ""))) {
                            SharedpreferencesUtil.save("weatherpicurl", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getPicUrl());
                            homepagerRecycleAdapter.setBgPic(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getPicUrl());
                        }
                    }

                    // Appends the manage-homes entry last; the picker treats the final position as
                    // that entry.
                    Constans.deviceNumList.add(getString(R.string.home_manage));
                    // Tells other subscribers the house list is ready; code "1" is ignored by this
                    // fragment's own ChooseHomeEvent handler.
                    EventBus.getDefault().post(new ChooseHomeEvent("1"));
                    // Device list is fetched on every house load, while scene modes and the camera
                    // token only load when their flags are set, and each flag is cleared after one
                    // call.
                    getApplicanceList();
                    if (isRefreshModel) {
                        selectModelTime();
                        isRefreshModel = false;
                    }
                    if (isRefreshCamera) {
                        userToken();
                        isRefreshCamera = false;
                    }
                }
                break;
            case 269:
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 305://获取设备列表成功
                allDeviceEntity = (AllDeviceEntity) message.obj;
                // The address lookup is set before the adapter and loadChannelList use
                // AddressNameUtil to name rooms.
                AddressNameUtil.setInstance(allDeviceEntity);
                // Runs the upgrade check on every device load so the reminder badge tracks the
                // latest list.
                isNeedUpdate();
                homepagerRecycleAdapter.setAllDevicebean(allDeviceEntity, Constans.roomPosition);
                isShowSafeControl = false;
                // Only the first address group is checked: the add-device banner hides when that
                // group has at least one device and shows otherwise.
                if (allDeviceEntity != null && allDeviceEntity.getData().size() != 0 && allDeviceEntity.getData().get(0).getDevices().size() != 0) {
                    rl_add_device.setVisibility(View.GONE);
                } else {
                    rl_add_device.setVisibility(View.VISIBLE);
                }
                if (null != allDeviceEntity && allDeviceEntity.getData().size() != 0) {
                    for (int i = 0; i < allDeviceEntity.getData().size(); i++) {
                        List<AllDeviceEntity.DataBean.DeviceBean> deviceBeans = allDeviceEntity.getData().get(i).getDevices();
                        if (deviceBeans != null && deviceBeans.size() > 0) {
                            for (int i1 = 0; i1 < deviceBeans.size(); i1++) {
                                // Device types "012", "013" and "025" count as safety devices; any
                                // of them with no addition, or with modeTriggerBound false, turns
                                // the safety control on. One such device is enough.
                                if (deviceBeans.get(i1).getDeviceType().equals("012")
                                        || deviceBeans.get(i1).getDeviceType().equals("013")
                                        || deviceBeans.get(i1).getDeviceType().equals("025")) {
                                    if (deviceBeans.get(i1).getAddition() == null) {
                                        isShowSafeControl = true;
                                    } else {
                                        Boolean haveChose = deviceBeans.get(i1).getAddition().isModeTriggerBound();
                                        if (!haveChose) {
                                            isShowSafeControl = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Log.d("打印", "callBackUiThread: " + isShowSafeControl + " --- " + Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getSafeSwitch());
                // Sends the current camera channels with the new safety flag and the house's
                // safety switch, so a device reload refreshes that section even when cameras did
                // not change.
                homepagerRecycleAdapter.setSafeAndCameraBean(mChannelInfoList, isShowSafeControl, Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getSafeSwitch());
                break;
            // Session expiry or login elsewhere: the stored session and token ids are cleared, the
            // socket context closed, and after a 1000 ms delay the login screen opens and the host
            // activity finishes, leaving time for the toast.
            case 14:
                SharedpreferencesUtil.save("sessionId", "");
                SharedpreferencesUtil.save("tokenId", "");
                NettyHandlerUtil.closeCtx();
                ToastUtil.show(getContext(), "用户在其他手机登陆");
                delayExec(() -> {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().finish();
                    return null;
                }, 1000);
                break;
            // The click listener indexes obj.getData() by adapter position, so it relies on the
            // adapter listing the scene modes in the same order it received them.
            case 157:
                TimeSetEntity obj = (TimeSetEntity) message.obj;
                homepagerRecycleAdapter.setCategoryBean(obj.getData());
                homepagerRecycleAdapter.setmOnItemClickListener(new OnRecyclerClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        checkModelStatus(obj.getData().get(position));
                    }
                });
                break;
            // A non-empty camera device list starts channel loading; an empty one clears cameras
            // right away.
            case 301:
                LcListEntity lcListEntity = (LcListEntity) message.obj;
                if (lcListEntity.getData().size() > 0) {
                    loadChannelList(lcListEntity);
                } else {
                    mChannelInfoList.clear();
                    homepagerRecycleAdapter.setSafeAndCameraBean(mChannelInfoList, isShowSafeControl, Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getSafeSwitch());
                }
                break;
            // A failed camera token clears the camera list so stale channels are not shown.
            case 298:
                mChannelInfoList.clear();
                homepagerRecycleAdapter.setSafeAndCameraBean(mChannelInfoList, isShowSafeControl, Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getSafeSwitch());
                break;
            case 302:
                ToastUtil.show(getActivity(), (String) message.obj);
                break;
            case 149://同步模式
                ToastUtil.show(getActivity(), "开启成功");
                break;
            case 150:
                ToastUtil.show(getActivity(), (String) message.obj);
                break;
            case 177: {//开启模式
                ToastUtil.show(getActivity(), "开启成功");
                break;
            }
            case 178: {//开启模式
                ToastUtil.show(getActivity(), (String) message.obj);
                break;
            }
            // Scene mode already has presets: a confirm dialog names it, and confirming (flag 1)
            // activates it through avtiveModel.
            case 187: {
                TimeSetEntity.DataBean objEntity = (TimeSetEntity.DataBean) message.obj;
                ConfirmNextDialog dialog = new ConfirmNextDialog(getActivity(), new Callback() {
                    @Override
                    public void callback(int flag) {
                        if (flag == 1) {
                            avtiveModel(objEntity);
                        }
                    }
                });
                dialog.setTopTxt("开启" + objEntity.getModelName());
                dialog.setContent("开启" + objEntity.getModelName() + "下的设备预设动作");
                dialog.setCancelable(false);
                dialog.show();
                break;
            }
            // Reached when activation returns 8002: confirming calls updateModelBasic to switch
            // the mode type on.
            case 180: {//8002
                TimeSetEntity.DataBean objEntity = (TimeSetEntity.DataBean) message.obj;
                ConfirmNextDialog dialog = new ConfirmNextDialog(getActivity(), new Callback() {
                    @Override
                    public void callback(int flag) {
                        if (flag == 1) {
                            updateModelBasic(objEntity);
                        }
                    }
                });
                dialog.setTopTxt("开启" + objEntity.getModelName());
                dialog.setContent("开启" + objEntity.getModelName() + "下的设备预设动作");
                dialog.setCancelable(false);
                dialog.show();
                break;
            }
            // Reached when checkModelStatus finds no presets or activation returns 8001:
            // confirming opens the scene detail editor for this mode in edit (not add) mode, with
            // empty repeat and set time and the house id and name from the entry.
            case 179://8001
            case 188: {
                TimeSetEntity.DataBean objEntity2 = (TimeSetEntity.DataBean) message.obj;
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), new Callback() {
                    @Override
                    public void callback(int flag) {
                        if (flag == 1) {
                            Intent intent = new Intent(getActivity(), Model5DetailActivity.class);
                            intent.putExtra("model", objEntity2.getModelType());
                            intent.putExtra("isAdd", false);
                            intent.putExtra("isCheckBoxOpen", false);
                            intent.putExtra("modelId", objEntity2.getId());
                            intent.putExtra("modelId1", objEntity2.getModelId());
                            intent.putExtra("isHaveDevice", "1");
                            intent.putExtra("repeatTime", "");
                            intent.putExtra("setTime", "");
                            intent.putExtra("houseId", objEntity2.getHouseId());
                            intent.putExtra("houseModelName", objEntity2.getModelName());
                            startActivity(intent);
                        }
                    }
                });
                dialog.setContent("您还未设置情景模式，请先设置");
                dialog.setCancleBtn(R.string.cancel);
                dialog.setSureBtn("去设置");
                dialog.setCancelable(false);
                dialog.show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fetches the current house's camera user token. Flag 1 hands it to the SDK singleton with no
     * message; any other flag or a failure sends 298, which clears the camera list.
     */
    private void userToken() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> rquestEntity = new HashMap<>();
        rquestEntity.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        instans.requestPostByAsynewApi("thirdDevice/userToken?", rquestEntity, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.i("findDevices", "onSuccess()" + s);
                CheckBindEntity bean = JSON.parseObject(s, CheckBindEntity.class);
                if (1 == bean.getFlag()) {//获取用户信息成功
                    Business.getInstance().setToken(bean.getData().getUserToken());
                } else {//获取失败
                    Message message = Message.obtain();
                    message.what = 298;
                    message.obj = bean.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String str) {
                Message message = Message.obtain();
                message.what = 298;
                message.obj = str;
                callBackUiThread(message);
            }
        });
    }


    /*
     * 状态激活
     * */
    private void updateModelBasic(final TimeSetEntity.DataBean bean) {
        // Enables the mode type for the user with flag "1". Flag 1 sends 149, which shows a
        // success toast; anything else or a failure sends 150 with the message text.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> rquestEntity = new HashMap<>();
        rquestEntity.put("userId", bean.getUserId());
        rquestEntity.put("modelType", bean.getModelType());
        rquestEntity.put("flag", "1");
        instans.requestPostByAsynew("a2/model/updateModelBasic?", rquestEntity, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.i("updateModelBasic", "ShareDeviceActivity onSuccess()" + s);
                ModelOpenEntity entity = JSON.parseObject(s, ModelOpenEntity.class);
                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 149;
                    message.obj = entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 150;
                    message.obj = entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String str) {
                Message message = Message.obtain();
                message.what = 150;
                message.obj = str;
                callBackUiThread(message);
            }
        });
    }

    //开启模式
    private void avtiveModel(final TimeSetEntity.DataBean entity) {
        // Works only when the network is up; otherwise it shows the network error toast and sends
        // nothing.
        if (DensityUtil.isNetworkConnected(getActivity())) {
            NettyHandlerUtil.getInstance();
            NetWorkUtil instans = NetWorkUtil.instans();
            HashMap<String, String> rquestEntity = new HashMap<>();
            rquestEntity.put("userId", entity.getUserId());
            rquestEntity.put("modelType", entity.getModelType());
            rquestEntity.put("modelId", entity.getModelId());
            rquestEntity.put("houseId", entity.getHouseId());
            // Activation outcomes: 1 sends 177 (success toast), 8001 sends 179 (go set up the
            // mode), 8002 sends 180 (confirm enabling the mode type), any other flag or a failure
            // sends 178 with the message.
            instans.requestPostByAsynewApi("scene/houseScene/activeModel?", rquestEntity, new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String json) {
                    Log.i("avtiveModel", "ShareDeviceActivity onSuccess()" + json);
                    SimpleEntty entty = JSON.parseObject(json, SimpleEntty.class);
                    if (1 == entty.getFlag()) {
                        Message message = Message.obtain();
                        message.what = 177;
                        message.obj = entty;
                        callBackUiThread(message);
                    } else if (8001 == entty.getFlag()) {
                        NettyHandlerUtil.getInstance();
                        Message message = Message.obtain();
                        message.what = 179;
                        message.obj = entity;
                        callBackUiThread(message);
                    } else if (8002 == entty.getFlag()) {
                        NettyHandlerUtil.getInstance();
                        Message message = Message.obtain();
                        message.what = 180;
                        message.obj = entity;
                        callBackUiThread(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 178;
                        message.obj = entty.getMsg();
                        callBackUiThread(message);
                    }
                }

                @Override
                public void onFail(String str) {
                    Message message = Message.obtain();
                    message.what = 178;
                    message.obj = str;
                    callBackUiThread(message);
                }
            });
        } else {
            ToastUtil.show(getActivity(), R.string.net_error);
        }
    }

    /*
     * 检测情景开启
     * */
    private void checkModelStatus(final TimeSetEntity.DataBean objEntity) {
        // First step when a scene tile is tapped; the house id comes from the current selection
        // rather than from the tapped entry.
        if (DensityUtil.isNetworkConnected(getActivity())) {
            NettyHandlerUtil.getInstance();
            NetWorkUtil instans = NetWorkUtil.instans();
            HashMap<String, String> rquestEntity = new HashMap<>();
            rquestEntity.put("userId", objEntity.getUserId());
            rquestEntity.put("modelType", objEntity.getModelType());
            rquestEntity.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());

            // Flag -401 forces logout (14), 1 leads to the activate confirmation (187), any other
            // flag to the set-up prompt (188); a network failure reuses 178 to toast the error.
            instans.requestPostByAsynew("a2/model/checkModelStatus?", rquestEntity, new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String json) {
                    Log.i("checkModelStatus", "ShareDeviceActivity onSuccess()" + json);
                    SimpleEntty entty = JSON.parseObject(json, SimpleEntty.class);
                    if (-401 == entty.getFlag()) {//请先登陆
                        Message message = Message.obtain();
                        message.what = 14;
                        message.obj = entty;
                        callBackUiThread(message);
                    } else if (1 == entty.getFlag()) {//是否存在预设
                        Message message = Message.obtain();
                        message.what = 187;
                        message.obj = objEntity;
                        callBackUiThread(message);
                    } else {//是否存在预设
                        NettyHandlerUtil.getInstance();
                        Message message = Message.obtain();
                        message.what = 188;
                        message.obj = objEntity;
                        callBackUiThread(message);
                    }
                }

                @Override
                public void onFail(String str) {
                    Message message = Message.obtain();
                    message.what = 178;
                    message.obj = str;
                    callBackUiThread(message);
                }
            });
        } else {
            ToastUtil.show(getActivity(), R.string.net_error);
        }
    }


    /**
     * Start of the load chain: it posts an empty JSON body and turns the house list into 268
     * (success), 14 (-401, logout) or 269 (other flag or failure, which only stops the spinner).
     */
    private void queryHouses() {
        if (DensityUtil.isNetworkConnected(getActivity())) {
            HashMap<String, Object> bodyMap = new HashMap<>();
            NetWorkUtil.instans().requestPostByAsyBody("hotel/manager/room/houseInfoList?", bodyMap, "{}", new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String json) {
                    Log.i("queryHouses1", "UpdatePwActivity onSuccess()" + json);
                    HomeListEntity bean = JSON.parseObject(json, HomeListEntity.class);
                    if (-401 == bean.getFlag()) {//请先登陆
                        Message message = Message.obtain();
                        message.what = 14;
                        callBackUiThread(message);
                    } else if (1 == bean.getFlag()) {//获取房间成功
                        Message message = Message.obtain();
                        message.what = 268;
                        message.obj = bean;
                        callBackUiThread(message);
                    } else {//获取失败
                        Message message = Message.obtain();
                        message.what = 269;
                        message.obj = bean.getMsg();
                        callBackUiThread(message);
                    }
                }

                @Override
                public void onFail(String str) {
                    Message message = Message.obtain();
                    message.what = 269;
                    message.obj = str;
                    callBackUiThread(message);
                }
            });
        } else {
            ToastUtil.show(getActivity(), R.string.net_error);
            // The spinner is stopped here because no response will arrive to stop it.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 是否存在设备，存在型号以L结尾的设备时返回2
     *
     * @return
     */
    public int isHaveDevice() {
        // Returns 0 when there is no device list or it is empty, 2 as soon as any device model
        // ends in "L", and 1 when at least one group has devices without that suffix. For groups
        // [] and ["A1", "B2L"] the scan reaches "B2L" and returns 2; for [] and ["A1"] it returns
        // 1.
        if (allDeviceEntity == null) {
            return 0;
        }
        if (allDeviceEntity.getData().size() == 0) {
            return 0;
        } else {
            boolean haveDeive = false;
            for (int j = 0; j < allDeviceEntity.getData().size(); j++) {
                if (allDeviceEntity.getData().get(j).getDevices().size() != 0) {
                    List<AllDeviceEntity.DataBean.DeviceBean> deviceBeans = allDeviceEntity.getData().get(j).getDevices();
                    for (int i = 0; i < deviceBeans.size(); i++) {
                        String deviceModel = deviceBeans.get(i).getDeviceModel();
                        // The last-character test throws on an empty model string, since
                        // substring(-1, 0) is out of range.
                        if (deviceModel.substring(deviceModel.length() - 1, deviceModel.length()).equals("L")) {
                            return 2;
                        }
                    }
                    haveDeive = true;
                }
            }
            if (haveDeive) {
                return 1;
            } else {
                return 0;
            }
        }

    }

    /**
     * Requests third-party devices of type "020" with model "0" for the current house. Flag 1
     * sends the list as 301, which starts channel loading; any other flag or a failure sends 302,
     * which only shows the message as a toast.
     */
    private synchronized void getLcDeviceList() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> rquestEntity = new HashMap<>();
        rquestEntity.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        rquestEntity.put("deviceModel", "0");
        rquestEntity.put("deviceType", "020");
        instans.requestPostByAsynewApi("thirdDevice/findDevices?", rquestEntity, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.i("findDevices", "onSuccess()" + s);
                LcListEntity bean = JSON.parseObject(s, LcListEntity.class);
                if (1 == bean.getFlag()) {//获取用户信息成功
                    Message message = Message.obtain();
                    message.what = 301;
                    message.obj = bean;
                    callBackUiThread(message);
                } else {//获取失败
                    Message message = Message.obtain();
                    message.what = 302;
                    message.obj = bean.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String str) {
                Message message = Message.obtain();
                message.what = 302;
                message.obj = str;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Clears the list, then asks the SDK for all channels; on success (what 0) it keeps each
     * channel whose device code contains a listed device id, renames it to the room name plus "的"
     * plus the device name, and refreshes the adapter. On any other result the SDK message is
     * toasted and the cleared list is not sent to the adapter.
     */
    private synchronized void loadChannelList(LcListEntity lcListEntity) {
        mChannelInfoList.clear();
        Business.getInstance().getChannelList(new android.os.Handler() {
            @Override
            public void handleMessage(Message msg) {
                Business.RetObject retObject = (Business.RetObject) msg.obj;
                if (msg.what == 0) {

                    List<ChannelInfo> mList = (List<ChannelInfo>) retObject.resp;
                    Log.i("findDevices", "MainFragment4 handleMessage()" + mList.size());

                    for (int i = 0; i < mList.size(); i++) {
                        String mDeviceCode = mList.get(i).getDeviceCode();
                        Log.i("findDevices", "MainFragment4 handleMessage()" + mDeviceCode);
                        for (int j = 0; j < lcListEntity.getData().size(); j++) {
                            // Matching is by substring, so a device id "AB1" matches a device code
                            // "XAB12".
                            if (mDeviceCode.contains(lcListEntity.getData().get(j).getDeviceId())) {
                                mList.get(i).setDeviceName(AddressNameUtil.getAddressName(lcListEntity.getData().get(j).getAddressId()) + "的" + lcListEntity.getData().get(j).getDeviceName());
                                mChannelInfoList.add(mList.get(i));
                            }
                        }
                    }
                    homepagerRecycleAdapter.setSafeAndCameraBean(mChannelInfoList, isShowSafeControl, Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getSafeSwitch());

                } else {
                    Toast.makeText(getContext(), retObject.mMsg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * The add-device banner opens the same screen as the menu's add-device entry, with the same
     * house id and floor list extras, but without the Wi-Fi check.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_add_device) {
            Intent intent2 = new Intent(getActivity(), AsxAddDeviceListActivity.class);
            intent2.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
            if (!TextUtils.isEmpty(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getFloorList())) {
                intent2.putExtra("floorList", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getFloorList());
            } else {
                intent2.putExtra("floorList", "");
            }
            getActivity().startActivity(intent2);
        }
    }

    /**
     * 判断是否升级
     */
    public void isNeedUpdate() {
        // Sets the upgrade badge on MainActivity4: 1 as soon as any device of type "000" has an
        // addition whose hasNewVersion is "1", otherwise 0. An empty or missing list returns
        // without changing the badge.
        if (allDeviceEntity == null || allDeviceEntity.getData().size() == 0) {
            return;
        } else {
            for (int i = 0; i < allDeviceEntity.getData().size(); i++) {
                List<AllDeviceEntity.DataBean.DeviceBean> deviceBeans = allDeviceEntity.getData().get(i).getDevices();
                if (deviceBeans.size() == 0) {
                    continue;
                } else {
                    for (int j = 0; j < deviceBeans.size(); j++) {
                        if (deviceBeans.get(j).getDeviceType().equals("000")
                                && !(deviceBeans.get(j).getAddition() == null)
                                && !(deviceBeans.get(j).getAddition().getHasNewVersion() == null)
                                && deviceBeans.get(j).getAddition().getHasNewVersion().equals("1")) {
                            MainActivity4.remind(1);//有升级
                            return;
                        }
                    }
                }
            }

            MainActivity4.remind(0);//无升级

        }

    }

    /**
     * Handler that delivers messages to callBackUiThread through a weak reference, so a queued
     * message does not keep the fragment alive.
     */
    static class UIHandle extends Handler {

        WeakReference<MainFragment5> weakReference;

        public UIHandle(MainFragment5 homepagerFragment) {
            weakReference = new WeakReference<MainFragment5>(homepagerFragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // get() returns null once the fragment has been collected, and calling
            // callBackUiThread on null would throw.
            weakReference.get().callBackUiThread(msg);
        }

    }


}
