/*
 * An activity that puts one MainChatFragment into fl_chat_content and ignores every message passed
 * to callBackUiThread.
 */
package com.mivoria.z1.chat;

import android.os.Bundle;
import android.os.Message;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;

/**
 * 语音对话记录页（从天猫精灵页的最新消息打开，自下而上进入）：整页放一个 MainChatFragment，
 * 列表用 RecyclerView 显示。
 */
public class RecyclerViewChatFragment extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view_chat);
        // On a restore the fragment manager brings back the saved fragment by itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_chat_content, new MainChatFragment())
                    .commit();
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
    }
}
