/*
 * Fills the chat list from BaseChatFragment's hooks. Incoming text, sent text, voice and image
 * messages are each built with getTbub and added through show, while loadRecords receives pages of
 * history. Every adapter change is posted to the RecyclerView, so it runs on the view's thread.
 * nowPage decides whether a page replaces the list or is added to it.
 */
package com.mivoria.z1.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.chat.adapter.ChatRecyclerAdapter;
import com.mivoria.z1.chat.db.ChatMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音对话页：BaseChatFragment 的列表实现，消息显示在下拉刷新布局里的 RecyclerView 中。
 */
public class MainChatFragment extends BaseChatFragment {
    private ChatRecyclerAdapter chatAdapter;
    private RecyclerView chatList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Starts with no data; items arrive only through show and loadRecords.
        chatAdapter = new ChatRecyclerAdapter(getContext(), null);
        chatList = view.findViewById(R.id.rv_main_chat);
        chatList.setLayoutManager(new LinearLayoutManager(getContext()));
        chatList.setAdapter(chatAdapter);
        return view;
    }

    private void show(final ChatMessageBean bean) {
        // post defers the change to the view's thread, so callers on other threads can report
        // messages.
        chatList.post(new Runnable() {
            @Override
            public void run() {
                chatAdapter.addData(bean);
                // Each new message scrolls the list to its last item.
                chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        });
    }

    @Override
    protected void receriveMsgText(String content, String deviceVersion, String exceptionType, String macId) {
        // Incoming text passes macId first and 0 as the second argument; the send methods pass
        // userName and 1.
        ChatMessageBean bean = getTbub(macId, 0, content, null, null, null, null, null, 0f, 1, exceptionType);
        bean.setDeviceVersion(deviceVersion);
        bean.setUserId(macId);
        show(bean);
    }

    @Override
    protected void sendMessage(String content, String exceptionType) {
        show(getTbub(userName, 1, content, null, null, null, null, null, 0f, 1, exceptionType));
    }

    @Override
    protected void sendVoice(float time, String path) {
        show(getTbub(userName, 1, null, null, null, null, path, null, time, 1, null));
    }

    @Override
    protected void loadRecords(List<ChatMessageBean> pagelist) {
        // Copied before posting, so later changes the caller makes to pagelist do not reach the
        // adapter.
        final List<ChatMessageBean> records = new ArrayList<>(pagelist);
        chatList.post(new Runnable() {
            @Override
            public void run() {
                // 第一页替换，之后的页是更早的记录
                if (nowPage == 1) {
                    chatAdapter.setData(records);
                    // A first page scrolls to the last record in that page.
                    chatList.scrollToPosition(records.size() - 1);
                } else {
                    chatAdapter.addData(records);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void sendImage(String sdpath) {
        show(getTbub(userName, 1, null, null, null, sdpath, null, null, 0f, 1, null));
    }
}
