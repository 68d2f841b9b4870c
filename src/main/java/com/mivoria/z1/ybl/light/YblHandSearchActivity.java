/*
 * Runs a timed manual search for Ybl devices. onResume posts search type "3" to the server and
 * starts a one-second tick (message 7) that counts sec down from 60; onPause posts type "301".
 * Results arrive as YblLightEvent JSON in onEventMainThread, are filtered by deviceType and
 * deviceModel, and are collected in mNettyEntities, which is copied into the grid's list.
 * callBackUiThread moves on to YblLightListActivity once a completion event has arrived and
 * something matched, or when the countdown expires with matches; with no matches at expiry it
 * opens YblLightSearchFailActivity. The intent must carry the extras ziId and deviceAddress, which
 * every server call and screen change reads.
 */
package com.mivoria.z1.ybl.light;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.database.entity.entity4.YblLightEvent;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.StateButton;
import com.mivoria.z1.view.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class YblHandSearchActivity extends BaseActivity {
    private TextView tv_declare;
    private ImageView learnHelpIv;
    private ImageView gestureIv;
    private StateButton mStateButton;
    private Button nextButton;
    private TitleView mTitleView;
    private SwipeMenuRecyclerView mRecyclerView;
    private YblHandSearchAdapter yblHandSearchAdapter;
    /**
     * Every match found so far, in arrival order. Adding an entity equal to one already held
     * changes nothing. This set, not the grid list, is what is handed to the list screen.
     */
    private Set<YblEntity> mNettyEntities = new LinkedHashSet<>();
    /**
     * Backs the grid adapter. It is cleared and refilled from mNettyEntities on each accepted
     * event.
     */
    private List<YblEntity> mYblEntities = new ArrayList<>();
    private ImageView gestureOne;
    private ImageView gestureTwo;
    private ImageView gestureThree;
    /**
     * Remaining ticks. It drops by one per tick while the help screen is closed and is not reset
     * in onResume, so returning from help resumes the countdown where it stopped.
     */
    private int sec = 60;
    /**
     * Set by the completion event. It is only acted on at the next tick, so a result list can
     * appear up to about a second later.
     */
    private boolean isSearchEnd = false;
    /**
     * While true, a tick neither decrements sec nor schedules the next one, which stops the
     * countdown during help. onResume clears it.
     */
    private boolean isSearchHelp = false;
    private String deviceType = "";
    private String deviceModel = "";
    private boolean isReAddLight = false;
    private String relatedId = "";
    private LinearLayout chageAutoSearchLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybl_search_hand);
        initView();
        initListener();
        NettyHandlerUtil.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Help leaves this activity alive, so returning here clears the help flag and sends a new
        // search request. Any pending tick is removed before one is posted, which keeps a single
        // tick chain running.
        isSearchHelp = false;
        yblSearch("3");
        mHandler.removeMessages(7);
        mHandler.sendEmptyMessageDelayed(7, 1000);
    }

    private void initView() {
        // getExtras() must be non-null. A missing deviceType or deviceModel leaves it as "", and
        // an empty deviceType makes onEventMainThread accept nothing.
        if (getIntent().getExtras().get("deviceType") != null) {
            deviceType = getIntent().getExtras().get("deviceType").toString();
        }
        if (getIntent().getExtras().get("deviceModel") != null) {
            deviceModel = getIntent().getExtras().get("deviceModel").toString();
        }
        // The mere presence of the key sets re-add mode, whatever its value. relatedId must then
        // be present too, and lightType is read when leaving for the list or help.
        if (getIntent().getExtras().get("isReAddLight") != null) {
            isReAddLight = true;
            relatedId = getIntent().getExtras().get("relatedId").toString();
        }

        tv_declare = (TextView)findViewById(R.id.tv_declare);
        learnHelpIv = (ImageView)findViewById(R.id.iv_learn_help);
        mRecyclerView = (SwipeMenuRecyclerView)findViewById(R.id.rc_light_list);
        gestureIv = (ImageView)findViewById(R.id.iv_gesture);
        gestureOne = (ImageView)findViewById(R.id.iv_gesture_one);
        gestureTwo = (ImageView)findViewById(R.id.iv_gesture_two);
        gestureThree = (ImageView)findViewById(R.id.iv_gesture_three);
        mStateButton = (StateButton)findViewById(R.id.bt_sec);
        chageAutoSearchLl = (LinearLayout)findViewById(R.id.ll_change_auto);

        nextButton = (Button)findViewById(R.id.bt_restart_config);
        // The next button starts greyed and disabled; onEventMainThread enables it on the first
        // match.
        nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
        nextButton.setClickable(false);
        nextButton.setEnabled(false);
        mTitleView = (TitleView)findViewById(R.id.title_wifi_search);
        // Title, hint and picture depend on deviceType. 026 and 010 show a single static picture
        // and hide the three gesture frames, which callBackUiThread then also leaves untouched.
        if (deviceType.equals("026")) {
            mTitleView.setHead("添加多功能控制器");
            tv_declare.setText("请按一下控制器按键或开关面板的\n任一按键并等待匹配");
            gestureIv.setImageResource(R.drawable.pic_manual_add_card);
            gestureOne.setVisibility(View.GONE);
            gestureTwo.setVisibility(View.GONE);
            gestureThree.setVisibility(View.GONE);
        } else if (deviceType.equals("009")) {
            mTitleView.setHead("添加窗帘");
        } else if (deviceType.equals("010")) {
            mTitleView.setHead("添加插座");
            gestureIv.setImageResource(R.drawable.pic_manual_add_card);
            gestureOne.setVisibility(View.GONE);
            gestureTwo.setVisibility(View.GONE);
            gestureThree.setVisibility(View.GONE);
        } else {
            mTitleView.setHead(R.string.Add_Light);
        }
        mTitleView.setHeadFuntionTxt("");
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunctionText() {

            }

            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
            }
        });

        yblHandSearchAdapter = new YblHandSearchAdapter(this, mYblEntities);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(yblHandSearchAdapter);

        // For type 008 with model 8, the switch to automatic search is hidden, and the hint
        // differs between re-add mode and a normal add.
        if (deviceType.equals("008") && deviceModel.equals("8")) {
            chageAutoSearchLl.setVisibility(View.GONE);
            if (isReAddLight) {
                tv_declare.setText("请按一下面板上调色+ \n并等待匹配");
            } else {
                tv_declare.setText("请按一下面板上调光+ \n并等待匹配");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also runs when the help screen opens, so the search request is sent again in onResume on
        // return.
        yblSearch("301");
    }


    /**
     * Completion is signalled by the message "搜索完成". Any other message of 188 characters or more
     * is ignored, and shorter ones are parsed as a YblEntity. A duplicate only raises a toast,
     * since adding it to the set has no effect. With model 14 or 15, an entity of yblType "05" is
     * rejected with a hint toast.
     */
    public void onEventMainThread(YblLightEvent event) {
        String string = event.getMsg();
        Log.e("nettyUtil", string + string.length());
        if (string.equals("搜索完成")) {
            isSearchEnd = true;
        } else if (string.length() < 188) {
            YblEntity entity = JSON.parseObject(string, YblEntity.class);
            if (mNettyEntities.contains(entity)) {
                ToastUtil.show(this, "发现一个重复的控制器");
            }
            if (("14".equals(deviceModel) || "15".equals(deviceModel)) && entity.getYblType().equals("05")) {
                runOnUiThread(() -> ToastUtil.show(this, "请尝试连按控制器的功能键四次"));
                return;
            }
            // Acceptance by deviceType: 026 takes only yblType 04. 009 takes 12 or 04, relabelling
            // 04. 010 takes 01 with exactly one light. Any other type rejects 04 and 12; with
            // model 8 it then accepts only 02.
            if (!TextUtils.isEmpty(deviceType)) {
                switch (deviceType) {
                    case "026":
                        if (entity.getYblType().equals("04")) {
                            mNettyEntities.add(entity);
                        }
                        break;
                    case "009":// 窗帘控制器
                        if (entity.getYblType().equals("12") || entity.getYblType().equals("04")) {
                            if (entity.getYblType().equals("04")) {
                                entity.setYblLabel("窗帘控制器");
                            }
                            mNettyEntities.add(entity);
                        }
                        break;
                    case "010":// 插座控制器
                        if (entity.getYblType().equals("01") && entity.getLightCount() == 1) {
                            mNettyEntities.add(entity);
                        }
                        break;
                    default:
                        if (!entity.getYblType().equals("04") && !entity.getYblType().equals("12")) {
                            if (deviceModel.equals("8")) {
                                if (entity.getYblType().equals("02")) {// 双色温
                                    // In re-add mode, the entity and each of its lights take the
                                    // deviceName extra, so the list screen shows the name already
                                    // in use.
                                    if (isReAddLight) {
                                        for (YblEntity.LightsBean lightsBean : entity.getLights()) {
                                            lightsBean.setDeviceName(getIntent().getStringExtra("deviceName"));
                                        }
                                        entity.setDeviceName(getIntent().getStringExtra("deviceName"));
                                        entity.setYblLabel("调色控制器");
                                    }
                                    mNettyEntities.add(entity);
                                }
                            } else {
                                mNettyEntities.add(entity);
                            }
                        }
                        break;
                }

            }
            Log.e("nettyUtil", mNettyEntities.size() + "");
            // Once anything has matched, the next button is enabled and the automatic-search link
            // hidden. The grid list is rebuilt from the set; for example, two events carrying
            // equal entities leave one grid cell.
            if (mNettyEntities.size() > 0) {
                nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_5dp));
                nextButton.setClickable(true);
                nextButton.setEnabled(true);
                chageAutoSearchLl.setVisibility(View.GONE);
                mYblEntities.clear();
                mYblEntities.addAll(new ArrayList<>(mNettyEntities));
                yblHandSearchAdapter.notifyDataSetChanged();
            }
        }
    }


    private void initListener() {
        // Replaces this screen with automatic search, forwarding only ziId, deviceAddress,
        // deviceModel and deviceType.
        chageAutoSearchLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(YblHandSearchActivity.this, YblLightSearchActivity.class);
                intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                intent.putExtra("deviceAddress", getIntent().getExtras().get("deviceAddress").toString());
                intent.putExtra("deviceModel", deviceModel);
                intent.putExtra("deviceType", deviceType);
                startActivity(intent);
                finish();
            }
        });

        nextButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (mNettyEntities.size() > 0) {
                    Intent intent = new Intent(YblHandSearchActivity.this, YblLightListActivity.class);
                    // The set itself is put in the intent; LinkedHashSet implements Serializable.
                    intent.putExtra("mNettyEntities", (Serializable) mNettyEntities);
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("deviceAddress", getIntent().getExtras().get("deviceAddress").toString());
                    intent.putExtra("deviceModel", deviceModel);
                    intent.putExtra("deviceType", deviceType);
                    // The re-add extras are forwarded here, from help and from the automatic
                    // transitions in callBackUiThread.
                    if (isReAddLight) {
                        intent.putExtra("isReAddLight", isReAddLight);
                        intent.putExtra("relatedId", relatedId);
                        intent.putExtra("lightType", getIntent().getExtras().get("lightType").toString());
                    }
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Raising isSearchHelp freezes the countdown at its current value. The from value
        // "YblHandSearchHelp" differs from the one sent on timeout, and this activity is not
        // finished, so the search resumes on return.
        learnHelpIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                isSearchHelp = true;
                Intent intent = new Intent(YblHandSearchActivity.this, YblLightSearchFailActivity.class);
                intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                intent.putExtra("deviceAddress", getIntent().getExtras().get("deviceAddress").toString());
                intent.putExtra("deviceModel", deviceModel);
                intent.putExtra("from", "YblHandSearchHelp");
                intent.putExtra("deviceType", deviceType);
                if (isReAddLight) {
                    intent.putExtra("isReAddLight", isReAddLight);
                    intent.putExtra("relatedId", relatedId);
                    intent.putExtra("lightType", getIntent().getExtras().get("lightType").toString());
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void callBackUiThread(Message msg) {
        if (msg.what == 7) {
            if (sec > 1) {
                if (isSearchEnd && mNettyEntities.size() > 0) {
                    Intent intent = new Intent(YblHandSearchActivity.this, YblLightListActivity.class);
                    intent.putExtra("mNettyEntities", (Serializable) mNettyEntities);
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("deviceAddress", getIntent().getExtras().get("deviceAddress").toString());
                    intent.putExtra("deviceType", deviceType);
                    intent.putExtra("deviceModel", deviceModel);
                    if (isReAddLight) {
                        intent.putExtra("isReAddLight", isReAddLight);
                        intent.putExtra("relatedId", relatedId);
                        intent.putExtra("lightType", getIntent().getExtras().get("lightType").toString());
                    }
                    startActivity(intent);
                    finish();
                } else {
                    if (!isSearchHelp) {
                        sec--;
                        mHandler.sendEmptyMessageDelayed(7, 1000);
                        // Shows the value after decrementing, so the first tick displays 59.
                        mStateButton.setText(getResources().getString(R.string.sec_30, sec));
                    }

                }
            } else {
                // At expiry, matches go to the list screen. Otherwise the fail screen opens with
                // from "YblHandSearchActivity" and without the re-add extras.
                if (mNettyEntities.size() > 0) {
                    Intent intent = new Intent(YblHandSearchActivity.this, YblLightListActivity.class);
                    intent.putExtra("mNettyEntities", (Serializable) mNettyEntities);
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("deviceAddress", getIntent().getExtras().get("deviceAddress").toString());
                    intent.putExtra("deviceType", deviceType);
                    intent.putExtra("deviceModel", deviceModel);
                    if (isReAddLight) {
                        intent.putExtra("isReAddLight", isReAddLight);
                        intent.putExtra("relatedId", relatedId);
                        intent.putExtra("lightType", getIntent().getExtras().get("lightType").toString());
                    }
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(YblHandSearchActivity.this, YblLightSearchFailActivity.class);
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("deviceAddress", getIntent().getExtras().get("deviceAddress").toString());
                    intent.putExtra("from", "YblHandSearchActivity");
                    intent.putExtra("deviceModel", deviceModel);
                    intent.putExtra("deviceType", deviceType);
                    startActivity(intent);
                    finish();
                }
            }
            // Cycles the three gesture frames by sec modulo 3. For example, 59 gives 2 and shows
            // frame one, 58 gives 1 and shows frame two, and 57 gives 0 and shows frame three.
            if (sec > 1 && (!deviceType.equals("010") && !deviceType.equals("026"))) {
                switch (sec % 3) {
                    case 1:
                        gestureOne.setVisibility(View.GONE);
                        gestureTwo.setVisibility(View.VISIBLE);
                        gestureThree.setVisibility(View.GONE);
                        break;
                    case 2:
                        gestureOne.setVisibility(View.VISIBLE);
                        gestureTwo.setVisibility(View.GONE);
                        gestureThree.setVisibility(View.GONE);
                        break;
                    case 0:
                        gestureOne.setVisibility(View.GONE);
                        gestureTwo.setVisibility(View.GONE);
                        gestureThree.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else if (msg.what == 288) {
            ToastUtil.show(YblHandSearchActivity.this, (String) msg.obj);
        }
    }

    // 向服务端发送搜索指令，model 为指令类型
    private void yblSearch(String model) {
        // The anonymous HashMap subclass fills ziId and type in its initializer, with model
        // captured from the argument. Success is only logged; only a failure reaches the screen,
        // through message 288 passed straight to callBackUiThread.
        NetWorkUtil.instans().requestPostByAsynewApi("subset/light/ybl/search?", new HashMap<String, String>() {
            {
                put("ziId", getIntent().getExtras().get("ziId").toString());
                put("type", model);
            }
        }, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("yblSearch", "onSuccess()" + result);
            }

            @Override
            public void onFail(String e) {
                Message msg = Message.obtain();
                msg.what = 288;
                msg.obj = e;
                callBackUiThread(msg);
            }
        });
    }
}
