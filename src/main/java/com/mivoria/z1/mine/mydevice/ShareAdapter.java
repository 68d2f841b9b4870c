/*
 * Binds a list of share entries to RecyclerView rows, each showing a user photo, the user name and
 * whether the share has been accepted. Each holder reads the entry at its bound position from the
 * adapter's list, so the list passed to the constructor must stay in step with notifications to
 * the adapter.
 */
package com.mivoria.z1.mine.mydevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.ShareListEntuty;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.listener.OnRecyclerItemClickListener;
import com.mivoria.z1.net.NetWorkUrl;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.MessageViewHolder> {
    private List<ShareListEntuty.ObjEntity> mDatas;
    private Context mContext;
    private OnRecyclerItemClickListener mOnItemClickListener;

    public ShareAdapter(List<ShareListEntuty.ObjEntity> messages, Context context) {
        mDatas = messages;
        mContext = context;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_list, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, final int position) {
        holder.setViews(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Uses the position as the id, so ids are not stable across inserts or removals.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView phone, state;
        private ImageView imgV;

        public MessageViewHolder(View itemView) {
            super(itemView);
            phone = itemView.findViewById(R.id.phone);
            imgV = itemView.findViewById(R.id.image);
            state = itemView.findViewById(R.id.state);
        }

        public void setViews(final int position) {
            // A non-null userPhoto is used as the image address as it stands; otherwise one is
            // built on the photo server from the user name and photo version.
            if (mDatas.get(position).getUserPhoto() != null) {
                String data = mDatas.get(position).getUserPhoto();
                GlideExts.INSTANCE.load(data, imgV);
            } else {
                // For user name "abc" with photo version 3 this loads SERVER_URL_PHOTO followed by
                // "abc_3.png".
                String data = NetWorkUrl.SERVER_URL_PHOTO + mDatas.get(position).getUserName() + "_" + mDatas.get(position).getPhotoVersion() + ".png";
                GlideExts.INSTANCE.load(data, imgV);
            }

            phone.setText(mDatas.get(position).getUserName());
            // activeFlag is compared via its string form, so only a value printing as "1" marks
            // the share as accepted; any other value shows the waiting text.
            if (mDatas.get(position).getActiveFlag().toString().equals("1")) {
                state.setText(R.string.Share_success);
            } else {
                state.setText("等待对方确认");
            }
        }
    }
}
