/*
 * Runs a home screen that loads the user's houses, then the chosen house's hubs and devices, and
 * shows them grouped by room in a drag-sortable grid. Above the grid sit a pager of weather and
 * scene pages and a horizontal row of third-party channels. Data flows from queryHouses to code
 * 268, which fixes Constans.deviceNumListPosition and starts getZ1Info and userToken. getZ1Info
 * feeds code 17, which rebuilds the pager and room tree, and userToken leads through
 * getLcDeviceList to code 301 and loadChannelList. Every request callback packs its result into a
 * Message for callBackUiThread, one switch on message codes that updates views, opens dialogs or
 * starts activities. Most requests index Constans.homeListEntity at the selected position, so that
 * entry must exist before they run.
 */
package com.mivoria.z1.fragment.main4;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.lorreno.demo.business.Business;
import com.lorreno.demo.business.entity.ChannelInfo;
import com.lorreno.demo.mivoria.CustomSnapHelper;
import com.lorreno.demo.mivoria.LcListEntity;
import com.lorreno.demo.mivoria.LechengChannelAdapter;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.AsxAddDeviceListActivity;
import com.mivoria.z1.activity.MainActivityAdapter;
import com.mivoria.z1.database.entity.AdInfo;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.CheckBindEntity;
import com.mivoria.z1.database.entity.entity4.ChooseHomeEvent;
import com.mivoria.z1.database.entity.entity4.GetZ1Event;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.database.entity.entitya2.DevieFirstBean;
import com.mivoria.z1.database.entity.entitya2.ModelOpenEntity;
import com.mivoria.z1.device.childdevice.SmartMic1;
import com.mivoria.z1.device.childdevice.ViewPagerDelegate;
import com.mivoria.z1.device.tv.AirListActivity;
import com.mivoria.z1.device.tv.FanListActivity;
import com.mivoria.z1.devicea2.aira2.AirA2Activity;
import com.mivoria.z1.devicea2.childdevicea2.SmartMic2;
import com.mivoria.z1.devicea2.childdevicea2.ViewPagerDelegate2;
import com.mivoria.z1.devicea2.fana2.FanA2Activity;
import com.mivoria.z1.devicea2.safedevice.SafeDeviceActivity;
import com.mivoria.z1.devicea2.safedevice.ScanCodeActivity;
import com.mivoria.z1.devicea2.sweepa2.SweepA2Activity;
import com.mivoria.z1.devicea2.tva2.TvA2Activity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.fragment.scene.ProvinceItemParent;
import com.mivoria.z1.fragment.scene.treerecyclerview.adpater.TreeRecyclerAdapter;
import com.mivoria.z1.fragment.scene.treerecyclerview.adpater.TreeRecyclerType;
import com.mivoria.z1.fragment.scene.treerecyclerview.base.BaseRecyclerAdapter;
import com.mivoria.z1.fragment.scene.treerecyclerview.base.ViewHolder;
import com.mivoria.z1.fragment.scene.treerecyclerview.factory.ItemHelperFactory;
import com.mivoria.z1.fragment.scene.treerecyclerview.helper.ItemTouchHelperCallback;
import com.mivoria.z1.fragment.scene.treerecyclerview.item.TreeItem;
import com.mivoria.z1.homemanage.HomeManageActivity;
import com.mivoria.z1.homemanage.ModelDetailActivity;
import com.mivoria.z1.listener.OnRecyclerScrollListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNextDialog;
import com.mivoria.z1.mine.aboutversion.customview.ForceUpdateDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.mine.mydevice.DeviceA2FirstPosActivity;
import com.mivoria.z1.mine.mydevice.DeviceDetailActivity;
import com.mivoria.z1.mine.mydevice.SolidVersionActivity;
import com.mivoria.z1.model.ModelSettingActivity;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.new433.curtain.CurtainsStepOneActivity;
import com.mivoria.z1.new433.light.LightOneActivity;
import com.mivoria.z1.new433.light.LightStepOneActivity;
import com.mivoria.z1.new433.switcher.SwitcherOneActivity;
import com.mivoria.z1.new433.switcher.SwitcherStepOneActivity;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version4.ScenceControlFragment;
import com.mivoria.z1.version4.WeatherFragment;
import com.mivoria.z1.version4.devicelist.DeviceList4Activity;
import com.mivoria.z1.version5.ChooseRoomActivity;
import com.mivoria.z1.version5.MainFragment5;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.LightPopupWindow;
import com.mivoria.z1.view.MainViewPager;
import com.mivoria.z1.view.MySwipeRefreshLayout;
import com.mivoria.z1.view.PositionPopupWindow;
import com.mivoria.z1.view.SwitchView;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.listpopupwindow.RankingPopupWindow;
import com.mivoria.z1.view.loading.LoadingDialog;
import com.mivoria.z1.view.magicindicator.MagicIndicator;
import com.mivoria.z1.view.magicindicator.ViewPagerHelper;
import com.mivoria.z1.view.magicindicator.buildins.circlenavigator.CircleNavigator;
import com.mivoria.z1.ybl.light.YblHandSearchActivity;
import com.mivoria.z1.ybl.panel.YblPanelStepOneActivity;
import com.mivoria.z1.zigbee.ZigBeeDetailActivity;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainFragment4 extends BaseFragment implements View.OnClickListener {
    /**
     * Background picture of the top pager area. Case 268 loads the selected house's picUrl into it
     * through GlideExts, or uses a bundled drawable when the URL is empty.
     */
    private ImageView mvpBg;
    private TitleView mTitleView;
    /**
     * Case 17 gives this grid a new TreeRecyclerAdapter and a new ItemTouchHelper on every device
     * refresh, so anything set on the previous adapter does not carry over.
     */
    private RecyclerView recyclerView;//垂直recyclerView
    private RecyclerView horizontalRecyclerView;//乐橙设备
    /**
     * Empty-state prompt. convertTreeList, case 301 and loadChannelList decide its visibility from
     * both the room groups and the channel list.
     */
    private RelativeLayout rl_add_device;//添加设备
    /**
     * convetAdList replaces this pager's adapter on each device refresh: a weather page first,
     * then one scene page per AdInfo.
     */
    private MainViewPager mViewPager;
    private MagicIndicator mMagicIndicator;
    private CircleNavigator circleNavigator;
    /**
     * Scene page data. Pager page i (i ≥ 1) is backed by adInfoList.get(i - 1), so
     * checkModelStatus and the case 187 call to avtiveModel both subtract one from the page
     * position before indexing.
     */
    private List<AdInfo> adInfoList;
    /**
     * Pages of mViewPager. convetAdList always puts the WeatherFragment at index 0.
     */
    private List<Fragment> fragmentList;
    /**
     * The host activity's support FragmentManager, handed to MainActivityAdapter. initView sets it
     * once, so initView must run before convetAdList builds a pager.
     */
    private FragmentManager manager;
    private MainActivityAdapter mAdAdapter;
    private View fragView;
    private TextView addDeviceIv;
    private RelativeLayout safeDeviceDetailRl;
    private ImageView safeDeviceStageIv;
    private TextView safeDetailTv;
    /**
     * Arm switch of the security card. Its state comes from the house's safeSwitch field in case
     * 268 and from the oneKeySwitch result in case 289.
     */
    private SwitchView safeSwitch;
    private CoordinatorLayout layout1;
    private ImageView floatVoiceIv;
    /**
     * Set from the clicked hub's bean just before a SmartMic menu opens. handler1, handler2,
     * handler3 and the add-device intents read both fields later, so they always describe the last
     * hub whose menu was opened.
     */
    private String addZiId;
    private String addAddressId;
    /**
     * openSmartMic1 and openSmartMic2 build new menu and delegate objects on each open. These
     * fields keep only the latest instance.
     */
    private SmartMic1 mSmartMic1;
    private ViewPagerDelegate mViewPagerDelegate;
    private SmartMic2 mSmartMic2;
    private ViewPagerDelegate2 mViewPagerDelegate2;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private LoadingDialog mLoadingDialog;
    /**
     * Forwards its messages to callBackUiThread. It is created in onCreate and passed into each
     * ScenceControlFragment that convetAdList builds.
     */
    private UIHandle mHandler;
    /**
     * initListItem builds a new popup each time the title bar's home button fires.
     */
    private RankingPopupWindow mWindow;
    /**
     * Room groups behind the grid. Case 17 clears it, and convertTreeList refills it through
     * addPositionBean with one entry per bucket that getPositionBean filled.
     */
    private List<DevieFirstBean> mDevieFirstBeans = new ArrayList<>();//设备列表
    private TreeRecyclerAdapter treeRecyclerAdapter;
    /**
     * TreeItem form of mDevieFirstBeans, built by ItemHelperFactory in case 17 and replaced as a
     * whole on every refresh.
     */
    private List<TreeItem> treeItemList = new ArrayList<>();
    private RankingPopupWindow.Listener listener;
    /**
     * Drag helper for the grid. Case 17 detaches the previous one before creating and attaching a
     * new one, and the long-click listener starts drags through whichever instance is current.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * First pager page, built in convetAdList with the safeNum summed over all hubs.
     */
    private WeatherFragment weatherFragment;
    private int lastScrollY = 0;
    private ScrollView scrollView;
    /**
     * Wrapper of the channel row. Cases 301 and 302 hide it on an empty or failed lookup, and
     * loadChannelList shows it once at least one channel matches.
     */
    private LinearLayout ll_lecheng;//乐橙布局
    /**
     * Name of the channel the row has settled on. loadChannelList sets it to the first channel,
     * and the snap callback in initView updates it after a scroll.
     */
    private TextView channelName;//设备名称
    /**
     * Receives the device type chosen in a SmartMic1 menu opened with model "1" (see
     * openSmartMic1) and opens the matching add-device screen. It handles only code 54, expects
     * the type as a String in msg.obj and ignores any type without a case. Every branch reads
     * addZiId, so the click handler sets it before opening the menu.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 54) {
                String deviceType = (String) msg.obj;
                // Connectivity is checked per choice, not when the menu opened. When offline no
                // screen starts and only the network toast shows.
                if (DensityUtil.isNetworkConnected(getActivity())) {
                    switch (deviceType) {
                        // Type 001 goes to AirListActivity with airStateTag "0". handler2 sends
                        // the same type to DeviceList4Activity instead.
                        case "001":
                            Intent intent3 = new Intent(getActivity(), AirListActivity.class);
                            intent3.putExtra("airStateTag", "0");
                            intent3.putExtra("ziId", addZiId);
                            startActivity(intent3);
                            break;
                        // These four types share FanListActivity and differ only in the deviceType
                        // extra passed on.
                        case "003":
                        case "004":
                        case "005":
                        case "006":
                            Intent intent2 = new Intent(getActivity(), FanListActivity.class);
                            intent2.putExtra("ziId", addZiId);
                            intent2.putExtra("nameTag", "");
                            intent2.putExtra("deviceType", deviceType);
                            startActivity(intent2);
                            break;
                        case "008":
                            Intent intent4 = new Intent(getActivity(), LightOneActivity.class);
                            intent4.putExtra("isFirst", "1");
                            intent4.putExtra("ziId", addZiId);
                            intent4.putExtra("addressId", addAddressId);
                            startActivity(intent4);
                            break;
                        // Types 009 and 019 both open ChooseRoomActivity with deviceModel "0" and
                        // the chosen type.
                        case "009": {
                            Intent intent = new Intent(getContext(), ChooseRoomActivity.class);
                            intent.putExtra("ziId", addZiId);
                            intent.putExtra("deviceType", deviceType);
                            intent.putExtra("deviceModel", "0");
                            startActivity(intent);
                            break;
                        }
                        case "010": {
                            //跳转到添加界面
                            Intent intent = new Intent(getContext(), SwitcherOneActivity.class);
                            intent.putExtra("ziId", addZiId);
                            intent.putExtra("deviceType", "010");// 设备型号
                            intent.putExtra("deviceAddress", addAddressId);
                            startActivity(intent);
                            break;
                        }
                        // Type 017 opens DeviceList4Activity with an empty nameTag and id.
                        case "017":
                            Intent intent5 = new Intent(getActivity(), DeviceList4Activity.class);
                            intent5.putExtra("ziId", addZiId);
                            intent5.putExtra("nameTag", "");
                            intent5.putExtra("id", "");
                            intent5.putExtra("deviceType", deviceType);
                            startActivity(intent5);
                            break;
                        case "019": {
                            Intent intent = new Intent(getContext(), ChooseRoomActivity.class);
                            intent.putExtra("ziId", addZiId);
                            intent.putExtra("deviceType", deviceType);
                            intent.putExtra("deviceModel", "0");
                            startActivity(intent);
                            break;
                        }

                    }
                } else {
                    ToastUtil.show(getActivity(), R.string.net_error);
                }
            }
        }
    };
    /**
     * Same contract as handler1 (code 54, type String in msg.obj), used by SmartMic2 menus opened
     * with model "2" or "D". Types 001, 003, 004, 005, 006 and 017 all go to DeviceList4Activity
     * here. The label "安防" opens ChooseRoomActivity and also passes the address id.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 54) {
                String deviceType = (String) msg.obj;
                if (DensityUtil.isNetworkConnected(getContext())) {
                    switch (deviceType) {
                        case "001":
                        case "003":
                        case "004":
                        case "005":
                        case "006":
                        case "017": {
                            Intent intent2 = new Intent(getContext(), DeviceList4Activity.class);
                            intent2.putExtra("ziId", addZiId);
                            intent2.putExtra("nameTag", "");
                            intent2.putExtra("deviceType", deviceType);
                            startActivity(intent2);
                        }
                        // The break sits after the block, so it still ends the shared case before
                        // 009 is reached.
                        break;
                        case "009":
                        case "019": {
                            Intent intent = new Intent(getContext(), ChooseRoomActivity.class);
                            intent.putExtra("ziId", addZiId);
                            intent.putExtra("deviceType", deviceType);
                            intent.putExtra("deviceModel", "0");
                            startActivity(intent);
                            break;
                        }
                        case "008":
                            Intent intent4 = new Intent(getActivity(), LightOneActivity.class);
                            intent4.putExtra("isFirst", "1");
                            intent4.putExtra("ziId", addZiId);
                            intent4.putExtra("addressId", addAddressId);
                            startActivity(intent4);
                            break;
                        case "010": {
                            //跳转到添加界面
                            Intent intent = new Intent(getContext(), SwitcherOneActivity.class);
                            intent.putExtra("ziId", addZiId);
                            intent.putExtra("deviceType", "010");// 设备型号
                            intent.putExtra("deviceAddress", addAddressId);
                            startActivity(intent);
                            break;
                        }
                        // The only non-numeric key in this handler. Unlike 009 and 019 it also
                        // passes deviceAddress.
                        case "安防": {
                            Intent intent = new Intent(getContext(), ChooseRoomActivity.class);
                            intent.putExtra("ziId", addZiId);
                            intent.putExtra("deviceType", deviceType);
                            intent.putExtra("deviceAddress", addAddressId);
                            intent.putExtra("deviceModel", "0");
                            startActivity(intent);
                            break;
                        }
                    }
                } else {
                    ToastUtil.show(getContext(), R.string.net_error);
                }
            }
        }
    };
    /**
     * Menu handler for SmartMic1 opened with model "3" and for SmartMic2 opened with a model other
     * than "2" or "D", which from the click path is only "Y". It keys on Chinese labels, not type
     * codes, and turns each label into the code its screen expects: for example "电视" becomes
     * deviceType "004" and "空调" becomes "001". Unknown labels fall to default and do nothing.
     */
    private Handler handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 54) {
                String deviceType = (String) msg.obj;
                if (DensityUtil.isNetworkConnected(getContext())) {
                    switch (deviceType) {
                        // Here "安防" opens ScanCodeActivity directly, whereas handler2 sends the
                        // same label to ChooseRoomActivity.
                        case "安防": {
                            Intent intent = new Intent(getContext(), ScanCodeActivity.class);
                            intent.putExtra("ziId", addZiId);
                            intent.putExtra("deviceAddress", addAddressId);
                            startActivity(intent);
                            break;
                        }
                        // "灯光" goes to YblHandSearchActivity with type 008. The break after the
                        // block still ends the case.
                        case "灯光": {
                            Intent intent1 = new Intent(getContext(), YblHandSearchActivity.class);
                            intent1.putExtra("ziId", addZiId);
                            intent1.putExtra("deviceAddress", addAddressId);
                            intent1.putExtra("deviceType", "008");
                            startActivity(intent1);
                        }
                        break;
                        case "电视": {
                            Intent intent2 = new Intent(getContext(), DeviceList4Activity.class);
                            intent2.putExtra("ziId", addZiId);
                            intent2.putExtra("nameTag", "");
                            intent2.putExtra("deviceType", "004");
                            startActivity(intent2);
                            break;
                        }
                        case "空调": {
                            Intent intent3 = new Intent(getContext(), DeviceList4Activity.class);
                            intent3.putExtra("airStateTag", "0");
                            intent3.putExtra("ziId", addZiId);
                            intent3.putExtra("nameTag", "");
                            intent3.putExtra("deviceType", "001");
                            startActivity(intent3);
                            break;
                        }
                        case "风扇": {
                            Intent intent = new Intent(getContext(), DeviceList4Activity.class);
                            intent.putExtra("ziId", addZiId);
                            intent.putExtra("nameTag", "");
                            intent.putExtra("deviceType", "003");
                            startActivity(intent);
                            break;
                        }
                        // "扫地机" maps to type 005 and, like "背景音乐", passes an empty id extra.
                        case "扫地机": {
                            Intent intent = new Intent(getContext(), DeviceList4Activity.class);
                            intent.putExtra("ziId", addZiId);
                            intent.putExtra("nameTag", "");
                            intent.putExtra("id", "");
                            intent.putExtra("deviceType", "005");
                            startActivity(intent);
                            break;
                        }
                        // "情景面板" is the only case that fills both addressId and deviceAddress with
                        // addAddressId, and it sends type 018 with deviceModel "0".
                        case "情景面板": {
                            Intent intent = new Intent(getContext(), YblPanelStepOneActivity.class);
                            intent.putExtra("ziId", addZiId);
                            intent.putExtra("deviceAddress", addAddressId);
                            intent.putExtra("addressId", addAddressId);
                            intent.putExtra("deviceModel", "0");
                            intent.putExtra("deviceType", "018");
                            startActivity(intent);
                            break;
                        }
                        case "背景音乐": {
                            Intent intent5 = new Intent(getContext(), DeviceList4Activity.class);
                            intent5.putExtra("ziId", addZiId);
                            intent5.putExtra("nameTag", "");
                            intent5.putExtra("id", "");
                            intent5.putExtra("deviceType", "017");
                            startActivity(intent5);
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    ToastUtil.show(getContext(), R.string.net_error);
                }
            }
        }
    };
    /**
     * Hub entries from the last successful getZ1Info. Case 17 replaces the list rather than
     * merging into it, and isHaveDevice reads it.
     */
    private List<DeviceEntityV4.DataBean> mAllObjEntity = new ArrayList<>();
    /**
     * Channels in the horizontal row. initView builds the adapter over this list, and
     * loadChannelList clears and refills it before notifying that adapter.
     */
    private ArrayList<ChannelInfo> mChannelInfoList = new ArrayList<>();
    private LechengChannelAdapter mHorizontalAdapter;
    /**
     * Index of the channel the row settled on, set by the snap callback. It stays 0 until the
     * first scroll.
     */
    private int lechengPosition = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, which is wider than the view's life, so
        // events can arrive while the fragment is paused.
        EventBus.getDefault().register(this);
        // Created before onCreateView, so the scene pages that convetAdList builds later always
        // receive a non-null handler.
        mHandler = new UIHandle(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes from the XML are not applied.
        // initView must run right after this because every lookup there goes through fragView.
        fragView = View.inflate(getActivity(), R.layout.fragment_main4, null);
        initView();
        return fragView;
    }

    /**
     * EventBus 2 delivers onEventMainThread methods on the main thread. A GetZ1Event is logged and
     * turned into code 227, which reloads the house list.
     */
    public void onEventMainThread(GetZ1Event event) {
        String info = event.getMsg();
        Log.e("nettyUtil111111111111", info);
        Message message = new Message();
        message.what = 227;
        message.obj = info;
        callBackUiThread(message);
    }

    /**
     * Only payloads "2" and "3" reload houses. Case 268 posts ChooseHomeEvent("1") itself, and
     * this check keeps that post from starting another queryHouses here.
     */
    public void onEventMainThread(ChooseHomeEvent event) {
        String fff = event.getMsg();
        Log.e("nettyUtil", fff);
        if (fff.equals("2") || fff.equals("3")) {
            queryHouses();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads houses on every resume, which in turn refreshes devices and channels. When
        // offline it shows the network toast and leaves the old data on screen.
        if (DensityUtil.isNetworkConnected(getActivity())) {
            queryHouses();
        } else {
            ToastUtil.show(getActivity(), R.string.net_error);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate. Without it EventBus would keep delivering events to
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the fragment through a WeakReference so a queued message does not keep it reachable.
     * Every message goes to callBackUiThread unchanged.
     */
    static class UIHandle extends Handler {
        WeakReference<MainFragment4> weakReference;

        public UIHandle(MainFragment4 context) {
            weakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

    /**
     * Binds the views and wires the title bar, the scroll-driven refresh and title style,
     * pull-to-refresh and the channel row. It runs once per onCreateView and creates the
     * adInfoList and fragmentList that convetAdList later clears and refills.
     */
    private void initView() {

        channelName = fragView.findViewById(R.id.list_channel_name);
        horizontalRecyclerView = (RecyclerView) fragView.findViewById(R.id.horizontal_RecyclerView);
        ll_lecheng = fragView.findViewById(R.id.ll_lecheng);
        safeDeviceDetailRl = fragView.findViewById(R.id.rl_safe_device_detail);
        safeDeviceStageIv = fragView.findViewById(R.id.iv_safe_device_stage);
        safeDetailTv = fragView.findViewById(R.id.tv_safe_detail);
        safeSwitch = fragView.findViewById(R.id.stv_safe_switch);
        floatVoiceIv = fragView.findViewById(R.id.iv_float_voice);
        swipeRefreshLayout = (MySwipeRefreshLayout) fragView.findViewById(R.id.swipe_refresh);
        mvpBg = fragView.findViewById(R.id.iv_mvp_bg);
        rl_add_device =  fragView.findViewById(R.id.rl_add_device);
        mMagicIndicator = fragView.findViewById(R.id.magic_indicator);
        scrollView = fragView.findViewById(R.id.scrollView);
        layout1 = fragView.findViewById(R.id.layout);
        //添加设备
        addDeviceIv =  fragView.findViewById(R.id.tv_big_add);
        addDeviceIv.setOnClickListener(this);
        //标题栏
        mTitleView =  fragView.findViewById(R.id.title_version4);
        mTitleView.clearBackGroud();
        mTitleView.setHeadHomeVisible();
        mTitleView.setHeadFuntion(R.drawable.icon_nav_add_white);
        // onBack acts as the house picker: it opens the ranking popup over Constans.deviceNumList
        // with the current title text as its header and list position 0.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                initListItem(Constans.deviceNumList, 0, mTitleView.getHomeNameTxt());
            }

            @Override
            public void onFunction() {
                // For the two listed APPID_S values, the add action opens AsxAddDeviceListActivity
                // with the selected house id. Every other build goes through startAddDevice.
                // onClick repeats the same split for the large add button.
                if (DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")) {
                    Intent intent = new Intent(getActivity(), AsxAddDeviceListActivity.class);
                    intent.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                    getActivity().startActivity(intent);
                } else {
                    startAddDevice();

                }

            }

            @Override
            public void onFunctionText() {

            }
        });
        recyclerView = (RecyclerView) fragView.findViewById(R.id.rv_content);
        mViewPager = fragView.findViewById(R.id.mvp_main_top);
        // Four columns. The tree adapter set in case 17 fills the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                    GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                    int position = layoutParams.getSpanIndex();
                    int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                }
            }
        });
        adInfoList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        // The activity's FragmentManager, reused for every pager rebuild in convetAdList.
        manager = getActivity().getSupportFragmentManager();
        //scrollView滚动监听
        if (scrollView != null) {
            // Fires on every scroll change of the outer ScrollView.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    Log.i("onScrollChanged", "" + scrollView.getScrollY());
                    if (swipeRefreshLayout != null) {
                        // Pull-to-refresh is allowed only at the very top, so a downward drag on a
                        // scrolled page scrolls instead of refreshing. The long-click listener
                        // also turns it off while a drag is running, and the next scroll change at
                        // the top turns it back on.
                        swipeRefreshLayout.setEnabled(scrollView.getScrollY() == 0);
                    }
                    // Title background: scrollY 21 to 399 uses the first style, 400 and above the
                    // second, and 0 to 20 clears it.
                    if (scrollView.getScrollY() < 400 && scrollView.getScrollY() > 20) {
                        mTitleView.showBackGroud1();
                    } else if (scrollView.getScrollY() >= 400) {
                        mTitleView.showBackGroud2();
                    } else {
                        mTitleView.clearBackGroud();
                    }
                }
            });
        }
        // Sets a slop of 200 on MySwipeRefreshLayout. setProgressViewEndTarget(true, 200) makes
        // the spinner scale in and stop 200 px down.
        swipeRefreshLayout.setTouchSlop(200);
        swipeRefreshLayout.setProgressViewEndTarget(true, 200);
        // A pull starts the same chain as onResume: houses, then devices and channels. Cases 17,
        // 18 and 269, or case 268 when there are no houses, stop the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                queryHouses();
            }
        });
        floatVoiceIv.setOnClickListener(this);
        safeSwitch.setOnClickListener(this);
        /////乐橙设备
        mHorizontalAdapter = new LechengChannelAdapter(getContext(), mChannelInfoList);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalRecyclerView.setHasFixedSize(true);
        horizontalRecyclerView.setLayoutManager(layoutManager);
        horizontalRecyclerView.setAdapter(mHorizontalAdapter);
        // CustomSnapHelper reports the position the row settles on, which drives lechengPosition
        // and the name label.
        CustomSnapHelper mCustomSnapHelper = new CustomSnapHelper();
        mCustomSnapHelper.attachToRecyclerView(horizontalRecyclerView);
        mCustomSnapHelper.setmOnItemScrollListener(new OnRecyclerScrollListener() {
            @Override
            public void onScroll(int position) {
                // The reported position indexes mChannelInfoList directly, so it must fall inside
                // the list that loadChannelList built.
                lechengPosition = position;
                channelName.setText(mChannelInfoList.get(lechengPosition).getDeviceName());
            }
        });

    }

    /**
     * @Title: userToken
     * @Description: 乐橙授权码
     */
    private void userToken() {
        // Reads the house at Constans.deviceNumListPosition, which case 268 has just clamped into
        // range. Any flag other than 1, or a network failure, posts code 298 and stops the chain,
        // so getLcDeviceList never runs.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        netWorkUtil.requestPostByAsynew("thirdDevice/userToken?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("userToken", "onSuccess()" + result);
                CheckBindEntity mEntity = JSON.parseObject(result, CheckBindEntity.class);
                // Only this branch continues. The user token is stored in Business before
                // getLcDeviceList starts, and the later channel lookup in loadChannelList also
                // goes through Business.
                if (1 == mEntity.getFlag()) {
                    Business.getInstance().setToken(mEntity.getData().getUserToken());
                    getLcDeviceList();
                } else {
                    Message message = Message.obtain();
                    message.what = 298;
                    message.obj = mEntity.getMsg();
                    callBackUiThread(message);

                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 298;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * @Title: getLcDeviceList
     * @Description: 获取乐橙设备
     */
    private synchronized void getLcDeviceList() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        // Lists the house's third-party devices. Flag 1 hands the whole LcListEntity to case 301,
        // where an empty list hides the row. Any other flag, and a network failure, goes to case
        // 302 with a message to toast.
        netWorkUtil.requestPostByAsynew("thirdDevice/findDevices?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("findDevices", "onSuccess()" + result);
                LcListEntity mEntity = JSON.parseObject(result, LcListEntity.class);
                if (1 == mEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 301;
                    message.obj = mEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 302;
                    message.obj = mEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 302;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 详细列表
     */
    private void initListItem(List<String> listItem, int deviceNumListPosition, String headName) {
        setPopupWindowListener();
        // A new listener and popup are made on every call, and the previous mWindow reference is
        // dropped. The position argument is passed through to RankingPopupWindow.
        mWindow = null;
        mWindow = new RankingPopupWindow(getActivity(), listItem, headName, listener, mTitleView, deviceNumListPosition);
    }

    private void setPopupWindowListener() {
        listener = null;
        listener = new RankingPopupWindow.Listener() {
            @Override
            public void onItemClickListener(int deviceNumListPosition) {
                // The last entry of Constans.deviceNumList is the home-manage label appended in
                // case 268, so picking it opens HomeManageActivity instead of switching house.
                // Example: with houses A and B the list is [A, B, label], and position 2 opens
                // house management.
                if (deviceNumListPosition == Constans.deviceNumList.size() - 1) {
                    Intent intent = new Intent(getContext(), HomeManageActivity.class);
                    startActivity(intent);
                } else {
                    // Clearing isUseDefFlag keeps the user's pick. Case 268 moves the selection to
                    // the server's default house only while this flag is true.
                    Constans.isUseDefFlag = false;
                    Constans.deviceNumListPosition = deviceNumListPosition;
                    // Same shortening as case 268: a name longer than 9 chars shows its first 6
                    // plus "…". A 10-char name becomes 6 chars and the ellipsis, and a 9-char name
                    // shows whole. List entries that 268 already shortened are 7 chars long, so
                    // they pass through unchanged.
                    if (Constans.deviceNumList.get(deviceNumListPosition).length() > 9) {
                        mTitleView.setHomeNameTxt(Constans.deviceNumList.get(deviceNumListPosition).substring(0, 6) + "…");
                    } else {
                        mTitleView.setHomeNameTxt(Constans.deviceNumList.get(deviceNumListPosition));
                    }
                    // MainFragment5.setDefaultHouse runs before the reload. The security card is
                    // hidden until the new house's hubs decide its visibility in convetAdList.
                    MainFragment5.setDefaultHouse();
                    safeDeviceDetailRl.setVisibility(View.GONE);
                    queryHouses();
                }
            }

            @Override
            public void onPopupWindowDismissListener() {

            }
        };
    }

    /**
     * Central dispatcher for every result in this fragment. Request callbacks, UIHandle and the
     * event handlers build a Message and call this method directly, so it runs on whichever thread
     * the caller is on. Each case casts msg.obj to the type its sender put there (String, Integer,
     * Boolean or an entity), so a new sender must match its case's cast. Codes without a case are
     * ignored.
     */
    private void callBackUiThread(Message msg) {

        switch (msg.what) {
            // Reached when queryHouses sees flag -401. It calls NettyHandlerUtil.closeCtx, blanks
            // the stored sessionId and tokenId, and after 1000 ms opens LoginActivity and finishes
            // the host activity, so the toast shows before the screen changes.
            case 14:
                NettyHandlerUtil.closeCtx();
                ToastUtil.show(getContext(), "用户在其他手机登陆");
                SharedpreferencesUtil.save("sessionId", "");
                SharedpreferencesUtil.save("tokenId", "");
                delayExec(() -> {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return null;
                }, 1000L);
                break;
            // Arrives through mHandler, which only the scene pages receive. msg.obj carries the
            // page position as an Integer and arg1 the model type, in the order checkModelStatus
            // takes them.
            case 223:
                checkModelStatus((Integer) msg.obj, msg.arg1);
                break;
            // Posted by the GetZ1Event handler; it simply reloads houses.
            case 227:
                queryHouses();
                break;
            case 229:
                String msgStr = (String) msg.obj;

                break;
            // Applies a fresh house list. The list goes into Constans, the stored index resets to
            // 0 if it no longer fits, and the names are rebuilt. While isUseDefFlag is true, a
            // house with defFlag 1 becomes the selection. The selected house then sets the title,
            // background and security card.
            case 268:
                HomeListEntity homeListEntity = (HomeListEntity) msg.obj;
                Constans.homeListEntity = homeListEntity;
                Constans.deviceNumList.clear();
                if (Constans.homeListEntity.getData() != null && !Constans.homeListEntity.getData().isEmpty()) {
                    // Example: with 2 houses and a stored index of 3, the index becomes 0 before
                    // any lookup. Without this step the get calls below would go out of range.
                    if (Constans.deviceNumListPosition > Constans.homeListEntity.getData().size() - 1) {
                        Constans.deviceNumListPosition = 0;
                    }
                    Constans.deviceNumList.clear();
                    for (int i = 0; i < Constans.homeListEntity.getData().size(); i++) {
                        // The loop keeps overwriting the index, so when several houses carry
                        // defFlag 1 the last one wins.
                        if (Constans.homeListEntity.getData().get(i).getDefFlag() == 1 && Constans.isUseDefFlag) {
                            Constans.deviceNumListPosition = i;
                        }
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

                    if (!TextUtils.isEmpty(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getPicUrl())) {
                        GlideExts.INSTANCE.load(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getPicUrl(), mvpBg);
                    } else {
                        mvpBg.setImageDrawable(getResources().getDrawable(R.drawable.pic_index_scene_4));
                    }
                    //安防状态的判断
                    if (!TextUtils.isEmpty(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getSafeSwitch())) {
                        // "1" shows the armed icon, the 布防 text and turns the switch on. "0", "2"
                        // and any other value show the disarmed icon with the switch off; "2"
                        // differs only in its text. An empty safeSwitch leaves the card as it was.
                        switch (Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getSafeSwitch()) {
                            case "0":
                                safeDeviceStageIv.setImageResource(R.drawable.icon_security_withdrawal);
                                safeDetailTv.setText("撤防状态中");
                                safeSwitch.setOpened(false);
                                break;
                            case "1":
                                safeDeviceStageIv.setImageResource(R.drawable.icon_safety_cloth);
                                safeDetailTv.setText("布防状态中");
                                safeSwitch.setOpened(true);
                                break;
                            case "2":
                                safeDeviceStageIv.setImageResource(R.drawable.icon_security_withdrawal);
                                safeDetailTv.setText("半防状态中");
                                safeSwitch.setOpened(false);
                                break;
                            default:
                                safeDeviceStageIv.setImageResource(R.drawable.icon_security_withdrawal);
                                safeDetailTv.setText("撤防状态中");
                                safeSwitch.setOpened(false);
                                break;
                        }
                    }

                }
                // Appended after the house names even when there are no houses, so the popup
                // always ends with house management. setPopupWindowListener relies on this last
                // position.
                Constans.deviceNumList.add(getString(R.string.home_manage));
                // Announces the new house list. This fragment's own ChooseHomeEvent handler
                // ignores "1".
                EventBus.getDefault().post(new ChooseHomeEvent("1"));
                // Devices and channels load only when a house exists, and both requests read the
                // selection fixed above. With no houses the spinner stops here, because neither
                // case 17 nor case 18 will arrive.
                if (Constans.homeListEntity.getData() != null && !Constans.homeListEntity.getData().isEmpty()) {
                    getZ1Info();
                    userToken();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
            // Rebuilds the device UI from a successful getZ1Info. Order matters: mDevieFirstBeans
            // is cleared before convertTreeList refills it, and both convetAdList and
            // convertTreeList run before the tree items are built from mDevieFirstBeans.
            // setTreelistener must follow the new adapter because the listeners live on it.
            case 17:
                swipeRefreshLayout.setRefreshing(false);//下拉刷新
                mDevieFirstBeans.clear();
                mAllObjEntity.clear();
                DeviceEntityV4 mEntity = (DeviceEntityV4) msg.obj;
                // The old list is cleared and then replaced by the response's list, which
                // isHaveDevice and later refreshes read.
                mAllObjEntity = mEntity.getData();
                convetAdList(mEntity.getData());
                convertTreeList(mEntity);
                treeItemList = ItemHelperFactory.createTreeItemList(mDevieFirstBeans, ProvinceItemParent.class, null, 1);
                treeRecyclerAdapter = new TreeRecyclerAdapter();
                treeRecyclerAdapter.setType(TreeRecyclerType.SHOW_ALL);
                treeRecyclerAdapter.setDatas(treeItemList);
                recyclerView.setAdapter(treeRecyclerAdapter);
                // Detaching the previous helper first leaves a single ItemTouchHelper handling the
                // grid's touches after each refresh.
                if (itemTouchHelper != null) {
                    itemTouchHelper.attachToRecyclerView(null);
                }
                ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(treeRecyclerAdapter);
                itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(recyclerView);
                setTreelistener();
                break;
            // Failures of getZ1Info, updateSortNum, getApplicanceList and queryHouses end here.
            // The spinner stops and the String in msg.obj is toasted.
            case 18:
            case 269:
                swipeRefreshLayout.setRefreshing(false);//下拉刷新
                String messageStr2 = (String) msg.obj;
                ToastUtil.show(getActivity(), messageStr2);
                break;
            // addChildDevice returned flag 1. The response's device id picks the next screen: 008
            // opens LightOneActivity and 011 opens SafeDeviceActivity. Other ids do nothing.
            case 21:
            {
                String deviceId = ((AddChildDeviceEntity) msg.obj).getObj().getDeviceId();
                switch (deviceId) {
                    case "008": {
                        Intent intent = new Intent(getActivity(), LightOneActivity.class);
                        intent.putExtra("isFirst", "1");
                        intent.putExtra("ziId", addZiId);
                        intent.putExtra("addressId", addAddressId);
                        startActivity(intent);
                        break;
                    }
                    case "011": {
                        Intent intent = new Intent(getActivity(), SafeDeviceActivity.class);
                        intent.putExtra("ziId", addZiId);
                        intent.putExtra("deviceAddress", addAddressId);
                        intent.putExtra("devicePosition", addAddressId);
                        startActivity(intent);
                        break;
                    }
                }
            }
                break;
            // Server or network text from addChildDevice (22), updateModelBasic (150) and
            // avtiveModel or checkModelStatus (178) is toasted. The arg1 that some senders set is
            // not read.
            case 22:
            case 150:
            case 178:
                ToastUtil.show(getActivity(), (String) msg.obj);
                break;
            // 149 is the success of updateModelBasic and 177 the success of avtiveModel. Both show
            // the same toast.
            case 149:
            case 177:
                ToastUtil.show(getActivity(), "开启成功");
                break;
            // Posted by avtiveModel for page 0 with flag 8001. msg.obj holds the model type, so
            // "position" here is that type and travels as the "model" extra. Confirming (num 1)
            // opens ModelSettingActivity with the house extras from setIshaveDevice.
            case 179:
            {
                int position = (int) msg.obj;
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new Callback() {
                    @Override
                    public void callback(int num) {
                        if (num == 1) {
                            Intent intent = new Intent(getActivity(), ModelSettingActivity.class);
                            intent.putExtra("model", position);
                            setIshaveDevice(intent);
                            startActivity(intent);
                        }
                    }
                });
                confirmDialog.setContent("您还未设置情景模式，请先设置");
                confirmDialog.setCancleBtn(R.string.cancel);
                confirmDialog.setSureBtn("去设置");
                confirmDialog.setCancelable(false);
                confirmDialog.show();
            }

                break;
            // Posted by avtiveModel for page 0 with flag 8002. The dialog title and text come from
            // model types 1 to 4; any other value leaves them unset here. Confirming calls
            // updateModelBasic with the type.
            case 180:
            {
                int position = (int) msg.obj;
                ConfirmNextDialog confirmNextDialog = new ConfirmNextDialog(getActivity(), new Callback() {
                    @Override
                    public void callback(int num) {
                        if (num == 1) {
                            updateModelBasic(position);
                        }
                    }
                });
                switch (position) {
                    case 1:
                        confirmNextDialog.setTopTxt("开启回家模式");
                        confirmNextDialog.setContent("开启回家模式下的设备预设动作");
                        break;
                    case 2:
                        confirmNextDialog.setTopTxt("开启离家模式");
                        confirmNextDialog.setContent("开启离家模式下的设备预设动作");
                        break;
                    case 3:
                        confirmNextDialog.setTopTxt("开启睡眠模式");
                        confirmNextDialog.setContent("开启睡眠模式下的设备预设动作");
                        break;
                    case 4:
                        confirmNextDialog.setTopTxt("开启起床模式");
                        confirmNextDialog.setContent("开启起床模式下的设备预设动作");
                        break;
                }
                confirmNextDialog.setCancelable(false);
                confirmNextDialog.show();
            }

                break;

            case 187:
            {
                // checkModelStatus returned flag 1, with arg1 as the page position and obj as the
                // model type. Confirming calls avtiveModel with position - 1, the adInfoList index
                // for that page: page 1 activates entry 0. Titles follow the same 1 to 4 mapping
                // as case 180.
                int position = msg.arg1;
                int model = (int) msg.obj;
                ConfirmNextDialog ConfirmNextDialog = new ConfirmNextDialog(getActivity(), new Callback() {
                    @Override
                    public void callback(int num) {
                        if (num == 1) {
                            //请求激活
                            avtiveModel(position - 1, model);
                        }
                    }
                });
                switch (model) {
                    case 1:
                        ConfirmNextDialog.setTopTxt("开启回家模式");
                        ConfirmNextDialog.setContent("开启回家模式下的设备预设动作");
                        break;
                    case 2:
                        ConfirmNextDialog.setTopTxt("开启离家模式");
                        ConfirmNextDialog.setContent("开启离家模式下的设备预设动作");
                        break;
                    case 3:
                        ConfirmNextDialog.setTopTxt("开启睡眠模式");
                        ConfirmNextDialog.setContent("开启睡眠模式下的设备预设动作");
                        break;
                    case 4:
                        ConfirmNextDialog.setTopTxt("开启起床模式");
                        ConfirmNextDialog.setContent("开启起床模式下的设备预设动作");
                        break;
                }
                ConfirmNextDialog.setCancelable(false);
                ConfirmNextDialog.show();
            }
                break;
            case 188:
            {
                // checkModelStatus returned a flag other than 1. The dialog offers
                // ModelDetailActivity for that model type with isAdd false, empty model ids and
                // the house extras from setIshaveDevice.
                int position = msg.arg1;
                int model = (int) msg.obj;
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new Callback() {
                    @Override
                    public void callback(int num) {
                        if (num == 1) {
                            Intent intent = new Intent(getActivity(), ModelDetailActivity.class);
                            intent.putExtra("model", model);
                            intent.putExtra("isAdd", false);
                            intent.putExtra("isCheckBoxOpen", false);
                            intent.putExtra("modelId", "");
                            intent.putExtra("modelId1", "");
                            setIshaveDevice(intent);
                            startActivity(intent);
                        }
                    }
                });
                confirmDialog.setContent("您还未设置情景模式，请先设置");
                confirmDialog.setCancleBtn(R.string.cancel);
                confirmDialog.setSureBtn("去设置");
                confirmDialog.setCancelable(false);
                confirmDialog.show();
            }
            break;
            case 189:
            {
                // addChildDevice returned flag 3001. Routing matches case 21, but the type comes
                // from the request's own deviceType rather than the response.
                String deviceType = (String) msg.obj;
                switch (deviceType) {
                    case "008": {
                        Intent intent = new Intent(getActivity(), LightOneActivity.class);
                        intent.putExtra("isFirst", "1");
                        intent.putExtra("ziId", addZiId);
                        intent.putExtra("addressId", addAddressId);
                        startActivity(intent);
                        break;
                    }
                    case "011": {
                        Intent intent = new Intent(getActivity(), SafeDeviceActivity.class);
                        intent.putExtra("deviceAddress", addAddressId);
                        intent.putExtra("ziId", addZiId);
                        intent.putExtra("devicePosition", addAddressId);
                        startActivity(intent);
                        break;
                    }
                }
            }
            break;
            case 289:
            {
                // oneKeySwitch succeeded. msg.obj is the Boolean that was sent as openFlag; it is
                // applied to the switch, icon and text, and then the dialog from initLoadDialog is
                // closed.
                boolean isOpened = (boolean) msg.obj;
                safeSwitch.setOpened(isOpened);
                if (isOpened) {
                    safeDeviceStageIv.setImageResource(R.drawable.icon_safety_cloth);
                    safeDetailTv.setText("布防状态中");
                } else {
                    safeDeviceStageIv.setImageResource(R.drawable.icon_security_withdrawal);
                    safeDetailTv.setText("撤防状态中");
                }
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
                break;
            case 290:
                // oneKeySwitch failed. The dialog closes, the error is shown, and houses reload so
                // that case 268 sets the card again from the server's safeSwitch value.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getActivity(), (String) msg.obj);
                queryHouses();
                break;
            // An empty third-party list hides the camera row. A non-empty list loads its channels
            // from the camera cloud (loadChannelList), which shows the row.
            case 301:
                LcListEntity data = (LcListEntity)msg.obj;
                if (data.getData().size() <= 0) {
                    horizontalRecyclerView.setVisibility(View.GONE);
                    ll_lecheng.setVisibility(View.GONE);
                    // The add prompt comes back only when the room grid is empty too; otherwise
                    // the rooms stay on screen.
                    if (mDevieFirstBeans.size() == 0) {
                        rl_add_device.setVisibility(View.VISIBLE);
                    }
                } else {
                    loadChannelList(data);
                }
                break;
            case 302:
                // The lookup failed, so the row hides. The add prompt is left untouched, unlike
                // case 301.
                ToastUtil.show(getActivity(), (String) msg.obj);
                horizontalRecyclerView.setVisibility(View.GONE);
                ll_lecheng.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sends the sort string that setTreelistener builds and reloads houses afterwards, whether the
     * request succeeds or fails, so the grid is rebuilt from the server's order either way.
     */
    private void updateSortNum(String ziId, StringBuilder stringBuilder) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        // Drops the trailing comma that every entry adds. Example: "a_004_1,b_001_2," becomes
        // "a_004_1,b_001_2". The builder is never empty here, because the caller's loop runs at
        // least once before calling.
        params.put("sortInfos", stringBuilder.substring(0, stringBuilder.length() - 1).toString());
        params.put("ziId", ziId);
        netWorkUtil.requestPostByAsynew("zidevice/updateSortNum", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateSortNum", "SolidVersionActivity onSuccess()" + result);
                queryHouses();
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 18;
                message.obj = error;
                callBackUiThread(message);
                // On failure the error is toasted through code 18 and houses reload anyway, so the
                // dragged order is replaced by the server's.
                queryHouses();
            }
        });
    }

    private void setTreelistener() {
        // Long click starts a drag, and drag completion sends the new order. Both hooks live on
        // the current treeRecyclerAdapter, so they must be set again after each case 17.
        treeRecyclerAdapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(ViewHolder holder, int type, String ziId, int isReg, String property, String name, String addressId, String addressName, String id, String rid, String deviceType, DeviceEntityV4.DataBean bean, DeviceEntityV4.DataBean.DevicesBean childBean) {
                Log.i("onItemLongClick", "MainFragment4 onItemLongClick()" + bean.getDevices().size() + "---" + holder.getLayoutPosition());
                // Positions 0 and 1 and position devices.size() + 2 never start a drag. Example:
                // for a hub with 3 devices, positions 0, 1 and 5 stay fixed.
                if (holder.getLayoutPosition() != 0 && holder.getLayoutPosition() != 1 && holder.getLayoutPosition() != bean.getDevices().size() + 2) {
                    // Refresh is turned off so the drag is not read as a pull. The scroll listener
                    // turns it back on at its next change with scrollY 0.
                    swipeRefreshLayout.setEnabled(false);
                    ShakeUtil.setShake(getContext());
                    itemTouchHelper.startDrag(holder);//开始拖动
                    return true;
                }
                return false;
            }
        });
        treeRecyclerAdapter.setOnItemDragCompleteListener(new BaseRecyclerAdapter.OnItemDragCompleteListener() {
            @Override
            public void OnItemDragComplete(int fromPosition, int toPosition, List<TreeItem> treeItemArrayList) {
                Log.i("onItemLongClick--", "MainFragment4 onItemLongClick()" + fromPosition + "+++" + toPosition);
                StringBuilder stringBuilder = new StringBuilder();
                String ziId = "";
                // Positions 0 and 1 are never sent for re-sorting. The loop walks the lower of the
                // two positions up to the higher, and each id_deviceType_n entry gets n counted
                // from 1 at the lower one. Example: from 3 to 5 gives "a_004_1,b_001_2,c_003_3,". ziId is
                // taken from the last item visited.
                if (fromPosition >= 2 && toPosition >= 2) {
                    int startPosition = Math.min(fromPosition, toPosition);
                    int endPosition = Math.max(fromPosition, toPosition);
                    for (int i = startPosition; i <= endPosition; i++) {
                        DeviceEntityV4.DataBean.DevicesBean bean = (DeviceEntityV4.DataBean.DevicesBean) treeItemArrayList.get(i).getData();
                        ziId = bean.getZiId();
                        String id = bean.getId();
                        String deviceType = bean.getDeviceType();
                        stringBuilder.append(id).append("_").append(deviceType).append("_").append(i - startPosition + 1).append(",");
                    }
                    updateSortNum(ziId, stringBuilder);
                }

            }
        });

        treeRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewHolder holder, int type, String ziId, int isReg, String property, String name, String addressId, String addressName, String id, String rid, String deviceType, DeviceEntityV4.DataBean bean, DeviceEntityV4.DataBean.DevicesBean childBean) {
                // Two click types are handled; any other type does nothing.
                switch (type) {
                    case 3:
                        // OTA check before a hub opens. With minOtaFlag "-1" and onlineFlag "1",
                        // toUpgradeOta prompts when the preference <ziId>sessionId is "-1" or
                        // empty. Trace: preference empty → prompt; user picks 0 → "0" → next click
                        // skips the prompt and opens the device, which sets "-1" → the click after
                        // that prompts again.
                        if (bean.getMinOtaFlag().equals("-1") && bean.getOnlineFlag().equals("1") && SharedpreferencesUtil.get(ziId + "sessionId", "").equals("-1")) {
                            toUpgradeOta(ziId, property, bean.getSubVersion());
                        } else if (bean.getMinOtaFlag().equals("-1") && bean.getOnlineFlag().equals("1") && TextUtils.isEmpty(SharedpreferencesUtil.get(ziId + "sessionId", ""))) {
                            toUpgradeOta(ziId, property, bean.getSubVersion());
                        } else {
                            // onlineFlag "3" or "5" shows the re-upgrade dialog of toUpadateOta
                            // instead, and the device is not opened.
                            if (bean.getOnlineFlag().equals("3") || bean.getOnlineFlag().equals("5")) {
                                //强升
                                toUpadateOta(ziId, property, bean.getSubVersion());
                            } else {
                                // Stored before routing, so the next click meets the first OTA
                                // branch again if the flags still match.
                                SharedpreferencesUtil.save(ziId + "sessionId", "-1");
                                switch (property) {
                                    case "1":
                                        switch (deviceType) {
                                            // The hub itself. addZiId and addAddressId are set
                                            // first because the menu handlers read them. Without a
                                            // real address (empty or 其他), DeviceA2FirstPosActivity
                                            // opens with tag a1. Otherwise subVersion picks the
                                            // menu: Y opens SmartMic2 with handler3, D opens
                                            // SmartMic2 with handler2 and sets is_add_baoshi, and
                                            // anything else opens SmartMic1 with handler1.
                                            case "100":
                                                addZiId = bean.getZiId();
                                                addAddressId = bean.getAddressId();
                                                if (bean.getDeviceAddress().equals("其他") || TextUtils.isEmpty(bean.getDeviceAddress())) {
                                                    Intent intent = new Intent(getActivity(), DeviceA2FirstPosActivity.class);
                                                    intent.putExtra("ziId", ziId);
                                                    intent.putExtra("isShowAll", true);
                                                    intent.putExtra("tag", "a1");
                                                    startActivity(intent);
                                                } else {
                                                    if (DensityUtil.isNetworkConnected(getContext())) {
                                                        if (bean.getSubVersion().equals("Y")) {
                                                            openSmartMic2(bean, "Y");
                                                        } else if (bean.getSubVersion().equals("D")) {
                                                            openSmartMic2(bean, "D");
                                                        } else {
                                                            openSmartMic1(bean, "1");
                                                        }
                                                    } else {
                                                        ToastUtil.show(getContext(), R.string.net_error);
                                                    }
                                                }
                                                break;
                                            // Any other type under property 1 opens
                                            // DeviceControlActivity with the whole bean serialized
                                            // as parentBean, plus ziId and id.
                                            default:
                                                Intent intent = new Intent(getContext(), DeviceControlActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("parentBean", bean);
                                                intent.putExtras(bundle);
                                                intent.putExtra("ziId", ziId);
                                                intent.putExtra("id", id);
                                                startActivity(intent);
                                                break;
                                        }
                                        break;
                                    // Property 2 mirrors property 1, using tag a2 and, for a hub
                                    // with an address, SmartMic2 with handler2 in every case.
                                    case "2":
                                        switch (deviceType) {
                                            case "100":
                                                addZiId = bean.getZiId();
                                                addAddressId = bean.getAddressId();
                                                if (bean.getDeviceAddress().equals("其他") || TextUtils.isEmpty(bean.getDeviceAddress())) {
                                                    Intent intent = new Intent(getActivity(), DeviceA2FirstPosActivity.class);
                                                    intent.putExtra("ziId", ziId);
                                                    intent.putExtra("isShowAll", true);
                                                    intent.putExtra("tag", "a2");
                                                    startActivity(intent);
                                                } else {
                                                    if (DensityUtil.isNetworkConnected(getContext())) {
                                                        openSmartMic2(bean, "2");
                                                    } else {
                                                        ToastUtil.show(getContext(), R.string.net_error);
                                                    }
                                                }
                                                break;
                                            default:
                                                Intent intent2 = new Intent(getContext(), DeviceControlActivity.class);
                                                Bundle bundle2 = new Bundle();
                                                bundle2.putSerializable("parentBean", bean);
                                                intent2.putExtras(bundle2);//放入bundle对象
                                                intent2.putExtra("ziId", ziId);
                                                intent2.putExtra("id", id);
                                                startActivity(intent2);
                                                break;

                                        }
                                        break;
                                    // Property 3 routes by type to dedicated screens. Each passes
                                    // a state tag "1" and cancelFlag "0"; the air screen is the
                                    // only one without an id.
                                    case "3":
                                        switch (deviceType) {
                                            case "004":
                                                Intent intent3 = new Intent(getContext(), TvA2Activity.class);
                                                intent3.putExtra("tvStateTag", "1");
                                                intent3.putExtra("ziId", ziId);
                                                intent3.putExtra("tvName", name);
                                                intent3.putExtra("assistFlag", "0");
                                                intent3.putExtra("id", id);
                                                intent3.putExtra("cancelFlag", "0");
                                                intent3.putExtra("rid", rid);
                                                startActivity(intent3);
                                                break;
                                            case "001":
                                                Intent intent4 = new Intent(getContext(), AirA2Activity.class);
                                                intent4.putExtra("airStateTag", "1");
                                                intent4.putExtra("ziId", ziId);
                                                intent4.putExtra("airName", name);
                                                intent4.putExtra("cancelFlag", "0");
                                                intent4.putExtra("rid", rid);
                                                startActivity(intent4);
                                                break;
                                            case "003":
                                                Intent intent = new Intent(getContext(), FanA2Activity.class);
                                                intent.putExtra("fanStateTag", "1");
                                                intent.putExtra("ziId", ziId);
                                                intent.putExtra("fanName", name);
                                                intent.putExtra("id", id);
                                                intent.putExtra("cancelFlag", "0");
                                                intent.putExtra("rid", rid);
                                                startActivity(intent);
                                                break;
                                            case "005":
                                                Intent intent5 = new Intent(getContext(), SweepA2Activity.class);
                                                intent5.putExtra("sweepStateTag", "1");
                                                intent5.putExtra("ziId", ziId);
                                                intent5.putExtra("sweepName", name);
                                                intent5.putExtra("id", id);
                                                intent5.putExtra("cancelFlag", "0");
                                                intent5.putExtra("rid", rid);
                                                startActivity(intent5);
                                                break;
                                            // A 100 hub on this path opens SmartMic1 in model "3",
                                            // whose choices go to handler3. Unlike properties 1
                                            // and 2, no address check is made.
                                            case "100":
                                                addZiId = bean.getZiId();
                                                addAddressId = bean.getAddressId();
                                                if (DensityUtil.isNetworkConnected(getContext())) {
                                                    openSmartMic1(bean, "3");
                                                } else {
                                                    ToastUtil.show(getContext(), R.string.net_error);
                                                }
                                                break;
                                            // Any other type opens ZigBeeDetailActivity with
                                            // ZigBeeType "032", sending addressName as both
                                            // addressName and devicePosition.
                                            default:
                                                Intent intent6 = new Intent(getContext(), ZigBeeDetailActivity.class);
                                                intent6.putExtra("deviceType", deviceType);
                                                intent6.putExtra("id", id);
                                                intent6.putExtra("deviceInfrared", "");
                                                intent6.putExtra("ziId", ziId);
                                                intent6.putExtra("addressId", addressId);
                                                intent6.putExtra("addressName", addressName);
                                                intent6.putExtra("devicePosition", addressName);
                                                intent6.putExtra("deviceName", name);
                                                intent6.putExtra("ZigBeeType", "032");
                                                startActivity(intent6);
                                                break;

                                        }
                                        break;

                                }
                            }
                        }
                        break;
                    case 2:
                        // Same address test as the hub path. Without a real address the position
                        // screen opens with tag a1 for property 1 and a2 otherwise. With one,
                        // DeviceDetailActivity opens and receives isReg as isOwner.
                        if (bean.getDeviceAddress().equals("其他") || TextUtils.isEmpty(bean.getDeviceAddress())) {
                            Intent intent = new Intent(getActivity(), DeviceA2FirstPosActivity.class);
                            intent.putExtra("ziId", ziId);
                            intent.putExtra("isShowAll", true);
                            if (property.equals("1")) {
                                intent.putExtra("tag", "a1");
                            } else {
                                intent.putExtra("tag", "a2");
                            }
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), DeviceDetailActivity.class);
                            intent.putExtra("isOwner", isReg);
                            intent.putExtra("ziId", ziId);
                            intent.putExtra("deviceVersion", property);
                            intent.putExtra("deviceName", name);
                            intent.putExtra("devicePosition", addressName);
                            startActivity(intent);
                        }
                        break;

                }

            }
        });
    }

    /**
     * @param mEntity
     * @Title: convertTreeList
     * @Description: 按照房间分离设备
     */
    private void convertTreeList(DeviceEntityV4 mEntity) {
        // Groups hub entries by deviceAddress into eleven fixed buckets, then appends the filled
        // ones to mDevieFirstBeans in display order: 其他 first, then 客厅 through 阳台, then 洗手间 before
        // 卫生间. It ends by setting the empty-state prompt from both the rooms and the channel list.
        List<DeviceEntityV4.DataBean> list = mEntity.getData();
        DevieFirstBean maixBean = new DevieFirstBean();
        DevieFirstBean zhuwoBean = new DevieFirstBean();
        DevieFirstBean ciwoBean = new DevieFirstBean();
        DevieFirstBean ertongfangBean = new DevieFirstBean();
        DevieFirstBean shufangBean = new DevieFirstBean();
        DevieFirstBean chufangBean = new DevieFirstBean();
        DevieFirstBean canfangBean = new DevieFirstBean();
        DevieFirstBean yangtaiBean = new DevieFirstBean();
        DevieFirstBean weishengBean = new DevieFirstBean();
        DevieFirstBean xishouBean = new DevieFirstBean();
        DevieFirstBean othersBean = new DevieFirstBean();
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each entry calls getPositionBean for its room, which filters the full list, so a
                // bucket is filled on its first hit only. Any address not listed here, such as 门口,
                // lands in the 其他 bucket.
                switch (list.get(i).getDeviceAddress().toString()) {
                    case "客厅":
                        getPositionBean(list, maixBean, "客厅");
                        break;
                    case "主卧":
                        getPositionBean(list, zhuwoBean, "主卧");
                        break;
                    case "次卧":
                        getPositionBean(list, ciwoBean, "次卧");
                        break;
                    case "儿童房":
                        getPositionBean(list, ertongfangBean, "儿童房");
                        break;
                    case "书房":
                        getPositionBean(list, shufangBean, "书房");
                        break;
                    case "厨房":
                        getPositionBean(list, chufangBean, "厨房");
                        break;
                    case "餐厅":
                        getPositionBean(list, canfangBean, "餐厅");
                        break;
                    case "阳台":
                        getPositionBean(list, yangtaiBean, "阳台");
                        break;
                    case "卫生间":
                        getPositionBean(list, weishengBean, "卫生间");
                        break;
                    case "洗手间":
                        getPositionBean(list, xishouBean, "洗手间");
                        break;
                    default:
                        getPositionBean(list, othersBean, "其他");
                        break;
                }
            }
            //按照顺序添加
            addPositionBean(othersBean);
            // addPositionBean skips buckets that no entry reached, so the calls' order alone sets
            // the room order in the grid.
            addPositionBean(maixBean);
            addPositionBean(zhuwoBean);
            addPositionBean(ciwoBean);
            addPositionBean(ertongfangBean);
            addPositionBean(shufangBean);
            addPositionBean(chufangBean);
            addPositionBean(canfangBean);
            addPositionBean(yangtaiBean);
            addPositionBean(xishouBean);
            addPositionBean(weishengBean);


        }
        // This runs even when the list is empty. mChannelInfoList may still hold the previous
        // load's channels at this point, because the channel request runs beside getZ1Info and
        // only loadChannelList replaces the list.
        if (mDevieFirstBeans.size() == 0 && mChannelInfoList.size() == 0) {
            rl_add_device.setVisibility(View.VISIBLE);
        } else {
            rl_add_device.setVisibility(View.GONE);
        }
    }

    /**
     * @param modelType
     * @Title: updateModelBasic
     */
    private void updateModelBasic(int modelType) {
        // Enables a model type for the stored user phone with flag "1". Response flag 1 posts 149
        // with the entity; any other flag, or a failure, posts 150 with text for the toast.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SharedpreferencesUtil.get("userphone", ""));
        params.put("modelType", String.valueOf(modelType));
        params.put("flag", "1");
        netWorkUtil.requestPostByAsynew("a2/model/updateModelBasic?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateModelBasic", "ShareDeviceActivity onSuccess()" + result);
                ModelOpenEntity mEntity = JSON.parseObject(result, ModelOpenEntity.class);
                if (1 == mEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 149;
                    message.obj = mEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 150;
                    message.obj = mEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 150;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * @param nowPosition
     * @Title: avtiveModel
     * @Description: 激活模式
     */
    private void avtiveModel(int nowPosition, int modelType) {
        // Activates a scene model for the page whose AdInfo sits at nowPosition. Results 8001 and
        // 8002 are acted on only for nowPosition 0, where they lead to the set-up dialog (179) or
        // the enable dialog (180). For later pages they are handled like any other failure (178).
        if (DensityUtil.isNetworkConnected(getActivity())) {
            NettyHandlerUtil nettyHandlerUtil = NettyHandlerUtil.getInstance();
            NetWorkUtil netWorkUtil = NetWorkUtil.instans();
            HashMap<String, String> params = new HashMap<>();
            // userId is the AdInfo's share number, which convetAdList sets to the stored user
            // phone.
            params.put("userId", adInfoList.get(nowPosition).getShareNumber().toString());
            params.put("modelType", "" + modelType);
            params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
            netWorkUtil.requestPostByAsynewApi("scene/houseScene/activeModel?", params, new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.i("avtiveModel", "ShareDeviceActivity onSuccess()" + result);
                    SimpleEntty mEntity = JSON.parseObject(result, SimpleEntty.class);
                    if (nowPosition == 0) {
                        if (1 == mEntity.getFlag()) {
                            Message message = Message.obtain();
                            message.what = 177;
                            message.obj = mEntity;
                            callBackUiThread(message);
                        } else if (8001 == mEntity.getFlag()) {
                            NettyHandlerUtil nettyHandlerUtil = NettyHandlerUtil.getInstance();
                            Message message = Message.obtain();
                            message.what = 179;
                            message.obj = modelType;
                            callBackUiThread(message);
                        } else if (8002 == mEntity.getFlag()) {
                            NettyHandlerUtil nettyHandlerUtil = NettyHandlerUtil.getInstance();
                            Message message = Message.obtain();
                            message.what = 180;
                            message.obj = modelType;
                            callBackUiThread(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 178;
                            message.obj = mEntity.getMsg();
                            message.arg1 = nowPosition;
                            callBackUiThread(message);
                        }
                    } else {
                        // Pages after the first have only success (177) or failure (178) outcomes.
                        if (1 == mEntity.getFlag()) {
                            Message message = Message.obtain();
                            message.what = 177;
                            message.obj = mEntity;
                            callBackUiThread(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 178;
                            message.obj = mEntity.getMsg();
                            message.arg1 = nowPosition;
                            callBackUiThread(message);
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    Message message = Message.obtain();
                    message.what = 178;
                    message.obj = error;
                    callBackUiThread(message);
                }
            });
        } else {
            ToastUtil.show(getActivity(), R.string.net_error);
        }
    }

    /**
     * Adds fixed extras (isHaveDevice "1", empty repeatTime and setTime) and the selected house
     * id. Cases 179 and 188 call it before opening the model screens.
     */
    private void setIshaveDevice(Intent intent) {
        intent.putExtra("isHaveDevice", "1");
        intent.putExtra("repeatTime", "");
        intent.putExtra("setTime", "");
        intent.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
    }

    /**
     * @param
     * @Title: isHaveDevice
     * @Description: 是否有设备
     */
    public int isHaveDevice() {
        // Returns 0 when no hub data is loaded, 1 when hubs exist, and 2 when at least one hub has
        // connectFlag "1". Example: flags ["0", "1"] give 2, ["0"] gives 1, and an empty list
        // gives 0.
        int flag = 0;
        if (mAllObjEntity != null && mAllObjEntity.size() != 0) {
            flag = 1;
            for (int i = 0; i < mAllObjEntity.size(); i++) {
                if (mAllObjEntity.get(i).getConnectFlag().equals("1")) {
                    flag = 2;
                }
            }
        }
        return flag;
    }

    /**
     * @param position
     * @param modelType
     * @Title: checkModelStatus
     * @Description: 验证模式是否可以开启
     */
    private void checkModelStatus(int position, int modelType) {
        // position is the pager page (1 for the first scene page), so the AdInfo is read at
        // position - 1. Flag 1 posts 187 to confirm activation, any other flag posts 188 to offer
        // creating the scene, and a network failure posts 178.
        if (DensityUtil.isNetworkConnected(getActivity())) {
            NettyHandlerUtil nettyHandlerUtil = NettyHandlerUtil.getInstance();
            NetWorkUtil netWorkUtil = NetWorkUtil.instans();
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", adInfoList.get(position - 1).getShareNumber().toString());
            params.put("modelType", "" + modelType);
            params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
            netWorkUtil.requestPostByAsynew("a2/model/checkModelStatus?", params, new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.i("checkModelStatus", "ShareDeviceActivity onSuccess()" + result);
                    SimpleEntty mEntity = JSON.parseObject(result, SimpleEntty.class);
                    if (1 == mEntity.getFlag()) {
                        Message message = Message.obtain();
                        message.what = 187;
                        message.obj = modelType;
                        message.arg1 = position;
                        callBackUiThread(message);
                    } else {
                        NettyHandlerUtil nettyHandlerUtil = NettyHandlerUtil.getInstance();
                        Message message = Message.obtain();
                        message.what = 188;
                        message.obj = modelType;
                        message.arg1 = position;
                        callBackUiThread(message);
                    }
                }

                @Override
                public void onFail(String error) {
                    Message message = Message.obtain();
                    message.what = 178;
                    message.obj = error;
                    message.arg1 = position;
                    callBackUiThread(message);
                }
            });
        } else {
            ToastUtil.show(getActivity(), R.string.net_error);
        }
    }

    private void toUpadateOta(String ziId, String property, String subVersion) {
        // Shown when the hub reports onlineFlag "3" or "5". Only a confirm (num 1) opens
        // SolidVersionActivity; cancelling leaves the hub unopened and the preference unchanged.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new Callback() {
            @Override
            public void callback(int num) {
                switch (num) {
                    case 1:
                        //强引导
                        Intent intent = new Intent(getActivity(), SolidVersionActivity.class);
                        intent.putExtra("deviceVersion", property);
                        intent.putExtra("nowVersion", "main");
                        intent.putExtra("ziId", ziId);
                        intent.putExtra("isNewOtaFlag", "1");
                        intent.putExtra("subVersion", subVersion);
                        startActivity(intent);
                        break;
                }

            }
        });
        confirmDialog.setContent("尊敬的用户，由于您在升级固件时中断或失败将不支持继续使用了，请重新升级版本。");
        confirmDialog.setCancleBtn(R.string.cancel);
        confirmDialog.setSureBtn("重新升级");
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    private void toUpgradeOta(String ziId, String property, String subVersion) {
        // Choice 0 stores "0" under <ziId>sessionId, so the next click on that hub skips this
        // dialog (see the check in setTreelistener). Choice 1 opens SolidVersionActivity with the
        // same extras as toUpadateOta.
        ForceUpdateDialog forceUpdateDialog = new ForceUpdateDialog(getActivity(), new Callback() {

            @Override
            public void callback(int num) {
                switch (num) {
                    case 0:
                        SharedpreferencesUtil.save(ziId + "sessionId", "0");
                        break;
                    case 1:
                        Intent intent = new Intent(getActivity(), SolidVersionActivity.class);
                        intent.putExtra("deviceVersion", property);
                        intent.putExtra("nowVersion", "main");
                        intent.putExtra("ziId", ziId);
                        intent.putExtra("isNewOtaFlag", "1");
                        intent.putExtra("subVersion", subVersion);
                        startActivity(intent);
                        break;
                }

            }
        });
        forceUpdateDialog.setCancelable(false);
        if (!forceUpdateDialog.isShowing()) {
            forceUpdateDialog.show();
        }
    }

    /**
     * Rebuilds the top section from the hub data: it sums safeNum, sets the security card's
     * visibility, refills adInfoList, and builds new pager pages, adapter and dot indicator. The
     * returned list is adInfoList itself.
     */
    private List<AdInfo> convetAdList(List<DeviceEntityV4.DataBean> mObjEntity) {
        List<AdInfo> adInfos = new ArrayList<>();
        adInfoList.clear();
        int safeNum = 0;
        boolean isHaveAdd = false;
        if (mObjEntity != null && mObjEntity.size() != 0) {
            for (int i = 0; i < mObjEntity.size(); i++) {
                // safeNum is summed over all hubs. The card shows only when the sum is non-zero
                // and at least one 012 or 013 device has isModeTriggerBound false.
                safeNum += mObjEntity.get(i).getSafeNum();
                if (mObjEntity.get(i).getDevices() != null && mObjEntity.get(i).getDevices().size() > 0) {
                    for (int j = 0; j < mObjEntity.get(i).getDevices().size(); j++) {
                        if (mObjEntity.get(i).getDevices().get(j).getDeviceType().equals("012") || mObjEntity.get(i).getDevices().get(j).getDeviceType().equals("013")) {
                            if (!mObjEntity.get(i).getDevices().get(j).isModeTriggerBound()) {
                                isHaveAdd = true;
                            }
                        }
                    }
                }
            }
        }
        if (safeNum != 0 && isHaveAdd) {
            safeDeviceDetailRl.setVisibility(View.VISIBLE);
        } else {
            safeDeviceDetailRl.setVisibility(View.GONE);
        }
        // adInfos starts empty, so exactly one AdInfo carrying the stored user phone goes in.
        // adInfoList, cleared above, ends with that single entry.
        AdInfo adInfo = new AdInfo();
        adInfo.setShareNumber(SharedpreferencesUtil.get("userphone", ""));
        if (adInfos.size() == 0) {
            adInfos.add(0, adInfo);
        }
        for (AdInfo adInfo1 : adInfos) {
            if (!adInfoList.contains(adInfo1)) {
                adInfoList.add(adInfo1);
            }
        }
        fragmentList.clear();
        // Builds adInfoList.size() + 1 pages: the WeatherFragment at 0 and a ScenceControlFragment
        // for each i ≥ 1. With the single AdInfo above that makes two pages, and the scene page
        // receives its index, the shared adInfoList and mHandler.
        for (int i = 0; i < adInfoList.size() + 1; i++) {
            ScenceControlFragment fragment;
            if (i == 0) {
                weatherFragment = new WeatherFragment(safeNum);
                fragmentList.add(weatherFragment);
            } else {
                fragment = new ScenceControlFragment(i, adInfoList, mHandler);
                fragmentList.add(fragment);
            }
        }
        mAdAdapter = new MainActivityAdapter(manager, fragmentList);
        mViewPager.setScanScroll(true);
        mViewPager.setAdapter(mAdAdapter);
        // Keeps every page alive off-screen. The indicator gets the same count, so dots and pages
        // match.
        mViewPager.setOffscreenPageLimit(fragmentList.size());

        circleNavigator = new CircleNavigator(getActivity());
        circleNavigator.setCircleColor(Color.WHITE);
        circleNavigator.setCircleCount(fragmentList.size());
        mMagicIndicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(mMagicIndicator,  mViewPager);
        mAdAdapter.notifyDataSetChanged();
        return adInfoList;
    }


    @Override
    public void onClick(View view) {
        // tv_big_add uses the same APPID_S split as the title bar's add action. The switch passes
        // its current isOpened state to oneKeySwitch.
        switch (view.getId()) {
            case R.id.tv_big_add:
                if (DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")) {
                    Intent intent = new Intent(getActivity(), AsxAddDeviceListActivity.class);
                    intent.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                    getActivity().startActivity(intent);
                } else {
                    startAddDevice();

                }
                break;
            case R.id.stv_safe_switch:
                oneKeySwitch(safeSwitch.isOpened());
                break;

            default:
                break;
        }
    }

    private void startAddDevice() {
        // Starts the generic add flow at ChooseRoomActivity with deviceType "000", deviceModel "0"
        // and the selected house id.
        Intent intent = new Intent(getActivity(), ChooseRoomActivity.class);
        intent.putExtra("houseTypeName", "房间选择");
        intent.putExtra("deviceType", "000");
        intent.putExtra("deviceModel", "0");
        intent.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        startActivity(intent);
    }

    /**
     * @Title: oneKeySwitch
     * @Description: 一件安防/撤防
     */

    private void oneKeySwitch(boolean isOpened) {
        // The loading dialog shows first, and case 289 or 290 dismisses it. The Boolean travels as
        // the text "true" or "false" in openFlag and comes back to case 289 on success.
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        params.put("openFlag", String.valueOf(isOpened));
        netWorkUtil.requestPostByAsynew("safety/oneKeySwitch?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("oneKeySwitch", "onSuccess()" + result);
                SimpleEntty mEntity = JSON.parseObject(result, SimpleEntty.class);
                if (1 == mEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 289;
                    message.obj = isOpened;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 290;
                    message.obj = mEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 290;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    private void showLightBottom(String deviceType) {
        // The inflated view only serves as the anchor for showAtLocation at the bottom of the
        // screen.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_child_device_a2, null);
        LightPopupWindow lightPopupWindow = new LightPopupWindow(getActivity(), new LightPopupWindow.OnCompleteListener() {
            @Override
            public void onComplete(String selectContent, List<String> lightOptionList) {
                Log.i("showLightPopupWindow", "SwitcherActivity onComplete()" + selectContent + lightOptionList.toString());
                Intent intent = new Intent(getActivity(), LightStepOneActivity.class);
                intent.putExtra("isFirst", "1");
                // addNum is the selected index plus one: selecting "2" sends addNum "3". A
                // non-numeric selection would throw in Integer.valueOf.
                intent.putExtra("addNum", String.valueOf(Integer.valueOf(selectContent) + 1));
                intent.putExtra("ziId", addZiId);
                intent.putExtra("addressId", addAddressId);
                startActivity(intent);
            }
        });
        lightPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void openSmartMic1(DeviceEntityV4.DataBean bean, String model) {
        // Model "1" sends menu choices to handler1. Any other model, which is "3" from the click
        // path, sends them to handler3.
        mSmartMic1 = new SmartMic1(layout1, model);
        mViewPagerDelegate = new ViewPagerDelegate();
        if (model.equals("1")) {
            mSmartMic1.setDelegate(mViewPagerDelegate).setMenuList(bean, handler1).show();
        } else {
            mSmartMic1.setDelegate(mViewPagerDelegate).setMenuList(bean, handler3).show();
        }
    }

    private void openSmartMic2(DeviceEntityV4.DataBean bean, String model) {
        // is_add_baoshi is reset to false on every open and set to true only for model "D", so the
        // preference always reflects the last opened SmartMic2 menu. Models "2" and "D" use
        // handler2, and "Y" uses handler3.
        SharedpreferencesUtil.save("is_add_baoshi", false);
        mSmartMic2 = new SmartMic2(layout1);
        mViewPagerDelegate2 = new ViewPagerDelegate2();
        if (model.equals("2") || model.equals("D")) {
            mSmartMic2.setDelegate(mViewPagerDelegate2).setMenuList(bean,handler2).show();
            if (model.equals("D")) {
                SharedpreferencesUtil.save("is_add_baoshi", true);
            }
        } else {
            mSmartMic2.setDelegate(mViewPagerDelegate2).setMenuList(bean, handler3).show();
        }
    }

    private void getPositionBean(List<DeviceEntityV4.DataBean> list, DevieFirstBean devieFirstBean, String addressName) {
        // Fills a bucket from a copy of the full list, leaving the caller's list as it was. The
        // bucket is filled only while its address name is empty; setting the name first turns
        // later hits for the same room into no-ops.
        if (TextUtils.isEmpty(devieFirstBean.getAddressName().toString())) {
            devieFirstBean.setAddressName(addressName);
            // Both filters walk backwards, so each removal does not shift indexes that are still
            // to be visited.
            List<DeviceEntityV4.DataBean> list_sm = new ArrayList<>(list);
            if (addressName.equals("其他")) {
                // The "其他" group keeps devices with an empty address and those at 其他, 门口, 车库,
                // 公司 or 卧室. Every other address is removed.
                for (int j = list_sm.size() - 1; j >= 0; j--) {
                    if (!TextUtils.isEmpty(list_sm.get(j).getDeviceAddress())) {
                        switch (list_sm.get(j).getDeviceAddress()) {
                            case "其他":
                            case "门口":
                            case "车库":
                            case "公司":
                            case "卧室":
                                break;
                            default:
                                list_sm.remove(j);
                                break;
                        }
                    }
                }
            } else {
                // Keeps only entries whose address equals the room name exactly.
                for (int j = list_sm.size() - 1; j >= 0; j--) {
                    if (!list_sm.get(j).getDeviceAddress().toString().equals(addressName)) {
                        list_sm.remove(j);
                    }
                }
            }
            devieFirstBean.setCitys(list_sm);
        }
    }

    private void addPositionBean(DevieFirstBean devieFirstBean) {
        // Only buckets that getPositionBean named join the grid, so rooms no entry reached are
        // left out.
        if (!TextUtils.isEmpty(devieFirstBean.getAddressName().toString())) {
            mDevieFirstBeans.add(devieFirstBean);
        }
    }

    /**
     * @Title: getZ1Info
     * @Description: 获取z1信息
     */
    private void getZ1Info() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        // Clamps the selected index again, because this request can run after the house list has
        // shrunk.
        if (Constans.deviceNumListPosition > Constans.homeListEntity.getData().size() - 1) {
            Constans.deviceNumListPosition = 0;
        }
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        netWorkUtil.requestPostByAsynew("zidevice/getSelfZiV4?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getZ1Info", result);
                // The raw response is cached under mObjEntity before parsing. Flag 1 then posts 17
                // with the entity, and any other flag posts 18 with the server text.
                SharedpreferencesUtil.saveStringData(getActivity(), "mObjEntity", result);
                DeviceEntityV4 mEntity = JSON.parseObject(result, DeviceEntityV4.class);
                if (1 == mEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 17;
                    message.obj = mEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 18;
                    message.obj = mEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 18;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    private void getApplicanceList() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        // Fetches the appliance list with isMerge485 "false" and caches the raw response under the
        // same mObjEntity key that getZ1Info uses. Only a failure reaches callBackUiThread (code
        // 18).
        if (Constans.deviceNumListPosition > Constans.homeListEntity.getData().size() - 1) {
            Constans.deviceNumListPosition = 0;
        }
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        params.put("isMerge485", "false");
        netWorkUtil.requestGetByAsy("appliance/list?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getApplicanceList", result);
                SharedpreferencesUtil.saveStringData(getActivity(), "mObjEntity", result);
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 18;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    private void showPositionBottom(String deviceType) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_child_device_a2, null);
        // The picker's item "13" maps to address id "0", and any other index n is sent as n + 1:
        // "0" becomes "1" and "12" becomes "13". Type 010 opens SwitcherStepOneActivity, 009 opens
        // CurtainsStepOneActivity, and other types do nothing.
        PositionPopupWindow positionPopupWindow = new PositionPopupWindow(getActivity(), addAddressId, new PositionPopupWindow.OnCompleteListener() {
            @Override
            public void onComplete(String selectItem, List<String> devicePositionList) {
                Log.i("showPositionBottom", "SwitcherActivity onComplete()" + selectItem + devicePositionList.toString());
                switch (deviceType) {
                    case "010":
                        Intent intent2 = new Intent(getActivity(), SwitcherStepOneActivity.class);
                        intent2.putExtra("isFirst", "1");
                        if (selectItem.equals("13")) {
                            intent2.putExtra("addressId", "0");
                        } else {
                            intent2.putExtra("addressId", String.valueOf(Integer.valueOf(selectItem) + 1));
                        }
                        intent2.putExtra("deviceAddress", addAddressId);
                        intent2.putExtra("ziId", addZiId);
                        startActivity(intent2);
                        break;
                    case "009":
                        Intent intent3 = new Intent(getActivity(), CurtainsStepOneActivity.class);
                        intent3.putExtra("isFirst", "1");
                        if (selectItem.equals("13")) {
                            intent3.putExtra("addressId", "0");
                        } else {
                            intent3.putExtra("addressId", String.valueOf(Integer.valueOf(selectItem) + 1));
                        }
                        intent3.putExtra("ziId", addZiId);
                        intent3.putExtra("deviceAddress", addAddressId);
                        startActivity(intent3);
                        break;
                }


            }
        });
        positionPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void addChildDevice(String ziId, String deviceType, String deviceBrand) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        // The type is sent as both deviceId and deviceType. Flag 1 posts 21 with the entity, 3001
        // posts 189 with the requested type, and anything else, or a failure, posts 22 with text.
        params.put("deviceId", deviceType);
        params.put("deviceType", deviceType);
        params.put("deviceBrand", deviceBrand);
        netWorkUtil.requestPostByAsynew("zidevice/addZiConnDevice?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity mEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + result);
                if (1 == mEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 21;
                    message.obj = mEntity;
                    callBackUiThread(message);
                } else if (3001 == mEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 189;
                    message.obj = deviceType;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 22;
                    message.obj = mEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 22;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Start of every refresh: onResume, pull-to-refresh, the events, code 227, a house switch,
     * sort updates and a failed arm switch all call it. It posts an empty JSON body with an empty
     * params map. Flag -401 goes to code 14 (log-out), 1 goes to 268, and any other flag or a
     * failure goes to 269.
     */
    private void queryHouses() {
        HashMap<String, Object> params = new HashMap<>();
        String body = "{}";
        NetWorkUtil.instans().requestPostByAsyBody("hotel/manager/room/houseInfoList?", params, body, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryHouses1", "UpdatePwActivity onSuccess()" + result);
                HomeListEntity mHomeListEntity = JSON.parseObject(result, HomeListEntity.class);
                if (-401 == mHomeListEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 14;
                    callBackUiThread(message);
                } else {
                    if (1 == mHomeListEntity.getFlag()) {
                        Message message = Message.obtain();
                        message.what = 268;
                        message.obj = mHomeListEntity;
                        callBackUiThread(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 269;
                        message.obj = mHomeListEntity.getMsg();
                        callBackUiThread(message);
                    }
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
     * @param mEntity
     * @Title: loadChannelList
     * @Description: 加载流数据
     */
    private synchronized void loadChannelList(LcListEntity mEntity) {
        // Clears the row's list, then asks Business for every channel and keeps those whose
        // deviceCode contains a device id from the server's list, naming each as address name +
        // "的" + device name. With matches, the row shows and the label starts at the first name.
        // With none, the row hides and the add prompt returns only if there are no rooms.
        mChannelInfoList.clear();
        Business.getInstance().getChannelList(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Business.RetObject retObj = (Business.RetObject) msg.obj;
                // what 0 is the success branch. Any other value shows retObj.mMsg as a long toast
                // and leaves the row as it was.
                if (msg.what == 0) {
                    //成功
                    List<ChannelInfo> channelList = (List<ChannelInfo>) retObj.resp;
                    Log.i("findDevices", "MainFragment4 handleMessage()" + channelList.size());
                    for (int i = 0; i < channelList.size(); i++) {
                        String deviceCode = channelList.get(i).getDeviceCode();
                        Log.i("findDevices", "MainFragment4 handleMessage()" + deviceCode);
                        for (int j = 0; j < mEntity.getData().size(); j++) {
                            // Uses contains, not equals: a device id that appears anywhere inside
                            // the channel's deviceCode counts as a match.
                            if (deviceCode.contains(mEntity.getData().get(j).getDeviceId())) {
                                channelList.get(i).setDeviceName(AddressNameUtil.getAddressName(mEntity.getData().get(j).getAddressId()) + "的" + mEntity.getData().get(j).getDeviceName());
                                mChannelInfoList.add(channelList.get(i));
                            }
                        }
                    }
                    if (mChannelInfoList != null && mChannelInfoList.size() > 0) {
                        rl_add_device.setVisibility(View.GONE);
                        ll_lecheng.setVisibility(View.VISIBLE);
                        horizontalRecyclerView.setVisibility(View.VISIBLE);
                        mHorizontalAdapter.notifyDataSetChanged();
                        // The label starts at index 0, matching the row's starting position. The
                        // snap callback updates it after a scroll.
                        channelName.setText(mChannelInfoList.get(0).getDeviceName());
                    } else {
                        ll_lecheng.setVisibility(View.GONE);
                        if (mDevieFirstBeans.size() == 0) {
                            rl_add_device.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    Toast.makeText(getContext(), retObj.mMsg, Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    private void initLoadDialog() {
        // Each call makes a new dialog and overwrites mLoadingDialog. Cases 289 and 290 dismiss
        // whichever instance is current.
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setMessage("执行中..");
        mLoadingDialog.show();
    }
}
