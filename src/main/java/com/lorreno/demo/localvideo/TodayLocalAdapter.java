/*
 * Lists up to five recordings by start time, followed by one trailing item whose image is hidden,
 * for at most six rows. Each bind goes through MessageViewHolder.setViews, which uses the position
 * to decide whether the row is a recording or the trailing item. A tap on a row's image goes to an
 * optional OnRecyclerClickListener with that position. A tap on the "more" text of any row opens
 * RecordListActivity for the stored uuid.
 */
package com.lorreno.demo.localvideo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.demo.business.entity.ChannelInfo;
import com.lorreno.demo.business.entity.RecordInfo;
import com.mivoria.z1.R;
import com.mivoria.z1.listener.OnRecyclerClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TodayLocalAdapter extends RecyclerView.Adapter<TodayLocalAdapter.MessageViewHolder> {

    private Context mContext;
    /**
     * Passed on to RecordListActivity under "UUID".
     */
    private String uuid;
    private List<RecordInfo> mOnLineRecordList = new ArrayList<RecordInfo>();
    private OnRecyclerClickListener mOnItemClickListener;

    /**
     * The passed list replaces the empty initial one and is read directly on each bind and count.
     */
    public TodayLocalAdapter(Context context, List<RecordInfo> recordList, String uuid) {
        this.mContext = context;
        this.mOnLineRecordList = recordList;
        this.uuid = uuid;
    }

    /**
     * This may be called after binding, because the listener is only read when an image is tapped;
     * while it is unset, image taps do nothing.
     */
    public void setmOnItemClickListener(OnRecyclerClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_local_video_item,
                parent,
                false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(position);
    }

    // At most five records are shown, followed by one extra item
    @Override
    public int getItemCount() {
        // With 3 records this gives 4 rows; with 8 records it gives 6, so records after the fifth
        // are not shown.
        if (mOnLineRecordList.size() < 5) {
            return mOnLineRecordList != null ? mOnLineRecordList.size() + 1 : 0;
        } else {
            return mOnLineRecordList != null ? 6 : 0;
        }
    }

    /**
     * Returns the base adapter's value, so rows carry no id of their own.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        private ImageView mLiveVideo;
        private LinearLayout mListShade;
        private ImageView iv;
        private TextView tv_more;
        private TextView tv_start_time;
        @SuppressWarnings("unused")
        private ChannelInfo mInfo;


        public MessageViewHolder(View itemView) {
            super(itemView);
            mLiveVideo = (ImageView) itemView.findViewById(R.id.list_device_livevideo);
            mListShade = (LinearLayout) itemView.findViewById(R.id.list_shade);
            iv = (ImageView) itemView.findViewById(R.id.imageView);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            tv_start_time = (TextView) itemView.findViewById(R.id.tv_start_time);
        }

        public void setViews(final int position) {
            // The trailing item sits at the list size when there are fewer than five records, or
            // at 5 otherwise; with 3 records position 3 is trailing, and with 8 records position 5
            // is.
            if (position != mOnLineRecordList.size() && position != 5) {
                iv.setVisibility(View.VISIBLE);
                // No zone is set, so start times use the device's default time zone.
                SimpleDateFormat sformat = new SimpleDateFormat("HH:mm:ss");
                tv_start_time.setText(String.valueOf(sformat.format(mOnLineRecordList.get(position).getStartTime())));
            } else {
                iv.setVisibility(View.GONE);
            }
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, position);
                    }

                }
            });
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row's "more" text opens the same list screen with type 2 and the uuid;
                    // the new-task flag is needed because the application context is not an
                    // Activity.
                    Intent intent = new Intent(mContext, RecordListActivity.class);
                    intent.putExtra("UUID", uuid);
                    intent.putExtra("TYPE", 2);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.getApplicationContext().startActivity(intent);
                }
            });

        }

    }
}
