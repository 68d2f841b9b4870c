/*
 * Lets the user pick a new type code (subtype) and name for a sub-device, either by tapping one of
 * ten type icons or by entering a custom name. The chosen values are then saved to the server or
 * handed straight back to the caller. onCreate reads the intent extras and preselects a mark in
 * initView, then initListener routes every icon, the custom-name row and the confirm button to
 * onClick. onClick and the name dialog keep subtype and deviceName in step; confirming sends them
 * through subsetModify when a deviceId was supplied, otherwise returns them with result code 1009.
 * Network replies become messages 71 or 72, which callBackUiThread turns into a returned result or
 * a toast.
 */
package com.mivoria.z1.version5;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.fragment.SwitchFragment;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;
import com.mivoria.z1.ybl.light.YblLightListActivity;

import java.util.HashMap;
import java.util.Map;

/**更改类型页面
 *
 */

public class MulitiControlModifyActivity extends BaseActivity {

    private LinearLayout secondLineLl;
    private LinearLayout thirdLineLl;
    private Button mButton;
    private RelativeLayout rl_switch_type;
    private RelativeLayout rl_tcq;
    private RelativeLayout rl_duogongneng;
    private TitleView mTitleView;

    //各个按钮
    private ImageView duogongnengIv;
    private ImageView chuanglianIv;
    private ImageView shalianIv;
    private ImageView tcqIv;
    private ImageView chekuIv;
    private ImageView zheyangIv;
    private ImageView diandongIv;
    private ImageView touyingIv;
    private ImageView mubuIv;
    private ImageView penlinIv;

    /**
     * Check marks, one per icon; every icon tap hides all ten through setAllMarkGone before
     * showing its own.
     */
    private ImageView duogongnengMark;
    private ImageView chuanglianMark;
    private ImageView shalianMark;
    private ImageView tcqMark;
    private ImageView chekuMark;
    private ImageView zheyangMark;
    private ImageView diandongMark;
    private ImageView touyingMark;
    private ImageView mubuMark;
    private ImageView penlinMark;

    private String subtype = "254"; //设备类型 默认多功能类型
    private String deviceId; //可能为空 为空时把结果返回上一页
    /**
     * Read from the required deviceModel extra; the value "2" hides several rows and makes an
     * empty subtype fall back to "0".
     */
    private String deviceModel;



    /**
     * Current display name, taken from the extra and replaced on every icon tap or custom-name
     * entry; it is what the confirm button saves or returns.
     */
    private String deviceName;
    /**
     * Created by initLoadDialog for each save request and dismissed in callBackUiThread for both
     * outcomes.
     */
    private LoadingDialog mLoadingDialog;


