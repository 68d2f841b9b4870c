/*
 * Runs the device search screen: it sends one search request for the given ziId, then collects
 * device entries from incoming YblLightEvent messages into mNettyEntities and animates one of five
 * slots as the number found grows. A countdown driven by handler message 7 starts in onResume and
 * ticks once a second. On each tick the screen either keeps counting or opens the list screen
 * (devices found) or the failure screen (none found). deviceType is read once in initView and
 * decides the title, the icons and which entries are kept. Leaving before the countdown ends goes
 * through a confirmation dialog.
 */
package com.mivoria.z1.ybl.light;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.database.entity.entity4.YblLightEvent;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.StateButton;
import com.mivoria.z1.view.TitleView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class YblLightSearchActivity extends BaseActivity{

    private TitleView mTitleView;
    private ImageView mImageView01;
    private ImageView mImageView02;
    private ImageView mImageView03;
    private ImageView mImageView04;
    private ImageView mImageView05;
    private ImageView mScanTop;
    private StateButton mStateButton;
    private RotateAnimation rotateAnimation;
    private AlphaAnimation alphaAnimation;
    private ImageView markIv01;
    private ImageView markIv02;
    private ImageView markIv03;
    private ImageView markIv04;
    private ImageView markIv05;
    /**
     * Found devices in arrival order. Whether a repeated device is dropped depends on YblEntity's
     * equals and hashCode. Its size drives the slot animations and the final choice between the
     * list and failure screens.
     */
    private Set<YblEntity> mNettyEntities = new LinkedHashSet<>();
    /**
     * Countdown seconds. Message 7 decrements it while it is above 1, so starting from 20 the
     * screen leaves on about the twentieth tick.
     */
    private int sec = 20;
    /**
     * One-shot flags, one for each found-device count from 1 to 5, so each slot's animation plays
     * only the first time the set reaches that size.
     */
    private boolean isOne = true;
    private boolean isTwo = true;
    private boolean isThree = true;
    private boolean isFour = true;
    private boolean isFive = true;
    /**
     * Set by the completion message; the next tick then leaves early if at least one device is
     * held.
     */
    private boolean isSearchEnd = false;
    /**
     * Type code copied from the intent. If the extra is absent it stays empty, and then no entity
     * is ever kept.
     */
    private String deviceType = "";

    private ImageView circleIv01,circleIv02,circleIv03,circleIv04,circleIv05;
    private static final int SEARCH_YBL_LIGHT_CIRCLE = 1;
    private static final int SEARCH_YBL_LIGHT_MARK = 2;

    /**
     * Handles one search message: the completion text ends the search, and any shorter message is
     * parsed as a JSON device entry, filtered by deviceType and counted. A message of 188
     * characters or more is neither parsed nor counted.
     */
    public void onEventMainThread (YblLightEvent yblEntity) {
        String msg = yblEntity.getMsg();
        Log.e("nettyUtil",msg + msg.length());
        if(msg.equals("搜索完成")){
            isSearchEnd = true;
        }else if(msg.length() < 188){
            YblEntity entity = JSON.parseObject(msg, YblEntity.class);
            // Entities are kept only when a type code is set: "010" keeps ybl types 01, 02 and 1f,
            // "026" keeps 04, "009" keeps 12, and any other code keeps everything except 04, 12
            // and 1f.
            if(!TextUtils.isEmpty(deviceType)) {
                switch (deviceType){
                    case "010":
                        if(entity.getYblType().equals("01") || entity.getYblType().equals("02") || entity.getYblType().equals("1f")){
                            if (!mNettyEntities.contains(entity)){
                                mNettyEntities.add(entity);
                            }
                        }
                        break;
                    case "026":
                        // 多功能控制器
                        if(entity.getYblType().equals("04")){
                            mNettyEntities.add(entity);
                        }
                        break;
                    case "009":
                        // 窗帘
                        if(entity.getYblType().equals("12")){
                            mNettyEntities.add(entity);
                        }
                        break;
                    default:
                        if(!entity.getYblType().equals("04") && !entity.getYblType().equals("12") && !entity.getYblType().equals("1f")){
                            mNettyEntities.add(entity);
                        }
                }
            }
            Log.e("nettyUtil",mNettyEntities.size() + "");
            // Uses the set size after this message. For example, the third distinct device makes
            // the size 3, sends a CIRCLE message with arg1 3 and clears isThree, so a repeat of
            // that device leaves the size at 3 and plays nothing. Sizes above 5 animate nothing.
            switch (mNettyEntities.size()){
                case 1:
                    if(isOne){
                        isOne = false;
                        Message message = mHandler.obtainMessage(SEARCH_YBL_LIGHT_CIRCLE);
                        message.arg1 = 1;
                        // Handed straight to callBackUiThread rather than queued on mHandler, so
                        // the slot animation starts within this call.
                        callBackUiThread(message);
                    }
                    break;
                case 2:
                    if(isTwo){
                        isTwo = false;
                        Message message = mHandler.obtainMessage(SEARCH_YBL_LIGHT_CIRCLE);
                        message.arg1 = 2;
                        callBackUiThread(message);
                    }
                    break;
                case 3:
                    if(isThree){
                        isThree = false;
                        Message message = mHandler.obtainMessage(SEARCH_YBL_LIGHT_CIRCLE);
                        message.arg1 = 3;
                        callBackUiThread(message);
                    }
                    break;
                case 4:
                    if(isFour){
                        isFour = false;
                        Message message = mHandler.obtainMessage(SEARCH_YBL_LIGHT_CIRCLE);
                        message.arg1 = 4;
                        callBackUiThread(message);
                    }
                    break;
                case 5:
                    if(isFive){
                        isFive = false;
                        Message message = mHandler.obtainMessage(SEARCH_YBL_LIGHT_CIRCLE);
                        message.arg1 = 5;
                        callBackUiThread(message);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybl_search);
        initView();
        initListener();
        // The returned instance is not kept.
        NettyHandlerUtil.getInstance();
    }

    /**
     * 启动倒计时
     */
    @Override
    public void onResume() {
        super.onResume();
        // Removing any pending tick first keeps a single countdown chain when the screen resumes
        // again. Without it, each resume would add another chain and the seconds would drop
        // faster.
        mHandler.removeMessages(7);
        mHandler.sendEmptyMessageDelayed(7, 1000);
    }

    private void initView() {

        // getExtras() must be non-null. ziId, deviceAddress and deviceModel must also be present,
        // because later code calls toString on them without a null check.
        if(getIntent().getExtras().get("deviceType") != null){
            deviceType = getIntent().getExtras().get("deviceType").toString();
        }

        mStateButton = (StateButton) findViewById(R.id.bt_sec);
        mScanTop = (ImageView) findViewById(R.id.iv_scan_top);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate360_anim);
        alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.alpha_anim);
        // The scan sweep runs until onDestroy clears it.
        mScanTop.startAnimation(rotateAnimation);
        mTitleView = (TitleView) findViewById(R.id.title_wifi_search);
        // The title follows the type code, with "026", "009" and "010" getting their own heads and
        // every other code the light title.
        if(deviceType.equals("026")){
            mTitleView.setHead("添加多功能控制器");
        }else if(deviceType.equals("009")){
            mTitleView.setHead("添加窗帘");
        }else if(deviceType.equals("010")){
            mTitleView.setHead("添加插座");
        }else{
            mTitleView.setHead(R.string.Add_Light);
        }
        mTitleView.setHeadFuntionTxt("");
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
               // While seconds remain, leaving asks for confirmation instead of closing at once.
               if(sec > 0) {
                   showIsFinishThis();
               }else{
                   finish();
               }
            }

            @Override
            public void onFunction() {
            }

            @Override
            public void onFunctionText() {
            }
        });
        mImageView01 = (ImageView) findViewById(R.id.imageView01);
        mImageView02 = (ImageView) findViewById(R.id.imageView02);
        mImageView03 = (ImageView) findViewById(R.id.imageView03);
        mImageView04 = (ImageView) findViewById(R.id.imageView04);
        mImageView05 = (ImageView) findViewById(R.id.imageView05);
        markIv01 = (ImageView) findViewById(R.id.iv_mark01);
        markIv02 = (ImageView) findViewById(R.id.iv_mark02);
        markIv03 = (ImageView) findViewById(R.id.iv_mark03);
        markIv04 = (ImageView) findViewById(R.id.iv_mark04);
        markIv05 = (ImageView) findViewById(R.id.iv_mark05);
        circleIv01 = (ImageView) findViewById(R.id.iv_circle_search01);
        circleIv02 = (ImageView) findViewById(R.id.iv_circle_search02);
        circleIv03 = (ImageView) findViewById(R.id.iv_circle_search03);
        circleIv04 = (ImageView) findViewById(R.id.iv_circle_search04);
        circleIv05 = (ImageView) findViewById(R.id.iv_circle_search05);

        // For "009", all five slot images switch to the curtain icon.
        if(deviceType.equals("009")){
            mImageView01.setImageResource(R.drawable.icon_curtain);
            mImageView02.setImageResource(R.drawable.icon_curtain);
            mImageView03.setImageResource(R.drawable.icon_curtain);
            mImageView04.setImageResource(R.drawable.icon_curtain);
            mImageView05.setImageResource(R.drawable.icon_curtain);
        }

        // Issued last, after all views and animations are bound.
        yblSearch();
    }
    /**
     * 监听物理返回键
     */
    @Override
    public void onBackPressed() {
        // Same rule as the title bar's back button.
        if(sec > 0) {
            showIsFinishThis();
        }else{
            finish();
        }

    }

    private void showIsFinishThis(){
        // The dialog is built on the activity returned by UniKongApp.getActivity(). Only result 1
        // finishes this screen; any other result leaves the search and countdown running.
        ConfirmDialog dialog = new ConfirmDialog(UniKongApp.getActivity(), new Callback() {
            @Override
            public void callback(int result) {
                if(result==1){
                    YblLightSearchActivity.this.finish();
                }
            }
        });
        dialog.setContent("您正在搜索设备中请勿退出，如有退出可能在接下来的20秒期间无法再次添加设备");
        dialog.setCancleBtn(R.string.cancel);
        dialog.setSureBtn(R.string.sure);
        // Not cancelable, so the user must pick one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScanTop.clearAnimation();//清除扫描动画
    }


    private void initListener() {

    }

    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            case SEARCH_YBL_LIGHT_CIRCLE:
                 switch (message.arg1){
                     case 1:
                         circleIv01.setVisibility(View.VISIBLE);
                         setPicAnimate(circleIv01,mImageView01,message.arg1);
                         break;
                     case 2:
                         circleIv02.setVisibility(View.VISIBLE);
                         setPicAnimate(circleIv02,mImageView02,message.arg1);
                         break;
                     case 3:
                         circleIv03.setVisibility(View.VISIBLE);
                         setPicAnimate(circleIv03,mImageView03,message.arg1);
                         break;
                     case 4:
                         circleIv04.setVisibility(View.VISIBLE);
                         setPicAnimate(circleIv04,mImageView04,message.arg1);
                         break;
                     case 5:
                         circleIv05.setVisibility(View.VISIBLE);
                         setPicAnimate(circleIv05,mImageView05,message.arg1);
                         break;
                 }
                break;
            case SEARCH_YBL_LIGHT_MARK:
                  // obj must be an Integer, as setPicAnimate supplies; the cast unboxes it for the
                  // switch.
                  switch ((Integer) message.obj){
                      case 1:
                          markIv01.startAnimation(alphaAnimation);
                          break;
                      case 2:
                          markIv02.startAnimation(alphaAnimation);
                          break;
                      case 3:
                          markIv03.startAnimation(alphaAnimation);
                          break;
                      case 4:
                          markIv04.startAnimation(alphaAnimation);
                          break;
                      case 5:
                          markIv05.startAnimation(alphaAnimation);
                          break;
                  }
                break;
            case 288:
                ToastUtil.show(YblLightSearchActivity.this, (String) message.obj);
                break;
            // 每秒倒计时，搜索结束或超时后跳转
            case 7:
                // Trace: with sec at 20 and no completion message, each tick lowers sec and shows
                // it, until the tick that sees sec at 1 takes the final branch. If the search has
                // ended with a device found, the screen jumps to the list at the next tick.
                if(sec > 1){
                    if(isSearchEnd && mNettyEntities.size() > 0){
                        Intent intent = new Intent(this, YblLightListActivity.class);
                        // The set goes in as Serializable, so each YblEntity in it must also be
                        // serializable for the extra to be written.
                        intent.putExtra("mNettyEntities",(Serializable)mNettyEntities);
                        intent.putExtra("ziId",getIntent().getExtras().get("ziId").toString());
                        intent.putExtra("deviceAddress",getIntent().getExtras().get("deviceAddress").toString());
                        intent.putExtra("deviceModel",getIntent().getExtras().get("deviceModel").toString());
                        intent.putExtra("deviceType",deviceType);
                        startActivity(intent);
                        finish();
                    }else{
                        sec--;
                        mHandler.sendEmptyMessageDelayed(7, 1000);
                        mStateButton.setText(getResources().getString(R.string.sec_30, sec));
                    }
                }else {
                    // Time is up: any device found still goes to the list, even without the
                    // completion message; with none found, the failure screen opens.
                    if(mNettyEntities.size() > 0){
                        Intent intent = new Intent(this, YblLightListActivity.class);
                        intent.putExtra("mNettyEntities",(Serializable)mNettyEntities);
                        intent.putExtra("ziId",getIntent().getExtras().get("ziId").toString());
                        intent.putExtra("deviceAddress",getIntent().getExtras().get("deviceAddress").toString());
                        intent.putExtra("deviceModel",getIntent().getExtras().get("deviceModel").toString());
                        intent.putExtra("deviceType",deviceType);
                        startActivity(intent);
                        finish();
                    }else {
                        Intent intent = new Intent(this, YblLightSearchFailActivity.class);
                        intent.putExtra("ziId",getIntent().getExtras().get("ziId").toString());
                        intent.putExtra("deviceAddress",getIntent().getExtras().get("deviceAddress").toString());
                        intent.putExtra("deviceModel",getIntent().getExtras().get("deviceModel").toString());
                        // "from" tells the failure screen which hints and targets to offer. "009"
                        // and "010" pass their own code; every other type passes this activity's
                        // name.
                        if(deviceType.equals("009")){
                            intent.putExtra("from","009");
                        }else if(deviceType.equals("010")){
                            intent.putExtra("from","010");
                        }else {
                            intent.putExtra("from","YblLightSearchActivity");
                        }
                        intent.putExtra("deviceType",deviceType);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Fades the numbered mark through a MARK message handled at once, then hides the ring just
     * made visible and fades the slot's device image. The second argument receives that device
     * image, and both fades share one AlphaAnimation instance.
     */
    private void setPicAnimate(ImageView cirIv,ImageView markIv,int index){
        Message message = mHandler.obtainMessage(SEARCH_YBL_LIGHT_MARK);
        message.obj = index;
        callBackUiThread(message);
        cirIv.setVisibility(View.INVISIBLE);
        markIv.startAnimation(alphaAnimation);
    }

    /**
     * Posts ziId with type "1". On success the response is only logged, since devices arrive later
     * through onEventMainThread. On failure the response text becomes message 288 and is shown as
     * a toast.
     */
    private void yblSearch() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ziId",getIntent().getExtras().get("ziId").toString());
        map.put("type","1");
        instans.requestPostByAsynewApi("subset/light/ybl/search?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("yblSearch", "onSuccess()" + response);
            }

            @Override
            public void onFail(String response) {
                Message message = Message.obtain();
                message.what = 288;
                message.obj = response;
                YblLightSearchActivity.this.callBackUiThread(message);
            }
        });
    }
}
