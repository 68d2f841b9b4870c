/*
 * Runs the second step of adding a clothes-hanger device. It receives the first step's server data
 * as the body extra, turns it into a JSON string and reuses that string as the body of every
 * request it sends. Three tiles send test commands (up, light, down), the retry link closes this
 * screen, and the confirm button posts an add request. Results come back through callBackUiThread
 * as Message codes. After a successful add, 169 posts a close event and opens a device control
 * screen with the new id; 170 shows an error text as a toast.
 */
package com.mivoria.z1.version5.clotheshanger;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ClothesHangerStepTwoActivity extends BaseActivity{

    /**
     * Tiles bound to ids named after curtains; onClick maps the close tile to oper up, the open
     * tile to light and the stop tile to down.
     */
    private RelativeLayout stopRl;
    private RelativeLayout closeRl;
    private RelativeLayout opneRl;
    private LinearLayout ll_try_again;
    private TitleView mTitleView;
    private Button sureBtn;
    private LoadingDialog mLoadingDialog;
    /**
     * JSON text of the data returned by the first step's study request. It is set once in initView
     * and sent unchanged as the body of both add and test requests.
     */
    private String body;
    private String ziId;
    private String deviceModel;
    private String deviceType;
    /**
     * Sent to the server as addressId in subsetAdd, and to the control screen under the same key.
     */
    private String addressTypeCode;

    private void initLoadDialog()
    {
        mLoadingDialog=new LoadingDialog(this);
        mLoadingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceStsate) {
        super.onCreate(savedInstanceStsate);

        setContentView(R.layout.activity_sure_clothes_hanger);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //关闭页面
    public void onEventMainThread(EventBusEntity event) {
        // Any EventBusEntity closes this screen, whatever its text, after the text is logged.
        Log.e("nettyUtil",event.getMsg());
        finish();
    }

    private void initView() {
        // getSerializableExtra returns the data object put by the first step, and converting it to
        // a JSON string here fixes the request body for this screen's lifetime. The string extras
        // below throw if absent, since toString is called on the result of get.
        body= JSONObject.toJSONString(getIntent().getSerializableExtra("body"));
        ziId=getIntent().getExtras().get("ziId").toString();
        deviceModel=getIntent().getExtras().get("deviceModel").toString();
        deviceType=getIntent().getExtras().get("deviceType").toString();
        addressTypeCode=getIntent().getExtras().get("addressTypeCode").toString();
        ll_try_again=(LinearLayout)findViewById(R.id.ll_try_again);

        closeRl=(RelativeLayout)findViewById(R.id.tv_close_curtains);
        opneRl=(RelativeLayout)findViewById(R.id.tv_open_curtains);
        stopRl=(RelativeLayout)findViewById(R.id.tv_stop_curtains);
        sureBtn=(Button)findViewById(R.id.bt_sure_config);

        mTitleView=(TitleView)findViewById(R.id.title_sure_light);
        mTitleView.setHead("添加智能晾衣机");
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {

            @Override
            public void onFunctionText() {
            }

            @Override
            public void onFunction() {
            }

            @Override
            public void onBack() {
                //返回
                finish();
            }
        });
    }

    private void initListener()
    {
        // The three tiles and the retry link share onClick, while the confirm button has its own
        // listener that calls subsetAdd.
        closeRl.setOnClickListener(this);
        opneRl.setOnClickListener(this);
        stopRl.setOnClickListener(this);
        ll_try_again.setOnClickListener(this);
        sureBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //完成配网
                subsetAdd();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Retry only finishes this screen, which returns to the first step, whose onResume makes
        // the user tick the checkbox again. Each command tile calls ShakeUtil.setShake first and
        // then passes its oper string to subsetTest.
        switch (v.getId()) {
            case R.id.ll_try_again:
                //重试
                finish();
                break;
            case R.id.tv_close_curtains:
                //收
                ShakeUtil.setShake(this);
                subsetTest("up");
                break;
            case R.id.tv_open_curtains:
                //开灯
                ShakeUtil.setShake(this);
                subsetTest("light");
                break;
            case R.id.tv_stop_curtains:
                //放
                ShakeUtil.setShake(this);
                subsetTest("down");
                break;
            default:
                break;
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Only subsetAdd produces 169; 170 comes from add or test failures and always carries a
        // String.
        switch (msg.what){
            //保存成功
            case 169:
                BaseVersion5Entity base= (BaseVersion5Entity) msg.obj;
                //关闭上一个页面
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                Intent intent =null;
                //根据APPID选择设备控制页面
                if(DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105"))
                {
                    intent=new Intent(this,DeviceControlByRoomActivity.class);
                }else
                {
                    intent=new Intent(this,DeviceControlActivity.class);
                }
                intent.putExtra("ziId",ziId);
                //将智能晾衣机ID传到设备控制页面
                intent.putExtra("id",base.getData().getId());
                intent.putExtra("addressId",addressTypeCode);
                startActivity(intent);
                break;
            case 170:
                ToastUtil.show(this,(String)msg.obj);
                break;
        }
    }


    //添加智能晾衣机
    private void subsetAdd()
    {
        // Sends the same fixed parameters as the study request plus addressId, with the step-one
        // data as body.
        NetWorkUtil netUtil = NetWorkUtil.instans();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("deviceModel", deviceModel);
        params.put("deviceType", "019");
        params.put("ziId", ziId);
        params.put("addressId", addressTypeCode);
        netUtil.requestPostByAsyBody("subset/add?", params, body, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("subsetAdd", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity baseEntity= JSON.parseObject(result.toString(), BaseVersion5Entity.class);
                // Flag 1 sends the whole entity under 169 so callBackUiThread can read the new
                // device's id; any other flag sends only the server's msg under 170.
                if(1 == baseEntity.getFlag()){
                    Message msg=Message.obtain();
                    msg.what= 169;
                    msg.obj=baseEntity;
                    callBackUiThread(msg);
                }else{
                    Message msg=Message.obtain();
                    msg.what= 170;
                    msg.obj=baseEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            // 请求失败回调
            @Override
            public void onFail(String ex) {
                // Network failures use the same code as server rejections, so both end in a toast.
                Message msg=Message.obtain();
                msg.what= 170;
                msg.obj=ex;
                callBackUiThread(msg);            }
        });
    }


    //下发智能晾衣机控制指令
    private void subsetTest(String oper)
    {
        // The oper value selects the command; the other parameters and the body match subsetAdd's,
        // except that addressId is left out.
        NetWorkUtil netUtil = NetWorkUtil.instans();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("deviceModel", deviceModel);
        params.put("deviceType", "019");
        params.put("ziId", ziId);
        params.put("oper", oper);
        netUtil.requestPostByAsyBody("subset/test?", params, body, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("subsetTest", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity baseEntity= JSON.parseObject(result.toString(), BaseVersion5Entity.class);
                // Only a flag other than 1 produces a message, so a successful command leaves the
                // screen unchanged.
                if(1 != baseEntity.getFlag()){
                    Message msg=Message.obtain();
                    msg.what= 170;
                    msg.obj=baseEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            // 请求失败回调
            @Override
            public void onFail(String ex) {
                // The failure text takes the same toast path as rejected commands.
                Message msg=Message.obtain();
                msg.what= 170;
                msg.obj=ex;
                callBackUiThread(msg);            }
        });
    }


}
