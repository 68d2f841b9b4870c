/*
 * Runs the app's main screen: a four-page pager of fragments switched by radio buttons, a
 * spring-animated slide-out side menu that receives every touch, and a title bar whose buttons
 * open the menu or start device setup. At startup it posts the user's state to the server, and the
 * reply's version id drives the person page's red dot and an update check. Push events arriving
 * through onEventMainThread, and every network reply, are turned into Handler messages with
 * numeric what codes. callBackUiThread matches those codes, so all UI changes happen there.
 * versionId, versionEntity, msgViewNum and listInfoNum are public statics filled from server
 * replies.
 */
package com.mivoria.z1.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.rebound.SpringConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivoria.z1.R;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.ThirdEvent;
import com.mivoria.z1.database.entity.VersionEntity;
import com.mivoria.z1.database.entity.entitya2.EventShowEntity;
import com.mivoria.z1.database.entity.entitya2.SafeLogEntity;
import com.mivoria.z1.device.deviceadd.ConfigWifiActicity;
import com.mivoria.z1.device.deviceadd.NoWifiConnectActicity;
import com.mivoria.z1.devicea2.safedevice.FullDialogActivity;
import com.mivoria.z1.devicea2.safedevice.dialog.FullDialogFragment;
import com.mivoria.z1.fragment.main.MainFragment;
import com.mivoria.z1.fragment.message.MessageFragment;
import com.mivoria.z1.fragment.person.PersonFragment;
import com.mivoria.z1.fragment.store.StroeFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.mine.aboutversion.util.UpdateAppUtils;
import com.mivoria.z1.model.ModelSettingActivity;
import com.mivoria.z1.model.ModelTimeSetActivity;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AppGenerUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.CircleImageView;
import com.mivoria.z1.view.MainViewPager;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.springmenu.MenuListener;
import com.mivoria.z1.view.springmenu.SpringMenu;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements MenuListener so the SpringMenu can report open, close and progress events to it. The
 * dismiss listener callback is empty.
 */
public class MainActivity extends BaseActivity implements MenuListener, DialogInterface.OnDismissListener {

    private TitleView mTitle;// 标题
    private MainFragment mMainFragment;// 主页Fragment
    private PersonFragment mPersonFragment;//个人信息Fragment
    private SpringMenu mSpringMenu;
    private LinearLayout mydeviceLl;
    private LinearLayout shareDeviceLl;
    private ImageView mydeviceIv;
    private ImageView shareDeviceIv;
    private TextView mydeviceTv;
    private TextView shareDeviceTv;

    private MainViewPager mViewPager;// 主页Viewoager
    private RadioButton mainRb; // 主页RadioButton
    private RadioButton storeRb; // 商店RadioButton
    private RadioButton messageRb; // 消息RadioButton
    private RadioButton meRb; // 我的RadioButton
    private CircleImageView personIcon;

    private LinearLayout inHomeLl;      // 在家模式
    private LinearLayout outHomeLl;     // 出门模式
    private LinearLayout inBedLl;       // 在床上模式
    private LinearLayout outBedLl;      // 出床模式
    private LinearLayout timeSettingLl; // 时间设置模式
    /**
     * Kept so that a newer alarm can dismiss the dialog that is still showing before a new one is
     * created in case 49.
     */
    private FullDialogFragment fullDialogFragment;//报警弹窗对话框
    /**
     * Holds the server version name with its first two characters removed. It stays empty until
     * case 51 or initRedCircle sets it, and getVersion reads it.
     */
    public static String versionId = "";//版本更新id
    public static String versionUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.mivoria.z1";
    /**
     * Set in initRedCircle from the server's system message count.
     */
    public static int msgViewNum = 0;//常用消息红点个数
    public static int listInfoNum = 0;//消息列表红点个数
    private  FullDialogActivity mFullDialogActivity;
    /**
     * Stores the object from the last successful user-state reply (case 51).
     */
    public static VersionEntity.ObjEntity versionEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    /**
     * An EventShowEntity event becomes code 1010, which toggles the side menu in callBackUiThread.
     */
    public void onEventMainThread(EventShowEntity eventEntity) {
        Log.e("nettyUtil", eventEntity.getMsg());
        Message message = new Message();
        message.what = 1010;
        mHandler.sendMessage(message);
    }

