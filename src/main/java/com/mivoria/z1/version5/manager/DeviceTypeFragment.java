/*
 * Builds a tabbed pager of DeviceManagerFragment pages for one house, loading either its scene
 * list or its device list from the server depending on timeType. onCreate restores houseId and
 * timeType from the arguments, and initView picks the request: selectModelTime for 0,
 * getTimemanageList for 1. Both requests report through callBackUiThread with code 157 carrying
 * the parsed TimeSetEntity or 158 carrying error text. On 157, mDatas is replaced and
 * initAllDevice rebuilds the titles and pages, then binds a MagicIndicator tab strip to the
 * ScrollViewPager. mStringList and fragmentList are filled in step so that title i labels page i.
 */
package com.mivoria.z1.version5.manager;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.AppIdUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.fragment.ScrollViewPager;
import com.mivoria.z1.version5.weidget.BaseFragmentPagerAdapter;
import com.mivoria.z1.view.magicindicator.MagicIndicator;
import com.mivoria.z1.view.magicindicator.ViewPagerHelper;
import com.mivoria.z1.view.magicindicator.buildins.UIUtil;
import com.mivoria.z1.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.mivoria.z1.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.mivoria.z1.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.mivoria.z1.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.mivoria.z1.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.mivoria.z1.view.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceTypeFragment extends BaseFragment {

    /**
     * Tab titles, rebuilt by initAllDevice in the same order as fragmentList.
     */
    private List<String> mStringList = new ArrayList<>();
    private ScrollViewPager mViewPager;
    private BaseFragmentPagerAdapter mExamplePagerAdapter;
    private MagicIndicator magicIndicator;
    private List<BaseFragment> fragmentList;
    /**
     * Cleared and refilled on every 157 response; the scenes page is given this same list object.
     */
    private List<TimeSetEntity.DataBean> mDatas = new ArrayList<TimeSetEntity.DataBean>();
    private String houseId;
    /**
     * 0 loads scenes, 1 loads devices; for any other value initView sends no request and the pager
     * stays empty.
     */
    private int timeType;
    private View changeHeightView;
    private View fragView;
    /**
     * Used to build the CommonNavigator; onCreate falls back to the activity when it is null.
     */
    private Context mContext;
    private FragmentManager manager;

    /**
     * houseId and timeType are also kept in the arguments so they survive recreation. context is
     * used to build the tab navigator, and houseId is sent with both list requests.
     */
    public static DeviceTypeFragment getInstance(Context context, List<TimeSetEntity.DataBean> datas, int timeType, FragmentManager manager,String houseId) {
        DeviceTypeFragment fragment = new DeviceTypeFragment();
        fragment.mDatas = datas;
        fragment.timeType = timeType;
        fragment.mContext = context;
        fragment.houseId = houseId;
        fragment.manager = manager;
        Bundle args = new Bundle();
        args.putString("houseId", houseId);
        args.putInt("timeType", timeType);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Arguments take precedence over the fields set in getInstance, so houseId and timeType come
     * back after the fragment is recreated.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            houseId = args.getString("houseId");
            timeType = args.getInt("timeType");
        }
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = View.inflate(getActivity(), R.layout.activity_time_type, null);
        initView(fragView);
        return fragView;
    }


    private void initView(View view) {
        fragmentList = new ArrayList<>();
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        mViewPager = (ScrollViewPager) view.findViewById(R.id.view_pager);
        if (timeType == 0) {
            //场景
            selectModelTime();
        }else if (timeType == 1) {
            getTimemanageList();
        }

    }

    /**
     * For devices, titles are deduplicated by display name while pages are grouped by raw
     * deviceType. Example: types A, A, B with names "Light", "Light", "Fan" give titles ["全部",
     * "Light", "Fan"] and pages holding all 3 entries, the 2 A entries and the 1 B entry. If two
     * raw types share a name, only the first type met gets a page.
     */
    private void initAllDevice(List<TimeSetEntity.DataBean> data) {
        mStringList.clear();
        if (timeType !=0) {
            mStringList.add("全部");
            fragmentList.clear();
            // The "全部" page gets its own copy because DeviceManagerFragment keeps the list it is
            // given, and mDatas is cleared on the next 157 response.
            ArrayList<TimeSetEntity.DataBean> dataBeans = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                dataBeans.add(data.get(i));
            }
            DeviceManagerFragment instans = DeviceManagerFragment.getInstance(dataBeans,1);
            fragmentList.add(instans);

            for (int i = 0; i < data.size(); i++) {
                String deviceTypeName = AddressNameUtil.getDeviceTypeName(data.get(i).getDeviceType());
                if (!mStringList.contains(deviceTypeName)) {
                    mStringList.add(deviceTypeName);
                    ArrayList<TimeSetEntity.DataBean> dataBeans2 = new ArrayList<>();
                    for (int j = 0; j < data.size(); j++) {
                        if (data.get(j).getDeviceType().equals(data.get(i).getDeviceType())) {
                            dataBeans2.add(data.get(j));
                        }
                    }
                    DeviceManagerFragment instans2 = DeviceManagerFragment.getInstance(dataBeans2,1);
                    fragmentList.add(instans2);
                }
            }
        }else {
            mStringList.add("场景");
            fragmentList.clear();
            // The scenes page receives data itself, which is mDatas here, so a later 157 refill
            // also changes the list this page shows.
            DeviceManagerFragment instans = DeviceManagerFragment.getInstance(data,0);
            fragmentList.add(instans);
        }


        // The child fragment manager is used because the pages are nested inside this fragment.
        mExamplePagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setScanScroll(true);
        mViewPager.setAdapter(mExamplePagerAdapter);
        // The offscreen limit equals the page count, so every tab's fragment is kept once created.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mExamplePagerAdapter.notifyDataSetChanged();


        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mStringList == null ? 0 : mStringList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View inflate = LayoutInflater.from(context).inflate(R.layout.title_time_manager, null);
                final TextView titleText = (TextView) inflate.findViewById(R.id.title_text);
                titleText.setText(mStringList.get(index));

                commonPagerTitleView.setContentView(inflate);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // AppIdUtil.isWork chooses the style: teal text alone, or white text on a
                        // rounded background; onDeselected restores dark text on the other
                        // background.
                        if (AppIdUtil.isWork()) {
                            titleText.setTextColor(0xFF24C1DA);
                        }else {
                            titleText.setTextColor(Color.WHITE);
                            titleText.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee_20dp));
                        }
                        Log.i("TAG", "HomepagerRecycleAdapter onSelected()" + index);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(0xFF333333);
                        titleText.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_000000));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // Maps enterPercent linearly from 1.1 at 0 to 0.9 at 1, e.g. 0.5 gives
                        // 1.0; the value is only logged.
                        float selectgapcolor = -(1.1f - 0.9f) * enterPercent + 1.1f;
                        Log.i("TAG", "LoadCustomLayoutExampleActivity onEnter()" + selectgapcolor + "===" + index);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });
                // Tapping a title moves the pager to that tab's index; NoDoubleClickListener
                // filters repeated taps.
                commonPagerTitleView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        mViewPager.setCurrentItem(index);

                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                if (AppIdUtil.isWork()) {
                    // The indicator colour follows the same isWork choice as the selected title
                    // text.
                    indicator.setColors(Color.parseColor("#24C1DA"));
                }else {
                    indicator.setColors(Color.parseColor("#398DEE"));
                }
                indicator.setLineHeight(UIUtil.dip2px(context, 0));
                indicator.setMode(1);
                indicator.setXOffset(10);

                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binding links pager scrolling with the tab strip so that swiping changes the selected
        // title.
        ViewPagerHelper.bind(magicIndicator, mViewPager);


    }


    static class UIHandle extends Handler {
        WeakReference<DeviceTypeFragment> weakReference;

        public UIHandle(DeviceTypeFragment context) {
            weakReference = new WeakReference<DeviceTypeFragment>(context);
        }

        public void handleMessage(Message mMessage) {
            super.handleMessage(mMessage);
            weakReference.get().callBackUiThread(mMessage);
        }
    }

    /**
     * Both list requests use these codes: 157 replaces mDatas and rebuilds every tab, and 158
     * shows the error text as a toast.
     */
    public void callBackUiThread(Message mMessage) {
        TimeSetEntity timeSetEntity;
        switch (mMessage.what) {
            case 157:
                timeSetEntity = (TimeSetEntity) mMessage.obj;
                mDatas.clear();
                mDatas.addAll(timeSetEntity.getData());
                initAllDevice(mDatas);
                break;
            case 158:
                ToastUtil.show(getContext(),(String) mMessage.obj);
                break;
            default:
                break;
        }
    }

    /**
     * 查询房屋的场景列表，isCustom 传 1
     */
    private void selectModelTime() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("houseId", houseId);
        params.put("isCustom", "1");
        instans.requestGetByAsy("scene/houseScene/selectModelTime?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("selectModelTime", "ShareDeviceActivity onSuccess()" + result);
                TimeSetEntity timeSetEntity = JSON.parseObject(result, TimeSetEntity.class);
                // Flag 1 means the list was returned; any other flag forwards the server's msg as
                // code 158.
                if (1 == timeSetEntity.getFlag()) {
                    Message mDiscoverNetMsg = Message.obtain();
                    mDiscoverNetMsg.what = 157;
                    mDiscoverNetMsg.obj = timeSetEntity;
                    callBackUiThread(mDiscoverNetMsg);
                } else {
                    Message mDiscoverNetMsg = Message.obtain();
                    mDiscoverNetMsg.what = 158;
                    mDiscoverNetMsg.obj = timeSetEntity.getMsg();
                    callBackUiThread(mDiscoverNetMsg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                // A network failure reuses code 158, so errMsg is shown the same way as a server
                // rejection.
                Message mDiscoverNetMsg = Message.obtain();
                mDiscoverNetMsg.what = 158;
                mDiscoverNetMsg.obj = errMsg;
                callBackUiThread(mDiscoverNetMsg);
            }
        });

    }

    /**
     * 查询房屋的设备管理列表
     */
    private void getTimemanageList() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("houseId", houseId);
        // Same reply handling as selectModelTime, so callBackUiThread treats scene and device
        // lists alike apart from timeType.
        instans.requestGetByAsy("appliance/manage/list?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getTimemanageList", result);
                TimeSetEntity timeSetEntity = JSON.parseObject(result, TimeSetEntity.class);
                if (1 == timeSetEntity.getFlag()) {
                    Message mDiscoverNetMsg = Message.obtain();
                    mDiscoverNetMsg.what = 157;
                    mDiscoverNetMsg.obj = timeSetEntity;
                    callBackUiThread(mDiscoverNetMsg);
                } else {
                    Message mDiscoverNetMsg = Message.obtain();
                    mDiscoverNetMsg.what = 158;
                    mDiscoverNetMsg.obj = timeSetEntity.getMsg();
                    callBackUiThread(mDiscoverNetMsg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                Message mDiscoverNetMsg = Message.obtain();
                mDiscoverNetMsg.what = 158;
                mDiscoverNetMsg.obj = errMsg;
                callBackUiThread(mDiscoverNetMsg);
            }
        });

    }
}
