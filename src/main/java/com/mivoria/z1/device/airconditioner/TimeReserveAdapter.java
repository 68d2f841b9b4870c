/*
 * Builds list rows for a list of TimeEntity timers. Each row's inflated item layout is wrapped in
 * a SlideView, and a view holder is stored in that wrapper's tag so recycled rows skip the
 * inflation and the lookups. On each bind, getView attaches click handlers to two text views of
 * the row, and each handler shows a fixed toast.
 */
package com.mivoria.z1.device.airconditioner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.device.SlideView;
import com.mivoria.z1.listener.OnRecyclerItemClickListener;

import java.util.List;

public class TimeReserveAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference, so later changes to it show up through getCount and
     * getView.
     */
    private List<com.mivoria.z1.database.entity.TimeEntity> mDatas;
    private Context mContext;
    private OnRecyclerItemClickListener mOnItemClickListener;

    public TimeReserveAdapter(Context context, List<com.mivoria.z1.database.entity.TimeEntity> sharedDatas) {

        mDatas = sharedDatas;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the TimeEntity stored at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every view this adapter hands out is a SlideView, and only those
        // come back as convertView.
        SlideView slideView = (SlideView) convertView;
        TimeViewHolder mHolder = null;
        if (slideView == null) {
            View itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_time_reserve, null);
            slideView = new SlideView(mContext,true,true);
            slideView.setContentView(itemView);
            // The holder is built over the wrapper; findViewById searches descendants, so the item
            // layout's ids are still found.
            mHolder = new TimeViewHolder(slideView);
            slideView.setTag(mHolder);
        } else {
            mHolder = (TimeViewHolder) slideView.getTag();
        }
        com.mivoria.z1.database.entity.TimeEntity data = mDatas.get(position);

        // Listeners are set again on every bind, replacing those left on a recycled row.
        mHolder.shareHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "我被点击了", Toast.LENGTH_SHORT).show();
            }
        });

        mHolder.enterHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "我又被点击了", Toast.LENGTH_SHORT).show();
            }
        });

        return slideView;
    }
    public void setmOnItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    /**
     * Used only as a container for the row's views; the RecyclerView base class requires a
     * non-null itemView, which the wrapper supplies.
     */
    class TimeViewHolder extends RecyclerView.ViewHolder {

        private TextView startTime;
        private TextView endTime;
        public TextView shareHolder;
        public TextView enterHolder;

        TimeViewHolder(View itemView) {
            super(itemView);
            startTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            endTime = (TextView) itemView.findViewById(R.id.tv_end_time);
            shareHolder = (TextView) itemView.findViewById(R.id.shareDevice);
            enterHolder = (TextView) itemView.findViewById(R.id.enterDevice);
        }
    }
}
