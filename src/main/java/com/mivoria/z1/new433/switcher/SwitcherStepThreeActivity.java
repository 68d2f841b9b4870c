/*
 * Lets the user pick what kind of appliance is plugged into a switcher and then registers the plug
 * with the server. Intent extras read in initView supply the ids and the on/off infrared strings.
 * Tapping an icon sets plugType and shows only that icon's mark. On confirm, a first-time setup
 * first posts the child device through addChildDevice, and its success message 21 makes
 * callBackUiThread call addPlugEntity; otherwise addPlugEntity runs at once. addPlugEntity shows
 * the loading dialog, and its result, 165 or 166, dismisses the dialog and either closes the
 * screen or shows the server's message.
 */
package com.mivoria.z1.new433.switcher;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.entitya2.BlindTestEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.HashMap;

public class SwitcherStepThreeActivity extends BaseActivity{
    private Button mButton;

    private ImageView qiangbiIv;
    private ImageView chazuoIv;
    private ImageView taidengIv;
    private ImageView chudianIv;
    private ImageView reshuihuIv;
    private ImageView qunuanqiIv;
    private ImageView dwxIv;
    private ImageView qiangbiMark;
    private ImageView chazuoMark;
    private ImageView taidengMark;
    private ImageView chudianMark;
    private ImageView reshuihuMark;
    private ImageView qunuanqiMark;
    private ImageView dwxMark;

    /**
     * The infrared strings and ids are copied from the launching intent and sent unchanged as form
     * parameters of the plug request.
     */
    private String offInfrared;
    private String onInfrared;
    private String ziId;
    private String addressId;

