/*
 * Drives a home screen that lists the user's devices, shows a banner of users whose scene modes
 * can be triggered, and offers four scene-mode buttons. onCreateView and onResume request the
 * device list; the response is turned into a Message and passed to callBackUiThread, whose case 17
 * rebuilds the banner through convetAdList and the list through setZ1DataView. The mode buttons
 * start a chain through the same dispatcher: checkModelStatus, then a confirm dialog, then
 * avtiveModel, and in some outcomes updateModelBasic. Most methods share state: mObjEntity holds
 * the list on screen, mAllObjEntity the unfiltered copy, adInfoList the banner pages,
 * nowChoosePosition the selected page and isShowAll the filter mode.
 */
package com.mivoria.z1.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.AdInfo;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.DeviceEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entitya2.EventShowEntity;
import com.mivoria.z1.database.entity.entitya2.ModelOpenEntity;
import com.mivoria.z1.database.entity.entitya2.SafeLogEntity;
import com.mivoria.z1.device.ParentSlideAdapter;
import com.mivoria.z1.device.SlideAdapter;
import com.mivoria.z1.device.childdevice.ChildDeviceListActivity;
import com.mivoria.z1.device.deviceadd.ConnectWifiActivity;
import com.mivoria.z1.device.deviceadd.NoWifiConnectActicity;
import com.mivoria.z1.device.fan.FanLearnActivity;
import com.mivoria.z1.device.tv.TvControlActivity;
import com.mivoria.z1.devicea2.ChildDeviceListA2Activity;
import com.mivoria.z1.devicea2.safedevice.dialog.FullDialogFragment;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNextDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.mine.mydevice.DeviceA2FirstPosActivity;
import com.mivoria.z1.mine.mydevice.DeviceDetailActivity;
import com.mivoria.z1.mine.mydevice.ShareDeviceActivity;
import com.mivoria.z1.mine.mydevice.SolidVersionActivity;
import com.mivoria.z1.model.ModelSettingActivity;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.tcpudp.model.Module;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.NetworkImageHolderView;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.transform.AccordionTransformer;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainFragment extends BaseFragment implements SwipeItemClickListener,View.OnClickListener {

    /**
     * Refers to the same layout view as the local pager in initView. Through this field only focus
     * is set; the adapter and indicator are attached through the local.
     */
    private ViewPager viewPager; //顶部轮播广告栏
    private GradationScrollView scrollView; //下层滑动内容面板

    private int imageHeight; //顶部图片的高度

    private View fragView;
    private TitleView mTitleView;

    /**
     * Rows in the recycler, and the list the current ParentSlideAdapter was built on. Case 17
     * replaces the reference with the server list, which may be null. The share filter removes
     * entries in place, so row positions and list indexes stay aligned only while the adapter
     * holds this same list.
     */
    private List<DeviceEntity.ObjEntity> mObjEntity = new ArrayList<>();
    /**
     * Unfiltered copy of the last server list, cleared and refilled in case 17. isHaveDevice reads
     * it, so the result does not depend on whether the share filter has removed entries from
     * mObjEntity.
     */
    private List<DeviceEntity.ObjEntity> mAllObjEntity = new ArrayList<>();
    private String ziId;

    private SlideAdapter mSlideAdapter;
    /**
     * Rebuilt by every setZ1DataView call. showShareRecord calls notifyDataSetChanged on it after
     * filtering, so it must already exist by the time the filter runs on a non-empty list.
     */
    private ParentSlideAdapter mParentSlideAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private ImageView addDeviceIv;
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * Placeholder shown when the server list is null. noShareDeviceLl below is the placeholder for
     * the filtered mode when the filter leaves nothing.
     */
    private LinearLayout mNoDeviceLl;
    private LinearLayout noShareDeviceLl;
    // 轮播数据
    private List<AdInfo> adInfoList;

    private ConvenientBanner bannerMainTop;    //顶部广告栏控件
    private LinearLayout shareNameLl;
    private TextView shareNameTv;
    private TextView inHomeTv;  //回家模式
    private TextView outHomeTv; //离家模式
    private TextView inBedTv;   //睡眠模式
    private TextView outBedTv;  //起床模式

    /**
     * true shows every device; false keeps only entries whose isOwner is not "1". The flag selects
     * the branch in the swipe-menu handler and in onItemClick, and is passed on as the "isShowAll"
     * extra.
     */
    private boolean isShowAll=true;

    //获取各个模块
    private List<Module> mModules;

    /**
     * Index of the selected banner page, used to index adInfoList in checkModelStatus and
     * avtiveModel. Only onPageSelected changes it, so it keeps its value when convetAdList
     * rebuilds the pages.
     */
    private int nowChoosePosition=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null root, the layout root's layout_* attributes are not resolved against the
        // container.
        fragView = View.inflate(getActivity(), R.layout.fragment_main, null);
        // Starts the list load before the views are looked up. When online, the result arrives
        // later through getZ1Info. When offline, the cached copy is dispatched before initData
        // returns. onResume also calls getZ1Info, so the first display sends the list request a
        // second time when online.
        initData();
        initView();

        //安全管理的数据也要更新
        selectSafetyLog();
        return fragView;
    }

    /**
     * Looks up the views and wires the click listeners, title actions, swipe menus and banner page
     * listener. adInfoList is created here, and onClick and onPageSelected read it.
     */
    private void initView() {
        bannerMainTop=(ConvenientBanner)fragView.findViewById(R.id.banner_main_top);

        shareNameLl=(LinearLayout)fragView.findViewById(R.id.ll_share_name);
        shareNameTv=(TextView)fragView.findViewById(R.id.tv_share_name);

        inHomeTv=(TextView)fragView.findViewById(R.id.tv_model_in_home);
        outHomeTv=(TextView)fragView.findViewById(R.id.tv_model_out_home);
        inBedTv=(TextView)fragView.findViewById(R.id.tv_model_in_bed);
        outBedTv=(TextView)fragView.findViewById(R.id.tv_model_out_bed);

        inHomeTv.setOnClickListener(this);
        outHomeTv.setOnClickListener(this);
        inBedTv.setOnClickListener(this);
        outBedTv.setOnClickListener(this);

        mTitleView = (TitleView)fragView.findViewById(R.id.title_main_fragment);
        mTitleView.clearBackGroud(); //背景颜色透明
        //设置标题
        mTitleView.setHead("情景模式");

        mTitleView.setHeadFuntion(R.drawable.icon_nav_add_white);  //右侧的加号
        mTitleView.setBackFuntion(R.drawable.icon_index_sidenav_white); //左侧的图标

        scrollView =  (GradationScrollView)fragView.findViewById(R.id.scrollview);
        viewPager = (ViewPager)fragView.findViewById(R.id.viewPager);
        mRefreshLayout = (SwipeRefreshLayout) fragView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        addDeviceIv = (ImageView) fragView.findViewById(R.id.iv_add_device);
        addDeviceIv.setOnClickListener(this);
        mNoDeviceLl = (LinearLayout) fragView.findViewById(R.id.ll_no_record);
        noShareDeviceLl=(LinearLayout)fragView.findViewById(R.id.ll_no_share_device);

        // A host activity started with a "fromTag" extra hides the empty placeholder at once.
        // setZ1DataView sets its visibility again once data arrives.
        if(getActivity().getIntent().getExtras()!=null&&getActivity().getIntent().getExtras().get("fromTag")!=null){
            mNoDeviceLl.setVisibility(View.GONE);
        }

        mRecyclerView = (SwipeMenuRecyclerView) fragView.findViewById(R.id.smr_parent_device_list);
        // 只设一次：setAdapter 之后再设，1.1.4 抛异常，刷新不再显示
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);// 设置菜单创建器。
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);// 菜单监听。
        // Plain taps on a row go to this fragment's onItemClick(View,int); swipe-menu taps go to
        // mMenuItemClickListener.
        mRecyclerView.setSwipeItemClickListener(this);

        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);
        viewPager.requestFocus();

        // get indicator and set adapter, page change listener
        MaterialIndicator indicator = (MaterialIndicator)fragView.findViewById(R.id.indicator);
        // The pager shows the two fixed images from MyPagerAdapter. The indicator receives page
        // changes as a listener.
        ViewPager pager = (ViewPager)fragView.findViewById(R.id.viewPager);
        pager.setAdapter(new MyPagerAdapter());
        pager.addOnPageChangeListener(indicator);
        // Runs after pager.setAdapter, so getAdapter returns the adapter just set and the
        // indicator can read its page count.
        indicator.setAdapter(pager.getAdapter());

        // The left icon posts EventShowEntity("1") on the default EventBus for whichever
        // subscriber handles it. The right icon starts the add-device flow, choosing the screen by
        // Wi-Fi state exactly as the iv_add_device button does in onClick.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {

                EventBus.getDefault().post(new EventShowEntity("1"));

            }

            //连接wifi
            @Override
            public void onFunction() {
                // WIFI_SERVICE is taken from the application context, so the manager does not hold
                // a reference to the activity.
                WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // isWifiEnabled reports only whether the Wi-Fi radio is on, not whether it is
                // connected to a network.
                if (wifiManager.isWifiEnabled()) {
                    Intent intent = new Intent(getActivity(),
                            ConnectWifiActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),
                            NoWifiConnectActicity.class);
                    startActivity(intent);
                }

            }

            @Override
            public void onFunctionText() {

            }
        });

        adInfoList=new ArrayList<>();

        // The first argument of setPageTransformer asks the banner's inner ViewPager to draw pages
        // in reverse order, as a transformer that overlaps pages needs.
        bannerMainTop.getViewPager().setPageTransformer(true, new AccordionTransformer());
        bannerMainTop.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Stored before any label update, so a later mode button press uses this page's
                // number even if the lines below throw.
                nowChoosePosition=position;

                Log.i("bannerMainTop","MainFragment onPageScrolled()"+position);

                if(position==0){
                    // On page 0 the share label is hidden when the entry has no share name or its
                    // number is the user's own. For example, the own-number fallback entry that
                    // convetAdList adds has no name, so the label is hidden. When the first entry
                    // belongs to another user, only the text is set and the visibility set by
                    // convetAdList is kept.
                    if(adInfoList.get(position).getShareName()!=null&&!adInfoList.get(0).getShareNumber().equals(SharedpreferencesUtil.get("userphone",""))){
                        shareNameTv.setText(adInfoList.get(position).getShareName().toString());
                    }else{
                        shareNameLl.setVisibility(View.GONE);
                    }
                }else{
                    // Every page after the first shows the label. The name is read with toString,
                    // so such an entry must carry a non-null share name.
                    shareNameTv.setText(adInfoList.get(position).getShareName().toString());
                    shareNameLl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Asks the server for safety log entries with startNo "0" and viewFlag "0". A response with
     * flag 1 goes out as 49 with the log list as obj. A failed request or any other flag goes out
     * as 50 with the message text.
     */
    private void selectSafetyLog(){
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("startNo", "0");
        mParams.put("viewFlag", "0");
        netWorkUtil.requestPostByAsynew("safety/selectSafetyLog?", mParams, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("selectSafetyLog", "ShareDeviceActivity onSuccess()"+result);
                // The response is parsed with fastjson into SafeLogEntity. Only getFlag decides
                // the branch; getObj and getMsg are passed on as they are.
                SafeLogEntity safeLogEntity=JSON.parseObject(result,SafeLogEntity.class);
                if(1==safeLogEntity.getFlag()){
                    Message message=Message.obtain();
                    message.what=49;
                    message.obj=safeLogEntity.getObj(); //得到安全日志列表
                    callBackUiThread(message);
                }else{
                    Message message=Message.obtain();
                    message.what=50;
                    message.obj=safeLogEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message=Message.obtain();
                message.what=50;
                message.obj=error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Fixed pager of two pages, both showing the same scene picture. Each page's ImageView is
     * added to the container and returned as its own key, which isViewFromObject checks by
     * identity and destroyItem removes.
     */
    private class MyPagerAdapter extends PagerAdapter {
        public int[] drawables = new int[]{
                R.drawable.pic_index_scene,
                R.drawable.pic_index_scene
        };

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            // ViewPager asks only for positions below getCount, and getCount is the array length,
            // so the index stays within the array.
            imageView.setImageResource(drawables[position]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public int getCount() {
            return drawables.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }
    }

    /**
     * Forwards each message to the fragment's callBackUiThread, holding the fragment only through
     * a WeakReference so queued messages do not keep it alive. It is built with the no-argument
     * Handler constructor, so it binds to the Looper of the thread that creates it.
     */
    private static class UIHandle extends Handler {
        WeakReference<MainFragment> weakReference;

        public UIHandle(MainFragment activity) {
            this.weakReference = new WeakReference<MainFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

    /**
     * 刷新监听。
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        // Pull-to-refresh goes through initData, so an offline refresh still falls back to the
        // cached list. The spinner is stopped in cases 14, 17 and 18, or directly when no cached
        // entity parses.
        @Override
        public void onRefresh() {
            // 请求服务器
            initData();
        }
    };

    //菜单创建器，在Item要创建菜单的时候调用
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Every row gets two right-side items and no left items. Their insertion order defines
        // menuPosition in mMenuItemClickListener: 0 is the grey device-details item and 1 is the
        // share item. Both use the y76 dimension for width and height.
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.y76);
            int height = getResources().getDimensionPixelSize(R.dimen.y76);

            // 添加右侧的，如果不添加，则右侧不会出现菜单
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(R.color.z1_cccccc)
                    .setText(R.string.device)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。

            SwipeMenuItem shareItem = new SwipeMenuItem(getActivity())
                    .setBackground(R.color.z1_f7ac00)
                    .setText(R.string.share)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            rightMenu.addMenuItem(shareItem);// 添加菜单到右侧。
        }
    };

    //菜单项被点击的事件
    private SwipeMenuItemClickListener mMenuItemClickListener=new SwipeMenuItemClickListener() {
        // The menu is closed before anything else, so it is already closed when a new activity
        // starts or a toast appears. Only right-direction taps are handled; with no left items
        // created, no other direction occurs here.
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 先关闭菜单
            menuBridge.closeMenu();

            // 左侧还是右侧菜单：
            int direction = menuBridge.getDirection();
            // Item在适配器中的Position：
            int adapterPosition = menuBridge.getAdapterPosition();
            // 菜单在Item中的Position：
            int menuPosition = menuBridge.getPosition();

            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
              if(menuPosition==0){

                  if(isShowAll){
                      // In all-records mode the device at adapterPosition goes to
                      // DeviceDetailActivity as a Serializable. isOwner is set to 1 whenever
                      // getIsOwner is non-null, whatever its value, and to 0 otherwise.
                      Intent deviceWiningIntent = new Intent(getActivity(), DeviceDetailActivity.class);
                      Bundle deviceWiningBundle = new Bundle();
                      deviceWiningBundle.putSerializable("deviceDetail", mObjEntity.get(adapterPosition)); //将设备信息传给设备详情activity
                      deviceWiningIntent.putExtras(deviceWiningBundle);
                      if(mObjEntity.get(adapterPosition).getIsOwner()!=null){
                          deviceWiningIntent.putExtra("isOwner",1);
                      }else{
                          deviceWiningIntent.putExtra("isOwner",0);
                      }
                      deviceWiningIntent.putExtra("isShowAll",isShowAll);
                      startActivity(deviceWiningIntent);
                  }else{
                      if(mObjEntity != null && mObjEntity.size() != 0){
                          // Applies the same in-place owner filter as showShareRecord before
                          // indexing, so adapterPosition is read against the filtered list. In
                          // this mode isOwner is always sent as 0.
                          for(int i=0;i<mObjEntity.size();i++){
                              if(mObjEntity.get(i).getIsOwner() != null&&mObjEntity.get(i).getIsOwner().equals("1")){
                                  mObjEntity.remove(i);
                                  i--;
                              }
                          }

                      }

                      Intent deviceWiningIntent = new Intent(getActivity(), DeviceDetailActivity.class);
                      Bundle deviceWiningBundle = new Bundle();
                      deviceWiningBundle.putSerializable("deviceDetail", mObjEntity.get(adapterPosition)); //将设备信息传给设备详情activity
                      deviceWiningIntent.putExtras(deviceWiningBundle);
                      deviceWiningIntent.putExtra("isOwner",0);
                      deviceWiningIntent.putExtra("isShowAll",isShowAll);
                      startActivity(deviceWiningIntent);
                  }
              }else if(menuPosition==1){

                  // Sharing opens only in all-records mode and only for devices whose isOwner is
                  // non-null, passing that device's ziId. Both other cases show the no-permission
                  // toast.
                  if(isShowAll) {
                      if(mObjEntity.get(adapterPosition).getIsOwner()!=null) {
                          Intent shareIntent = new Intent(getActivity(), ShareDeviceActivity.class);
                          shareIntent.putExtra("ziId", mObjEntity.get(adapterPosition).getZiId());
                          startActivity(shareIntent);
                      } else {
                          ToastUtil.show(getActivity(), "您没有分享的权限");
                      }
                  }else{
                      ToastUtil.show(getActivity(), "您没有分享的权限");
                  }
              }
            }
        }
    };


    /**
     * The parameter shadows the field, and case 17 passes the field itself. A non-null list, even
     * an empty one, hides the placeholder and shows the recycler with a fresh adapter and layout
     * manager. A null list shows the placeholder instead. When the share filter is active, it is
     * applied again at the end, so a refresh in that mode stays filtered.
     */
    private void setZ1DataView(List<DeviceEntity.ObjEntity> mObjEntity)
    {
        if (mObjEntity != null) {
            mNoDeviceLl.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mParentSlideAdapter = new ParentSlideAdapter(getActivity(), mObjEntity);

            RecyclerViewNoBugLinearLayoutManager mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
            // 设置布局管理器
            mLayoutManager.setOrientation(GridLayoutManager.VERTICAL); // 纵向
            // Tells RecyclerView that adapter content changes do not change its own size, so it
            // does not have to measure itself again for each change.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mParentSlideAdapter);
            //设置item点击事件
        } else {
            mNoDeviceLl.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }

        if(!isShowAll){
            showShareRecord();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (DensityUtil.isNetworkConnected(getActivity())) {
            getZ1Info();
        } else {
            ToastUtil.show(getActivity(), R.string.net_error);

        }
    }

    /**
     * When online, it defers to getZ1Info. When offline, it shows the error toast and replays the
     * last response that getZ1Info stored under "mObjEntity". The replay uses the same
     * flag-to-code mapping as a live response, so the screen is built from cached data without any
     * request.
     */
    private void initData() {

        if (DensityUtil.isNetworkConnected(getActivity())) {
            getZ1Info();
        } else {
            ToastUtil.show(getActivity(), R.string.net_error);
            String str = SharedpreferencesUtil.getStringData(getActivity(), "mObjEntity", null);
            DeviceEntity mDeviceEntity = JSON.parseObject(str, DeviceEntity.class);
            // When the stored text yields no entity, only the refresh spinner is stopped. The null
            // check on mRefreshLayout covers calls made before initView has assigned it.
            if (mDeviceEntity == null) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                return;
            }
            // Flag -401 goes out as 14, which only stops the spinner. Flag 1 goes out as 17, which
            // rebuilds the banner and list. Any other flag goes out as 18, which shows the
            // entity's message.
            if (-401 == mDeviceEntity.getFlag()) {
                Message message = Message.obtain();
                message.what = 14;
                message.obj = mDeviceEntity;
                callBackUiThread(message);

            } else if (1 == mDeviceEntity.getFlag()) {
                Message message = Message.obtain();
                message.what = 17;
                message.obj = mDeviceEntity;
                callBackUiThread(message);
            } else {
                Message message = Message.obtain();
                message.what = 18;
                message.obj = mDeviceEntity.getMsg();
                callBackUiThread(message);
            }
        }


    }

    /**
     * Posts to zidevice/getSelfZiV4 with no parameters. Success responses go through the same flag
     * mapping as initData's offline path, and a failed request goes out as 18 with the error text.
     */
    private void getZ1Info() {

        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> mparam = new HashMap<>();
        netWorkUtil.requestPostByAsynew("zidevice/getSelfZiV4?", mparam, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                // The raw body is cached before it is parsed, so initData's offline path later
                // replays exactly this response, including a non-success flag.
                SharedpreferencesUtil.saveStringData(getActivity(), "mObjEntity", result);
                DeviceEntity mDeviceEntity = JSON.parseObject(result, DeviceEntity.class);
                Log.i("getZ1Info", "onSuccess: " + result);
                if (-401 == mDeviceEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 14;
                    message.obj = mDeviceEntity;
                    callBackUiThread(message);

                } else if (1 == mDeviceEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 17;
                    message.obj = mDeviceEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 18;
                    message.obj = mDeviceEntity.getMsg();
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

    //更新情景模式
    private void updateModelBasic(int modeStyle) {
        // Called only after the user confirms the case 180 dialog. Unlike checkModelStatus and
        // avtiveModel, the userId here is always the stored "userphone" value, not the selected
        // banner page's number. Flag 1 from the server goes out as 149, which shows a success
        // toast; anything else, or a failed request, goes out as 150 with the message text.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> mParams=new HashMap<>();
        mParams.put("userId", SharedpreferencesUtil.get("userphone",""));
        mParams.put("modelType", String.valueOf(modeStyle));
        mParams.put("flag","1");
        netWorkUtil.requestPostByAsynew("a2/model/updateModelBasic?", mParams, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

                Log.i("updateModelBasic","ShareDeviceActivity onSuccess()"+result);
                ModelOpenEntity modelOpenEntity=JSON.parseObject(result,ModelOpenEntity.class);
                if(1==modelOpenEntity.getFlag()){
                    Message message=Message.obtain();
                    message.what=149;
                    message.obj=modelOpenEntity;
                    callBackUiThread(message);
                }else{
                    Message message=Message.obtain();
                    message.what=150;
                    message.obj=modelOpenEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message=Message.obtain();
                message.what=150;
                message.obj=error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Adds the "isHaveDevice" extra as the string "1" or "0", taken from isHaveDevice, before
     * ModelSettingActivity opens in cases 179 and 188.
     */
    private void setIshaveDevice(Intent intent){
        if(isHaveDevice()){
            intent.putExtra("isHaveDevice","1");
        }else{
            intent.putExtra("isHaveDevice","0");
        }
    }

    //将后台返回的数据转换成轮播适配器需要的数据格式
    private  List<AdInfo> convetAdList(List<DeviceEntity.ObjEntity> mObjEntity){

        // Builds one banner entry for each device whose deviceVersion is "2". Other users' devices
        // are appended in list order, and the user's own are inserted at the front. Example:
        // [A(partner other, "2"), B(partner own, "2"), C(partner other, "1")] gives [B, A]; C is
        // skipped, as is any device with a null version. When nothing qualifies, a single
        // own-number entry without a share name is used. Case 17 calls this before setZ1DataView
        // and ignores the return value.
        List<AdInfo> shareAdList=new ArrayList<>();
        // adInfoList is cleared at the start. onPageSelected, onClick and the mode requests all
        // index into it, so it is refilled here before the banner is given the new pages.
        adInfoList.clear();
        if(mObjEntity!=null&&mObjEntity.size()!=0) {

            for (int i = 0; i < mObjEntity.size(); i++) {
                AdInfo adInfoItem=new AdInfo();
                adInfoItem.setAdUrl(R.drawable.pic_index_scene);
                // Both partnerName and partner are dereferenced with toString, so every device in
                // the list must carry non-null values for them.
                adInfoItem.setShareName(mObjEntity.get(i).getPartnerName().toString());
                adInfoItem.setShareNumber(mObjEntity.get(i).getPartner().toString());
                if(mObjEntity.get(i).getDeviceVersion()!=null) {
                    if (mObjEntity.get(i).getPartner().toString().equals(SharedpreferencesUtil.get("userphone", "")) == false && mObjEntity.get(i).getDeviceVersion().equals("2")) {
                        shareAdList.add(adInfoItem);
                    } else {
                        if(mObjEntity.get(i).getPartner().toString().equals(SharedpreferencesUtil.get("userphone", "")) && mObjEntity.get(i).getDeviceVersion().equals("2")){
                            shareAdList.add(0,adInfoItem);
                        }
                    }
                }
            }


        }

        // This fallback entry has the user's own number and no share name. onClick recognises that
        // state as the only case that checks isHaveDevice, and the mode requests then send the
        // user's own number.
        AdInfo adInfoItem=new AdInfo();
        adInfoItem.setAdUrl(R.drawable.pic_index_scene);
        adInfoItem.setShareNumber(SharedpreferencesUtil.get("userphone", "")); //自己的手机号
        if(shareAdList.size()==0)
            shareAdList.add(0,adInfoItem);
        //去除重复
        for (AdInfo adInfo: shareAdList){
            // Duplicates are skipped using AdInfo's equals, which decides whether two entries
            // built from different devices count as the same.
            if(!adInfoList.contains(adInfo)){
                adInfoList.add(adInfo);
            }
        }

        // A single page is set up without a page indicator. Two or more pages get the dot
        // indicator, centred horizontally.
        if(adInfoList.size()==1){
            bannerMainTop.setPages(new CBViewHolderCreator() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            },adInfoList).setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                }
            });

            // The label is only ever made visible here, when the first page's entry has a share
            // name and belongs to another number; hiding it is left to onPageSelected.
            if(adInfoList.get(0).getShareName()!=null&&!adInfoList.get(0).getShareNumber().equals(SharedpreferencesUtil.get("userphone",""))){
                shareNameLl.setVisibility(View.VISIBLE);
                shareNameTv.setText(adInfoList.get(0).getShareName().toString());
            }
        }else{
            bannerMainTop.setPages(new CBViewHolderCreator() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, adInfoList)
                    //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的ViewPager,不想用默认的小点可以用ViewPagerEx的indicator
                    .setPageIndicator(new int[]{R.drawable.kuang_corners_white_five, R.drawable.kuang_corners_red_dian_five})
                    //设置指示器的方向
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                        }
                    });
            if(adInfoList.get(0).getShareName()!=null&&!adInfoList.get(0).getShareNumber().equals(SharedpreferencesUtil.get("userphone",""))){
                shareNameLl.setVisibility(View.VISIBLE);
                shareNameTv.setText(adInfoList.get(0).getShareName().toString());
            }
        }
        return adInfoList;
    }

    //显示所有记录
    public void showAllRecord(){

        // Turns the share filter off and reloads from the server, and case 17 then rebuilds
        // mObjEntity unfiltered. Offline, only the toast appears: the flag is already true, but
        // mObjEntity keeps its filtered contents until the next successful load.
        isShowAll=true;
        noShareDeviceLl.setVisibility(View.GONE);
        if (DensityUtil.isNetworkConnected(getActivity())) {
            getZ1Info();
        } else {
            ToastUtil.show(getActivity(), R.string.net_error);
        }
    }

    //显示分享来的记录
    public void showShareRecord(){

        // Removes from mObjEntity, in place, every entry whose isOwner equals "1"; entries with a
        // null or other isOwner stay. It then notifies the existing adapter, which works because
        // setZ1DataView built that adapter on this same list. An empty result shows
        // noShareDeviceLl. A null or empty list hides mNoDeviceLl and shows noShareDeviceLl.
        isShowAll=false;

        if(mObjEntity != null && mObjEntity.size() != 0){
            // The i-- after remove makes the loop look again at the element that shifted into the
            // removed slot. Example: [own, own, shared]. At i=0 the first item is removed, giving
            // [own, shared], and i returns to 0. That item is removed too, giving [shared], and
            // i=0 now keeps it.
            for(int i=0;i<mObjEntity.size();i++){
                if(mObjEntity.get(i).getIsOwner() != null&&mObjEntity.get(i).getIsOwner().equals("1")){
                    mObjEntity.remove(i);
                    i--;
                }
            }
            mParentSlideAdapter.notifyDataSetChanged();
            if(mObjEntity.size()==0){
                noShareDeviceLl.setVisibility(View.VISIBLE);
            }else{
                noShareDeviceLl.setVisibility(View.GONE);
            }
        }else{
            mNoDeviceLl.setVisibility(View.GONE);
            noShareDeviceLl.setVisibility(View.VISIBLE);
        }
    }

    //判断是否拥有设备
    public boolean isHaveDevice(){
        // Returns true only if at least one entry in the unfiltered list has isOwner "1" and
        // deviceVersion "2". Shared devices and other versions do not count. The loop keeps
        // scanning after a match, and a null or empty list gives false.
        if(mAllObjEntity!=null&&mAllObjEntity.size()!=0){
            boolean isHaveDevice=false;
            for(int i=0;i<mAllObjEntity.size();i++){
                if(mAllObjEntity.get(i).getIsOwner()!=null){
                    if(mAllObjEntity.get(i).getIsOwner().equals("1")){
                        if(mAllObjEntity.get(i).getDeviceVersion()!=null) {
                            if (mAllObjEntity.get(i).getDeviceVersion().equals("2")) {
                                isHaveDevice=true;
                            }
                        }
                    }
                }
            }
            return isHaveDevice;
        }else{
            return false;
        }
    }


    @Override
    public void onItemClick(View itemView, int position) {

        // Both branches route the same way; the filtered branch first strips owner entries so that
        // position refers to the filtered list.
        if (isShowAll) {

            // An empty deviceAddress sends the device to DeviceA2FirstPosActivity, with tag "a2"
            // for deviceVersion "2" and "a1" for any other or null version. With an address set,
            // onlineFlag must be non-null, since equals is called on it.
            if (!TextUtils.isEmpty(mObjEntity.get(position).getDeviceAddress())) {

                // onlineFlag "3" or "5" with an owned device leads to the reflash prompt. The
                // device counts as owned when isOwner is non-null or partner is the user's own
                // number. Other devices with those flags open the child device list for their
                // version.
                if (mObjEntity.get(position).getOnlineFlag().equals("3") || mObjEntity.get(position).getOnlineFlag().equals("5")) {
                    if (mObjEntity.get(position).getIsOwner() != null||mObjEntity.get(position).getPartner().equals(SharedpreferencesUtil.get("userphone",""))) {
                        //是我的设备
                        toUpadateOta(position,mObjEntity.get(position).getDeviceVersion());
                    } else {
                        if (mObjEntity.get(position).getDeviceVersion() != null && mObjEntity.get(position).getDeviceVersion().equals("2")) {

                            //是分享的A2
                            Intent intent = new Intent(getActivity(), ChildDeviceListA2Activity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("deviceDetail", mObjEntity.get(position)); //将设备信息传给设备详情activity
                            intent.putExtras(bundle);
                            intent.putExtra("position", position);
                            intent.putExtra("name", mObjEntity.get(position).getZiName());
                            intent.putExtra("ziId", mObjEntity.get(position).getZiId());
                            intent.putExtra("isShowAll", isShowAll);
                            startActivity(intent);
                        } else {

                            //是分享的A1
                            Intent intent = new Intent(getActivity(), ChildDeviceListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("deviceDetail", mObjEntity.get(position)); //将设备信息传给设备详情activity
                            intent.putExtras(bundle);
                            intent.putExtra("position", position);
                            intent.putExtra("name", mObjEntity.get(position).getZiName());
                            intent.putExtra("ziId", mObjEntity.get(position).getZiId());
                            intent.putExtra("isShowAll", isShowAll);
                            startActivity(intent);
                        }
                    }
                } else {

                    // Any other onlineFlag opens the child device list directly, with no ownership
                    // check. Version "2" opens ChildDeviceListA2Activity; anything else, including
                    // null, opens ChildDeviceListActivity.
                    if (mObjEntity.get(position).getDeviceVersion() != null && mObjEntity.get(position).getDeviceVersion().equals("2")) {

                        //是A2
                        Intent intent = new Intent(getActivity(), ChildDeviceListA2Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("deviceDetail", mObjEntity.get(position)); //将设备信息传给设备详情activity
                        intent.putExtras(bundle);
                        intent.putExtra("position", position);
                        intent.putExtra("name", mObjEntity.get(position).getZiName());
                        intent.putExtra("ziId", mObjEntity.get(position).getZiId());
                        intent.putExtra("isShowAll", isShowAll);
                        startActivity(intent);
                    } else {

                        //是A1
                        Intent intent = new Intent(getActivity(), ChildDeviceListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("deviceDetail", mObjEntity.get(position)); //将设备信息传给设备详情activity
                        intent.putExtras(bundle);
                        intent.putExtra("position", position);
                        intent.putExtra("name", mObjEntity.get(position).getZiName());
                        intent.putExtra("ziId", mObjEntity.get(position).getZiId());
                        intent.putExtra("isShowAll", isShowAll);
                        startActivity(intent);
                    }
                }
            } else {
                Intent intent = new Intent(getActivity(), DeviceA2FirstPosActivity.class);
                intent.putExtra("ziId", mObjEntity.get(position).getZiId());
                intent.putExtra("isShowAll", isShowAll);
                if (mObjEntity.get(position).getDeviceVersion() != null) {
                    if (mObjEntity.get(position).getDeviceVersion().equals("2")) {
                        intent.putExtra("tag", "a2");
                    } else {
                        intent.putExtra("tag", "a1");
                    }
                } else {
                    intent.putExtra("tag", "a1");
                }
                startActivity(intent);
            }
        }else{

            //是分享记录

            if(mObjEntity != null && mObjEntity.size() != 0){
                // The same in-place filter as showShareRecord. When it has already run, nothing
                // matches and the list is unchanged.
                for(int i=0;i<mObjEntity.size();i++){
                    if(mObjEntity.get(i).getIsOwner() != null&&mObjEntity.get(i).getIsOwner().equals("1")){
                        mObjEntity.remove(i);
                        i--;
                    }
                }
            }

            // From here on the routing is the same as the isShowAll branch above, applied to the
            // filtered list.
            if (!TextUtils.isEmpty(mObjEntity.get(position).getDeviceAddress())) {

                if (mObjEntity.get(position).getOnlineFlag().equals("3") || mObjEntity.get(position).getOnlineFlag().equals("5")) {
                    if (mObjEntity.get(position).getIsOwner() != null||mObjEntity.get(position).getPartner().equals(SharedpreferencesUtil.get("userphone",""))) {
                        //是我的设备
                        toUpadateOta(position,mObjEntity.get(position).getDeviceVersion());
                    } else {
                        if (mObjEntity.get(position).getDeviceVersion() != null && mObjEntity.get(position).getDeviceVersion().equals("2")) {

                            //是分享的A2
                            Intent intent = new Intent(getActivity(), ChildDeviceListA2Activity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("deviceDetail", mObjEntity.get(position)); //将设备信息传给设备详情activity
                            intent.putExtras(bundle);
                            intent.putExtra("position", position);
                            intent.putExtra("name", mObjEntity.get(position).getZiName());
                            intent.putExtra("ziId", mObjEntity.get(position).getZiId());
                            intent.putExtra("isShowAll", isShowAll);
                            startActivity(intent);
                        } else {

                            //是分享的A1
                            Intent intent = new Intent(getActivity(), ChildDeviceListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("deviceDetail", mObjEntity.get(position)); //将设备信息传给设备详情activity
                            intent.putExtras(bundle);
                            intent.putExtra("position", position);
                            intent.putExtra("name", mObjEntity.get(position).getZiName());
                            intent.putExtra("ziId", mObjEntity.get(position).getZiId());
                            intent.putExtra("isShowAll", isShowAll);
                            startActivity(intent);
                        }
                    }
                } else {

                    if (mObjEntity.get(position).getDeviceVersion() != null && mObjEntity.get(position).getDeviceVersion().equals("2")) {

                        //是A2
                        Intent intent = new Intent(getActivity(), ChildDeviceListA2Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("deviceDetail", mObjEntity.get(position)); //将设备信息传给设备详情activity
                        intent.putExtras(bundle);
                        intent.putExtra("position", position);
                        intent.putExtra("name", mObjEntity.get(position).getZiName());
                        intent.putExtra("ziId", mObjEntity.get(position).getZiId());
                        intent.putExtra("isShowAll", isShowAll);
                        startActivity(intent);
                    } else {

                        //是A1
                        Intent intent = new Intent(getActivity(), ChildDeviceListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("deviceDetail", mObjEntity.get(position)); //将设备信息传给设备详情activity
                        intent.putExtras(bundle);
                        intent.putExtra("position", position);
                        intent.putExtra("name", mObjEntity.get(position).getZiName());
                        intent.putExtra("ziId", mObjEntity.get(position).getZiId());
                        intent.putExtra("isShowAll", isShowAll);
                        startActivity(intent);
                    }
                }
            } else {
                Intent intent = new Intent(getActivity(), DeviceA2FirstPosActivity.class);
                intent.putExtra("ziId", mObjEntity.get(position).getZiId());
                intent.putExtra("isShowAll", isShowAll);
                if (mObjEntity.get(position).getDeviceVersion() != null) {
                    if (mObjEntity.get(position).getDeviceVersion().equals("2")) {
                        intent.putExtra("tag", "a2");
                    } else {
                        intent.putExtra("tag", "a1");
                    }
                } else {
                    intent.putExtra("tag", "a1");
                }
                startActivity(intent);
            }
        }
    }

    /**
     * Shows a non-cancelable dialog asking the user to reflash the firmware. On confirm it opens
     * SolidVersionActivity with "nowVersion" set to "main" and "isNewOtaFlag" set to "1". The ziId
     * is read from mObjEntity.get(position) when the user confirms, not when the dialog opens, so
     * a reload in between can change which device is sent.
     */
    private void toUpadateOta(int position ,String deviceVersion){
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(),  new Callback() {

            @Override
            public void callback(int flag) {
                if (flag == 1) {
                    Intent solidIntent = new Intent(getActivity(),
                            SolidVersionActivity.class);
                    solidIntent.putExtra("deviceVersion", deviceVersion);
                    solidIntent.putExtra("nowVersion", "main");
                    solidIntent.putExtra("ziId",
                            mObjEntity.get(position).getZiId());
                    solidIntent.putExtra("isNewOtaFlag", "1");
                    startActivity(solidIntent);
                }
            }
        });

        confirmDialog
                .setContent("尊敬的用户，由于您在升级固件时中断或失败将不支持继续使用了，请重新升级版本。");
        confirmDialog.setCancleBtn(R.string.cancel);
        confirmDialog.setSureBtn("重新升级");
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    @Override
    public void onClick(View v) {

        // Defaults to true, so the device check is skipped whenever the banner holds another
        // user's entry. It runs only for the own-number fallback, a single entry with no share
        // name. Example: one fallback entry and no owned version "2" device makes every mode
        // button show the add-device-first toast.
        boolean isHaveDevice=true;
        if(adInfoList.size()==1&&adInfoList.get(0).getShareName()==null){
            isHaveDevice=isHaveDevice();
        }

        switch (v.getId()){
            case R.id.iv_add_device:
                // Same Wi-Fi based routing as the title bar's right icon.
                WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager.isWifiEnabled()) {
                    Intent intent = new Intent(getActivity(),
                            ConnectWifiActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),
                            NoWifiConnectActicity.class);
                    startActivity(intent);
                }
                break;

            case R.id.tv_test:
                FullDialogFragment fullDialogFragment = new FullDialogFragment();
                fullDialogFragment.show(getActivity().getSupportFragmentManager(), FullDialogFragment.class.getSimpleName());
                break;
            case R.id.tv_model_in_home:
                      // Mode types sent to the server: 1 in home, 2 out of home, 3 in bed, 4 out
                      // of bed. The same numbers drive the dialog and toast texts in
                      // callBackUiThread.
                      if(isHaveDevice) {
                          checkModelStatus(1);
                      }else{
                          ToastUtil.show(getActivity(),R.string.add_device_first);
                      }
                        break;
            case R.id.tv_model_out_home:
                      if(isHaveDevice) {
                          checkModelStatus(2);
                      }else{
                          ToastUtil.show(getActivity(),R.string.add_device_first);
                      }
                        break;
            case R.id.tv_model_in_bed:
                      if(isHaveDevice) {
                          checkModelStatus(3);
                      }else{
                          ToastUtil.show(getActivity(),R.string.add_device_first);
                      }
                        break;
            case R.id.tv_model_out_bed:
                     if(isHaveDevice) {
                         checkModelStatus(4);
                     }else{
                         ToastUtil.show(getActivity(),R.string.add_device_first);
                     }
                    break;

        }
    }

    //检测模式是否具备开启条件
    private void checkModelStatus(final int menuAction){
        // Asks the server whether the given mode can be opened for the user on the selected banner
        // page. Flag 1 goes out as 187, which shows a confirm dialog that calls avtiveModel. Any
        // other flag goes out as 188, which offers setup or shows a toast. A failed request goes
        // out as 178 with the error text as a String.
        if (DensityUtil.isNetworkConnected(getActivity())) {
            NettyHandlerUtil.getInstance();
            NetWorkUtil netWorkUtil = NetWorkUtil.instans();
            HashMap<String, String> mParams = new HashMap<>();
            // Requires nowChoosePosition to be below adInfoList.size(). convetAdList always leaves
            // at least one entry, but it does not reset the index.
            mParams.put("userId", adInfoList.get(nowChoosePosition).getShareNumber().toString()); //用户id（手机号）
            mParams.put("modelType", ""+menuAction);
            netWorkUtil.requestPostByAsynew("a2/model/checkModelStatus?", mParams,
                    new NetWorkUtil.ReqCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            Log.i("checkModelStatus", "ShareDeviceActivity onSuccess()"+result);
                            SimpleEntty simpleEntty=JSON.parseObject(result,SimpleEntty.class);
                            if(1==simpleEntty.getFlag()) {
                                Message message = Message.obtain();
                                message.what = 187;
                                message.obj = menuAction;
                                callBackUiThread(message);
                            }else{
                                NettyHandlerUtil.getInstance();
                                Message message = Message.obtain();
                                message.what = 188;
                                message.obj = menuAction;
                                callBackUiThread(message);
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            Message message=Message.obtain();
                            message.what=178;
                            message.obj=error;
                            callBackUiThread(message);
                        }
                    });
        } else {
            ToastUtil.show(getActivity(), R.string.net_error);
        }
    }

    //启动情景模式
    private void avtiveModel(final int menuAction) {
        // Sends the activation through requestPostByAsynewApi rather than the requestPostByAsynew
        // used elsewhere, for the selected banner page's user. Flag 1 always goes out as 177,
        // which shows a success toast. The other outcomes depend on which page is selected when
        // the response arrives.
        if (DensityUtil.isNetworkConnected(getActivity())) {
            NettyHandlerUtil.getInstance();
            NetWorkUtil netWorkUtil = NetWorkUtil.instans();
            HashMap<String, String> mParams = new HashMap<>();
            mParams.put("userId", adInfoList.get(nowChoosePosition).getShareNumber().toString()); //用户id（手机号）
            mParams.put("modelType", ""+menuAction);
            netWorkUtil.requestPostByAsynewApi("scene/houseScene/activeModel?", mParams,
                    new NetWorkUtil.ReqCallBack() {
                        @Override
                        public void onSuccess(String result) {

                            Log.i("avtiveModel", "ShareDeviceActivity onSuccess()"+result);
                            SimpleEntty simpleEntty=JSON.parseObject(result,SimpleEntty.class);

                            // nowChoosePosition is read when the response arrives, not when the
                            // request was sent. On page 0, flags 8001 and 8002 go out as 179 and
                            // 180 with the mode number, and any other flag goes out as 178 with
                            // the server text.
                            if(nowChoosePosition==0) {
                                if (1 == simpleEntty.getFlag()) {
                                    Message message = Message.obtain();
                                    message.what = 177;
                                    message.obj = simpleEntty;
                                    callBackUiThread(message);
                                } else if(8001==simpleEntty.getFlag()){
                                    NettyHandlerUtil.getInstance();
                                    Message message=Message.obtain();
                                    message.what=179;
                                    message.obj=menuAction;
                                    callBackUiThread(message);
                                }else if(8002==simpleEntty.getFlag()){
                                    NettyHandlerUtil.getInstance();
                                    Message message=Message.obtain();
                                    message.what=180;
                                    message.obj=menuAction;
                                    callBackUiThread(message);
                                }else {
                                    Message message = Message.obtain();
                                    message.what = 178;
                                    message.obj = simpleEntty.getMsg();
                                    callBackUiThread(message);
                                }
                            }else{
                                // On other pages every non-success flag goes out as 178. obj is
                                // assigned twice and ends as the Integer mode number, so case 178
                                // shows the per-mode "not set" toast instead of the server text.
                                if (1 == simpleEntty.getFlag()) {
                                    Message message = Message.obtain();
                                    message.what = 177;
                                    message.obj = simpleEntty;
                                    callBackUiThread(message);
                                } else {
                                    Message message = Message.obtain();
                                    message.what = 178;
                                    message.obj = simpleEntty.getMsg();
                                    message.obj=menuAction;
                                    callBackUiThread(message);
                                }
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            Message message=Message.obtain();
                            message.what=178;
                            message.obj=error;
                            callBackUiThread(message);
                        }
                    });
        } else {
            ToastUtil.show(getActivity(), R.string.net_error);

        }
    }

    /**
     * Central dispatcher for every result in this fragment, keyed by msg.what. It is called
     * directly from the request callbacks and from initData, not posted through a Handler. Codes
     * with no case here, such as 50 from selectSafetyLog, reach default and are dropped.
     */
    private void callBackUiThread(Message msg){

        switch (msg.what) {
            case 21:
                // Device id "003" opens FanLearnActivity; any other id opens TvControlActivity.
                // Both get state tag "0" and the fragment's ziId field.
                AddChildDeviceEntity mAddChildDevice = (AddChildDeviceEntity) msg.obj;
                if (mAddChildDevice.getObj().getDeviceId().equals("003")) {
                    Intent fanIntent = new Intent(getActivity(), FanLearnActivity.class);
                    fanIntent.putExtra("fanStateTag", "0"); //是否已经学习过遥控代码的标识
                    fanIntent.putExtra("ziId", ziId); //子设备id
                    startActivity(fanIntent);
                } else {
                    Intent tvLearnIntent = new Intent(getActivity(), TvControlActivity.class);
                    tvLearnIntent.putExtra("tvStateTag", "0"); //是否已经学习过遥控代码的标识
                    tvLearnIntent.putExtra("ziId", ziId); //子设备id
                    startActivity(tvLearnIntent);
                }
                break;

            case 17:
                mRefreshLayout.setRefreshing(false);
                DeviceEntity deviceEntity = (DeviceEntity) msg.obj;
                // mAllObjEntity is refilled before mObjEntity is replaced, so isHaveDevice keeps
                // the full list even after setZ1DataView reapplies the share filter to mObjEntity.
                // A null server obj leaves mAllObjEntity empty and mObjEntity null, and
                // setZ1DataView then shows the placeholder.
                mAllObjEntity.clear();
                if(deviceEntity.getObj()!=null) {
                    mAllObjEntity.addAll(deviceEntity.getObj());
                }

                mObjEntity = deviceEntity.getObj();
                // Runs before setZ1DataView, so the banner is built from the full list before any
                // in-place share filtering removes entries.
                convetAdList(mObjEntity);
                setZ1DataView(mObjEntity);

                break;
            case 149:
                //开启成功
                ToastUtil.show(getActivity(),"开启成功");

                break;
            // A -401 flag only stops the refresh spinner; no message is shown and the list is left
            // as it was.
            case 14:
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                break;
            case 18:
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                ToastUtil.show(getActivity(), (String) msg.obj);
                break;

            case 22:
                ToastUtil.show(getActivity(), (String) msg.obj);
                break;
            case 23:
                AddChildDeviceEntity addChildDeviceEntity = (AddChildDeviceEntity) msg.obj;
                ToastUtil.show(getActivity(), addChildDeviceEntity.getMsg());
                getZ1Info();
                mSlideAdapter.notifyDataSetChanged();
                break;
            case 24:
                ToastUtil.show(getActivity(), (String) msg.obj);
                break;

            //显示安全日志列表
            case 49:
                // Shows the safety log list from selectSafetyLog in a FullDialogFragment when the
                // response carried a non-null list.
                if(msg.obj!=null){
                    new FullDialogFragment(getActivity(), (List) msg.obj).show(getActivity().
                            getSupportFragmentManager(), FullDialogFragment.class.getSimpleName());
                }
                break;

            case 150:
                ToastUtil.show(getActivity(),(String)msg.obj);
                break;
            case 179:
                // Reached from avtiveModel on page 0 with flag 8001. The setup dialog is offered
                // without the own-number check that case 188 applies.
                final int modelType3=(int)msg.obj;
                ConfirmDialog confirmDialog3=new ConfirmDialog(getActivity(), new Callback() {
                    @Override
                    public void callback(int flag) {
                        if(flag==1){
                            //去设置
                            Intent intent = new Intent(getActivity(),
                                    ModelSettingActivity.class);
                            intent.putExtra("model", modelType3);
                            setIshaveDevice(intent);
                            startActivity(intent);
                        }
                    }
                });
                confirmDialog3.setContent("您还未设置情景模式，请先设置");
                confirmDialog3.setCancleBtn(R.string.cancel);
                confirmDialog3.setSureBtn("去设置");
                confirmDialog3.setCancelable(false);
                confirmDialog3.show();
                break;
            case 178:
                // 请求失败时obj为错误信息，否则为模式类型
                if(!(msg.obj instanceof Integer)) {
                    ToastUtil.show(getActivity(), (String) msg.obj);
                }else if(nowChoosePosition!=0){
                    final int modelType2=(int)msg.obj;
                    switch (modelType2){
                        case 1:
                            ToastUtil.show(getActivity(),"未设置回家模式");
                            break;
                        case 2:
                            ToastUtil.show(getActivity(),"未设置离家模式");
                            break;
                        case 3:
                            ToastUtil.show(getActivity(),"未设置睡眠模式");
                            break;
                        case 4:
                            ToastUtil.show(getActivity(),"未设置起床模式");
                            break;
                    }
                }
                break;
            case 188:
                int modelType=(int)msg.obj;
                // Only the owner of the selected page, whose number is the user's own, is offered
                // the setup screen. For another user's page, a toast names the mode that is not
                // set; mode values outside 1 to 4 show nothing.
                if(adInfoList.get(nowChoosePosition).getShareNumber().equals(SharedpreferencesUtil.get("userphone",""))) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new Callback() {
                        @Override
                        public void callback(int flag) {
                            if (flag == 1) {
                                //去设置
                                Intent intent = new Intent(getActivity(),
                                        ModelSettingActivity.class);
                                intent.putExtra("model", modelType);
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
                }else{
                    switch (modelType){
                        case 1:
                            ToastUtil.show(getActivity(),"未设置回家模式");
                            break;
                        case 2:
                            ToastUtil.show(getActivity(),"未设置离家模式");
                            break;
                        case 3:
                            ToastUtil.show(getActivity(),"未设置睡眠模式");
                            break;
                        case 4:
                            ToastUtil.show(getActivity(),"未设置起床模式");
                            break;
                    }
                }
                break;
            case 187:
                final int modelType1=(int)msg.obj;
                // The confirm dialog's texts are chosen by mode number; a value outside 1 to 4
                // leaves the dialog's default texts. Confirming calls avtiveModel with the same
                // mode, and its result comes back here as 177 to 180.
                final ConfirmNextDialog confirmNextDialog=new ConfirmNextDialog(getActivity(), new Callback() {
                    @Override
                    public void callback(int flag) {
                        if(flag==1){
                            //激活
                            avtiveModel(modelType1);
                        }
                    }
                });
                switch (modelType1){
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
                break;
            case 180:
                final int modelContinueType=(int)msg.obj;
                // Built like case 187, but confirming calls updateModelBasic, which sends the
                // stored own number rather than the selected page's number.
                final ConfirmNextDialog confirmNextDialog1=new ConfirmNextDialog(getActivity(), new Callback() {
                    @Override
                    public void callback(int flag) {
                        if(flag==1){
                            //激活
                            updateModelBasic(modelContinueType);
                        }
                    }
                });
                switch (modelContinueType){
                    case 1:
                        confirmNextDialog1.setTopTxt("开启回家模式");
                        confirmNextDialog1.setContent("开启回家模式下的设备预设动作");
                        break;
                    case 2:
                        confirmNextDialog1.setTopTxt("开启离家模式");
                        confirmNextDialog1.setContent("开启离家模式下的设备预设动作");
                        break;
                    case 3:
                        confirmNextDialog1.setTopTxt("开启睡眠模式");
                        confirmNextDialog1.setContent("开启睡眠模式下的设备预设动作");
                        break;
                    case 4:
                        confirmNextDialog1.setTopTxt("开启起床模式");
                        confirmNextDialog1.setContent("开启起床模式下的设备预设动作");
                        break;
                }

                confirmNextDialog1.setCancelable(false);
                confirmNextDialog1.show();
                break;
            case 177:
                //激活成功
                ToastUtil.show(getActivity(),"开启成功");

                break;
            default:
                break;
        }
    }

    /**
     * 获取本地存储设备模块
     * @return
     */
    public List<Module> loadDevices() {
        // Reads the "module_list" preferences: "module_count", then "id_i", "ip_i", "mac_i" and
        // "moduleid_i" for each index i, defaulting to -1 or null. For example, a count of 2 reads
        // the keys for indexes 0 and 1; a missing count gives an empty list. getContext requires
        // the fragment to be attached.
        List<Module> cameraList = new ArrayList<Module>();
        SharedPreferences preferences = getContext().getSharedPreferences("module_list", Context.MODE_PRIVATE);
        int cameraCount = preferences.getInt("module_count", 0);
        for (int i = 0; i < cameraCount; i++) {
            Module module = new Module();
            module.setId(preferences.getInt("id_" + i, -1));
            module.setIp(preferences.getString("ip_" + i, null));
            module.setMac(preferences.getString("mac_" + i, null));
            module.setModuleID(preferences.getString("moduleid_" + i, null));
            cameraList.add(module);
        }

        return cameraList;
    }
}
