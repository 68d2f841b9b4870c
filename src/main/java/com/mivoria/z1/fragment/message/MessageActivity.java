/*
 * Shows a message center screen with badge counts and preview text for system and safety messages,
 * above a one-page banner. onCreate builds the views and click routing once. Each onResume posts a
 * request for the user's message summary. A reply with flag 1 is wrapped in a Message with code
 * 224 and handed to callBackUiThread, which passes it to setViewDate to update the badges. Server
 * errors and request failures are sent as code 225 with an error text.
 */
package com.mivoria.z1.fragment.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AdInfo;
import com.mivoria.z1.database.entity.entitya2.MessageAllEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.messagecenter.MssageCenterActivity;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NetworkImageHolderView;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.version4.MainActivity4;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageActivity extends BaseActivity {


    private MessageAllEntity messageAllEntity;
    /**
     * sysNum and safeNum are the red count badges; sysTxt and safeTxt hold the preview text beside
     * them.
     */
    private TextView sysNum,safeNum;

    private RelativeLayout systemMsgRl,safeMsgRl,storeMsgRl;//消息中心点击
    /**
     * Banner data. initView fills it with a single local item.
     */
    private List<AdInfo> adInfoList = new ArrayList<>();
    private ConvenientBanner bannerMainTop;//场景轮转
    private TextView sysTxt,safeTxt;

    private TitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_message);
        initView();
        MainActivity4.isRefreshMessage = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so the counts are fetched again after
        // returning from any screen opened by onClick.
        getListMessage();
    }

   private void initView() {

       sysNum = findViewById(R.id.tv_system_message_red_circle);
       safeNum = findViewById(R.id.tv_safe_message_red_circle);
       safeTxt = findViewById(R.id.tv_safe_text);
       sysTxt = findViewById(R.id.tv_sys_text);
       bannerMainTop = findViewById(R.id.cb_store);
       systemMsgRl = findViewById(R.id.rl_person_system_message);
       safeMsgRl = findViewById(R.id.rl_safe_message);
       storeMsgRl = findViewById(R.id.rl_person_store_message);
       mTitleView = findViewById(R.id.title_message);
       mTitleView.setHead(R.string.message_center_true);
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
       // All three rows use this activity as their listener, so taps reach onClick and are told
       // apart by view id.
       systemMsgRl.setOnClickListener(this);
       safeMsgRl.setOnClickListener(this);
       storeMsgRl.setOnClickListener(this);

       // The banner item stores a local drawable resource id as its ad URL and the saved user
       // phone number, which is an empty string when none is stored.
       AdInfo adInfo = new AdInfo();
       adInfo.setAdUrl(R.drawable.pic_index_scene);
       adInfo.setShareNumber(SharedpreferencesUtil.get("userphone",""));

       // Guards against adding a second copy of the item if initView runs again on the same
       // instance.
       if (adInfoList.size() == 0) {
           adInfoList.add(0,adInfo);
       }
        //网络加载例子
       bannerMainTop.setPages(new CBViewHolderCreator() {
           @Override
           public NetworkImageHolderView createHolder() {
               return new NetworkImageHolderView();
           }
       }, adInfoList)
                //设置指示器的方向
               .setPageIndicator(new int[]{R.drawable.kuang_corners_white_five, R.drawable.kuang_corners_red_dian_five})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        bannerMainTop.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });

   }
    /**
     * When obj is present, sysMsg and safeMsg are dereferenced without checks, so the server must
     * send both.
     */
    public void setViewDate(MessageAllEntity messageAllEntity) {

        if (messageAllEntity.getObj() != null) {
            int sysCount = messageAllEntity.getObj().getSysMsg().getNum();
            int safeCount = messageAllEntity.getObj().getSafeMsg().getNum();
            // A zero system count hides the badge but still shows the preview text whenever
            // msgInfo is non-null. For example, num 0 with msgInfo "X" shows no badge and the text
            // "X", while num 3 shows badge "3" plus the text.
            if (sysCount == 0) {
                sysNum.setVisibility(View.GONE);
                sysTxt.setVisibility(View.GONE);
                if (messageAllEntity.getObj().getSysMsg().getMsgInfo() != null) {
                    sysTxt.setVisibility(View.VISIBLE);
                    sysTxt.setText(messageAllEntity.getObj().getSysMsg().getMsgInfo());
                }else{
                    sysTxt.setVisibility(View.GONE);
                }
            } else {
                sysNum.setVisibility(View.VISIBLE);
                sysNum.setText(sysCount+"");
                sysTxt.setVisibility(View.VISIBLE);
                sysTxt.setText(messageAllEntity.getObj().getSysMsg().getMsgInfo());
            }
            // The safety row shows the execution time as its preview text, not a message body, and
            // both safety views are hidden when the count is 0.
            if(safeCount != 0){
                safeNum.setVisibility(View.VISIBLE);
                safeNum.setText(safeCount+"");
                safeTxt.setVisibility(View.VISIBLE);
                safeTxt.setText(messageAllEntity.getObj().getSafeMsg().getExecTime());
            } else {
                safeNum.setVisibility(View.GONE);
                safeTxt.setVisibility(View.GONE);
            }
        }else{
            safeNum.setVisibility(View.GONE);
            safeTxt.setVisibility(View.GONE);
        }

    }
    @Override
    public void onClick(View v) {
    	
        // The system row and the store row both open the same message center screen. The safety
        // row passes "isOwner" as the string "1", not a boolean.
        switch (v.getId()) {
            case R.id.rl_person_system_message://系统消息
                startActivity(new Intent(MessageActivity.this, MssageCenterActivity.class));
                break;
            case R.id.rl_safe_message:
                Intent intentSafe = new Intent(MessageActivity.this, SafeMessageActivity.class);
                intentSafe.putExtra("isOwner","1");
                startActivity(intentSafe);
                break;
            case R.id.rl_person_store_message:
                startActivity(new Intent(MessageActivity.this, MssageCenterActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Sends an empty parameter map; the outcome reaches the views only through callBackUiThread.
     * Code 224 carries the parsed entity and code 225 carries an error string.
     */
    private void getListMessage() {

        HashMap<String, String> vaMap = new HashMap<String, String>();

        NetWorkUtil.instans().requestPostByAsynew("sysMsg/getUserMsgs?", vaMap, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String msg) {
                Log.i("getListMessage","onSuccess: "+msg);
                MessageAllEntity messageAllEntity = JSON.parseObject(msg, MessageAllEntity.class);
                // A flag of 1 marks success; for any other flag, the server's msg text is
                // forwarded instead of the entity.
                if (1 == messageAllEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 224;
                    message.obj = messageAllEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 225;
                    message.obj = messageAllEntity.getMsg();
                    callBackUiThread(message);
                }

            }

            @Override
            public void onFail(String err) {
                Message message = Message.obtain();
                message.what = 225;
                message.obj = err;
                callBackUiThread(message);
            }
        });

    }
    /**
     * Only code 224 has a case here, so a 225 message leaves the current badges and text
     * unchanged.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {

            case 224:
                MessageAllEntity messageAllEntity = (MessageAllEntity) msg.obj;
                setViewDate(messageAllEntity);
                break;
        }
    }
}
