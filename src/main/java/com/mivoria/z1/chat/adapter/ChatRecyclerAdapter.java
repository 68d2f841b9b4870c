/*
 * Binds ChatMessageBean rows to a RecyclerView, using each message's type as the view type. The
 * adapter keeps its own list. Each change to that list is paired with the matching notify call, so
 * RecyclerView positions stay in step with the data. Binding prefers a local image over a remote
 * one. A row with a voice path shows a duration label that plays through MediaManager when tapped,
 * and empty fields are hidden.
 */
package com.mivoria.z1.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivoria.z1.R;
import com.mivoria.z1.chat.db.ChatMessageBean;
import com.mivoria.z1.chat.widget.MediaManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表：type 0 收到的消息在左，type 1 自己发的在右。
 * addData(bean) 追加到底部；addData(list) 是更早的一页，插到顶部。
 */
public class ChatRecyclerAdapter extends RecyclerView.Adapter<ChatRecyclerAdapter.Holder> {
    private final Context context;
    /**
     * Private copy of the rows: callers' lists are copied in, so later edits to those lists reach
     * the adapter only through these methods.
     */
    private final List<ChatMessageBean> list = new ArrayList<>();

    public ChatRecyclerAdapter(Context context, List<ChatMessageBean> data) {
        this.context = context;
        // A null list leaves the adapter empty instead of failing.
        if (data != null) {
            list.addAll(data);
        }
    }

    public void setData(List<ChatMessageBean> data) {
        list.clear();
        list.addAll(data);
        // Full refresh, because every row may have changed.
        notifyDataSetChanged();
    }

    public void addData(ChatMessageBean bean) {
        list.add(bean);
        // The new row's index is the size after the add minus one; for example, a list of 4 grows
        // to 5 and row 4 is announced.
        notifyItemInserted(list.size() - 1);
    }

    public void addData(List<ChatMessageBean> data) {
        // Existing rows shift down by data.size(); with 10 rows shown and a 20-row page, the old
        // first row moves to position 20.
        list.addAll(0, data);
        notifyItemRangeInserted(0, data.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Because the stored type is the view type, a holder built for one side is never reused
        // for the other.
        return list.get(position).getType();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only 1 selects the right-hand layout; 0 and every other value get the left-hand one.
        int layout = viewType == 1 ? R.layout.item_chat_right : R.layout.item_chat_left;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final ChatMessageBean bean = list.get(position);
        holder.time.setText(bean.getTime());
        holder.name.setText(bean.getUserName());
        // The name shows only on incoming rows that have one.
        holder.name.setVisibility(TextUtils.isEmpty(bean.getUserName()) || bean.getType() == 1 ? View.GONE : View.VISIBLE);
        // When a message has both a local path and a URL, the local file is shown.
        String image = !TextUtils.isEmpty(bean.getImageLocal()) ? bean.getImageLocal() : bean.getImageUrl();
        if (!TextUtils.isEmpty(image)) {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(context).load(image).into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getUserVoicePath())) {
            // The duration is rounded to a whole number for the label, so 3.6 becomes 4.
            holder.content.setText(context.getString(R.string.chat_voice_item, Math.round(bean.getUserVoiceTime())));
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaManager.playSound(bean.getUserVoicePath(), null);
                }
            });
        } else {
            holder.content.setText(bean.getUserContent());
            // Removes a play listener left by an earlier voice row that used this recycled holder.
            holder.content.setOnClickListener(null);
        }
        // Runs after both branches, so empty text hides the bubble and an image-only message shows
        // just its picture.
        holder.content.setVisibility(TextUtils.isEmpty(holder.content.getText()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the four views looked up once per inflated item, so binding needs no further lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView name;
        final TextView content;
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.tv_chat_time);
            name = itemView.findViewById(R.id.tv_chat_name);
            content = itemView.findViewById(R.id.tv_chat_content);
            image = itemView.findViewById(R.id.iv_chat_image);
        }
    }
}
