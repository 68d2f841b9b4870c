/*
 * Lets the user rename a device: the screen opens pre-filled with the current name passed in the
 * launching Intent, a text watcher caps the input at 20 characters and shows how many remain, and
 * the title bar's function button sends the trimmed name with the device id to the server. The
 * network callback packs the outcome into a Message with code 25 for success or 26 for failure and
 * hands it to callBackUiThread. That method shows a toast and, on success, returns the new name to
 * the caller as a result before closing.
 */
package com.mivoria.z1.mine.mydevice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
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
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

public class RenameDeviceActivity extends BaseActivity {
    private EditText editText;
    private TitleView mTitle;
    private TextView number;
    /**
     * Maximum name length; the counter shows this minus the current text length.
     */
    private int numbers = 20;
    /**
     * Last input accepted within the limit, restored whenever an edit pushes the text past 20
     * characters.
     */
    private String textcontent = "";
    /**
     * ziId comes only from the launching Intent and is sent unchanged; name is overwritten with
     * the trimmed input on save.
     */
    private String name, ziId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);

        initView();
        initData();
    }

    private void initView() {
        if (getIntent().getExtras() != null) {
            name = (String) getIntent().getExtras().get("name");
            ziId = (String) getIntent().getExtras().get("ziId");
        }
        number = findViewById(R.id.number);
        editText = findViewById(R.id.editText);
        editText.setHint(R.string.enter_name_device);
        editText.setText(getIntent().getStringExtra("name"));
        mTitle = findViewById(R.id.title_nickname);
        mTitle.setHead(R.string.modify_device_name);
        mTitle.setHeadFuntionTxtAndSise16("保存");

        // onFunction is the save action; onFunctionText does nothing here.
        mTitle.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                saveUserInfo();
            }

            @Override
            public void onFunctionText() {

            }
        });

        // The pre-filled name becomes the first restore point, so an over-long first edit falls
        // back to it.
        textcontent = editText.getText().toString();
    }

    private void initData() {
        numbers = 20;
        // The watcher is attached after the text is pre-filled in initView, so that initial
        // setText is not checked against the limit.
        editText.addTextChangedListener(textWatcher);
        number.setVisibility(View.VISIBLE);
        // For example, an 8-character name gives a counter of 20 - 8 = 12.
        number.setText(numbers - editText.getText().length() + "");
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: with 20 characters present, pasting 3 gives 23, so a toast warns and the
            // text reverts to the saved 20 characters.
            int ns = s.length();
            if (ns > 20) {
                ToastUtil.show(RenameDeviceActivity.this, "超过20字符");
            }
            if (ns <= 20) {
                number.setText(numbers - ns + "");
                textcontent = s.toString();
            } else {
                // Resetting the text fires this watcher again, with the restored length within the
                // limit, so the first branch updates the counter and restore point.
                editText.setText(textcontent);
                CharSequence text = editText.getText();
                // setText leaves the cursor at the start; this moves it back to the end of the
                // restored text.
                Selection.setSelection((Spannable) text, textcontent.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //保存设备名称
    private void saveUserInfo() {
        // Trimming means input made only of spaces counts as empty and is rejected before any
        // request.
        name = editText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, R.string.nickname_null);
            return;
        } else {
            NetWorkUtil netWorkUtil = NetWorkUtil.instans();
            HashMap<String, String> param = new HashMap<>();
            param.put("ziId", ziId);
            param.put("ziName", name);
            netWorkUtil.requestPostByAsynew("zidevice/updateUserDevice?", param, new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String result) {
                    ModifyDeviceEntity modifyDeviceEntity = JSON.parseObject(result, ModifyDeviceEntity.class);
                    // Only a flag of 1 counts as success; any other flag sends the server's
                    // message down the failure path.
                    if (1 == modifyDeviceEntity.getFlag()) {
                        Message msg = Message.obtain();
                        msg.what = 25;
                        msg.obj = modifyDeviceEntity;
                        //显示更改结果
                        callBackUiThread(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 26;
                        msg.obj = modifyDeviceEntity.getMsg();
                        //显示更改结果
                        callBackUiThread(msg);
                    }
                }

                @Override
                public void onFail(String error) {
                    Message msg = Message.obtain();
                    msg.what = 26;
                    msg.obj = error;
                    //显示更改结果
                    callBackUiThread(msg);
                }
            });
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        // 25 carries the parsed entity and 26 carries a plain error string, so each case casts
        // msg.obj differently.
        switch (msg.what) {
            case 25:
                ToastUtil.show(this, ((ModifyDeviceEntity) msg.obj).getMsg());
                // The one-second delay leaves the success toast visible before the screen closes.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(RenameDeviceActivity.this, DeviceDetailActivity.class);
                        intent.putExtra("data", name);
                        // The caller receives result code 1001 with the new trimmed name under
                        // "data"; the Intent here only carries that extra.
                        setResult(1001, intent);
                        finish();
                    }
                }, 1000);
                break;
            case 26:
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }
}