    /**
     * A ThirdEvent event becomes code 1016, which leads to the alarm log being shown either in
     * this activity or in FullDialogActivity.
     */
    @Override
    public void onEventMainThread(ThirdEvent thirdEvent) {
        Log.e("nettyUtil", thirdEvent.getMsg());
        Message message = new Message();
        message.what = 1016;
        mHandler.sendMessage(message);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The main and person fragments are kept in fields because onClick, setIshaveDevice and
        // callBackUiThread call into them directly.
        mMainFragment = new MainFragment();
        mPersonFragment = new PersonFragment();
        mSpringMenu = new SpringMenu(this, R.layout.main_slide_menu);
        mSpringMenu.setMenuListener(this);
        mSpringMenu.setFadeEnable(true);
        mSpringMenu.setDirection(0);
        // Uses a Rebound spring with tension 20 and friction 3 to animate the menu's child views.
        mSpringMenu.setChildSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(20, 3));
        mSpringMenu.setDragOffset(0.4f);

        mydeviceLl = (LinearLayout) findViewById(R.id.ll_my_device);
        shareDeviceLl = (LinearLayout) findViewById(R.id.ll_share_device);
        mydeviceIv = (ImageView) findViewById(R.id.iv_icon_side_nav_my);
        shareDeviceIv = (ImageView) findViewById(R.id.iv_icon_side_nav_share);
        mydeviceTv = (TextView) findViewById(R.id.tv_side_nav_my);
        shareDeviceTv = (TextView) findViewById(R.id.tv_side_nav_share);
        mTitle = (TitleView) findViewById(R.id.title_main);
        mTitle.setHeadBackGone();
        mTitle.setHeadFuntionGone();
        mTitle.clearBackGroud();
        // The left title button opens the side menu. The function button chooses the Wi-Fi
        // configuration screen or the no-Wi-Fi screen.
        mTitle.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                mSpringMenu.openMenu();
            }

            @Override
            public void onFunction() {
                // The WifiManager is taken from the application context rather than the activity.
                // isWifiEnabled only reports whether the Wi-Fi radio is on, not whether a network
                // is connected.
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                if (wifiManager.isWifiEnabled()) {
                    Intent intent1 = new Intent(MainActivity.this, ConfigWifiActicity.class);
                    startActivity(intent1);
                } else {
                    Intent intent = new Intent(MainActivity.this, NoWifiConnectActicity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFunctionText() {
            }

        });
        personIcon = (CircleImageView) findViewById(R.id.civ_personl);
        mainRb = (RadioButton) findViewById(R.id.rb_main_page);
        storeRb = (RadioButton) findViewById(R.id.rb_store_page);
        messageRb = (RadioButton) findViewById(R.id.rb_message_page);
        meRb = (RadioButton) findViewById(R.id.rb_me_page);
        inHomeLl = (LinearLayout) findViewById(R.id.ll_in_home);
        outHomeLl = (LinearLayout) findViewById(R.id.ll_out_home);
        inBedLl = (LinearLayout) findViewById(R.id.ll_in_bed);
        outBedLl = (LinearLayout) findViewById(R.id.ll_out_bed);
        timeSettingLl = (LinearLayout) findViewById(R.id.ll_time_setting);

        // Every one of these views routes to this activity's onClick, which tells them apart by
        // view id.
        mainRb.setOnClickListener(this);
        storeRb.setOnClickListener(this);
        messageRb.setOnClickListener(this);
        meRb.setOnClickListener(this);
        inHomeLl.setOnClickListener(this);
        outHomeLl.setOnClickListener(this);
        inBedLl.setOnClickListener(this);
        outBedLl.setOnClickListener(this);
        timeSettingLl.setOnClickListener(this);
        mydeviceLl.setOnClickListener(this);
        shareDeviceLl.setOnClickListener(this);

        mViewPager = (MainViewPager) findViewById(R.id.mvp_main);
        // The order of this list fixes the page indices 0 to 3 that onClick passes to
        // setCurrentItem. Reordering it would change which button shows which page.
        List<Fragment> views = new ArrayList<>();
        views.add(mMainFragment);
        views.add(new StroeFragment());
        views.add(new MessageFragment());
        views.add(mPersonFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        mViewPager.setAdapter(new MainActivityAdapter(fragmentManager, views));
        // A limit of 3 with four pages keeps every page's fragment alive, so switching tabs does
        // not destroy the main or person fragment.
        mViewPager.setOffscreenPageLimit(3);
        // Loads the saved avatar URL, stored under "usericon", into the round icon with the app's
        // shared image options.
        if (SharedpreferencesUtil.get("usericon", "").toString() != null) {
            ImageLoader.getInstance().displayImage(SharedpreferencesUtil.get("usericon", "").toString(), personIcon, UniKongApp.getHiApp().getImageLoaderOption());
        }
        //获取网络状态，判断有无网络
        if (DensityUtil.isNetConnected(this)) {
            updataUserState();
        } else {
            ToastUtil.show(this, R.string.net_error_info);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        // Every touch is handed to SpringMenu, which is what lets a drag open the menu. The
        // activity's default dispatch is not called here.
        return mSpringMenu.dispatchTouchEvent(paramMotionEvent);
    }

    @Override
    public void onProgressUpdate(float paramFloat, boolean paramBoolean) {
    }

    @Override
    public void onMenuOpen() {
        // Reloads the avatar each time the menu opens, so a change made elsewhere shows up without
        // restarting the activity.
        if (SharedpreferencesUtil.get("usericon", "").toString() != null) {
            ImageLoader.getInstance().displayImage(SharedpreferencesUtil.get("usericon", "").toString(), personIcon, UniKongApp.getHiApp().getImageLoaderOption());
        }
    }

    @Override
    public void onMenuClose() {
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first. Only when the menu is closed does it leave the activity.
        if (mSpringMenu.isOpened()) {
            mSpringMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 更新用户状态
     */
    private void updataUserState() {
        // Sends the saved phone number as userId, with empty latitude and longitude and a fixed
        // address. A reply with flag 1 posts code 51 carrying the reply's object. Any other flag
        // posts code 52 with the reply's message, and a failed request posts code 52 with the
        // error text.
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> mparams = new HashMap<>();
        mparams.put("userId", SharedpreferencesUtil.get("userphone", ""));
        mparams.put("latitude", "");
        mparams.put("longitude", "");
        mparams.put("address", "深圳");
        mNetWorkUtil.requestPostByAsynew("userInfo/updateUserInfoOfState?", mparams, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("updataUserState", "onSuccess: " + result);
                final VersionEntity vr = JSON.parseObject(result, VersionEntity.class);
                if (1 == vr.getFlag()) {
                    Message message = mHandler.obtainMessage(51, vr.getObj());
                    mHandler.sendMessage(message);
                } else {
                    Message message = mHandler.obtainMessage(52, vr.getMsg());
                    mHandler.sendMessage(message);
                }

            }

            @Override
            public void onFail(String error) {
                Message message = mHandler.obtainMessage(52, error);
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Passing false to setCurrentItem switches pages without the smooth scroll animation.
        switch (view.getId()) {
            case R.id.rb_main_page:
                // 主页
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_store_page:
                // 商店
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.rb_message_page:
                // 消息
                mViewPager.setCurrentItem(2, false);
                break;
            case R.id.rb_me_page:
                // 我的
                mViewPager.setCurrentItem(3, false);
                break;
            case R.id.ll_my_device:

                // The chosen side-menu item gets the colour 0xFFF7AC00 and its pressed icon, and
                // the other item goes back to 0xFF333333 with its normal icon.
                mydeviceTv.setTextColor(0xFFF7AC00);
                shareDeviceTv.setTextColor(0xFF333333);
                mydeviceIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_sidenav_mydevice_pre));
                shareDeviceIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_sidenav_share_nor));

                if (mSpringMenu.isOpened()) {
                    mSpringMenu.closeMenu();
                } else {
                    super.onBackPressed();
                }
                // After the menu is handled, the main fragment is told to show all records. The
                // share item below asks for shared records instead.
                mMainFragment.showAllRecord();
                break;
            case R.id.ll_share_device:
                shareDeviceTv.setTextColor(0xFFF7AC00);
                mydeviceTv.setTextColor(0xFF333333);
                mydeviceIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_sidenav_mydevice_nor));
                shareDeviceIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_sidenav_share_pre));

                if (mSpringMenu.isOpened()) {
                    mSpringMenu.closeMenu();
                } else {
                    super.onBackPressed();
                }

                mMainFragment.showShareRecord();
                break;
            // The four mode entries open the same settings screen with "model" set to 1, 2, 3 or 4
            // (in home, out home, in bed, out bed).
            case R.id.ll_in_home:
                Intent inHomeIntent = new Intent(MainActivity.this, ModelSettingActivity.class);
                inHomeIntent.putExtra("model", 1);
                setIshaveDevice(inHomeIntent);
                startActivity(inHomeIntent);
                break;
            case R.id.ll_out_home:
                Intent outHomeIntent = new Intent(MainActivity.this, ModelSettingActivity.class);
                outHomeIntent.putExtra("model", 2);
                setIshaveDevice(outHomeIntent);
                startActivity(outHomeIntent);
                break;
            case R.id.ll_in_bed:
                Intent inBedIntent = new Intent(MainActivity.this, ModelSettingActivity.class);
                inBedIntent.putExtra("model", 3);
                setIshaveDevice(inBedIntent);
                startActivity(inBedIntent);
                break;
            case R.id.ll_out_bed:
                Intent outBedIntent = new Intent(MainActivity.this, ModelSettingActivity.class);
                outBedIntent.putExtra("model", 4);
                setIshaveDevice(outBedIntent);
                startActivity(outBedIntent);
                break;
            case R.id.ll_time_setting:
                Intent tiemsettingIntent = new Intent(MainActivity.this, ModelTimeSetActivity.class);
                setIshaveDevice(tiemsettingIntent);
                startActivity(tiemsettingIntent);
                break;
            case R.id.iv_add_device:
                Intent intent = new Intent(MainActivity.this, ConfigWifiActicity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 判断是否有设备
     *
     * @param inHomeIntent
     */
    private void setIshaveDevice(Intent inHomeIntent) {
        // The flag is stored as the String "1" or "0", not a boolean, so the receiving screens
        // must read it with getStringExtra.
        if (mMainFragment.isHaveDevice()) {
            inHomeIntent.putExtra("isHaveDevice", "1");
        } else {
            inHomeIntent.putExtra("isHaveDevice", "0");
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            // This case requires the server version id to have at least two characters, because
            // substring(2) throws on anything shorter.
            case 51://更新用户状态成功返回的接口,此处判断有无更新
                versionEntity = (VersionEntity.ObjEntity) msg.obj;
                // Keeps what follows the first two characters of the server id, e.g. "v_1.0.10"
                // becomes "1.0.10".
                versionId = versionEntity.getVersionInfo().getVersionId().substring(2);
                // The comparison is plain string equality with the installed version name. For
                // example, "1.0.10" against an installed "1.0.9" shows the red dot, but so would
                // an installed version that is newer than the server's.
                if (!versionId.equals(AppGenerUtil.getVersionName(this))) {
                    mPersonFragment.isShowRedCircle(true);
                } else {
                    mPersonFragment.isShowRedCircle(false);
                }
                // getVersion must run after versionId is assigned above, because it passes
                // versionId to the updater as the server version name.
                getVersion();
                break;
            case 49://安全日志成功返回
                if (msg.obj != null) {
                    // A dialog that is still showing is closed first, so that only one alarm
                    // dialog is on screen at a time.
                    if(fullDialogFragment !=null && fullDialogFragment.getShowsDialog()){
                        fullDialogFragment.eixtDioalog();
                    }

                    // The dialog is only created when the reply carried a list. A null object
                    // leaves the current dialog as it is.
                    fullDialogFragment = new FullDialogFragment(UniKongApp.getActivity(), (List) msg.obj);
                    fullDialogFragment.show(getSupportFragmentManager(), "FullDialogFragment");
                }
                break;
            case 50://安全日志请求失败
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 1010://打开和关闭菜单
                if (mSpringMenu.isOpened()) {
                    mSpringMenu.closeMenu();
                } else {
                    mSpringMenu.openMenu();
                }
                break;
            case 1016://推送第三方报警日志
                // When this activity is in front, the alarm log is fetched and shown here through
                // cases 49 and 50. When it is not, FullDialogActivity is started instead. If that
                // activity is already running, an EventBusEntity carrying "关闭" is posted before it
                // is started again.
                if(UniKongApp.getActivity() ==MainActivity.this) {
                    selectSafetyLog();
                }else if(FullDialogActivity.isActivityRunning("FullDialogActivity",this)){
                    EventBus.getDefault().post(new EventBusEntity("关闭"));
                    Intent intent = new Intent(UniKongApp.getActivity(), FullDialogActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(UniKongApp.getActivity(), FullDialogActivity.class);
                    startActivity(intent);
                }
                break;
            case 14://清除会话并返回登录页
                // The session id is cleared at once. The switch to the login screen and the
                // finish() of this activity follow 1000 ms later through the handler.
                SharedpreferencesUtil.save("sessionId", "");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent mIntent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(mIntent);
                        finish();
                    }
                }, 1000);
                break;
        }
    }

    /**
     * 初始化红点
     *
     * @param obj
     */
    private void initRedCircle(VersionEntity.ObjEntity obj) {
        // Uses the same two-character strip as case 51, so it also needs a version id of at least
        // two characters. It also copies the system message count into msgViewNum.
        versionId = obj.getVersionInfo().getVersionId().substring(2);
        msgViewNum = obj.getSysMsgNnum();
    }

    private void getVersion() {
        // The check uses the server version name from versionId and the apk path from versionUrl.
        // The version code is fixed at 5 rather than read from the reply, so only the name
        // comparison depends on the server.
        UpdateAppUtils.from(this)
                .checkBy(1001)                //更新检测方式
                .serverVersionName(versionId)       //服务器最新版本名称
                .serverVersionCode(5)       //服务器最新版本号
                .apkPath(versionUrl) //最新apk下载地址
                .downloadBy(1004) //下载方式
                .isForce(false)                //是否强制更新
                .update(1);
    }

    /**
     * 获取安全日志
     */
    private void selectSafetyLog() {
        // 请求安全日志
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        // Asks for the safety log from offset 0 with viewFlag 0. A reply with flag 1 posts code 49
        // carrying the reply's object, which case 49 casts to a List for the dialog. Any other
        // flag posts code 50 with the reply's message, and a failed request posts code 50 with the
        // error, which is shown as a toast.
        HashMap<String, String> mparams = new HashMap<String, String>();
        mparams.put("startNo", "0");
        mparams.put("viewFlag", "0");
        mNetWorkUtil.requestPostByAsynew("safety/selectSafetyLog?", mparams, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(final String result) {
                Log.i("selectSafetyLog", "ShareDeviceActivity onSuccess()" + result);
                SafeLogEntity mSafeLogEntity = JSON.parseObject(result, SafeLogEntity.class);

                if (1 == mSafeLogEntity.getFlag()) {
                    Message message = mHandler.obtainMessage(49, mSafeLogEntity.getObj());
                    mHandler.sendMessage(message);
                } else {
                    Message message = mHandler.obtainMessage(50, mSafeLogEntity.getMsg());
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = mHandler.obtainMessage(50, error);
                mHandler.sendMessage(message);
            }
        });

    }

    /**
     * Called when the dialog has been dismissed.
     *
     * @param dialogInterface
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
