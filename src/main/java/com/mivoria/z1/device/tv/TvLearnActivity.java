/*
 * Shows a four-sector PieChartView remote pad whose sectors light a matching direction label while
 * pressed. The tvStateTag extra picks learn mode ("0"), which shows a save text in the title, or
 * view mode, which shows a more icon that answers with a toast. A fan click stores the sector id
 * in mId and makes its label visible. onTouchEvent hides that same label on ACTION_UP.
 * addChildDevice posts a registration whose outcome comes back as what 21 or 22 and is shown as a
 * toast by callBackUiThread.
 */
package com.mivoria.z1.device.tv;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

public class TvLearnActivity extends BaseActivity{
    private TitleView mTitleView;
    private TextView tv0, tv1, tv2, tv3, tv4;
    private PieChartView chartView;
    /**
     * True only when tvStateTag is exactly "0"; read again in the title listener to decide whether
     * the function icon reacts.
     */
    private boolean isLearn;
    private AlphaAnimation mAlphaAnimation;
    /**
     * Last clicked sector id, shared between the fan click handler, which sets it, and
     * onTouchEvent, which hides that sector's label; starts at 0.
     */
    public int mId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_learn);
        initView();
    }
    private void initView() {
        String tvStateTag =(String) getIntent().getExtras().get("tvStateTag");
        // equals on the extra means any value other than "0" gives view mode.
        if(tvStateTag.equals("0")){
            isLearn = true;
        }else{
            isLearn = false;
        }
        mTitleView = (TitleView) findViewById(R.id.title_tv);
        mTitleView.setHead(R.string.tv);
        if (isLearn) {  //是学习界面,右侧功能是保存
            mTitleView.setHeadFuntionTxt(R.string.save);
        } else{    //非学习界面,右侧显示更多图标
            mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        }
        mTitleView.clearBackGroud();
        mAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(this,R.anim.alpha_anim_device);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // In learn mode the function tap does nothing here, and onFunctionText below is
                // empty as well.
                if (!isLearn) {
                    ToastUtil.show(TvLearnActivity.this,"语音说明，敬请期待！");
                }
            }

            @Override
            public void onFunctionText() {

            }
        });
        tv0 = (TextView) findViewById(R.id.iv_down);
        tv1 = (TextView) findViewById(R.id.iv_left);
        tv2 = (TextView) findViewById(R.id.iv_up);
        tv3 = (TextView) findViewById(R.id.iv_right);
        tv4 = (TextView) findViewById(R.id.iv_main);
        chartView = (PieChartView) findViewById(R.id.pieChartView);
        // Four equal values of 90 give four equal sectors; ids 0–3 map to the down, left, up and
        // right labels in the switch below.
        chartView.setFanClickAbleData(new double[]{90, 90, 90, 90},
                new int[]{0,0,0,0}, 0, mHandler);
        chartView.setOnFanClick(new OnFanItemClickListener() {
            @Override
            public void onFanClick(FanItem item) {

                mId = item.getId();
                // Ids outside 0–3 are still stored in mId but make no label visible.
                switch (mId) {
                    case 0:
                        tv0.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tv1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        tv2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        tv3.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onFanLongClick(FanItem item) {
            }

            @Override
            public void onUp(FanItem item) {
            }
        });
        // The alpha animation runs once on the left label as soon as the view is built.
        tv1.startAnimation(mAlphaAnimation);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent sees only touches no child view consumed. On release it hides the
        // label for mId. mId is not reset, so repeated releases just hide the same label again.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (mId) {
                case 0:
                    tv0.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    tv1.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    tv2.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    tv3.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        return true;
    }
    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            case 21:
                AddChildDeviceEntity deviceEntity = (AddChildDeviceEntity)message.obj;
                ToastUtil.show(TvLearnActivity.this, deviceEntity.getMsg());
                break;
            case 22:
                ToastUtil.show(TvLearnActivity.this, (String)message.obj);
                break;
        }
    }
    /**
     * ziId comes from the launching intent's extras, and deviceId is sent as both deviceId and
     * deviceType. A flag of 1 routes to what 21, and anything else to what 22.
     */
    private void addChildDevice(String deviceId,String deviceBrand) {
        NetWorkUtil netWorkUtils = NetWorkUtil.instans(); // 创建工具类对象
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ziId", TvLearnActivity.this.getIntent().getExtras().get("ziId").toString());
        params.put("deviceId", deviceId);
        params.put("deviceType", deviceId);
        params.put("deviceBrand", deviceBrand);
        netWorkUtils.requestPostByAsynew("zidevice/addZiConnDevice?",
                params, new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // 请求结果的封装
                        AddChildDeviceEntity optModel = JSON.parseObject(result,
                                AddChildDeviceEntity.class);
                        Log.i("addChildDevice","onSuccess: "+result);
                        if (1 == optModel.getFlag()) {
                            Message message = Message.obtain();
                            message.what = 21;
                            message.obj = optModel;
                            callBackUiThread(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 22;
                            message.obj = optModel.getMsg();
                            callBackUiThread(message);
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        Message message = Message.obtain();
                        message.what = 22;
                        message.obj = result;
                        callBackUiThread(message);
                    }
                });
    }
}
