/*
 * Shows a swipeable set of device control pages for one room, one page per supported device, and
 * opens on the page of the device named by the "id" extra. The device list comes either from a
 * "parentBean" JSON extra or from the appliance/list request. Fetched groups are filtered by
 * address code, and by floor when the house has a floor list. Both paths end in setPagerNumber,
 * which turns each device bean into a DeviceEntityV4 bean and a fragment chosen by device type,
 * fills fragmentList and sets localPosition. It then passes the list to the adapter and moves the
 * pager inside runOnMain. Network results, errors and a forced logout all arrive as Message codes
 * handled by callBackUiThread.
 */
package com.mivoria.z1.version5;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entity4.CanloopEvent;
import com.mivoria.z1.database.entity.entity5.AllDeviceEntity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.gateway.KuQiPanelFragment;
import com.mivoria.z1.gateway.LCSafeDeviceFragment;
import com.mivoria.z1.gateway.SwoitLockFragment;
import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.tcpudp.NettyManager;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.fragment.AirA1Fragment;
import com.mivoria.z1.version4.fragment.AirA2Fragment;
import com.mivoria.z1.version4.fragment.AirCleanerFragment;
import com.mivoria.z1.version4.fragment.CwTvFragment;
import com.mivoria.z1.version4.fragment.DependentACFragment;
import com.mivoria.z1.version4.fragment.FanA1Fragment;
import com.mivoria.z1.version4.fragment.FanA2Fragment;
import com.mivoria.z1.version4.fragment.LightA1Fragment;
import com.mivoria.z1.version4.fragment.LightMultiFragment;
import com.mivoria.z1.version4.fragment.MovieCameraFragment;
import com.mivoria.z1.version4.fragment.MusicFragment;
import com.mivoria.z1.version4.fragment.SafeDeviceFragment;
import com.mivoria.z1.version4.fragment.ScrollViewPager;
import com.mivoria.z1.version4.fragment.SweepA1Fragment;
import com.mivoria.z1.version4.fragment.SweepA2Fragment;
import com.mivoria.z1.version4.fragment.SwitchFragment;
import com.mivoria.z1.version4.fragment.TvA1BoxFragment;
import com.mivoria.z1.version4.fragment.TvA1Fragment;
import com.mivoria.z1.version4.fragment.TvA2BoxFragment;
import com.mivoria.z1.version4.fragment.TvA2Fragment;
import com.mivoria.z1.version4.fragment.ViewPagerAdapter2;
import com.mivoria.z1.version4.fragment.ZigbeeDeviceFragment;
import com.mivoria.z1.version5.curtainandWindow.Curtain5Fragment;
import com.mivoria.z1.version5.fragment.ClothesHangerFragment;
import com.mivoria.z1.version5.fragment.FloorHeatingFragment;
import com.mivoria.z1.version5.fragment.FreshAirFragment;
import com.mivoria.z1.version5.fragment.MultiControllerFragment;
import com.mivoria.z1.version5.fragment.RGBLightFragment;
import com.mivoria.z1.version5.fragment.TempControlFragment;
import com.mivoria.z1.version5.fragment.WindowOpenerFragment;
import com.mivoria.z1.view.loading.LoadingDialog;
import com.mivoria.z1.ybl.card.AlarmTriggerFragment;
import com.mivoria.z1.ybl.card.SituationalTriggerFragment;
import com.mivoria.z1.ybl.card.YblPanelDetailFragment;
import com.mivoria.z1.ybl.panel.YblPanelFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * fragmentList, localPosition and isAddState are shared between the list build and the pager
 * callbacks. Each load replaces the adapter, and setPagerNumber refills the list and jumps to the
 * chosen page.
 */
public class DeviceControlByRoomActivity extends BaseActivity {
    /**
     * Tapping this view hides it for good and saves a false flag under a key built from ziId.
     */
    private RelativeLayout rl_learn_guide;
    /**
     * Swiping can be switched on and off at run time through setScanScroll, from onEventMainThread
     * and from each adapter setup.
     */
    private ScrollViewPager mViewPager;

    private FragmentManager manager;
    /**
     * A new adapter is made on every load, with the support FragmentManager. setPagerNumber hands
     * it fragmentList inside its runOnMain step, so it must be assigned by the time that step
     * runs.
     */
    private ViewPagerAdapter2 mAdAdapter;
    /**
     * Pages in pager order, so index i here is pager position i. It is cleared at the start of
     * every build, and onPageSelected reads it by position.
     */
    private List<Fragment> fragmentList;
    /**
     * The device id the screen was opened for, read from the intent. It is compared with each
     * device's getId() to pick the start page, and the value "air" adds an extra air page instead.
     */
    private String id;
    /**
     * In the shown code it is used only as the prefix of the guide preference key.
     */
    private String ziId;
    /**
     * Device list taken from the "parentBean" extra, or set through getInstance. The network path
     * builds its own list and does not store it here.
     */
    private List<AllDeviceEntity.DataBean.DeviceBean> mDeviceBeans;
    /**
     * Index of the page to show. The build sets it, and page selection updates it afterwards.
     */
    private int localPosition = 0;
    /**
     * "0" until a fetched list is about to be built, then "1". Only the 001 A2 page and the 057
     * page receive it, as "loadErrorType"; every other page that sets that key gets a fixed "0".
     */
    private String isAddState = "0";

    /**
     * Static, so one value is shared by every instance and outlives any single activity.
     */
    public static String safeDefenceType = "";
    /**
     * Creates the object with new and stores the given list in mDeviceBeans. No intent or layout
     * is attached by this call, and initView replaces the list only when a "parentBean" extra is
     * present.
     */
    public static DeviceControlByRoomActivity getInstance(List<AllDeviceEntity.DataBean.DeviceBean> mDeviceBeans) {
        DeviceControlByRoomActivity instance = new DeviceControlByRoomActivity();
        instance.mDeviceBeans = mDeviceBeans;
        return instance;
    }

