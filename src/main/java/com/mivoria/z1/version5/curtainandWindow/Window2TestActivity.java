/*
 * Walks the user through testing a curtain, screen or window-opener panel and then asks the server
 * to add it as a sub-device. initView reads the device identity and a serialized data bean from
 * the intent extras, then turns that bean into the JSON string body. Test buttons call subsetTest,
 * which sends body with an operation and, on some paths, a track order. The confirm button calls
 * subsetAddmulti for subtype "10" on model "6" and subsetAdd otherwise. Network callbacks route
 * result codes through callBackUiThread, which dismisses the dialog, posts EventBus events and
 * opens a device control screen.
 */
package com.mivoria.z1.version5.curtainandWindow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entity5.BaseVersionMultiEntity;
import com.mivoria.z1.database.entity.entity5.YBLBodyEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.version5.ModifyTypeActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Window2TestActivity extends BaseActivity {

    /**
     * Set from the "subtype" extra for device type "009" and forced to "2" for "021". For any
     * other device type it stays "", so every subtype check below falls through to its default
     * branch.
     */
    private String subtype = "";
    /**
     * initLoadDialog replaces this each time it runs, so callBackUiThread can only dismiss the
     * most recent dialog.
     */
    private LoadingDialog mLoadingDialog;

    //上部分布局
    //测试 停止
    private TextView tv_null;
    /**
     * The second-track layouts closeScreenRl, opneScreenRl and stopScreenRl are only looked up in
     * the dual-track branch of initView. On every other path they stay null.
     */
    private RelativeLayout closeRl, closeScreenRl;//关闭按钮布局
    private RelativeLayout opneRl, opneScreenRl;//打开按钮布局
    private RelativeLayout stopRl, stopScreenRl;//停止按钮布局
    private TextView tvCloseCurtains;//关闭名称
    private TextView tvStopCurtains;//停止名称
    private TextView tvOpenCurtains;//打开名称
    //中间部分布局
    private TextView tv_shalian_type;//纱帘类型
    private TextView tv_curtains_type;//窗帘类型
    //底部部分布局
    private Button sureBtn;
    //整体布局
    private LinearLayout ll_top, ll_try_again;
    /**
     * Holds the second row of buttons. initView shows it only for subtype "10" on models other
     * than "5".
     */
    private LinearLayout ll_screen_curtain; //双轨布局

    private TitleView mTitleView;
    private String ziId;//网关id
    private String deviceModel;//设备型号
    private String deviceType;//发送数据的类型
    /**
     * Sent as the addressId parameter by subsetAdd and passed on to the control screen after a
     * successful add.
     */
    private String addressTypeCode;//默认位置

    /**
     * Read only when subsetAdd runs. If checked, the request swaps the open and close codes.
     */
    private CheckBox selectUnnorReveal;
    /**
     * Assigned inside the if condition at the top of initView. It later decides which events are
     * posted and which extras the control screen receives.
     */
    private boolean isReAddCurtain;//是否是“重新配置”
    /**
     * Tests change this instance through setOrder. subsetAddmulti reads its parentId, addressNo
     * and code. subsetAdd works on a separate copy parsed from body.
     */
    private BaseVersion5Entity.DataBean dataBean;//传入的固定的数据
    //请求后台
    private String body;

    /**
     * Together with slSubtype, this is replaced by the picker position returned in
     * onActivityResult. The dual-track item lists and the single-track subtype parameter both use
     * it.
     */
    private String clSubtype = "0";//窗帘的类型(subtype)
    private String slSubtype = "1";//纱帘的类型(subtype)


    /**
     * Only the two add requests call this; tests run without a loading dialog.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(Window2TestActivity.this);
        mLoadingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initListener, which uses those views.
        setContentView(R.layout.activity_sure_curtains_2);
        initView();
        initListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 事件监听
     */
    public void onEventMainThread(EventBusEntity msg) {
        // Any EventBusEntity delivered here is logged and closes the screen, whatever text it
        // carries.
        Log.e("nettyUtil", msg.getMsg());
        finish();

    }

    private void initView() {
        // The boolean extra "isReAddCurtain" must be present as a Boolean, because a null would
        // fail the unboxing cast. The value is kept in the field and also picks the branch.
        if (isReAddCurtain = (boolean) getIntent().getExtras().get("isReAddCurtain")) {
            dataBean = (BaseVersion5Entity.DataBean) getIntent().getSerializableExtra("body");
            // In the re-add case the relatedId extra is written into the bean before serializing,
            // so body carries it to every later test and add.
            dataBean.setRelatedId(getIntent().getExtras().get("relatedId").toString());
            body = JSONObject.toJSONString(dataBean);
        } else {
            dataBean = (BaseVersion5Entity.DataBean) getIntent().getSerializableExtra("body");
            body = JSONObject.toJSONString(dataBean);
        }
        // The "ziId", "deviceModel", "deviceType" and "addressTypeCode" extras are all required,
        // because toString is called on each value directly.
        ziId = getIntent().getExtras().get("ziId").toString();
        deviceModel = getIntent().getExtras().get("deviceModel").toString();
        deviceType = getIntent().getExtras().get("deviceType").toString();
        addressTypeCode = getIntent().getExtras().get("addressTypeCode").toString();

        tv_null = (TextView) findViewById(R.id.tv_null);
        ll_screen_curtain = (LinearLayout) findViewById(R.id.ll_screen_curtain);

        selectUnnorReveal = (CheckBox) findViewById(R.id.iv_select_unnor_reveal);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        ll_try_again = (LinearLayout) findViewById(R.id.ll_try_again);

        closeRl = (RelativeLayout) findViewById(R.id.tv_close_curtains);
        opneRl = (RelativeLayout) findViewById(R.id.tv_open_curtains);
        stopRl = (RelativeLayout) findViewById(R.id.tv_stop_curtains);
        tvOpenCurtains = (TextView) findViewById(R.id.tv_open_curtains_below);
        tvStopCurtains = (TextView) findViewById(R.id.tv_stop_curtains_below);
        tvCloseCurtains = (TextView) findViewById(R.id.tv_close_curtains_below);

        tv_shalian_type = (TextView) findViewById(R.id.tv_shalian_type);
        tv_curtains_type = (TextView) findViewById(R.id.tv_curtains_type);
        sureBtn = (Button) findViewById(R.id.bt_sure_config);

        mTitleView = (TitleView) findViewById(R.id.title_sure_light);

        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(0xff000000);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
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

        // Device types other than "009" and "021" keep the layout's default title and labels and
        // leave subtype empty.
        switch (deviceType) {
            case "009"://窗纱
                // The "subtype" extra is only read on this branch and must be present.
                subtype = getIntent().getExtras().get("subtype").toString();
                switch (subtype) {
                    case "0":
                        mTitleView.setHead("添加窗帘面板");
                        break;
                    case "1":
                        mTitleView.setHead("添加纱帘面板");
                        tvOpenCurtains.setText("打开纱帘");
                        tvStopCurtains.setText("停止纱帘");
                        tvCloseCurtains.setText("关闭纱帘");
                        break;
                    case "10"://双轨
                        // For subtype "10", model "5" is a single track, so the second row is
                        // hidden. Any other model wires up the second-track buttons, hides the
                        // tv_null placeholder and shows the row.
                        if (deviceModel.equals("5")) {//单轨
                            mTitleView.setHead("添加单轨窗帘面板");
                            ll_screen_curtain.setVisibility(View.GONE);
                        } else {//窗纱双轨
                            closeScreenRl = (RelativeLayout) findViewById(R.id.tv_close_screen_curtain);
                            opneScreenRl = (RelativeLayout) findViewById(R.id.tv_open_screen_curtain);
                            stopScreenRl = (RelativeLayout) findViewById(R.id.tv_stop_screen_curtain);
                            closeScreenRl.setOnClickListener(this);
                            opneScreenRl.setOnClickListener(this);
                            stopScreenRl.setOnClickListener(this);
                            //隐藏占位,显示第二轨的按钮
                            tv_null.setVisibility(View.GONE);
                            ll_screen_curtain.setVisibility(View.VISIBLE);

                            mTitleView.setHead("添加双轨窗帘面板");
                        }
                        break;
                    default:
                        // Builds the title and button labels from the optional "deviceName" extra,
                        // e.g. "X" gives the head "添加X面板" and the label "打开X". Without the extra,
                        // the layout text is kept.
                        if (getIntent().getExtras().get("deviceName") != null) {
                            String text = getIntent().getExtras().get("deviceName").toString();
                            mTitleView.setHead("添加" + text + "面板");
                            tvOpenCurtains.setText("打开" + text);
                            tvStopCurtains.setText("停止" + text);
                            tvCloseCurtains.setText("关闭" + text);
                        }
                        break;
                }

                // Model "0" shows the type pickers and replaces the title only for subtypes "0"
                // and "1". Other subtypes keep the title set above.
                if (deviceModel.equals("0")) {//智能控制器显示
                    ll_top.setVisibility(View.VISIBLE);

                    switch (subtype) {
                        case "0"://智能窗帘
                            mTitleView.setHead("添加智能窗帘");
                            break;
                        case "1"://智能纱帘
                            mTitleView.setHead("添加智能纱帘");
                            break;
                    }
                } else if (deviceModel.equals("5")) {
                    ll_top.setVisibility(View.GONE);
                } else {//设备型号不是0时不显示纱帘窗帘类型
                    ll_top.setVisibility(View.GONE);
                }

                //型号5和6没有重新配置选项
                if(deviceModel.equals("5")||deviceModel.equals("6")){
                    ll_try_again.setVisibility(View.GONE);
                }

                break;
            case "021"://开窗器
                // Fixing subtype at "2" makes subsetTest attach the track order and changes which
                // extras the control screen receives.
                subtype = "2";
                mTitleView.setHead("添加开窗器面板");
                tvOpenCurtains.setText("开窗");
                tvStopCurtains.setText("停止");
                tvCloseCurtains.setText("关窗");

                ll_top.setVisibility(View.GONE);
                break;
        }
    }

    private void initListener() {
        // The type pickers, single-track buttons, retry row and checkbox all use the activity's
        // onClick. The second-track buttons were wired in initView only when present.
        tv_curtains_type.setOnClickListener(this);
        tv_shalian_type.setOnClickListener(this);

        closeRl.setOnClickListener(this);
        opneRl.setOnClickListener(this);
        stopRl.setOnClickListener(this);
        ll_try_again.setOnClickListener(this);

        selectUnnorReveal.setOnClickListener(this);

        sureBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Subtype "10" on any model other than "6" goes to subsetAdd, which builds the
                // two-item list itself.
                if (subtype.equals("10") && deviceModel.equals("6")) {//双轨一次添加两个子设备
                    subsetAddmulti();
                } else {//其他的点击配置按钮按照原来的配置即可
                    subsetAdd();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_try_again://重新配置
                // Retry closes this screen without sending anything.
                finish();
                break;
            case R.id.tv_shalian_type://纱帘类型
                // Both type pickers open ModifyTypeActivity with request code 1009. They differ in
                // the "icon" extra ("2" for screen, "1" for curtain), and that extra comes back to
                // show which label to update.
                Intent intent1 = new Intent(Window2TestActivity.this, ModifyTypeActivity.class);
                intent1.putExtra("ziId", ziId);
                intent1.putExtra("addressId", "1");//默认1
                intent1.putExtra("icon", "2");
                intent1.putExtra("deviceModel", deviceModel);
                intent1.putExtra("deviceType", "009");
                intent1.putExtra("deviceName", tv_shalian_type.getText().toString());
                startActivityForResult(intent1, 1009);
                break;
            case R.id.tv_curtains_type://窗帘类型
                Intent intent = new Intent(Window2TestActivity.this, ModifyTypeActivity.class);
                intent.putExtra("ziId", ziId);
                intent.putExtra("addressId", "1");//默认1
                intent.putExtra("icon", "1");
                intent.putExtra("deviceModel", deviceModel);
                intent.putExtra("deviceType", "009");
                intent.putExtra("deviceName", tv_curtains_type.getText().toString());
                startActivityForResult(intent, 1009);
                break;
            case R.id.tv_close_curtains:
                // Buttons on the first row send track order 1 and buttons on the second row send
                // order 2. The order only reaches the server on the paths subsetTest checks.
                subsetTest("close", 1);
                break;
            case R.id.tv_open_curtains:
                subsetTest("open", 1);
                break;
            case R.id.tv_stop_curtains:
                subsetTest("stop", 1);
                break;
            case R.id.tv_close_screen_curtain:
                subsetTest("close", 2);
                break;
            case R.id.tv_open_screen_curtain:
                subsetTest("open", 2);
                break;
            case R.id.tv_stop_screen_curtain:
                subsetTest("stop", 2);
                break;
        }
    }


    @Override
    public void callBackUiThread(Message msg) {
        // Code 169 is a single add, 170 is any failure, and 291 is the dual-track add. Each one
        // first dismisses a visible loading dialog.
        switch (msg.what) {
            case 169://添加面板成功
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                BaseVersion5Entity entity1 = (BaseVersion5Entity) msg.obj;
                //做数据更新
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                if (isReAddCurtain) {//如果是重新配置 需要通知窗帘页面
                    EventBus.getDefault().post(new EventBusEntity("Curtai4Activity"));
                }
                Intent mIntent;
                // The APPID_S value chooses between the room-based and the plain control activity.
                // Both receive the same extras.
                if (DifferConstans.APPID_S.equals("1103")
                        || DifferConstans.APPID_S.equals("1105")) {
                    mIntent = new Intent(Window2TestActivity.this, DeviceControlByRoomActivity.class);
                } else {
                    mIntent = new Intent(Window2TestActivity.this, DeviceControlActivity.class);
                }
                mIntent.putExtra("ziId", ziId);
                mIntent.putExtra("addressId", addressTypeCode);
                // For a re-add, relatedStatus is "1" and the id is the parent id. Other panels
                // that are not openers or model "4" get relatedStatus "-1" and the new id. Openers
                // and model "4" get only the id.
                if (isReAddCurtain) {//如果是重新配置 id是parentId
                    mIntent.putExtra("relatedStatus", "1");
                    mIntent.putExtra("id", entity1.getData().getParentId());
                } else if (!subtype.equals("2") && !deviceModel.equals("4")) {
                    mIntent.putExtra("relatedStatus", "-1");
                    mIntent.putExtra("id", entity1.getData().getId());
                } else {//开窗器或型号4
                    mIntent.putExtra("id", entity1.getData().getId());
                }
                startActivity(mIntent);
                break;
            case 170://请求响应出错
                // Server refusals and transport errors both arrive here with a message string.
                // Test failures come here too even though tests show no dialog, which is why the
                // showing check is needed.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(Window2TestActivity.this, (String) msg.obj);
                break;
            case 291://双轨添加成功
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // The response data is a list, and only its first element is forwarded as the id,
                // so the list needs at least one entry.
                BaseVersionMultiEntity multiEntity = (BaseVersionMultiEntity) msg.obj;
                //做数据更新
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                if (isReAddCurtain) {//如果是重新配置 需要通知窗帘页面
                    EventBus.getDefault().post(new EventBusEntity("Curtai4Activity"));
                }
                Intent mIntents;
                if (DifferConstans.APPID_S.equals("1103")
                        || DifferConstans.APPID_S.equals("1105")) {
                    mIntents = new Intent(Window2TestActivity.this, DeviceControlByRoomActivity.class);
                } else {
                    mIntents = new Intent(Window2TestActivity.this, DeviceControlActivity.class);
                }
                mIntents.putExtra("ziId", ziId);
                mIntents.putExtra("addressId", addressTypeCode);
                // A re-add or model "6" passes relatedStatus "1". The remaining branches follow
                // the same rules as the single add.
                if (isReAddCurtain || deviceModel.equals("6")) {
                    mIntents.putExtra("relatedStatus", "1");
                    mIntents.putExtra("id", multiEntity.getData().get(0));
                } else if (subtype.equals("2") || deviceModel.equals("4")) {//开窗器或型号4
                    mIntents.putExtra("id", multiEntity.getData().get(0));
                } else {
                    mIntents.putExtra("relatedStatus", "-1");
                    mIntents.putExtra("id", multiEntity.getData().get(0));
                }
                startActivity(mIntents);
                break;

        }
    }


    /**
     * 双轨的添加
     */
    private void subsetAddmulti() {
        // The dialog is shown first so it covers building the request as well as the call.
        initLoadDialog();
        //集合数据
        YBLBodyEntity entity = new YBLBodyEntity();
        List<YBLBodyEntity.ItemsBean> mList = new ArrayList<>();

        // Builds exactly two items. Index 0 uses clSubtype and index 1 uses slSubtype, both with
        // addressId "1". With no picker changes the subtypes are "0" and "1".
        for (int i = 0; i < 2; i++) {
            YBLBodyEntity.ItemsBean bean = new YBLBodyEntity.ItemsBean();
            if (i == 0) {
                bean.setSubtype(clSubtype);
                bean.setAddressId("1");
            }
            if (i == 1) {
                bean.setSubtype(slSubtype);
                bean.setAddressId("1");
            }
            mList.add(bean);
        }
        // Only parentId, addressNo and code come from the bean. The swap checkbox and the learned
        // codes play no part in this request.
        entity.setParentId(dataBean.getParentId());
        entity.setAddressNo(dataBean.getAddressNo());
        entity.setCode(dataBean.getCode());
        entity.setItems(mList);

        NetWorkUtil netWorkUtil = NetWorkUtil.instans();

        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceModel", deviceModel);
        params.put("deviceType", deviceType);
        params.put("ziId", ziId);//页面传递进来
        // Query parameters carry model, type and gateway id; the entity JSON is sent as the
        // request body.
        netWorkUtil.requestPostByAsyBody("subset/addMulti?", params, JSONObject.toJSONString(entity), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetAddmulti", "ShareDeviceActivity onSuccess()" + result);
                BaseVersionMultiEntity mBaseVersion4Entity = JSON.parseObject(result, BaseVersionMultiEntity.class);
                // A flag of 1 forwards the parsed multi entity as 291. Any other flag forwards the
                // server message as 170.
                if (1 == mBaseVersion4Entity.getFlag()) {//添加成功
                    Message mMessage = Message.obtain();
                    mMessage.what = 291;
                    mMessage.obj = mBaseVersion4Entity;
                    callBackUiThread(mMessage);
                } else {//添加失败
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = mBaseVersion4Entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = errMsg;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 执行添加面板请求
     */
    private void subsetAdd() {
        //做数据的处理
        BaseVersion5Entity.DataBean dataBean = JSON.parseObject(body, BaseVersion5Entity.DataBean.class);
        // Parsing a copy from body means the open/close swap touches neither the field dataBean nor
        // body, so a retry after a failed add starts again from the learned codes. A
        // panel on a 485 converter has no learned codes (no addition), so there is nothing to swap.
        if (selectUnnorReveal.isChecked() && dataBean.getAddition() != null) {//需要调转
            // The two codes are exchanged on the copy, e.g. close "A" and open "B" become close
            // "B" and open "A".
            String closeCode = dataBean.getAddition().getCloseCode();
            String openCode = dataBean.getAddition().getOpenCode();
            dataBean.getAddition().setCloseCode(openCode);
            dataBean.getAddition().setOpenCode(closeCode);
        }

        //双轨入参类型问题
        if (subtype.equals("10")) {
            // Any items the copy already held are replaced by exactly two, with the curtain
            // subtype first and the screen subtype second.
            List<BaseVersion5Entity.DataBean.ItemsBean> items = new ArrayList<>();
            BaseVersion5Entity.DataBean.ItemsBean item = new BaseVersion5Entity.DataBean.ItemsBean();
            item.setSubtype(clSubtype);
            BaseVersion5Entity.DataBean.ItemsBean item2 = new BaseVersion5Entity.DataBean.ItemsBean();
            item2.setSubtype(slSubtype);
            items.add(item);
            items.add(item2);
            dataBean.setItems(items);
        }

        // Only this request carries the swapped codes and the items list; body stays as it was.
        String addBody = JSONObject.toJSONString(dataBean);

        // The dialog appears only after the request body is built, just before the call.
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();

        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceModel", deviceModel);
        params.put("deviceType", deviceType);
        params.put("ziId", ziId);//页面传递进来
        //单轨的时候传递窗帘的类型
        if (deviceType.equals("009") && deviceModel.equals("5")) {
            params.put("subtype", clSubtype);
        } else {
            params.put("subtype", subtype);
        }
        params.put("addressId", addressTypeCode);
        netWorkUtil.requestPostByAsyBody("subset/add?", params, addBody, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetAdd", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity mBaseVersion4Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                // A flag of 1 passes the parsed entity to callBackUiThread as 169. Any other flag
                // passes the server message as 170.
                if (1 == mBaseVersion4Entity.getFlag()) {//添加成功
                    Message mMessage = Message.obtain();
                    mMessage.what = 169;
                    mMessage.obj = mBaseVersion4Entity;
                    callBackUiThread(mMessage);
                } else {//添加失败
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = mBaseVersion4Entity.getMsg();
                    callBackUiThread(msg);
                }
            }


            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = errMsg;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 执行测试
     */
    private void subsetTest(final String oper, int order) {
        // Gives shake feedback on each press. No loading dialog is shown, and success produces no
        // visible change.
        ShakeUtil.setShake(Window2TestActivity.this);
        // Only window openers, model "4" and dual track put the track order into dataBean and
        // rebuild body. Every other path sends body unchanged.
        if (subtype.equals("2") || deviceModel.equals("4") || subtype.equals("10")) {
            dataBean.setOrder(order);
            // Because body is rebuilt here, a later subsetAdd parses a bean that carries the last
            // tested order.
            body = JSONObject.toJSONString(dataBean);
        }
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();

        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceModel", deviceModel);
        params.put("deviceType", deviceType);
        params.put("ziId", ziId);//页面传递进来
        params.put("oper", oper);
        // The oper value is one of "open", "close" or "stop", sent as a query parameter.
        netWorkUtil.requestPostByAsyBody("subset/test?", params, body, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetTest", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity mBaseVersion4Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                // Only a flag other than 1 is reported, as code 170 with the server message.
                if (1 != mBaseVersion4Entity.getFlag()) {//失败
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = mBaseVersion4Entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = errMsg;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any returned data with a "deviceName" extra is applied.
        if (requestCode == 1009 && data != null) {
            if (data.getExtras().get("deviceName") != null) {
                String deviceName = data.getExtras().get("deviceName").toString();
                String icon = data.getExtras().get("icon").toString();
                // The "icon" and "deviceNamePosition" extras must be present when "deviceName" is.
                // The position becomes the subtype string, e.g. 2 becomes "2".
                int position = (int) data.getExtras().get("deviceNamePosition");
                // An icon of "1" updates the curtain label and clSubtype. Any other value updates
                // the screen label and slSubtype.
                if (icon.equals("1")) {//窗帘
                    tv_curtains_type.setText(deviceName);
                    clSubtype = String.valueOf(position);
                } else {//纱帘
                    tv_shalian_type.setText(deviceName);
                    slSubtype = String.valueOf(position);
                }
            }
        }
    }

}
