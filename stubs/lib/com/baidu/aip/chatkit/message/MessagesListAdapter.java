// Stand-in for Baidu chatkit (UNIT demo module): the chat adapter; own messages on the right, others on the left with their name, hints under a message, taps and scrolling back reported.
package com.baidu.aip.chatkit.message;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.aip.chatkit.ImageLoader;
import com.baidu.aip.chatkit.model.Hint;
import com.baidu.aip.chatkit.model.Message;

import java.util.ArrayList;
import java.util.List;

public class MessagesListAdapter<M extends Message> extends RecyclerView.Adapter<MessagesListAdapter.Holder> {

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    public interface OnHintClickListener<M> {
        void onHintClick(String text);
    }

    public interface OnMessageViewClickListener<M> {
        void onMessageViewClick(View view, M message);
    }

    public interface OnMessageClickListener<M> {
        void onMessageClick(M message);
    }

    private final String senderId;
    private final List<M> items = new ArrayList<>();
    private final SparseArray<OnMessageViewClickListener<M>> viewClickListeners = new SparseArray<>();
    private OnLoadMoreListener loadMoreListener;
    private OnHintClickListener<M> hintClickListener;
    private OnMessageClickListener<M> messageClickListener;
    private RecyclerView recyclerView;
    private int page;

    /**
     * The image loader is ignored in this stub and no avatar is ever loaded, whereas chatkit's
     * adapter loads each user's avatar through it.
     */
    public MessagesListAdapter(String senderId, ImageLoader imageLoader) {
        this.senderId = senderId;
    }

    public void addToStart(M message, boolean scroll) {
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void update(M message) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(message.getId())) {
                items.set(i, message);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnHintClickListener(OnHintClickListener<M> hintClickListener) {
        this.hintClickListener = hintClickListener;
    }

    public void registerViewClickListener(int viewId, OnMessageViewClickListener<M> listener) {
        viewClickListeners.put(viewId, listener);
    }

    public void setOnMessageClickListener(OnMessageClickListener<M> messageClickListener) {
        this.messageClickListener = messageClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
        recyclerView = rv;
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // the list is reversed: the oldest message is at the top
                if (dy < 0 && !view.canScrollVertically(-1) && loadMoreListener != null) {
                    loadMoreListener.onLoadMore(++page, items.size());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final M message = items.get(position);
        boolean outgoing = senderId.equals(message.getUser().getId());
        holder.row.setLayoutDirection(outgoing ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        holder.column.setGravity(outgoing ? Gravity.END : Gravity.START);
        // Avatars here are flat colour blocks, one fixed colour for own messages and another for
        // the rest, not pictures.
        holder.avatar.setBackgroundColor(outgoing ? 0xFFBAAC7D : 0xFF7DA7D9);
        String name = message.getUser().getName();
        holder.name.setText(name);
        holder.name.setVisibility(outgoing || name == null || name.isEmpty() ? View.GONE : View.VISIBLE);
        holder.text.setText(message.getText());
        holder.text.setBackgroundColor(outgoing ? 0xFFE8E2CC : Color.WHITE);
        holder.state.setText(message.getSendState() == 2 ? "发送失败，点击重发" : "");
        holder.state.setVisibility(outgoing && message.getSendState() == 2 ? View.VISIBLE : View.GONE);
        holder.hints.removeAllViews();
        for (final Hint hint : message.getHintList()) {
            TextView h = new TextView(holder.row.getContext());
            h.setText(hint.getText());
            h.setTextColor(0xFF3D7FD1);
            h.setPadding(0, holder.pad / 2, 0, holder.pad / 2);
            h.setOnClickListener(v -> {
                if (hintClickListener != null) {
                    hintClickListener.onHintClick(hint.getText());
                }
            });
            holder.hints.addView(h);
        }
        holder.row.setOnClickListener(v -> {
            if (messageClickListener != null) {
                messageClickListener.onMessageClick(message);
            }
        });
        for (int i = 0; i < viewClickListeners.size(); i++) {
            final OnMessageViewClickListener<M> l = viewClickListeners.valueAt(i);
            View target = holder.row.findViewById(viewClickListeners.keyAt(i));
            if (target != null) {
                target.setOnClickListener(v -> l.onMessageViewClick(v, message));
            }
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final ImageView avatar;
        final LinearLayout column;
        final TextView name;
        final TextView text;
        final TextView state;
        final LinearLayout hints;
        final int pad;

        Holder(LinearLayout row) {
            super(row);
            this.row = row;
            pad = (int) (8 * row.getResources().getDisplayMetrics().density);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setPadding(pad, pad, pad, pad);
            avatar = new ImageView(row.getContext());
            // the app registers clicks on its avatar by the id name chatkit gives it
            avatar.setId(row.getResources().getIdentifier("messageUserAvatar", "id", row.getContext().getPackageName()));
            row.addView(avatar, new LinearLayout.LayoutParams(5 * pad, 5 * pad));
            column = new LinearLayout(row.getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            column.setPadding(pad, 0, pad, 0);
            row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            name = new TextView(row.getContext());
            name.setTextColor(0xFF999999);
            column.addView(name);
            text = new TextView(row.getContext());
            text.setTextColor(0xFF333333);
            text.setTextDirection(View.TEXT_DIRECTION_LTR);
            text.setPadding(pad, pad, pad, pad);
            column.addView(text);
            state = new TextView(row.getContext());
            state.setTextColor(0xFFE04040);
            column.addView(state);
            hints = new LinearLayout(row.getContext());
            hints.setOrientation(LinearLayout.VERTICAL);
            column.addView(hints);
        }
    }
}
