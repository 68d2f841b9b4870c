/*
 * Shows a list of ChannelInfo entries as RecyclerView rows, dims rows whose channel is not online,
 * and opens MediaPlayActivity when a row's live-video image is tapped. onCreateViewHolder inflates
 * each row, and onBindViewHolder hands the position to the holder's setViews, which reads the
 * channel from the shared list. For an encrypted channel with no key yet, a dialog asks for the
 * key first, stores it on the ChannelInfo, and then starts playback. The list is stored as passed
 * in, so unBindDevice's removal also changes the caller's list before the adapter refreshes.
 */
package com.lorreno.demo.mivoria;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.demo.business.Business;
import com.lorreno.demo.business.entity.ChannelInfo;
import com.lorreno.demo.mediaplay.MediaPlayActivity;
import com.mivoria.z1.R;

import java.util.List;

public class LechengChannelAdapter extends RecyclerView.Adapter<LechengChannelAdapter.MessageViewHolder> {
    /**
     * Used to build the key dialog and toasts, and to reach the application context that starts
     * playback.
     */
    private Context mContext;
    /**
     * May be null; getItemCount then reports zero rows, so setViews never reads it.
     */
    private List<ChannelInfo> mChannelInfoList;

    public LechengChannelAdapter(Context context, List<ChannelInfo> channelInfoList) {
        mContext = context;
        mChannelInfoList = channelInfoList;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_device_list_item,
                parent, false);
        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(position);
    }

    @Override
    public int getItemCount() {
        return null != mChannelInfoList ? mChannelInfoList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Defers to the base adapter, which returns RecyclerView.NO_ID, so rows have no stable
        // ids.
        return super.getItemId(position);
    }


    class MessageViewHolder extends RecyclerView.ViewHolder {


        private ImageView mLiveVideo;
        /**
         * The channel from the latest bind; the click listener reads it at click time, so a
         * recycled holder always plays its current channel.
         */
        private ChannelInfo mInfo;

        /**
         * Overlay shown over rows whose channel is not online.
         */
        private LinearLayout mListShade;
        
        
        private ImageView iv;

        public MessageViewHolder(View view) {
            super(view);

            mLiveVideo = (ImageView) view.findViewById(R.id.list_device_livevideo);
            mListShade = (LinearLayout) view.findViewById(R.id.list_shade);
            
            iv = (ImageView) itemView.findViewById(R.id.imageView);
        }

        public void setViews(int postion) {
            // Relies on getItemCount so that position is within the list bounds.
            mInfo = mChannelInfoList.get(postion);

            // Every state other than Online shows the shade, so offline and unknown channels look
            // the same.
            if (mInfo.getState() == ChannelInfo.ChannelState.Online) {
                mListShade.setVisibility(View.GONE);
            } else {
                mListShade.setVisibility(View.VISIBLE);
            }

            // Each bind installs a new listener that replaces the one from the previous binding.
            mLiveVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final EditText et = new EditText(mContext);
                    // 加密设备且未设置密钥时，先输入密钥再播放
                    if (mInfo.getEncryptMode() == 1 && mInfo.getEncryptKey() == null) {
                        new AlertDialog.Builder(mContext)
                                .setTitle(R.string.alarm_message_keyinput_dialog_title)
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setView(et)
                                .setPositiveButton(R.string.dialog_positive, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The key is saved before the UUID check, so later taps
                                        // skip the dialog even if this tap launches nothing.
                                        mInfo.setEncryptKey(et.getText().toString());
                                        Intent intent = new Intent(mContext, MediaPlayActivity.class);
                                        // Null or empty UUID means there is nothing to play, so
                                        // the tap is ignored.
                                        if (TextUtils.isEmpty(mInfo.getUuid())) {
                                            return;
                                        }
                                        intent.putExtra("UUID", mInfo.getUuid());
                                        intent.putExtra("TYPE", 1);
                                        // NEW_TASK is needed because the activity is started from
                                        // the application context, not from an Activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.getApplicationContext().startActivity(intent);
                                    }
                                }).setNegativeButton(R.string.dialog_nagative, null).show();
                    } else {
                        Intent intent = new Intent(mContext, MediaPlayActivity.class);
                        if (TextUtils.isEmpty(mInfo.getUuid())) {
                            return;
                        }
                        intent.putExtra("UUID", mInfo.getUuid());
                        intent.putExtra("TYPE", 1);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.getApplicationContext().startActivity(intent);
                    }
                }
            });
        }
    }

    private void unBindDevice(final ChannelInfo info) {
        // The handler gets what 0 on success; otherwise msg.obj carries a RetObject whose mMsg is
        // shown.
        Business.getInstance().unBindDevice(info.getDeviceCode(), new Handler() {
            public void handleMessage(Message msg) {
                Business.RetObject retObject = (Business.RetObject) msg.obj;
                if (msg.what == 0) {
                    Toast.makeText(mContext, R.string.toast_device_delete_success, Toast.LENGTH_SHORT).show();
                    // Removes the channel by equality, then refreshes every row because positions
                    // after it shift.
                    mChannelInfoList.remove(info);
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, retObject.mMsg, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