    /**
     * 收到事件后关闭此页面
     */
    public void onEventMainThread(EventBusEntity msg) {
        // Any delivered event closes the page whatever its message; the message is only logged.
        Log.e("nettyUtil",msg.getMsg());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multicontrol_modify);
        initView();
        initListener();
    }

    private void initView() {
        // deviceModel and deviceName are read without a null check, so the caller must supply
        // both, while subtype and deviceId are optional.
        deviceModel = getIntent().getExtras().get("deviceModel").toString();
        if(getIntent().getExtras().get("subtype")!=null){
            subtype = getIntent().getExtras().get("subtype").toString();
            // For model "2" an empty subtype would match no case in the switch below, so it falls
            // back to "0", which shows the chuanglian mark.
            if(deviceModel.equals("2")&&subtype.isEmpty()){
                subtype = "0";
            }
        }
        // A deviceId left null means the choice is returned to the caller instead of being saved
        // on the server.
        if(getIntent().getExtras().get("deviceId")!=null){
            deviceId = getIntent().getExtras().get("deviceId").toString();
        }
        deviceName = getIntent().getExtras().get("deviceName").toString();

        mButton = findViewById(R.id.bt_sure_config);
        secondLineLl = findViewById(R.id.ll_second_line);
        thirdLineLl = findViewById(R.id.ll_third_line);
        rl_switch_type = findViewById(R.id.rl_switch_type);
        rl_tcq = findViewById(R.id.rl_tcq);
        rl_duogongneng = findViewById(R.id.rl_duogongneng);

        duogongnengIv = findViewById(R.id.iv_duogongneng);
        chuanglianIv = findViewById(R.id.iv_chuanglian);
        shalianIv = findViewById(R.id.iv_shalian);
        tcqIv = findViewById(R.id.iv_tcq);
        chekuIv = findViewById(R.id.iv_chekumen);
        zheyangIv = findViewById(R.id.iv_zheyangpeng);
        diandongIv = findViewById(R.id.iv_diandongmen);
        touyingIv = findViewById(R.id.iv_touying);
        mubuIv = findViewById(R.id.iv_mubu);
        penlinIv = findViewById(R.id.iv_penlin);

        duogongnengMark = findViewById(R.id.tv_duogongneng);
        chuanglianMark = findViewById(R.id.tv_chuanglian);
        shalianMark = findViewById(R.id.tv_shalian);
        tcqMark = findViewById(R.id.tv_tcq);
        chekuMark = findViewById(R.id.tv_chekumen);
        zheyangMark = findViewById(R.id.tv_zheyangpeng);
        diandongMark = findViewById(R.id.tv_diandongmen);
        touyingMark = findViewById(R.id.tv_touying);
        mubuMark = findViewById(R.id.tv_mubu);
        penlinMark = findViewById(R.id.tv_penlin);

        mTitleView = findViewById(R.id.title_switcher_two);
        mTitleView.setHead("修改类型");
        //去掉标题背景
        mTitleView.clearBackGroud();
        //设置字体颜色
        mTitleView.setHeadColor(Color.BLACK);
        //修改后退按钮
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        //设置点击事件
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {

            }
        });
        // Model "2" hides the multi-function, window-opener and custom-name rows plus the second
        // and third icon lines, so only the first line's icons stay reachable.
        if(deviceModel.equals("2")){
            rl_duogongneng.setVisibility(View.GONE);
            rl_tcq.setVisibility(View.GONE);
            rl_switch_type.setVisibility(View.GONE);
            secondLineLl.setVisibility(View.GONE);
            thirdLineLl.setVisibility(View.GONE);
        }


        // Preselects the mark for the incoming subtype; an unmatched value shows no mark. For
        // "254" the multi-function mark appears only when the name equals the default
        // multi-function name, so a custom-named "254" device starts with no mark.
        switch (subtype){
            case "0":
                chuanglianMark.setVisibility(View.VISIBLE);
                break;
            case "1":
                shalianMark.setVisibility(View.VISIBLE);
                break;
            case "2":
                tcqMark.setVisibility(View.VISIBLE);
                break;
            case "3":
                chekuMark.setVisibility(View.VISIBLE);
                break;
            case "4":
                zheyangMark.setVisibility(View.VISIBLE);
                break;
            case "5":
                diandongMark.setVisibility(View.VISIBLE);
                break;
            case "6":
                touyingMark.setVisibility(View.VISIBLE);
                break;
            case "7":
                mubuMark.setVisibility(View.VISIBLE);
                break;
            case "8":
                penlinMark.setVisibility(View.VISIBLE);
                break;
            case "254":
                if(deviceName.equals("多功能控制器")){
                    duogongnengMark.setVisibility(View.VISIBLE);
                }

                break;
        }

    }

    private void initListener(){
        // The activity itself handles clicks for the ten icons, the custom-name row and the
        // confirm button; rl_tcq and rl_duogongneng get no listener here.
        duogongnengIv.setOnClickListener(this);
        chuanglianIv.setOnClickListener(this);
        shalianIv.setOnClickListener(this);
        tcqIv.setOnClickListener(this);
        chekuIv.setOnClickListener(this);
        zheyangIv.setOnClickListener(this);
        diandongIv.setOnClickListener(this);
        touyingIv.setOnClickListener(this);
        mubuIv.setOnClickListener(this);
        penlinIv.setOnClickListener(this);

        rl_switch_type.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // Each icon case sets the subtype code and its matching default name together, so the two
        // always agree after a tap; for example, tapping iv_shalian gives subtype "1" plus its own
        // name and shows only shalianMark.
        switch (v.getId()) {
            case R.id.iv_duogongneng:
                subtype = "254";
                deviceName = "多功能控制器";
                setAllMarkGone();
                duogongnengMark.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_chuanglian:
                subtype = "0";
                deviceName = "窗帘";
                setAllMarkGone();
                chuanglianMark.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_shalian:
                subtype = "1";
                deviceName = "纱帘";
                setAllMarkGone();
                shalianMark.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_tcq:
                subtype = "2";
                deviceName = "开窗器";
                setAllMarkGone();
                tcqMark.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_chekumen:
                subtype = "3";
                deviceName = "车库门";
                setAllMarkGone();
                chekuMark.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_zheyangpeng:
                subtype = "4";
                deviceName = "遮阳棚";
                setAllMarkGone();
                zheyangMark.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_diandongmen:
                subtype = "5";
                deviceName = "电动门";
                setAllMarkGone();
                diandongMark.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_touying:
                subtype = "6";
                deviceName = "投影升降机";
                setAllMarkGone();
                touyingMark.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_mubu:
                subtype = "7";
                deviceName = "幕布升降机";
                setAllMarkGone();
                mubuMark.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_penlin:
                subtype = "8";
                deviceName = "电动喷淋";
                setAllMarkGone();
                penlinMark.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_switch_type:
                // Opens a name dialog whose callback, on confirmation, turns the device into the
                // custom "254" type with the entered name.
                final RenameNameDialog d3 = new RenameNameDialog(
                        this, new RenameNameDialog.Callback1() {

                    @Override
                    public void callback(int state, String name) {
                        // Only state 1 is acted on; any other state leaves subtype and deviceName
                        // unchanged.
                        if (1 == state) {

                            // Blank or whitespace-only input is ignored, but a non-blank name is
                            // stored untrimmed, so "  Fan " keeps its spaces.
                            String temp = name.trim();
                            if (TextUtils.isEmpty(temp)) {
                                return;
                            }

                            // A custom name always uses subtype "254" whichever icon was marked
                            // before; the marks themselves are not updated.
                            subtype = "254";
                            deviceName = name;

                            if(deviceId!=null){
                                subsetModify(name);

                            }else {
                                Intent intent = new Intent(MulitiControlModifyActivity.this, YblLightListActivity.class);
                                intent.putExtra("plugType",subtype);
                                intent.putExtra("plugName",deviceName);
                                MulitiControlModifyActivity.this.setResult(1009,intent);
                                MulitiControlModifyActivity.this.finish();
                            }
                        }
                    }
                });

                // The hint shows the current deviceName, and setMaxEms(10) bounds the input
                // field's width.
                d3.setHintName(deviceName);
                d3.setContent("设置接入电器名称");
                d3.setMaxEms(10);
                d3.setCancleBtn(R.string.cancel);
                d3.setSureBtn(R.string.save);
                d3.setCancelable(false);
                d3.show();
                break;

            case R.id.bt_sure_config:
                // With a deviceId the current selection is saved remotely and the result waits for
                // the reply; without one it is returned at once with code 1009 under plugType and
                // plugName.
                if(deviceId!=null){
                    subsetModify(deviceName);
                }else {
                    Intent intent = new Intent(MulitiControlModifyActivity.this, YblLightListActivity.class);
                    intent.putExtra("plugType",subtype);
                    intent.putExtra("plugName",deviceName);
                    MulitiControlModifyActivity.this.setResult(1009,intent);
                    MulitiControlModifyActivity.this.finish();
                }
                break;
        }
    }

    /**
     * 设置所有图标默认不可见
     */
    private void setAllMarkGone(){
        duogongnengMark.setVisibility(View.GONE);
        chuanglianMark.setVisibility(View.GONE);
        shalianMark.setVisibility(View.GONE);
        tcqMark.setVisibility(View.GONE);
        chekuMark.setVisibility(View.GONE);
        zheyangMark.setVisibility(View.GONE);
        diandongMark.setVisibility(View.GONE);
        touyingMark.setVisibility(View.GONE);
        mubuMark.setVisibility(View.GONE);
        penlinMark.setVisibility(View.GONE);
    }

    /**
     * 调用接口修改子设备的类型和名称
     */
    private void subsetModify(String plugName) {
        // The loading dialog is shown before the request and is closed only in callBackUiThread.
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        Map<String,Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("deviceModel", deviceModel);
        // deviceType is always the fixed "026", while subtype and deviceModel come from the
        // current fields.
        map.put("deviceType", "026");
        map.put("subtype", subtype);
        // name is left out when plugName is null or empty, so the server then receives only the
        // type change.
        if (!TextUtils.isEmpty(plugName)) {
            map.put("name", plugName);
        }
        // ziId must be in the launching intent; because it is read here and not in initView, a
        // missing extra fails only when saving.
        map.put("ziId", getIntent().getExtras().get("ziId").toString());


        // Posts the map asynchronously; both callbacks pass their outcome to callBackUiThread as a
        // Message instead of touching views directly.
        netWorkUtil.requestPostByAsyBody("subset/modify?",map,"{}",new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String obj) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()"+obj);
                BaseVersion5Entity entity = JSON.parseObject(obj, BaseVersion5Entity.class);
                //判断是否获取成功
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 71;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 72;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String obj) {
                // Transport failures share code 72 with server-side rejections, so both end in a
                // toast showing the given text.
                Message msg = Message.obtain();
                msg.what = 72;
                msg.obj = obj;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Handles the messages posted by subsetModify's callbacks; other codes are ignored.
        switch (msg.what) {
            case 71:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                //返回修改结果
                BaseVersion5Entity entity = (BaseVersion5Entity) msg.obj;
                // The returned values come from the server's reply data, not from the local
                // fields, so the caller receives what the server reported.
                Intent intent = new Intent(MulitiControlModifyActivity.this, SwitchFragment.class);
                intent.putExtra("plugType",entity.getData().getSubType());
                intent.putExtra("plugName",entity.getData().getName());
                MulitiControlModifyActivity.this.setResult(1009,intent);
                MulitiControlModifyActivity.this.finish();
                break;
            case 72:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // After a failure the page stays open with the current selection, so confirming
                // again retries the request.
                ToastUtil.show(MulitiControlModifyActivity.this, (String) msg.obj);
                break;
            default:
                break;
        }
    }

    private void initLoadDialog() {
        // Each call replaces mLoadingDialog with a fresh dialog and shows it.
        mLoadingDialog = new LoadingDialog(MulitiControlModifyActivity.this);
        mLoadingDialog.show();
    }
}
