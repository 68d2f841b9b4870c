/*
 * Lets the user name a new home and pick one of three house types, then posts it to the server and
 * opens the main screen once the server accepts it. The three type tiles share the tag field,
 * which addHouse reads when the start button is pressed. The start button is enabled only while
 * the name field holds text. The server reply becomes a Message with code 270 or 271 that is
 * handed to callBackUiThread, which either launches MainActivity4 and finishes or shows the error
 * text. The "from" extra decides whether the user may leave without creating a home.
 */
package com.mivoria.z1.createfamily;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity4.HomeDetailEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.KeyboardUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.MainActivity4;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * @Description 创建家庭服务
 */
public class CreateFamilyActivity extends BaseActivity {

    private EditText createHouseNameEt;
    private TitleView mTitleView;
    private RelativeLayout ll_office,ll_pingceng,ll_bieshu;
    private TextView tv_office,tv_pingceng,tv_bieshu;
    private Button bt_start_config;
    /**
     * Starts at 1, so a flat is sent when no tile is tapped. Each tile listener overwrites it, and
     * addHouse sends it as the house category.
     */
    private int tag=1;//1标识平层，2标识别墅，3标识办公

    /**
     * Finishes this screen only when an EventBusEntity carries exactly the text "关闭". Any other
     * message is just logged.
     */
    public void onEventMainThread(EventBusEntity busEntity) {
        String message = busEntity.getMsg();
        Log.e("nettyUtil", message);
        if (message.equals("关闭")) {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs only on ACTION_DOWN, so it happens once at the start of each
        // gesture. The event is still passed to super, so the touched view receives it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtil.hideKeyboard(ev, getCurrentFocus(), this);//调用方法判断是否需要隐藏键盘
        }
        return super.dispatchTouchEvent(ev);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_family);
        initView();
        initListener();
    }

    private void initView() {
        ll_bieshu=(RelativeLayout)findViewById(R.id.ll_bieshu);
        ll_pingceng=(RelativeLayout)findViewById(R.id.ll_pingceng);
        ll_office=(RelativeLayout)findViewById(R.id.ll_office);
        tv_bieshu=(TextView)findViewById(R.id.tv_bieshu) ;
        tv_pingceng=(TextView)findViewById(R.id.tv_pingceng);
        tv_office=(TextView)findViewById(R.id.tv_office);
        createHouseNameEt = (EditText) findViewById(R.id.et_create_house_name);
        bt_start_config = (Button) findViewById(R.id.bt_start_config);
        mTitleView = (TitleView) findViewById(R.id.title_house_name);
        mTitleView.clearBackGroud();
        // The back icon appears only when the screen was opened from "HomeManageActivity".
        // Otherwise it is hidden, so the user cannot leave without creating a home. onBackPressed
        // repeats this same check.
        if (getIntent().getExtras().get("from").toString().equals("HomeManageActivity")) {
           mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        }else { mTitleView.setBackGone();}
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

    @Override
    public void onBackPressed() {
        // The system back key follows the title bar rule. It leaves only when the screen was
        // opened from "HomeManageActivity". Otherwise the screen stays open and a toast asks the
        // user to create a home first.
        if (getIntent().getExtras().get("from").toString().equals("HomeManageActivity")) {
            finish();
        }else {ToastUtil.show(this, "请先创建家庭");
              }
    }

    private void initListener() {
        createHouseNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int length = charSequence.length();
                // An empty field turns the button pale and disables it; any text enables it. A
                // name of only spaces still enables the button, but the click handler trims the
                // name and does nothing in that case.
                if (length == 0 || TextUtils.isEmpty(createHouseNameEt.getText())) {
                    bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                    bt_start_config.setEnabled(false);
                    bt_start_config.setClickable(false);
                } else {
                    bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee_20dp));
                    bt_start_config.setEnabled(true);
                    bt_start_config.setClickable(true);

                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        bt_start_config.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The trimmed name is checked again here because the text watcher does not trim.
                // For example, "  " passes the watcher but stops here, while " Home " is sent as
                // "Home".
                if (!TextUtils.isEmpty(createHouseNameEt.getText().toString().trim())) {
                                addHouse(createHouseNameEt.getText().toString().trim());
                }
            }
        });
        ll_pingceng.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Each tile listener highlights its own tile in blue, resets the other two to the
                // plain frame and grey text, and sets tag. All three listeners must stay in step
                // so that exactly one tile looks selected and matches the value sent.
                ll_pingceng.setBackgroundResource(R.drawable.kuang_house_type);
                ll_bieshu.setBackgroundResource(R.drawable.kuang_create_house);
                ll_office.setBackgroundResource(R.drawable.kuang_create_house);
                tv_bieshu.setTextColor(0xFF333333);
                tv_office.setTextColor(0xFF333333);
                tv_pingceng.setTextColor(0xFF1781FD);
                tag=1;
            }
        });
        ll_bieshu.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ll_bieshu.setBackgroundResource(R.drawable.kuang_house_type);
                ll_pingceng.setBackgroundResource(R.drawable.kuang_create_house);
                ll_office.setBackgroundResource(R.drawable.kuang_create_house);
                tv_bieshu.setTextColor(0xFF1781FD);
                tv_pingceng.setTextColor(0xFF333333);
                tv_office.setTextColor(0xFF333333);
                tag=2;
            }
        });
        ll_office.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ll_office.setBackgroundResource(R.drawable.kuang_house_type);
                ll_bieshu.setBackgroundResource(R.drawable.kuang_create_house);
                ll_pingceng.setBackgroundResource(R.drawable.kuang_create_house);
                tv_bieshu.setTextColor(0xFF333333);
                tv_pingceng.setTextColor(0xFF333333);
                tv_office.setTextColor(0xFF1781FD);
                tag=3;
            }
        });

    }


    @Override
    public void callBackUiThread(Message msg) {
        // Code 270 opens MainActivity4 and closes this screen, so back does not return here. Code
        // 271 shows msg.obj as a toast, so every sender of 271 must put a String in obj.
        switch (msg.what) {
            case 270://房间片区-添加成功
                startActivity(new Intent(CreateFamilyActivity.this, MainActivity4.class));
                finish();
                break;
            case 271://房间片区-添加失败
                ToastUtil.show(CreateFamilyActivity.this, (String)msg.obj);
                break;
            default:
                break;
        }

    }

    /**
     * Sends the name twice, as the "name" parameter and inside the JSON body with the chosen tile
     * as house category (tag: 1 flat, 2 villa, 3 office).
     */
    private void addHouse(String houseName){
        HomeDetailEntity.DataBean homeReqEntity = new HomeDetailEntity.DataBean();
        homeReqEntity.setName(houseName);
        homeReqEntity.setHouseCategory(tag);
        String str = JSONObject.toJSONString(homeReqEntity);
        HashMap<String, Object> paramsMap1 = new HashMap<>();
        paramsMap1.put("name", houseName);

        NetWorkUtil.instans().requestPostByAsyBody("hotel/manager/room/add?", paramsMap1, str, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("addHouse", "ShareDeviceActivity onSuccess()" + result);
                // The reply counts as success only when flag is exactly 1. Any other value, such
                // as 0, sends the server's msg text down the 271 path as a toast.
                HomeDetailEntity homeResEntity = JSON.parseObject(result, HomeDetailEntity.class);
                if (1 == homeResEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 270;
                    // The parsed entity is attached to the message, but case 270 in
                    // callBackUiThread never reads it.
                    message.obj = homeResEntity;
                    CreateFamilyActivity.this.callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 271;
                    message.obj = homeResEntity.getMsg();
                    CreateFamilyActivity.this.callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String msg) {
                // A request failure reuses code 271, so the user sees the onFail text the same way
                // as a server-side rejection.
                Message message = Message.obtain();
                message.what = 271;
                message.obj = msg;
                CreateFamilyActivity.this.callBackUiThread(message);

            }
        });


    }


}
