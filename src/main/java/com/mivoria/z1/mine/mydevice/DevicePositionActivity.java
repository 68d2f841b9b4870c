/*
 * Lets the user type or pick a free-text location name for a device, capped at 20 characters, and
 * saves it to the server. initView prefills the field from the "name" extra and wires the preset
 * buttons and title bar. initData then attaches the text watcher, which updates the
 * remaining-character counter, rolls back over-long input and toggles the save text colour. Saving
 * trims the field and posts it with the "ziId" extra; on a success flag the page returns result
 * code 1002 with the saved name after a one-second delay.
 */
package com.mivoria.z1.mine.mydevice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.ModifyDeviceEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.StateButton;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

public class DevicePositionActivity extends BaseActivity {
    private TitleView mTitle;
    private EditText editText;
    private TextView number;
    /**
     * Starts as the incoming label. saveUserInfo overwrites it with the trimmed field text, and
     * that is the value the success path returns as "data".
     */
    private String name;
    private String ziId;

    private StateButton homeSb;
    private StateButton hostSb;
    private StateButton bedSb;
    private StateButton kitchenSb;
    private StateButton companySb;
    private StateButton workSb;
    private StateButton meetingSb;
    private StateButton teaSb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_position);
        initView();
        initData();

    }

    private void initView() {

        if (getIntent().getExtras() != null) {
            name = (String) getIntent().getExtras().get("name");
            ziId = (String) getIntent().getExtras().get("ziId");
        }

        number = (TextView) findViewById(R.id.number);
        editText = (EditText) findViewById(R.id.editText);

        homeSb = (StateButton) findViewById(R.id.sb_home);
        hostSb = (StateButton) findViewById(R.id.sb_host);
        bedSb = (StateButton) findViewById(R.id.sb_bedroom);
        kitchenSb = (StateButton) findViewById(R.id.sb_kitchen);
        companySb = (StateButton) findViewById(R.id.sb_company);
        workSb = (StateButton) findViewById(R.id.sb_work);
        meetingSb = (StateButton) findViewById(R.id.sb_meeting);
        teaSb = (StateButton) findViewById(R.id.sb_tea);


        // The field is filled before initData adds the watcher, so this text bypasses the length
        // check and the counter.
        editText.setText(getIntent().getStringExtra("name"));

        mTitle = (TitleView) findViewById(R.id.title_device_position);
        mTitle.setHead(R.string.device_position);
        mTitle.setHeadFuntionTxt(R.string.save);

        //判断名称是否为空
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            mTitle.setHeadFuntionTxtColor(false);
        } else {
            mTitle.setHeadFuntionTxtColor(true);
        }

        mTitle.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // Saving is not gated on the colour; saveUserInfo checks for empty text itself.
                saveUserInfo();

            }

            @Override
            public void onFunctionText() {

            }


        });

        // Seeds the last accepted text, so the first over-long edit rolls back to the prefilled
        // name.
        textcontent = editText.getText().toString();


        homeSb.setOnClickListener(this);
        hostSb.setOnClickListener(this);
        bedSb.setOnClickListener(this);
        kitchenSb.setOnClickListener(this);
        companySb.setOnClickListener(this);
        meetingSb.setOnClickListener(this);
        teaSb.setOnClickListener(this);
        workSb.setOnClickListener(this);

    }

    /**
     * Each preset replaces the whole field with a string resource. setText fires the watcher, so
     * the counter and save colour update too.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.sb_home:
                editText.setText(R.string.my_home);
                break;

            case R.id.sb_host:
                editText.setText(R.string.host_room);
                break;

            case R.id.sb_bedroom:
                editText.setText(R.string.bedroom);
                break;

            case R.id.sb_kitchen:
                editText.setText(R.string.kitchen);
                break;

            case R.id.sb_company:
                editText.setText(R.string.company);
                break;

            case R.id.sb_work:
                editText.setText(R.string.work_home);
                break;

            case R.id.sb_meeting:
                editText.setText(R.string.meeting_home);
                break;

            case R.id.sb_tea:
                editText.setText(R.string.tea_home);
                break;

            default:
                break;

        }
    }

    //初始化各项数值
    private int numbers = 20;
    /**
     * Last text of at most 20 characters, used to undo an edit that goes over the limit.
     */
    private String textcontent = "";

    /**
     * Shows "20" as the counter whatever the prefilled text is; the counter reflects the real
     * length only from the first change onward.
     */
    private void initData() {
        numbers = 20;
        editText.addTextChangedListener(textWatcher);
        number.setVisibility(View.VISIBLE);
        number.setText("20");
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            // Example: with 18 characters the counter shows 2. Pasting 5 more gives 23, so the
            // over-limit toast appears and the field is reset to the stored 18-character text with
            // the cursor at its end. That reset runs this method again with length 18, which
            // redraws the counter.
            int num = s.length();
            if (num > 20) {
                ToastUtil.show(getApplicationContext(), "超过20字符");
            }
            if (s.length() <= 20) {
                number.setText("" + (numbers - s.length()));
                textcontent = s.toString();

            } else {
                editText.setText(textcontent);
                editText.setSelection(textcontent.length());
            }

            // num is the length before any rollback, so an over-long edit still counts as
            // non-empty.
            if (num != 0) {
                mTitle.setHeadFuntionTxtColor(true);
            } else {
                mTitle.setHeadFuntionTxtColor(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 上传设备位置到服务器
     */
    private void saveUserInfo() {

        //位置不能为空
        name = editText.getText().toString().trim();
        // Because the text is trimmed, spaces-only input counts as empty, and leading or trailing
        // spaces are never sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "位置不能为空");
            return;
        }

        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        // The name goes to the server as free text under deviceAddress, unlike the numeric
        // addressId sent by the grid page.
        map.put("deviceAddress", name);

        instans.requestPostByAsynew("zidevice/updateUserDevice?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ModifyDeviceEntity deviceEntity = JSON.parseObject(result, ModifyDeviceEntity.class);
                // Flag 1 hands the entity to case 25; any other flag sends the server's message
                // text to case 26, as onFail below does with its result.
                if (1 == deviceEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 25;
                    message.obj = deviceEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 26;
                    message.obj = deviceEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 26;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            case 25:
                ModifyDeviceEntity deviceEntity = (ModifyDeviceEntity) message.obj;

                ToastUtil.show(DevicePositionActivity.this, deviceEntity.getMsg());
                // After 1000 ms, returns result code 1002 with the trimmed name that was sent, not
                // a value from the server reply, and closes the page.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(DevicePositionActivity.this, DeviceDetailActivity.class);
                        intent.putExtra("data", name);
                        setResult(1002, intent);
                        finish();
                    }
                }, 1000);

                break;

            // Only the toast is shown; the typed text stays in the field for another attempt.
            case 26:
                String str1 = (String) message.obj;
                ToastUtil.show(DevicePositionActivity.this, str1);


                break;


        }
    }


}