    /**
     * Created only by initLoadDialog, so it is null on the "parentBean" path. That is why each
     * dismissal in callBackUiThread checks it for null first.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * A true message turns swiping off and a false one turns it back on, so a page can lock the
     * pager while it handles its own gestures. For example, msg true calls setScanScroll(false).
     */
    public void onEventMainThread(CanloopEvent event) {
        boolean msg = event.getMsg();
        Log.e("nettyUtil", msg + "");
        mViewPager.setScanScroll(!msg);
    }

    /**
     * Builds a new dialog and shows it at once. A second call replaces the reference, and only the
     * newest dialog can then be dismissed through this field.
     */
    protected void initLoadDialog() {
        // 等待提示语
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up the pager and guide
        // views by id.
        setContentView(R.layout.activity_device_control);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private String deviceIp = "";
    /**
     * Picks the data source, sets up the adapter, and registers the page listener, which keeps
     * localPosition in step with user swipes.
     */
    private void initView() {
        mViewPager = (ScrollViewPager) findViewById(R.id.mvp_main_top);
        rl_learn_guide = (RelativeLayout) findViewById(R.id.rl_learn_guide);
        rl_learn_guide.setOnClickListener(this);
        fragmentList = new ArrayList<>();
        // Both "id" and "ziId" are required: for a missing key, get() returns null and toString()
        // throws before any page is built.
        id = getIntent().getExtras().get("id").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
        if (getIntent().getExtras() != null  && getIntent().getExtras().get("parentBean") != null) {
            // The extra holds the JSON of one AllDeviceEntity.DataBean, and only its device list
            // is kept. A bean with no devices leaves mDeviceBeans null, so no build is started and
            // the pager stays empty.
            mDeviceBeans = JSON.parseObject(getIntent().getExtras().get("parentBean").toString(), AllDeviceEntity.DataBean.class).getDevices();
            if (mDeviceBeans != null) {
                // The build runs through runOnIO. setPagerNumber then does its own adapter and
                // pager calls inside runOnMain.
                runOnIO(() -> {
                    setPagerNumber(mDeviceBeans);
                    return null;
                });
            }
            manager = getSupportFragmentManager();
            mAdAdapter = new ViewPagerAdapter2(manager);
            mViewPager.setScanScroll(true);
            mViewPager.setAdapter(mAdAdapter);
            // The limit is the device count, so every page stays alive while the user swipes, and
            // it is 0 when the list is null. It counts devices, not pages, so skipped types and
            // the extra "air" page make it differ from the page count. ViewPager raises values
            // below 1 to its default of 1.
            mViewPager.setOffscreenPageLimit(mDeviceBeans != null ? mDeviceBeans.size() : 0);
            mAdAdapter.notifyDataSetChanged();
        } else {
            // No device list was passed, so the whole house list is fetched, with a loading dialog
            // shown until the reply is handled.
            getApplicanceList();
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // localPosition is a page index here, as while the list is built.
                Log.d("打印", "onPageSelected: " + fragmentList.get(position).getClass().getName());
                localPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The NettyManager context is closed only in local control mode. In other modes it is left
        // open when this screen goes away.
        if (Constans.isLocalControl) {
            NettyManager.closeCtx();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_learn_guide:
                rl_learn_guide.setVisibility(View.GONE);
                // The key is ziId followed by "scroll"; for example, ziId "7" gives "7scroll".
                SharedpreferencesUtil.save(ziId + "scroll", false);
                break;
        }
    }


    /**
     * Runs once per load, from initView or from the 305/17 case. It maps each device bean to a
     * DeviceEntityV4 bean and at most one page. The return value is the same list object that the
     * adapter receives.
     */
    private List<Fragment> setPagerNumber(List<AllDeviceEntity.DataBean.DeviceBean> deviceBeans) {
        // Clearing first makes a second load rebuild the pages rather than append to the old ones.
        fragmentList.clear();
        for (int i = 0; i < deviceBeans.size(); i++) {
            AllDeviceEntity.DataBean.DeviceBean deviceBean = deviceBeans.get(i);
            // Records the page index of the device the screen was opened for: it is taken before
            // this device's page is added, so earlier devices that add no page are skipped. If the
            // id appears more than once, the last match wins. If no device matches, the pager
            // stays on page 0.
            if (deviceBean.getId().equals(id)) {
                localPosition = fragmentList.size();
            }
            // A new bean per device carries the fields every page needs. The device's getName()
            // goes into deviceName here, while some cases below also set name or override id and
            // deviceId.
            DeviceEntityV4.DataBean.DevicesBean mDevicesBean = new DeviceEntityV4.DataBean.DevicesBean();
            mDevicesBean.setDeviceBrand(deviceBean.getDeviceBrand());
            mDevicesBean.setZiId(deviceBean.getZiId());
            mDevicesBean.setRid(deviceBean.getRid());
            mDevicesBean.setId(deviceBean.getId());
            mDevicesBean.setDeviceInfrared(deviceBean.getDeviceInfrared());
            mDevicesBean.setAddressId(deviceBean.getAddressId());
            mDevicesBean.setAddressName(deviceBean.getAddressName());
            mDevicesBean.setDeviceModel(deviceBean.getDeviceModel());
            mDevicesBean.setDeviceName(deviceBean.getName());
            mDevicesBean.setModelName(deviceBean.getModelName());
            mDevicesBean.setDeviceType(deviceBean.getDeviceType());
            mDevicesBean.setDeviceCount(deviceBean.getDeviceCount());
            // addition is optional. When present, its cancelFlag and rid are used only if
            // non-empty; a non-empty rid replaces the one copied above, and a non-empty cancelFlag
            // must be numeric or parseInt throws. Both must be non-null strings, because isEmpty()
            // is called on them.
            if(deviceBean.getAddition() != null){
                mDevicesBean.setPairingKineticSwitch(deviceBean.getAddition().isPairingKineticSwitch());
                mDevicesBean.setReverse(deviceBean.getAddition().getReverse());
                if(!deviceBean.getAddition().getCancelFlag().isEmpty()){
                    mDevicesBean.setCancelFlag(Integer.parseInt(deviceBean.getAddition().getCancelFlag()));
                }
                if(!deviceBean.getAddition().getRid().isEmpty()){
                    mDevicesBean.setRid(deviceBean.getAddition().getRid());
                }
            }
            // Types not listed here fall to default and add no page. Every later page then shifts
            // down one index, which is why the start page is counted from fragmentList.size()
            // rather than from i.
            switch (deviceBean.getDeviceType()) {
                //空调
                case "001":
                    //A2
                    if (deviceBean.getHardwares() == null || !deviceBean.getHardwares().getInfrared().equals("101")) {
                        AirA2Fragment a2Fragment = AirA2Fragment.getInstance(mDevicesBean);
                        Bundle a2bundle = new Bundle();
                        a2bundle.putString("loadStatus","0");

                        // This is "1" only when the list came from the network, because isAddState
                        // is set before that build.
                        a2bundle.putString("loadErrorType", isAddState);
                        a2Fragment.setArguments(a2bundle);
                        fragmentList.add(a2Fragment);
                    } else {
                        //A1
                        AirA1Fragment fragment = AirA1Fragment.getInstance(mDevicesBean);
                        Bundle mBundle = new Bundle();
                        // The same intent value, or "1" by default, goes to every A1 air page in
                        // the room, not only the page of the device that was opened.
                        if (getIntent().getExtras().get("airStateTag") != null) {
                            mBundle.putString("airStateTag", getIntent().getExtras().get("airStateTag").toString());
                        } else {
                            mBundle.putString("airStateTag", "1");
                        }
                        fragment.setArguments(mBundle);
                        fragmentList.add(fragment);
                    }
                    break;
                //风扇
                case "003":
                    //A2
                    if (deviceBean.getHardwares() == null || !deviceBean.getHardwares().getInfrared().equals("101")) {
                        FanA2Fragment a2Fragment = FanA2Fragment.getInstance(mDevicesBean);
                        Bundle a2bundle = new Bundle();
                        a2bundle.putString("loadStatus","0");
                        a2bundle.putString("loadErrorType", "0");
                        a2Fragment.setArguments(a2bundle);
                        fragmentList.add(a2Fragment);
                    } else {
                        //A1
                        FanA1Fragment mFanFragment = FanA1Fragment.getInstance(mDevicesBean);
                        Bundle mBundle2 = new Bundle();
                        if (getIntent().getExtras().get("fanStateTag") != null) {
                            mBundle2.putString("fanStateTag", getIntent().getExtras().get("fanStateTag").toString());
                        } else {
                            mBundle2.putString("fanStateTag", "1");
                        }
                        mFanFragment.setArguments(mBundle2);
                        fragmentList.add(mFanFragment);
                    }
                    break;
                //开合帘
                case "009":
                    // getChildren() must be non-null. Only the first child is read, and its open,
                    // close and stop commands fill a RelatedBlindBean, while relatedStatus becomes
                    // "1"; with no children it is "0".
                    if (deviceBean.getChildren().size() != 0) {
                        mDevicesBean.setRelatedStatus("1");
                        DeviceEntityV4.DataBean.DevicesBean.RelatedBlindBean bean = new DeviceEntityV4.DataBean.DevicesBean.RelatedBlindBean();
                        List<AllDeviceEntity.DataBean.DeviceBean.ControlKeyBean> lkeyList = deviceBean.getChildren().get(0).getControlKeys();
                        for (int i1 = 0; i1 < lkeyList.size(); i1++) {
                            // Each key must have at least one command, and only the first is used.
                            // Names other than open, close and stop are ignored, and a repeated
                            // name keeps the last key's command.
                            String mCode = lkeyList.get(i1).getCmds().get(0);
                            switch (lkeyList.get(i1).getName()) {
                                case "open":
                                    bean.setOpenCode(mCode);
                                    break;
                                case "close":
                                    bean.setCloseCode(mCode);
                                    break;
                                case "stop":
                                    bean.setStopCode(mCode);
                                    break;
                            }
                        }
                        bean.setId(deviceBean.getChildren().get(0).getId());
                        bean.setName(deviceBean.getChildren().get(0).getName());
                        if (deviceBean.getChildren().get(0) != null && deviceBean.getChildren().get(0).getLastInfo() != null) {
                            bean.setOpenFlag(deviceBean.getChildren().get(0).getLastInfo().getOpenFlag());
                        }
                        mDevicesBean.setRelatedBlind(bean);
                    } else {
                        mDevicesBean.setRelatedStatus("0");
                    }
                    //多窗帘输出
                    List<AllDeviceEntity.DataBean.DeviceBean.ControlKeyBean> keyList = deviceBean.getControlKeys();
                    // Only the first three control keys are read; for example, five keys give size
                    // 3 and indices 0 to 2. getControlKeys() must be non-null.
                    int size = keyList.size();
                    if (keyList.size() > 3) {
                        size = 3;
                    }
                    for (int i1 = 0; i1 < size; i1++) {
                        String mCode = keyList.get(i1).getCmds().get(0);
                        switch (keyList.get(i1).getName()) {
                            case "open":
                                mDevicesBean.setOpenCode(mCode);
                                break;
                            case "close":
                                mDevicesBean.setCloseCode(mCode);
                                break;
                            case "stop":
                                mDevicesBean.setStopCode(mCode);
                                break;
                        }
                    }
                    mDevicesBean.setName(deviceBean.getName());
                    mDevicesBean.setBlindType(deviceBean.getSubType());
                    mDevicesBean.setVoiceFlag(deviceBean.getVoiceFlag());
                    mDevicesBean.setControlKeys(deviceBean.getControlKeys());
                    Bundle bundle = new Bundle();
                    // The intent's relatedStatus applies only to the curtain whose id equals the
                    // "id" extra. Other curtains, or all of them when the extra is absent, get the
                    // "1" or "0" worked out from their children above.
                    if (getIntent().getExtras().get("relatedStatus") != null) {
                        if (getIntent().getExtras().get("id").toString().equals(deviceBean.getId())) {
                            bundle.putString("relatedStatus", getIntent().getExtras().get("relatedStatus").toString());
                        } else {
                            bundle.putString("relatedStatus", mDevicesBean.getRelatedStatus());
                        }
                    } else {
                        bundle.putString("relatedStatus", mDevicesBean.getRelatedStatus());
                    }
                    Curtain5Fragment mBlindsFragment5 = Curtain5Fragment.getInstance(mDevicesBean);
                    mBlindsFragment5.setArguments(bundle);
                    fragmentList.add(mBlindsFragment5);
                    break;
                //音响
                case "017":

                    //音响
                    Bundle a2bundle1 = new Bundle();
                    // Like the other load-state pages, it starts with "loadStatus" "0".
                    a2bundle1.putString("loadStatus","0");
                    a2bundle1.putString("loadErrorType", "0");
                    MusicFragment musicFragment = MusicFragment.getInstance(mDevicesBean);
                    musicFragment.setArguments(a2bundle1);
                    fragmentList.add(musicFragment);
                    break;
                //转发器
                case "026":
                    // Besides the common fields, only subType and voiceFlag are copied, and the
                    // page gets no arguments bundle.
                    mDevicesBean.setSubType(deviceBean.getSubType());
                    mDevicesBean.setVoiceFlag(deviceBean.getVoiceFlag());
                    MultiControllerFragment multiControllerFragment = MultiControllerFragment.getInstance(mDevicesBean);
                    fragmentList.add(multiControllerFragment);
                    break;
                //扫地机器人
                case "005":
                    //A2
                    if (deviceBean.getHardwares() == null || !deviceBean.getHardwares().getInfrared().equals("101")) {
                        SweepA2Fragment a2SweepFragment = SweepA2Fragment.getInstance(mDevicesBean);
                        Bundle a2SweepFragmentbundle = new Bundle();
                        a2SweepFragmentbundle.putString("loadStatus","0");
                        a2SweepFragmentbundle.putString("loadErrorType", "0");
                        a2SweepFragment.setArguments(a2SweepFragmentbundle);
                        fragmentList.add(a2SweepFragment);
                    } else {
                        //A1
                        SweepA1Fragment mSweepA1Fragment = SweepA1Fragment.getInstance(mDevicesBean);
                        Bundle mSweepA1FragmentBundle = new Bundle();
                        if (getIntent().getExtras().get("sweepStateTag") != null) {
                            mSweepA1FragmentBundle.putString("sweepStateTag", getIntent().getExtras().get("sweepStateTag").toString());
                        } else {
                            mSweepA1FragmentBundle.putString("sweepStateTag", "1");
                        }
                        mSweepA1Fragment.setArguments(mSweepA1FragmentBundle);
                        fragmentList.add(mSweepA1Fragment);
                    }
                    break;
                //灯光
                case "008":
                    String deviceModel = deviceBean.getDeviceModel();
                    // Models 8, 14 and 15 get the multi-light page with panel and related data.
                    // Models 12 and 13 get the A1 page with only the common fields. Every other
                    // model gets the A1 page with light type and panel data. The first branch
                    // reads getAddition() and so needs it to be present; the last copies panel
                    // data only when it is present.
                    if (deviceModel.equals("8") ||
                            deviceModel.equals("14") ||
                            deviceModel.equals("15")) {
                        mDevicesBean.setLightType(deviceBean.getSubType());
                        mDevicesBean.setVoiceFlag(deviceBean.getVoiceFlag());
                        mDevicesBean.setPanelId(deviceBean.getAddition().getPanelId());
                        mDevicesBean.setYblType(deviceBean.getAddition().getYblType());
                        mDevicesBean.setRelatedId(deviceBean.getRelatedId());
                        // Unlike curtains, a light that is not the opened device always gets "0",
                        // whatever its related data, and relatedId is copied for every light in
                        // this branch.
                        if (getIntent().getExtras().get("relatedStatus") != null) {
                            if (getIntent().getExtras().get("id").toString().equals(deviceBean.getId())) {
                                mDevicesBean.setRelatedStatus(getIntent().getExtras().get("relatedStatus").toString());
                            } else {
                                mDevicesBean.setRelatedStatus("0");
                            }
                        } else {
                            mDevicesBean.setRelatedStatus("0");
                        }
                        LightMultiFragment lightMultiFragment = LightMultiFragment.getInstance(mDevicesBean);
                        fragmentList.add(lightMultiFragment);
                    } else if (deviceModel.equals("12") || deviceModel.equals("13")) {
                        LightA1Fragment lightA1Fragment = LightA1Fragment.getInstance(mDevicesBean);
                        fragmentList.add(lightA1Fragment);
                    } else {
                        mDevicesBean.setLightType(deviceBean.getSubType());
                        mDevicesBean.setVoiceFlag(deviceBean.getVoiceFlag());
                        if (deviceBean.getAddition() != null) {
                            mDevicesBean.setPanelId(deviceBean.getAddition().getPanelId());
                            mDevicesBean.setYblType(deviceBean.getAddition().getYblType());
                        }
                        LightA1Fragment lightA1Fragment5 = LightA1Fragment.getInstance(mDevicesBean);
                        fragmentList.add(lightA1Fragment5);
                    }
                    break;
                //插座
                case "010":
                    // Socket pages get voiceFlag, the subtype as plugType, the control keys and
                    // largeClass, with no arguments bundle.
                    mDevicesBean.setVoiceFlag(deviceBean.getVoiceFlag());
                    mDevicesBean.setPlugType(deviceBean.getSubType());
                    mDevicesBean.setControlKeys(deviceBean.getControlKeys());
                    mDevicesBean.setLargeClass(deviceBean.getLargeClass());
                    SwitchFragment switchFragment = SwitchFragment.getInstance(mDevicesBean);
                    fragmentList.add(switchFragment);
                    break;
                //电视
                case "004":
                    //A2
                    if (deviceBean.getHardwares() == null || !deviceBean.getHardwares().getInfrared().equals("101")) {
                        TvA2Fragment a2TvFragment = TvA2Fragment.getInstance(mDevicesBean);
                        Bundle a2TvFragmentbundle = new Bundle();
                        a2TvFragmentbundle.putString("loadStatus","0");
                        a2TvFragmentbundle.putString("loadErrorType", "0");
                        a2TvFragment.setArguments(a2TvFragmentbundle);
                        fragmentList.add(a2TvFragment);
                    } else {
                        //A1
                        TvA1Fragment mTvA1Fragment = TvA1Fragment.getInstance(mDevicesBean);
                        Bundle mBundle1 = new Bundle();
                        if (getIntent().getExtras().get("tvStateTag") != null) {
                            mBundle1.putString("tvStateTag", getIntent().getExtras().get("tvStateTag").toString());
                        } else {
                            mBundle1.putString("tvStateTag", "1");
                        }
                        mTvA1Fragment.setArguments(mBundle1);
                        fragmentList.add(mTvA1Fragment);
                    }
                    break;
                case "055":
                    // It gets the same fields as the 010 socket case, but a CwTvFragment page.
                    mDevicesBean.setVoiceFlag(deviceBean.getVoiceFlag());
                    mDevicesBean.setPlugType(deviceBean.getSubType());
                    mDevicesBean.setControlKeys(deviceBean.getControlKeys());
                    mDevicesBean.setLargeClass(deviceBean.getLargeClass());
                    CwTvFragment cwTvFragment = CwTvFragment.getInstance(mDevicesBean);
                    fragmentList.add(cwTvFragment);
                    break;
                // It uses the same A1/A2 rule as the other A2-capable types. The A1 box page reads
                // the same "tvStateTag" extra as the TV page, defaulting to "1".
                case "006":
                    if (deviceBean.getHardwares() == null || !deviceBean.getHardwares().getInfrared().equals("101")) {
                        TvA2BoxFragment a2TvBoxFragment = TvA2BoxFragment.getInstance(mDevicesBean);
                        Bundle a2TvBoxFragmentbundle = new Bundle();
                        a2TvBoxFragmentbundle.putString("loadStatus","0");
                        a2TvBoxFragmentbundle.putString("loadErrorType", "0");
                        a2TvBoxFragment.setArguments(a2TvBoxFragmentbundle);
                        fragmentList.add(a2TvBoxFragment);
                    } else {
                        //A1
                        TvA1BoxFragment mTvA1BoxFragment = TvA1BoxFragment.getInstance(mDevicesBean);
                        Bundle mBoxBundle1 = new Bundle();
                        if (getIntent().getExtras().get("tvStateTag") != null) {
                            mBoxBundle1.putString("tvStateTag", getIntent().getExtras().get("tvStateTag").toString());
                        } else {
                            mBoxBundle1.putString("tvStateTag", "1");
                        }
                        mTvA1BoxFragment.setArguments(mBoxBundle1);
                        fragmentList.add(mTvA1BoxFragment);
                    }
                    break;
                case "012":
                case "013":
                case "014":
                case "015":
                case "016":
                    // With model "1" the bean's id gets the device's getDeviceId() and its
                    // deviceId gets getId(), swapped from the common copy. The start-page match
                    // above still uses getId(). Other models keep the common ids and get
                    // SafeDeviceFragment.
                    if (deviceBean.getDeviceModel().equals("1")) {
                        mDevicesBean.setDeviceType(deviceBean.getDeviceType());
                        mDevicesBean.setDeviceInfrared(deviceBean.getDeviceInfrared());
                        mDevicesBean.setId(deviceBean.getDeviceId());
                        mDevicesBean.setDeviceId(deviceBean.getId());
                        LCSafeDeviceFragment lcSafeDeviceFragment = LCSafeDeviceFragment.getInstance(mDevicesBean);
                        fragmentList.add(lcSafeDeviceFragment);
                    } else {
                        mDevicesBean.setDeviceType(deviceBean.getDeviceType());
                        mDevicesBean.setDeviceInfrared(deviceBean.getDeviceInfrared());
                        SafeDeviceFragment safeDeviceFragment3 = SafeDeviceFragment.getInstance(mDevicesBean);
                        fragmentList.add(safeDeviceFragment3);
                    }
                    break;
                case "024":
                    // It always gets SafeDeviceFragment, with the common id fields unchanged.
                    mDevicesBean.setDeviceType(deviceBean.getDeviceType());
                    mDevicesBean.setDeviceInfrared(deviceBean.getDeviceInfrared());
                    SafeDeviceFragment safeDeviceFragment = SafeDeviceFragment.getInstance(mDevicesBean);
                    fragmentList.add(safeDeviceFragment);
                    break;
                case "023":
                    // Model "1" adds no page. Model "2" gets SwoitLockFragment and any other model
                    // gets LCSafeDeviceFragment, both with id and deviceId swapped as in the model
                    // "1" security case above.
                    if (deviceBean.getDeviceModel().equals("1")) {
                        // model 1 gets no control page
                    } else {
                        SwoitLockFragment swoitLockFragment = null;
                        if (deviceBean.getDeviceModel().equals("2")) {
                            mDevicesBean.setDeviceType(deviceBean.getDeviceType());
                            mDevicesBean.setDeviceInfrared(deviceBean.getDeviceInfrared());
                            mDevicesBean.setId(deviceBean.getDeviceId());
                            mDevicesBean.setDeviceId(deviceBean.getId());
                            swoitLockFragment = SwoitLockFragment.getInstance(mDevicesBean);
                            fragmentList.add(swoitLockFragment);
                        } else {
                            mDevicesBean.setDeviceType(deviceBean.getDeviceType());
                            mDevicesBean.setDeviceInfrared(deviceBean.getDeviceInfrared());
                            mDevicesBean.setId(deviceBean.getDeviceId());
                            mDevicesBean.setDeviceId(deviceBean.getId());
                            LCSafeDeviceFragment lcSafeDeviceFragment = LCSafeDeviceFragment.getInstance(mDevicesBean);
                            fragmentList.add(lcSafeDeviceFragment);
                        }
                    }
                    break;
                case "025":
                    // It always gets LCSafeDeviceFragment, with id and deviceId swapped.
                    mDevicesBean.setDeviceType(deviceBean.getDeviceType());
                    mDevicesBean.setDeviceInfrared(deviceBean.getDeviceInfrared());
                    mDevicesBean.setId(deviceBean.getDeviceId());
                    mDevicesBean.setDeviceId(deviceBean.getId());
                    LCSafeDeviceFragment lcSafeDeviceFragment2 = LCSafeDeviceFragment.getInstance(mDevicesBean);
                    fragmentList.add(lcSafeDeviceFragment2);
                    break;
                case "054":
                    // It gets KuQiPanelFragment, with no fields or arguments beyond the common
                    // ones.
                    mDevicesBean.setDeviceType(deviceBean.getDeviceType());
                    mDevicesBean.setDeviceInfrared(deviceBean.getDeviceInfrared());
                    KuQiPanelFragment kuaiqiPanelFragment = KuQiPanelFragment.getInstance(mDevicesBean);
                    fragmentList.add(kuaiqiPanelFragment);
                    break;
                case "018":
                    // getKeyCount() must be a numeric string; null or text makes parseInt throw
                    // and ends the whole build. Its value replaces the deviceCount copied earlier.
                    // Types 030, 041 and 046 follow the same rule.
                    mDevicesBean.setDeviceCount(Integer.parseInt(deviceBean.getKeyCount()));
                    mDevicesBean.setId(deviceBean.getId());
                    YblPanelFragment yblPanelFragment = YblPanelFragment.getInstance(mDevicesBean);
                    fragmentList.add(yblPanelFragment);
                    break;
                case "030":
                    mDevicesBean.setDeviceCount(Integer.parseInt(deviceBean.getKeyCount()));
                    mDevicesBean.setId(deviceBean.getId());
                    YblPanelDetailFragment yblPanelDetailFragment = YblPanelDetailFragment.getInstance(mDevicesBean);
                    fragmentList.add(yblPanelDetailFragment);
                    break;
                case "019":
                    // When last info exists, its seven fields are copied one by one into a
                    // DeviceEntityV4 LastInfoBean. Without it the page gets no last info.
                    if(deviceBean.getLastInfo() != null){
                        DeviceEntityV4.DataBean.DevicesBean.LastInfoBean lastInfoBean = new DeviceEntityV4.DataBean.DevicesBean.LastInfoBean();
                        lastInfoBean.setAirdrying(deviceBean.getLastInfo().getAirdrying());
                        lastInfoBean.setAnion(deviceBean.getLastInfo().getAnion());
                        lastInfoBean.setDisinfect(deviceBean.getLastInfo().getDisinfect());
                        lastInfoBean.setLight(deviceBean.getLastInfo().getLight());
                        lastInfoBean.setOpenFlag(deviceBean.getLastInfo().getOpenFlag());
                        lastInfoBean.setStoving(deviceBean.getLastInfo().getStoving());
                        lastInfoBean.setVoice(deviceBean.getLastInfo().getVoice());
                        mDevicesBean.setLastInfo(lastInfoBean);
                    }
                    mDevicesBean.setVoiceFlag(deviceBean.getVoiceFlag());
                    ClothesHangerFragment clothesHangerFragment = ClothesHangerFragment.getInstance(mDevicesBean);
                    fragmentList.add(clothesHangerFragment);
                    break;
                case "050":
                    // Floor heating, fresh air, camera, air cleaner and temperature control pages
                    // all get the fixed "0"/"0" load bundle.
                    FloorHeatingFragment floorHeatingFragment = FloorHeatingFragment.getInstance(mDevicesBean);
                    Bundle floorHeatingFragmentBundle = new Bundle();
                    floorHeatingFragmentBundle.putString("loadStatus","0");
                    floorHeatingFragmentBundle.putString("loadErrorType", "0");
                    floorHeatingFragment.setArguments(floorHeatingFragmentBundle);
                    fragmentList.add(floorHeatingFragment);
                    break;
                case "021":
                    mDevicesBean.setVoiceFlag(deviceBean.getVoiceFlag());
                    // Only voiceFlag is added to the common fields.
                    WindowOpenerFragment windowOpenerFragment = WindowOpenerFragment.getInstance(mDevicesBean);
                    fragmentList.add(windowOpenerFragment);
                    break;
                //新风
                case "049":
                    FreshAirFragment mFreshAirFragment = FreshAirFragment.getInstance(mDevicesBean);
                    Bundle mFreshAirFragmentBundle = new Bundle();
                    mFreshAirFragmentBundle.putString("loadStatus", "0");
                    mFreshAirFragmentBundle.putString("loadErrorType", "0");
                    mFreshAirFragment.setArguments(mFreshAirFragmentBundle);
                    fragmentList.add(mFreshAirFragment);
                    break;
                //摄像头
                case "028":
                    MovieCameraFragment cameraFragment = MovieCameraFragment.getInstance(mDevicesBean);
                    Bundle mCameraBundle = new Bundle();
                    mCameraBundle.putString("loadStatus", "0");
                    mCameraBundle.putString("loadErrorType", "0");
                    cameraFragment.setArguments(mCameraBundle);
                    fragmentList.add(cameraFragment);
                    break;
                //空气净化器
                case "029":
                    AirCleanerFragment mAirCleanerFragment = AirCleanerFragment.getInstance(mDevicesBean);
                    Bundle mAirCleanerFragmentBundle = new Bundle();
                    mAirCleanerFragmentBundle.putString("loadStatus", "0");
                    mAirCleanerFragmentBundle.putString("loadErrorType", "0");
                    mAirCleanerFragment.setArguments(mAirCleanerFragmentBundle);
                    fragmentList.add(mAirCleanerFragment);
                    break;
                case  "057":
                    // Along with the 001 A2 page, this is the only page whose "loadErrorType"
                    // follows isAddState.
                    DependentACFragment dependentACFragment = DependentACFragment.getInstance(mDevicesBean);
                    Bundle mDependentACFragmentBundle = new Bundle();
                    mDependentACFragmentBundle.putString("loadStatus", "0");
                    mDependentACFragmentBundle.putString("loadErrorType", isAddState);
                    dependentACFragment.setArguments(mDependentACFragmentBundle);
                    fragmentList.add(dependentACFragment);
                    break;
                case "031":
                case "032":
                case "033":
                case "034":
                case "035":
                case "036":
                case "037":
                case "038":
                    // Types 031 to 038 get a plain ZigbeeDeviceFragment made with new. Neither the
                    // bean nor any arguments are passed to it.
                    ZigbeeDeviceFragment zigbeeDeviceFragment = new ZigbeeDeviceFragment();
                    fragmentList.add(zigbeeDeviceFragment);
                    break;

                //情景触发器
                case "041":
                    // The key count rule is the same as for 018, and the page is
                    // SituationalTriggerFragment.
                    mDevicesBean.setDeviceCount(Integer.parseInt(deviceBean.getKeyCount()));
                    mDevicesBean.setId(deviceBean.getId());
                    SituationalTriggerFragment situationalTriggerFragment = SituationalTriggerFragment.getInstance(mDevicesBean);
                    fragmentList.add(situationalTriggerFragment);
                    break;

                case "047":
                    // The RGB light page gets voiceFlag and subType.
                    mDevicesBean.setVoiceFlag(deviceBean.getVoiceFlag());
                    mDevicesBean.setSubType(deviceBean.getSubType());
                    RGBLightFragment rgbLightFragment = RGBLightFragment.getInstance(mDevicesBean);
                    fragmentList.add(rgbLightFragment);
                    break;

                //一路温控器
                case "040":
                    TempControlFragment tempControlFragment = TempControlFragment.getInstance(mDevicesBean);
                    Bundle mTempControlFragmentBundle = new Bundle();
                    mTempControlFragmentBundle.putString("loadStatus", "0");
                    mTempControlFragmentBundle.putString("loadErrorType","0");
                    tempControlFragment.setArguments(mTempControlFragmentBundle);
                    fragmentList.add(tempControlFragment);
                    break;

                case "046":
                    // The key count rule is the same as for 018, and the page is
                    // AlarmTriggerFragment.
                    mDevicesBean.setDeviceCount(Integer.parseInt(deviceBean.getKeyCount()));
                    mDevicesBean.setId(deviceBean.getId());

                    AlarmTriggerFragment alarmTriggerFragment = AlarmTriggerFragment.getInstance(mDevicesBean);
                    fragmentList.add(alarmTriggerFragment);
                    break;
                // Unlisted types add no page and leave localPosition unchanged.
                default:
                    break;
            }
        }
        // An id of "air" matches no device. It appends one extra A1 air page after every device
        // page, built without a device bean, and makes it the start page. For example, 3 device
        // pages give localPosition 3.
        if ("air".equals(id)) {
            localPosition = fragmentList.size();
            AirA1Fragment fragment = new AirA1Fragment();
            Bundle mBundle = new Bundle();
            if (getIntent().getExtras().get("airStateTag") != null) {
                mBundle.putString("airStateTag", getIntent().getExtras().get("airStateTag").toString());
            } else {
                mBundle.putString("airStateTag", "1");
            }
            fragment.setArguments(mBundle);
            fragmentList.add(fragment);
        }

        runOnMain(() -> {
            // The adapter and pager are touched only inside this runOnMain block. The build above
            // works only on the list and the beans.
            mAdAdapter.setFragmentList(fragmentList);
            // localPosition is already a page index. For example, with types [000, 001, 042, 009]
            // and the target at index 3, page 1 is shown, which is the curtain page, since pages
            // are [001, 009].
            mViewPager.setCurrentItem(localPosition,false);
            return null;
        });
        // Both callers ignore the result, and the adapter already holds this same list object.
        return fragmentList;
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Messages 305 and 17 carry a fetched AllDeviceEntity, 18 carries error text, and 14
        // forces a logout.
        switch (msg.what) {
            case 305:
            case 17:
                AllDeviceEntity mAllDeviceEntity = (AllDeviceEntity) msg.obj;
                // A fresh list per message, so a second reply does not mix with the first.
                List<AllDeviceEntity.DataBean.DeviceBean> mDeviceList = new ArrayList<>();
                mDeviceList.clear();
                // If the current house has a floor list, a group must match both the address code
                // and Constans.localAddFloorId. Otherwise the address code alone decides. The
                // address is the "addressId" extra when given, else Constans.localAddAddressId.
                if (!TextUtils.isEmpty(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getFloorList())) {
                    for (int i = 0; i < mAllDeviceEntity.getData().size(); i++) {
                        String addressType = mAllDeviceEntity.getData().get(i).getAddressType().getCode();
                        if (getIntent().getExtras().get("addressId") != null) {
                            if (addressType.equals(getIntent().getExtras().get("addressId").toString()) &&
                                    mAllDeviceEntity.getData().get(i).getAddressType().getFloor().equals(Constans.localAddFloorId)) {
                                mDeviceList.addAll(mAllDeviceEntity.getData().get(i).getDevices());
                            }
                        } else {
                            if (addressType.equals(Constans.localAddAddressId) &&
                                    mAllDeviceEntity.getData().get(i).getAddressType().getFloor().equals(Constans.localAddFloorId)) {
                                mDeviceList.addAll(mAllDeviceEntity.getData().get(i).getDevices());
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < mAllDeviceEntity.getData().size(); i++) {
                        String addressType = mAllDeviceEntity.getData().get(i).getAddressType().getCode();
                        if (getIntent().getExtras().get("addressId") != null) {
                            if (addressType.equals(getIntent().getExtras().get("addressId").toString())) {
                                mDeviceList.addAll(mAllDeviceEntity.getData().get(i).getDevices());
                            }
                        } else {
                            if (addressType.equals(Constans.localAddAddressId)) {
                                mDeviceList.addAll(mAllDeviceEntity.getData().get(i).getDevices());
                            }
                        }
                    }
                }
                // When no group matched, the first group's devices are used in either branch. So
                // the reply must hold at least one group, or get(0) throws.
                if (mDeviceList.size() == 0) {
                    if (Constans.localAddAddressId.equals("200")) {
                        mDeviceList.addAll(mAllDeviceEntity.getData().get(0).getDevices());
                    } else
                        mDeviceList.addAll(mAllDeviceEntity.getData().get(0).getDevices());
                }
                // A new adapter replaces any earlier one. Here the offscreen limit is fixed at 2,
                // not the device count as on the "parentBean" path.
                manager = getSupportFragmentManager();
                mAdAdapter = new ViewPagerAdapter2(manager);
                mViewPager.setScanScroll(true);
                mViewPager.setAdapter(mAdAdapter);
                mViewPager.setOffscreenPageLimit(2);
                mAdAdapter.notifyDataSetChanged();
                if (mDeviceList.size() != 0) {
                    // It is set before the build so that the 001 A2 and 057 pages receive "1". It
                    // stays "1" for any later build on this screen.
                    isAddState = "1";
                    runOnIO(() -> {
                        setPagerNumber(mDeviceList);
                        return null;
                    });
                }
                // On the "parentBean" path no dialog was ever created, so the null check skips
                // this.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
            case 18:
                // The dialog is closed on failure too, and msg.obj must be a String for the toast.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 14:
                // The connection is closed and the saved session and token are cleared at once.
                // The login screen opens and this one finishes 1000 ms later, so the toast can be
                // seen.
                NettyHandlerUtil.closeCtx();
                ToastUtil.show(this, "用户在其他手机登陆");
                SharedpreferencesUtil.save("sessionId", "");
                SharedpreferencesUtil.save("tokenId", "");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(DeviceControlByRoomActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 1000);
                break;
        }
    }

    /**
     * 获取设备列表
     */
    private void getApplicanceList() {
        // The dialog is shown before the request and closed when the 305 or 18 result is handled.
        initLoadDialog();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        // Constans.homeListEntity and deviceNumListPosition must already point at the current
        // house, because its id is the only house filter sent.
        map.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        map.put("withControlKey", "true");
        map.put("isMerge485", "false");
        instans.requestGetByAsy("appliance/list?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String obj) {
                ToastUtil.i("getApplicanceList5", obj);
                AllDeviceEntity mAllDeviceEntity = JSON.parseObject(obj, AllDeviceEntity.class);
                // A flag of 1 sends the parsed entity as 305; any other flag sends the server's
                // message text as 18. Both go straight to callBackUiThread from the callback.
                if (1 == mAllDeviceEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 305;
                    message.obj = mAllDeviceEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 18;
                    message.obj = mAllDeviceEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            // Transport failures share code 18 with server-side errors, so both show the same
            // toast.
            public void onFail(String obj) {
                Message message = Message.obtain();
                message.what = 18;
                message.obj = obj;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 获取设备列表
     */
    private void getApplicanceListByAddress() {
        // Same result handling as getApplicanceList, but filtered by Constans.localAddAddressId on
        // the request and with no loading dialog shown first.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        map.put("addressId", Constans.localAddAddressId);
        instans.requestGetByAsy("appliance/listByAddress?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String obj) {
                ToastUtil.i("getApplicanceListByAddress", obj);
                AllDeviceEntity mAllDeviceEntity = JSON.parseObject(obj, AllDeviceEntity.class);
                if (1 == mAllDeviceEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 305;
                    message.obj = mAllDeviceEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 18;
                    message.obj = mAllDeviceEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            public void onFail(String obj) {
                Message message = Message.obtain();
                message.what = 18;
                message.obj = obj;
                callBackUiThread(message);
            }
        });
    }

}