    /**
     * The plug type code sent with the request stays "0" unless an icon is tapped, so confirming
     * with no choice sends the same code as the iv_nothing icon.
     */
    private String plugType = "0";
    private LoadingDialog mLoadingDialog;
    private TitleView mTitleView;
    /**
     * True only when the intent extra "isFirst" reads "1"; it decides whether confirming must
     * register the child device before the plug.
     */
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById lookups need the
        // inflated views.
        setContentView(R.layout.activity_sure_switch_type);
        initView();
        initListener();
    }

    private void  initView(){
        // The "isFirst" extra must be present because toString is called on it; any value other
        // than "1", such as "0" or "true", counts as not first.
        if(getIntent().getExtras().get("isFirst").toString().equals("1")){
            isFirst =  true;
        }else {
            isFirst =  false;
        }
        offInfrared = (String) getIntent().getExtras().get("offInfrared");
        onInfrared = (String) getIntent().getExtras().get("onInfrared");
        ziId = (String) getIntent().getExtras().get("ziId");
        addressId = (String) getIntent().getExtras().get("addressId");
        // The "ziId" extra must be present here, since toString is called on it.
        ziId = getIntent().getExtras().get("ziId").toString();
        mButton = (Button) findViewById(R.id.bt_sure_config);
        chazuoIv = (ImageView) findViewById(R.id.iv_nothing);
        taidengIv = (ImageView) findViewById(R.id.iv_taideng);
        chudianIv = (ImageView) findViewById(R.id.iv_chudian);
        reshuihuIv = (ImageView) findViewById(R.id.iv_reshuihu);
        qunuanqiIv = (ImageView) findViewById(R.id.iv_qunuanqi);
        dwxIv = (ImageView) findViewById(R.id.iv_dwx);

        chazuoMark = (ImageView) findViewById(R.id.iv_nothing_mark);
        taidengMark = (ImageView) findViewById(R.id.iv_taideng_mark);
        chudianMark = (ImageView) findViewById(R.id.iv_chudian_mark);
        reshuihuMark = (ImageView) findViewById(R.id.iv_reshuihu_mark);
        qunuanqiMark = (ImageView) findViewById(R.id.iv_qunuanqi_mark);
        dwxMark = (ImageView) findViewById(R.id.iv_dwx_mark);

        mTitleView = (TitleView) findViewById(R.id.title_switcher_three);
        mTitleView.setHead(R.string.Add_socket);
        // Back simply closes this step; the other two title actions do nothing on this screen.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }
        });
    }

    /**
     * All six icons and the confirm button send their clicks to onClick below.
     */
    private void initListener() {
        chazuoIv.setOnClickListener(this);
        taidengIv.setOnClickListener(this);
        chudianIv.setOnClickListener(this);
        reshuihuIv.setOnClickListener(this);
        qunuanqiIv.setOnClickListener(this);
        dwxIv.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }

    /**
     * Confirms the configuration or selects the plug type and shows its mark.
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Confirm does not check whether a type was picked; it sends whatever plugType
            // currently holds.
            case R.id.bt_sure_config:
                if (isFirst) {
                    // Registers the child device with the fixed code "010", which is sent as both
                    // deviceId and deviceType, plus a fixed brand text; the plug itself is added
                    // later, when the reply arrives as message 21.
                    addChildDevice(ziId, "010", "未知品牌");
                }else {
                    addPlugEntity();
                }
                break;
            // Each icon case sets its type code and makes exactly one mark visible. The codes run
            // 0, 1, 2, 4, 5, 6, so tapping iv_reshuihu and then iv_dwx leaves plugType "6" with
            // only dwxMark shown.
            case R.id.iv_nothing:
                plugType = "0";
                chazuoMark.setVisibility(View.VISIBLE);
                taidengMark.setVisibility(View.GONE);
                chudianMark.setVisibility(View.GONE);
                reshuihuMark.setVisibility(View.GONE);
                qunuanqiMark.setVisibility(View.GONE);
                dwxMark.setVisibility(View.GONE);
                break;
            case R.id.iv_taideng:
                plugType = "1";
                chazuoMark.setVisibility(View.GONE);
                taidengMark.setVisibility(View.VISIBLE);
                chudianMark.setVisibility(View.GONE);
                reshuihuMark.setVisibility(View.GONE);
                qunuanqiMark.setVisibility(View.GONE);
                dwxMark.setVisibility(View.GONE);
                break;
            case R.id.iv_chudian:
                plugType = "2";
                chazuoMark.setVisibility(View.GONE);
                taidengMark.setVisibility(View.GONE);
                chudianMark.setVisibility(View.VISIBLE);
                reshuihuMark.setVisibility(View.GONE);
                qunuanqiMark.setVisibility(View.GONE);
                dwxMark.setVisibility(View.GONE);
                break;
            case R.id.iv_reshuihu:
                plugType = "4";
                chazuoMark.setVisibility(View.GONE);
                taidengMark.setVisibility(View.GONE);
                chudianMark.setVisibility(View.GONE);
                reshuihuMark.setVisibility(View.VISIBLE);
                qunuanqiMark.setVisibility(View.GONE);
                dwxMark.setVisibility(View.GONE);
                break;
            case R.id.iv_qunuanqi:
                plugType = "5";
                chazuoMark.setVisibility(View.GONE);
                taidengMark.setVisibility(View.GONE);
                chudianMark.setVisibility(View.GONE);
                reshuihuMark.setVisibility(View.GONE);
                qunuanqiMark.setVisibility(View.VISIBLE);
                dwxMark.setVisibility(View.GONE);
                break;
            case R.id.iv_dwx:
                plugType = "6";
                chazuoMark.setVisibility(View.GONE);
                taidengMark.setVisibility(View.GONE);
                chudianMark.setVisibility(View.GONE);
                reshuihuMark.setVisibility(View.GONE);
                qunuanqiMark.setVisibility(View.GONE);
                dwxMark.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Routes result codes from the two requests: 21 and 22 come from addChildDevice, and 165
        // and 166 come from addPlugEntity.
        switch (msg.what){
            case 21:
                // A reply flag of either 1 or 3001 from addChildDevice arrives here, so the plug
                // is added in both cases.
                addPlugEntity();
                break;
            case 22:
                ToastUtil.show(this,(String) msg.obj);
                break;
            case 165:
                // The dialog is closed before finish() so it is not left showing over the closing
                // activity.
                if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                finish();
                break;
            case 166:
                if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                // The toast text is either the server's msg field or the onFail error string.
                ToastUtil.show(this,(String) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * add device
     */
    private void addPlugEntity(){
        // The dialog is created before the request, so the 165 and 166 handlers find one to
        // dismiss.
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paramsMap = new HashMap<>();
        // All five values travel as form parameters; extras that were absent from the intent reach
        // the map as null values.
        paramsMap.put("ziId", ziId);
        paramsMap.put("addressId", addressId);
        paramsMap.put("onInfrared", onInfrared);
        paramsMap.put("offInfrared", offInfrared);
        paramsMap.put("plugType", plugType);
        netWorkUtil.requestPostByAsynew("plug/addPlugEntity?", paramsMap,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        BlindTestEntity blindTestEntity = JSON.parseObject(result,BlindTestEntity.class);
                        Log.i("addBlindEntity", "onSuccess: " + result);
                        // Only flag 1 counts as success; any other flag sends the server's message
                        // text as 166.
                        if (1 == blindTestEntity.getFlag()) {
                            Message msg = Message.obtain();
                            msg.what = 165;
                            msg.obj = blindTestEntity;
                            callBackUiThread(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 166;
                            msg.obj = blindTestEntity.getMsg();
                            callBackUiThread(msg);
                        }
                    }

                    @Override
                    public void onFail(String errorInfo) {
                        Message msg = Message.obtain();
                        msg.what = 166;
                        msg.obj = errorInfo;
                        callBackUiThread(msg);
                    }
                });
    }


    /**
     *
     * @param ziId id
     * @param deviceType type
     * @param deviceBrand brand
     */
    private void addChildDevice(String ziId, String deviceType,String deviceBrand){
        // Posts the child-device registration without showing a dialog; the outcome is reported
        // only through messages 21 and 22.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ziId", ziId);
        paramsMap.put("deviceId", deviceType);
        paramsMap.put("deviceType", deviceType);
        paramsMap.put("deviceBrand", deviceBrand);
        netWorkUtil.requestPostByAsynew("zidevice/addZiConnDevice?", paramsMap,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(result,AddChildDeviceEntity.class);
                        Log.i("addChildDevice", "onSuccess: " + result);
                        if (1 == addChildDeviceEntity.getFlag()) {
                            Message msg = Message.obtain();
                            msg.what = 21;
                            msg.obj = addChildDeviceEntity;
                            callBackUiThread(msg);
                        } else if(3001 == addChildDeviceEntity.getFlag()){
                            Message msg = Message.obtain();
                            msg.what = 21;
                            msg.obj = addChildDeviceEntity;
                            callBackUiThread(msg);
                        }else {
                            Message msg = Message.obtain();
                            msg.what = 22;
                            msg.obj = addChildDeviceEntity.getMsg();
                            callBackUiThread(msg);
                        }
                    }

                    @Override
                    public void onFail(String errorInfo) {
                        Message msg = Message.obtain();
                        msg.what = 22;
                        msg.obj = errorInfo;
                        callBackUiThread(msg);
                    }
                });

    }


    /**
     * dialog
     */
    private void  initLoadDialog(){
        // Each call makes a new dialog and keeps only the newest in mLoadingDialog, which
        // callBackUiThread later dismisses.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }
}
