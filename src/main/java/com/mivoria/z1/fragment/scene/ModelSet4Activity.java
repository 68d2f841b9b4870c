/*
 * Hosts a two-page pager for a mode's settings: page 0 is a ModelSetting4Fragment and page 1 a
 * TimeSettingFragment built with the activity's handler. The radio buttons switch pages without
 * animation and show mHeadFuntion only on the time page. The function button asks the time
 * fragment to update or add depending on the "isAdd" extra. Replies arrive in callBackUiThread:
 * add or save results show a toast and close the screen a second later, a time query fills the
 * time fragment with the entry matching the "model" extra, and the remaining codes only show a
 * toast.
 */
package com.mivoria.z1.fragment.scene;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.activity.MainActivityAdapter;
import com.mivoria.z1.database.entity.entitya2.AddModelEntity;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

public class ModelSet4Activity extends BaseActivity {


    private ImageView iv_back;
    private RadioButton rb_model_set,rb_model_time;
    private RelativeLayout mFuntion;
    private MainViewPager mViewPager;
    private OnTitleItemClickListener mListener;
    private TimeSettingFragment mTimeSettingFragment;
    private TextView mHeadFuntion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_set_4);
        initView();
        initListener();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        rb_model_set = findViewById(R.id.rb_model_set);
        rb_model_time = findViewById(R.id.rb_model_time);
        mFuntion = (RelativeLayout) findViewById(R.id.iv_funtion);
        mViewPager = findViewById(R.id.mvp_main);
        mHeadFuntion = findViewById(R.id.tv_set);
        List<Fragment> list = new ArrayList<>();
        list.add(new ModelSetting4Fragment());
        // Kept in a field so the function button and callBackUiThread can reach the same instance.
        mTimeSettingFragment = new TimeSettingFragment(mHandler);
        list.add(mTimeSettingFragment);
        FragmentManager sfm = getSupportFragmentManager();
        MainActivityAdapter vpfa = new MainActivityAdapter(sfm, list);
        mViewPager.setAdapter(vpfa);
        // With only two pages, a limit of 1 keeps the neighbour page alive, so the time fragment
        // stays attached while page 0 is showing.
        mViewPager.setOffscreenPageLimit(1);

        mFuntion.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The "isAdd" extra must be in the intent; true leads to updateModelTime and false
                // to addModelTime.
                boolean isFirstAdd = (boolean) getIntent().getExtras().get("isAdd");
                if(isFirstAdd){
                    mTimeSettingFragment.updateModelTime();
                }else {
                    mTimeSettingFragment.addModelTime();
                }
            }
        });
    }

    public void setTitleListener(OnTitleItemClickListener listener) {
        this.mListener = listener;
    }
    private void initListener(){
        // Relies on initView having run first, since it uses the views found there.
        iv_back.setOnClickListener(this);
        rb_model_set.setOnClickListener(this);
        rb_model_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rb_model_set:
                // Only page 1 shows mHeadFuntion; passing false to setCurrentItem switches pages
                // without a smooth scroll.
                mHeadFuntion.setVisibility(View.GONE);
                mViewPager.setCurrentItem(0,false);
                break;
            case R.id.rb_model_time:
                mHeadFuntion.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(1,false);
                break;
        }
    }

    /**
     * Holds the time entry matched by the last message 157; it keeps an older value if a later
     * reply has no match.
     */
    private TimeSetEntity.DataBean timEntity;

    @Override
    public void callBackUiThread(Message mes) {
        switch (mes.what){

            case 161://添加模式
            case 155://保存模式
                // Both codes carry an AddModelEntity; after the toast the activity closes 1000 ms
                // later through the same handler.
                ToastUtil.show(this, ((AddModelEntity) mes.obj).getMsg().toString());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },1000);
                break;
            case 157:
                // Time data reply: all entries are scanned and the last one whose model type
                // equals the "model" extra as a string is kept.
                TimeSetEntity tmp = (TimeSetEntity) mes.obj;
                if(tmp.getObj()!=null){
                    List<TimeSetEntity.DataBean> data = tmp.getData();
                    for (int i = 0; i < data.size(); i++) {
                        if(data.get(i).getModelType().equals(String.valueOf(getIntent().getExtras().get("model"))))
                        timEntity = data.get(i);
                    }
                    // Called even when nothing matched, in which case it receives the previous
                    // entry or null.
                    mTimeSettingFragment.setViewDate(timEntity);
                }
                break;
            case 162://添加模式
            case 156:
                // These codes carry a plain String message, which is shown as it is.
                ToastUtil.show(this,(String)mes.obj);
                break;
        }
    }
}
