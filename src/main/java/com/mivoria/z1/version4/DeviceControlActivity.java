/*
 * Shows a swipeable pager of control pages, one for each sub-device of the parent unit chosen by
 * the ziId extra, and opens on the page of the device whose id came in the intent. The pages are
 * built straight away when the intent carries a parentBean. Otherwise getZ1Info posts to
 * zidevice/getSelfZiV4, and the reply reaches callBackUiThread as message code 14, 17 or 18. In
 * both paths setPagerNumber turns the device list into fragments and sets localPosition, and then
 * a ViewPagerAdapter is built over fragmentList. A Netty connection is opened while the view is
 * set up and closed on destroy when local control is on. A CanloopEvent switches pager swiping off
 * or on.
 */
package com.mivoria.z1.version4;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.tcpudp.NettyManager;
import com.mivoria.z1.utils.ConnectNettyUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.fragment.AirA1Fragment;
import com.mivoria.z1.version4.fragment.AirA2Fragment;
import com.mivoria.z1.version4.fragment.FanA1Fragment;
import com.mivoria.z1.version4.fragment.FanA2Fragment;
import com.mivoria.z1.version4.fragment.LightA1Fragment;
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
import com.mivoria.z1.version4.fragment.ViewPagerAdapter;
import com.mivoria.z1.version4.fragment.ZigbeeDeviceFragment;
import com.mivoria.z1.version5.curtainandWindow.Curtain5Fragment;
import com.mivoria.z1.version5.fragment.ClothesHangerFragment;
import com.mivoria.z1.version5.fragment.GemstoneElvesFragment;
import com.mivoria.z1.view.loading.LoadingDialog;
import com.mivoria.z1.ybl.panel.YblPanelFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceControlActivity extends BaseActivity {

    private RelativeLayout rl_learn_guide;
    private ScrollViewPager mViewPager;//支持禁止滑动的viewpager
    private List<Fragment> fragmentList;
    private ViewPagerAdapter mAdAdapter;
    private String id;//类型
    private String ziId;//子母id
    /**
     * Index into fragmentList of the page to show. setPagerNumber sets it, onPageSelected keeps it
     * current, and it is passed to setCurrentItem each time the adapter is rebuilt.
     */
    private int localPosition = 0;
    private LoadingDialog mLoadingDialog;
    /**
     * Not reassigned anywhere in this class, so it reaches ConnectNettyUtil.connectNetty
     * unchanged.
     */
    private String deviceIp = "";
    private FragmentManager manager;

    /**
     * Static, so one value is shared by every instance and outlives the activity.
     */
    public static String safeDefenceType = "";//安防type

    /**
     * A true message turns pager swiping off, and a false one turns it back on.
     */
    public void onEventMainThread(CanloopEvent canloopEvent) {
        boolean isCanloop = canloopEvent.getMsg();
        Log.e("nettyUtil", isCanloop + "");
        mViewPager.setScanScroll(!isCanloop);
    }

    /**
     * Makes and shows a new dialog on each call. callBackUiThread dismisses it on code 17 or 18.
     */
    protected void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control);
        // Must follow setContentView, because initView looks up views in that layout.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stays "0" when pages come from the parentBean extra. It becomes "1" on the network path
     * before pages are built. Only the second-generation air page reads it.
     */
    private String isAddState = "0";//是否是新增的设备状态

    private void initView() {
        mViewPager = (ScrollViewPager) findViewById(R.id.mvp_main_top);
        rl_learn_guide = (RelativeLayout) findViewById(R.id.rl_learn_guide);
        rl_learn_guide.setOnClickListener(this);
        fragmentList = new ArrayList<>();
        // The id and ziId extras are preconditions: if extras or either key is absent, toString
        // throws NullPointerException before the later null check is reached.
        id = getIntent().getExtras().get("id").toString();
        ziId = getIntent().getExtras().get("ziId").toString();

        // With a parentBean extra the pager is built at once. Otherwise it is built later, in
        // callBackUiThread case 17, after the network reply.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("parentBean") != null) {//有父设备数据直接传过来的
            parentBean = (DeviceEntityV4.DataBean) getIntent().getExtras().get("parentBean");
            // With no device list, fragmentList stays empty and localPosition keeps its value, so
            // the pager opens on no page.
            if (parentBean.getDevices() != null)
                setPagerNumber(parentBean.getDevices());
            manager = getSupportFragmentManager();
            mAdAdapter = new ViewPagerAdapter(manager, fragmentList);
            mViewPager.setScanScroll(true);
            mViewPager.setAdapter(mAdAdapter);
            // The limit equals the page count, so each page's fragment is kept once created
            // instead of being torn down when it leaves the screen.
            mViewPager.setOffscreenPageLimit(fragmentList.size());
            // The false argument jumps to the page without the scroll animation.
            mViewPager.setCurrentItem(localPosition, false);
            mAdAdapter.notifyDataSetChanged();
        } else {
            //请求数据列表
            getZ1Info();
        }


        //连接服务器
        ConnectNettyUtil.connectNetty(ziId, deviceIp, DeviceControlActivity.this);
        // Only onPageSelected does work: it records the shown page in localPosition.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                localPosition = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Netty context is closed here only when the local-control flag is set.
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
                // The key is built per parent unit. For example, ziId "A7" gives the key
                // "A7scroll", so dismissing the guide for one unit does not hide it for others.
                SharedpreferencesUtil.save(ziId + "scroll", false);
                break;
            default:
                break;
        }
    }

    /**
     * 获取所有设备
     */
    private List<Fragment> setPagerNumber(List<DeviceEntityV4.DataBean.DevicesBean> devices) {
        // Rebuilds the list from scratch on every call and returns the same list it fills. Each
        // device whose type is handled below adds one page, and any other type adds none.
        fragmentList.clear();
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getId().equals(id)) {
                // localPosition indexes fragmentList: it is taken before this device's page is
                // added, so unknown types earlier in the list, which add no page, are skipped. If
                // no device matches id, the previous value is kept.
                localPosition = fragmentList.size();
            }
            // Switching on a String compares with equals, so a null device type would throw here.
            switch (devices.get(i).getDeviceType()) {
                case "001":
                    // The first-generation page is used only when the parent's version is "1" and
                    // its subVersion is neither "Y" nor "D". For example, version "1" with
                    // subVersion "Y" goes to AirA2Fragment, as does version "2". The next four
                    // types use the same test.
                    if (parentBean.getDeviceVersion().equals("1") && !parentBean.getSubVersion().equals("Y") && !parentBean.getSubVersion().equals("D")) {//第一代空调
                        AirA1Fragment airA1Fragment = AirA1Fragment.getInstance(devices.get(i));
                        Bundle airA1Bundle = new Bundle();
                        // The state tag comes from the intent when present, and is "1" when
                        // absent.
                        if (getIntent().getExtras().get("airStateTag") != null) {
                            airA1Bundle.putString("airStateTag", getIntent().getExtras().get("airStateTag").toString());
                        } else {
                            airA1Bundle.putString("airStateTag", "1");
                        }
                        airA1Fragment.setArguments(airA1Bundle);
                        fragmentList.add(airA1Fragment);
                    } else {
                        AirA2Fragment airA2Fragment = AirA2Fragment.getInstance(devices.get(i));
                        Bundle airA2Bundle = new Bundle();
                        airA2Bundle.putString("loadStatus", parentBean.getLoadStatus());
                        // The other second-generation pages pass the parent's loadErrorType here,
                        // but this one passes isAddState.
                        airA2Bundle.putString("loadErrorType", isAddState);
                        airA2Fragment.setArguments(airA2Bundle);
                        fragmentList.add(airA2Fragment);
                    }
                    break;
                case "003":
                    if (parentBean.getDeviceVersion().equals("1") && !parentBean.getSubVersion().equals("Y") && !parentBean.getSubVersion().equals("D")) {//第一代设备
                        FanA1Fragment fanA1Fragment = FanA1Fragment.getInstance(devices.get(i));
                        Bundle fanA1Bundle = new Bundle();
                        if (getIntent().getExtras().get("fanStateTag") != null) {
                            fanA1Bundle.putString("fanStateTag", getIntent().getExtras().get("fanStateTag").toString());
                        } else {
                            fanA1Bundle.putString("fanStateTag", "1");
                        }
                        fanA1Fragment.setArguments(fanA1Bundle);
                        fragmentList.add(fanA1Fragment);
                    } else {
                        FanA2Fragment fanA2Fragment = FanA2Fragment.getInstance(devices.get(i));
                        Bundle fanA2Bundle = new Bundle();
                        fanA2Bundle.putString("loadStatus", parentBean.getLoadStatus());
                        fanA2Bundle.putString("loadErrorType", parentBean.getLoadErrorType());
                        fanA2Fragment.setArguments(fanA2Bundle);
                        fragmentList.add(fanA2Fragment);
                    }
                    break;
                case "004":
                    if (parentBean.getDeviceVersion().equals("1") && !parentBean.getSubVersion().equals("Y") && !parentBean.getSubVersion().equals("D")) {//第一代设备
                        TvA1Fragment tvA1Fragment = TvA1Fragment.getInstance(devices.get(i));
                        Bundle tvA1Bundle = new Bundle();
                        if (getIntent().getExtras().get("tvStateTag") != null) {
                            tvA1Bundle.putString("tvStateTag", getIntent().getExtras().get("tvStateTag").toString());
                        } else {
                            tvA1Bundle.putString("tvStateTag", "1");
                        }
                        tvA1Fragment.setArguments(tvA1Bundle);
                        fragmentList.add(tvA1Fragment);
                    } else {
                        TvA2Fragment tvA2Fragment = TvA2Fragment.getInstance(devices.get(i));
                        Bundle tvA2Bundle = new Bundle();
                        tvA2Bundle.putString("loadStatus", parentBean.getLoadStatus());
                        tvA2Bundle.putString("loadErrorType", parentBean.getLoadErrorType());
                        tvA2Fragment.setArguments(tvA2Bundle);
                        fragmentList.add(tvA2Fragment);
                    }
                    break;
                case "005":
                    if (parentBean.getDeviceVersion().equals("1") && !parentBean.getSubVersion().equals("Y") && !parentBean.getSubVersion().equals("D")) {//第一代设备
                        SweepA1Fragment sweepA1Fragment = SweepA1Fragment.getInstance(devices.get(i));
                        Bundle sweepA1Bundle = new Bundle();
                        if (getIntent().getExtras().get("sweepStateTag") != null) {
                            sweepA1Bundle.putString("sweepStateTag", getIntent().getExtras().get("sweepStateTag").toString());
                        } else {
                            sweepA1Bundle.putString("sweepStateTag", "1");
                        }
                        sweepA1Fragment.setArguments(sweepA1Bundle);
                        fragmentList.add(sweepA1Fragment);
                    } else {
                        SweepA2Fragment sweepA2Fragment = SweepA2Fragment.getInstance(devices.get(i));
                        Bundle sweepA2Bundle = new Bundle();
                        sweepA2Bundle.putString("loadStatus", parentBean.getLoadStatus());
                        sweepA2Bundle.putString("loadErrorType", parentBean.getLoadErrorType());
                        sweepA2Fragment.setArguments(sweepA2Bundle);
                        fragmentList.add(sweepA2Fragment);
                    }
                    break;
                case "006":
                    if (parentBean.getDeviceVersion().equals("1") && !parentBean.getSubVersion().equals("Y") && !parentBean.getSubVersion().equals("D")) {//第一代设备
                        TvA1BoxFragment tvA1BoxFragment = TvA1BoxFragment.getInstance(devices.get(i));
                        Bundle tvA1BoxBundle = new Bundle();
                        if (getIntent().getExtras().get("tvStateTag") != null) {
                            tvA1BoxBundle.putString("tvStateTag", getIntent().getExtras().get("tvStateTag").toString());
                        } else {
                            tvA1BoxBundle.putString("tvStateTag", "1");
                        }
                        tvA1BoxFragment.setArguments(tvA1BoxBundle);
                        fragmentList.add(tvA1BoxFragment);
                    } else {
                        TvA2BoxFragment tvA2BoxFragment = TvA2BoxFragment.getInstance(devices.get(i));
                        Bundle tvA2BoxBundle = new Bundle();
                        tvA2BoxBundle.putString("loadStatus", parentBean.getLoadStatus());
                        tvA2BoxBundle.putString("loadErrorType", parentBean.getLoadErrorType());
                        tvA2BoxFragment.setArguments(tvA2BoxBundle);
                        fragmentList.add(tvA2BoxFragment);
                    }
                    break;
                case "008":
                    //创建A款灯带
                    LightA1Fragment lightA1Fragment = LightA1Fragment.getInstance(devices.get(i));
                    fragmentList.add(lightA1Fragment);
                    break;
                case "009":
                    Curtain5Fragment curtain5Fragment = Curtain5Fragment.getInstance(devices.get(i));
                    Bundle curtain5Bundle = new Bundle();
                    // The relatedStatus extra replaces the device's own value only for the last
                    // device in the list. For example, with 3 devices only i == 2 takes the extra,
                    // and curtains at 0 and 1 use getRelatedStatus.
                    if (getIntent().getExtras().get("relatedStatus") != null && i == devices.size() - 1) {
                        curtain5Bundle.putString("relatedStatus", getIntent().getExtras().get("relatedStatus").toString());
                    } else {
                        curtain5Bundle.putString("relatedStatus", devices.get(i).getRelatedStatus());
                    }
                    curtain5Fragment.setArguments(curtain5Bundle);
                    fragmentList.add(curtain5Fragment);

                    break;
                case "010":
                    SwitchFragment switchFragment = SwitchFragment.getInstance(devices.get(i));
                    fragmentList.add(switchFragment);
                    break;
                case "012":
                case "013":
                case "014":
                case "015":
                case "016":
                    SafeDeviceFragment safeDeviceFragment = SafeDeviceFragment.getInstance(devices.get(i));
                    fragmentList.add(safeDeviceFragment);
                    break;
                case "017":
                    MusicFragment musicFragment = MusicFragment.getInstance(devices.get(i));
                    Bundle musicBundle = new Bundle();
                    musicBundle.putString("loadStatus", parentBean.getLoadStatus());
                    musicBundle.putString("loadErrorType", parentBean.getLoadErrorType());
                    musicFragment.setArguments(musicBundle);
                    fragmentList.add(musicFragment);
                    break;
                case "018":
                    YblPanelFragment yblPanelFragment = YblPanelFragment.getInstance(devices.get(i));
                    fragmentList.add(yblPanelFragment);
                    break;
                case"019":
                    ClothesHangerFragment clothesHangerFragment=ClothesHangerFragment.getInstance(devices.get(i));
                    fragmentList.add(clothesHangerFragment);
                    break;
                //zigbee
                case "031":
                case "032":
                case "033":
                case "034":
                case "035":
                case "036":
                case "037":
                case "038":
                    // These types get a bare fragment: no device data and no arguments are passed.
                    fragmentList.add(new ZigbeeDeviceFragment());
                    break;
                case "027":
                    GemstoneElvesFragment gemstoneElvesFragment = new GemstoneElvesFragment();
                    Bundle gemstoneBundle = new Bundle();
                    // Unlike the getInstance pages, the device goes in through arguments under the
                    // key DATA.
                    gemstoneBundle.putSerializable("DATA", (Serializable) devices.get(i));
                    gemstoneElvesFragment.setArguments(gemstoneBundle);
                    fragmentList.add(gemstoneElvesFragment);
                    break;
                default:
                    break;
            }
        }
        if ("air".equals(id)) {//id为air时在末尾追加一代空调页
            // localPosition becomes the device count, not fragmentList's size. The two match only
            // when every device added a page. With 3 devices of handled types, the air page lands
            // at index 3, which is where localPosition points.
            localPosition = devices.size();
            AirA1Fragment airA1Fragment = new AirA1Fragment();
            Bundle airA1Bundle = new Bundle();
            // The DATA argument is the first device in the list, not a matched one. With no
            // devices it is an empty string.
            if (localPosition != 0)
                airA1Bundle.putSerializable("DATA", (Serializable) devices.get(0));
            else
                airA1Bundle.putSerializable("DATA", "");
            if (getIntent().getExtras().get("airStateTag") != null) {
                airA1Bundle.putString("airStateTag", getIntent().getExtras().get("airStateTag").toString());
            } else {
                airA1Bundle.putString("airStateTag", "1");
            }
            airA1Fragment.setArguments(airA1Bundle);
            fragmentList.add(airA1Fragment);
        }

        return fragmentList;
    }

    /**
     * The parent unit whose devices fill the pager. setPagerNumber reads its version, subVersion
     * and load fields, so it must be assigned before that call.
     */
    private DeviceEntityV4.DataBean parentBean;

    @Override
    public void callBackUiThread(Message msg) {
        // Codes come from getZ1Info: 14 when the reply flag is -401, 17 when it is 1, and 18 for
        // any other flag or a request failure.
        switch (msg.what) {
            case 14:
                // Closes the handler context and clears sessionId and tokenId. After 1000 ms it
                // opens LoginActivity and finishes this screen.
                NettyHandlerUtil.closeCtx();
                ToastUtil.show(this, "用户在其他手机登陆");
                SharedpreferencesUtil.save("sessionId", "");
                SharedpreferencesUtil.save("tokenId", "");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(DeviceControlActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 1000);
                break;
            case 17://获取最新的z1数据
                // Starts from an empty bean, which is kept if no entry's ziId matches.
                parentBean = new DeviceEntityV4.DataBean();
                DeviceEntityV4 deviceEntityV4 = (DeviceEntityV4) msg.obj;
                for (int i = 0; i < deviceEntityV4.getData().size(); i++) {
                    // When several entries share the ziId, the last one wins.
                    if (deviceEntityV4.getData().get(i).getZiId().equals(ziId))
                        parentBean = deviceEntityV4.getData().get(i);
                }
                if (parentBean.getDevices() != null) {
                    // Set before setPagerNumber so that the second-generation air page receives
                    // "1".
                    isAddState = "1";
                    setPagerNumber(parentBean.getDevices());
                }
                // The same adapter setup as the parentBean branch in initView, run here once the
                // network data is in.
                manager = getSupportFragmentManager();
                mAdAdapter = new ViewPagerAdapter(manager, fragmentList);
                mViewPager.setScanScroll(true);
                mViewPager.setAdapter(mAdAdapter);
                mViewPager.setOffscreenPageLimit(fragmentList.size());
                mViewPager.setCurrentItem(localPosition, false);
                mAdAdapter.notifyDataSetChanged();
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                // The guide overlay is shown only when exactly two pages were built, and hidden
                // for any other count.
                if (fragmentList.size() == 2)
                    rl_learn_guide.setVisibility(View.VISIBLE);
                else
                    rl_learn_guide.setVisibility(View.GONE);
                break;
            case 18:
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                // Shows either the reply's msg text or the failure string passed by onFail.
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }

    private void getZ1Info() {
        initLoadDialog();
        NetWorkUtil instans = NetWorkUtil.instans();
        Map<String, String> params = new HashMap<>();
        // houseId is read from the static home list at Constans.deviceNumListPosition. Both must
        // be set before this runs, or the lookup throws.
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        instans.requestPostByAsynew("zidevice/getSelfZiV4?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String s) {
                // The reply is parsed with fastjson, and its flag alone picks which code
                // callBackUiThread gets.
                DeviceEntityV4 deviceEntity = JSON.parseObject(s, DeviceEntityV4.class);
                if (-401 == deviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 14;
                    msg.obj = deviceEntity;
                    callBackUiThread(msg);
                } else if (1 == deviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 17;
                    msg.obj = deviceEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 18;
                    msg.obj = deviceEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String s) {
                // A transport failure goes through the same code 18 path as an unsuccessful flag,
                // so the dialog closes and the text is toasted.
                Message msg = Message.obtain();
                msg.what = 18;
                msg.obj = s;
                callBackUiThread(msg);
            }
        });
    }
}
