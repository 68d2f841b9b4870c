/*
 * Logs the user into the third-party device account by phone and SMS code, then moves on to
 * ScanCodeActivity. The phone field is filled from the stored "userphone" preference. The code
 * link posts to thirdDevice/userBindSms, and the next button posts to thirdDevice/userBind. Each
 * network result is packed into a Message with a what code and passed to callBackUiThread, which
 * shows toasts, runs the countdown with message 7 on getHandler, or stores the user token and
 * opens scanning. checkSms and getUserSms do the same steps through Business handlers. The sec
 * counter is shared by every path that starts the countdown.
 */
package com.lorreno.demo.mivoria;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreno.demo.business.Business;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.CheckBindEntity;
import com.mivoria.z1.devicea2.safedevice.ScanCodeActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.login.PhoneAreaActivity;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * 乐橙联网登录类
 */

public class LechengLoginActivity extends BaseActivity {

    private EditText mUserPhone;
    private EditText mUserCode;

    /**
     * Also serves as the countdown label; it stays disabled while the countdown runs.
     */
    private TextView mGetCode;//执获取验证码

    private Button btNext;
    private TitleView mTitleView;
    /**
     * Seconds left before another code can be requested; reset to 60 when the countdown ends.
     */
    private int sec = 60;//设置获取短信时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecheng_login);
        initView();
        initListener();
    }

    private void initView() {
        mUserPhone = (EditText) findViewById(R.id.edit_username);
        mUserCode = (EditText) findViewById(R.id.edit_code);
        mGetCode = (TextView) findViewById(R.id.tv_getcode);
        btNext = (Button) findViewById(R.id.bt_forgetpw_next);

        // Starts with the pale background until a code is typed.
        btNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));

        mTitleView = (TitleView) findViewById(R.id.title_forgetpw);
        mTitleView.setHead(R.string.login);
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

        // Defaults to "" so toString never sees a missing preference.
        mUserPhone.setText(SharedpreferencesUtil.get("userphone", "").toString());
    }

    private void initListener() {
        btNext.setOnClickListener(this);
        mGetCode.setOnClickListener(this);

        mUserCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the look changes; the button stays clickable, and userBind checks for an
                // empty code itself.
                if (s.length() != 0) {
                    btNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee));
                } else {
                    btNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_forgetpw_next:
                userBind();
                break;
            case R.id.tv_getcode:
                // 获取验证码
                userBindSms();
                break;
            case R.id.ll_phone_area:
                Intent intent = new Intent(this, PhoneAreaActivity.class);
                intent.putExtra("type", "forgetPw");
                // Opens the area picker and expects its answer under request code 286.
                startActivityForResult(intent, 286);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the code through Business rather than the REST endpoint; what 0 opens scanning, and
     * anything else shows the string in msg.obj.
     */
    public void checkSms() {
        String sn = mUserCode.getText().toString().trim();
        if (sn.length() == 0) {
            Toast.makeText(getApplicationContext(), R.string.toast_userbind_no_idcode, Toast.LENGTH_LONG).show();
            return;
        }

        Business.getInstance().checkUserSms(mUserPhone.getText().toString().trim(), sn,
                new Handler() {
                    public void handleMessage(Message msg) {
                        if (msg.what == 0) {
                            Intent intent = new Intent(LechengLoginActivity.this, ScanCodeActivity.class);
                            intent.putExtra("ziId", "LechengLoginActivity");
                            intent.putExtra("deviceAddress", "LechengLoginActivity");

                            // The launching intent must carry a houseId extra; it is read with
                            // toString and forwarded to scanning.
                            intent.putExtra("houseId", getIntent().getExtras().get("houseId").toString());
                            startActivity(intent);
                            // Finishing removes the login screen from the back stack once the user
                            // is verified.
                            finish();
                        } else {
                            String mes = (String) msg.obj;
                            ToastUtil.show(LechengLoginActivity.this, mes);
                        }
                    }
                });
    }

    // 获取验证码
    public void getUserSms() {
        // On success this runs the same countdown start as cases 3 and 299 of callBackUiThread.
        Business.getInstance().getUserSms(mUserPhone.getText().toString().trim(),
                new Handler() {
                    public void handleMessage(Message msg) {
                        if (msg.what == 0) {
                            ToastUtil.show(LechengLoginActivity.this, R.string.notice_sms);
                            mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                            mGetCode.setEnabled(false);
                            mGetCode.setText(getResources().getString(R.string.sec, sec));
                            // Schedules the first countdown tick one second later.
                            getHandler().sendEmptyMessageDelayed(7, 1000);
                        } else {
                            String mes = (String) msg.obj;
                            ToastUtil.show(LechengLoginActivity.this, mes);
                        }
                    }
                });
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Codes 297 and 298 come from userBind, 299 and 300 from userBindSms, 3 and 4 report the
        // code request, and 7 is a countdown tick.
        switch (msg.what) {
            case 3:
                ToastUtil.show(LechengLoginActivity.this, R.string.notice_sms);
                mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                mGetCode.setEnabled(false);
                mGetCode.setText(getResources().getString(R.string.sec, sec));
                getHandler().sendEmptyMessageDelayed(7, 1000);
                break;
            case 4:
                String failMsg = (String) msg.obj;
                // A null failure text falls back to the generic SMS failure string.
                if (failMsg != null) {
                    ToastUtil.show(LechengLoginActivity.this, failMsg);
                } else {
                    ToastUtil.show(LechengLoginActivity.this,
                            LechengLoginActivity.this.getResources().getString(R.string.sms_fail));
                }
                break;
            case 7:
                // 验证码倒计时
                if (this.sec > 2) {
                    this.sec = this.sec - 1;
                    getHandler().sendEmptyMessageDelayed(7, 1000);
                    mGetCode.setText(LechengLoginActivity.this.getResources().getString(R.string.sec, this.sec));
                } else {
                    mGetCode.setText(R.string.get_code);
                    mGetCode.setBackgroundDrawable(
                            LechengLoginActivity.this.getResources().getDrawable(R.drawable.btn_round_398dee));
                    mGetCode.setEnabled(true);
                    this.sec = 60;
                }
                break;
            case 297:
                CheckBindEntity checkBindEntity = (CheckBindEntity) msg.obj;
                // Saves the token returned by the bind call in the Business singleton before
                // leaving for scanning.
                Business.getInstance().setToken(checkBindEntity.getData().getUserToken());
                Intent intent = new Intent(LechengLoginActivity.this, ScanCodeActivity.class);
                intent.putExtra("ziId", "LechengLoginActivity");
                intent.putExtra("deviceAddress", "LechengLoginActivity");
                // Needs the houseId extra from the launching intent, just as checkSms does.
                intent.putExtra("houseId", getIntent().getExtras().get("houseId").toString());
                startActivity(intent);
                finish();
                break;
            case 298:
                String mes = (String) msg.obj;
                ToastUtil.show(LechengLoginActivity.this, mes);
                break;
            case 299:
                // msg.obj holds the parsed response, but only success matters here, so it is not
                // read.
                ToastUtil.show(LechengLoginActivity.this, R.string.notice_sms);
                mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                mGetCode.setEnabled(false);
                mGetCode.setText(getResources().getString(R.string.sec, sec));
                getHandler().sendEmptyMessageDelayed(7, 1000);
                break;
            case 300:
                String mes2 = (String) msg.obj;
                ToastUtil.show(LechengLoginActivity.this, mes2);
                break;
            default:
                break;
        }
    }

    /**
     * Rejects an empty trimmed code locally before any request; the phone is sent as typed,
     * trimmed.
     */
    private void userBind() {
        String sn = mUserCode.getText().toString().trim();
        if (sn.length() == 0) {
            Toast.makeText(getApplicationContext(), R.string.toast_userbind_no_idcode, Toast.LENGTH_LONG).show();
            return;
        }

        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", mUserPhone.getText().toString().trim());
        params.put("smsCode", sn);

        netWorkUtil.requestPostByAsynew("thirdDevice/userBind?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("userBind", "onSuccess()");
                CheckBindEntity checkBindEntity = JSON.parseObject(result, CheckBindEntity.class);
                // Flag 1 means bound; any other flag sends the server's message as 298 for a
                // toast.
                if (1 == checkBindEntity.getFlag()) {
                    Message msg = android.os.Message.obtain();
                    msg.what = 297;
                    msg.obj = checkBindEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = android.os.Message.obtain();
                    msg.what = 298;
                    msg.obj = checkBindEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                // A transport failure reuses code 298, so the toast shows the failure text just
                // like a server rejection.
                Message msg1 = android.os.Message.obtain();
                msg1.what = 298;
                msg1.obj = msg;
                callBackUiThread(msg1);
            }
        });
    }

    /**
     * Sends only the trimmed phone; the countdown starts only after the server answers with flag
     * 1.
     */
    private void userBindSms() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", mUserPhone.getText().toString().trim());

        netWorkUtil.requestPostByAsynew("thirdDevice/userBindSms?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("userBindSms", "onSuccess()" + result);
                SimpleEntty checkBindEntity = JSON.parseObject(result, SimpleEntty.class);
                // Flag 1 starts the countdown through 299; otherwise the server message goes out
                // as 300.
                if (1 == checkBindEntity.getFlag()) {
                    Message msg = android.os.Message.obtain();
                    msg.what = 299;
                    msg.obj = checkBindEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = android.os.Message.obtain();
                    msg.what = 300;
                    msg.obj = checkBindEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                // A network failure reuses code 300, so its text is toasted and the code link
                // stays enabled.
                Message msg1 = android.os.Message.obtain();
                msg1.what = 300;
                msg1.obj = msg;
                callBackUiThread(msg1);
            }
        });
    }
}
