/*
 * Shows each recording from the given list as one row with its length and start time, and opens
 * MediaPlayBackActivity for a recording when the row's image is tapped. onCreateViewHolder
 * inflates a row and caches its views in ViewHolder, onBindViewHolder fills them by position, and
 * getItemCount reads the same list the caller passed in.
 */
package com.lorreno.demo.localvideo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.demo.business.entity.RecordInfo;
import com.lorreno.demo.mediaplay.MediaPlayBackActivity;
import com.mivoria.z1.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class SimpleAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's list itself rather than a copy, so changes to it show on later binds
     * and in getItemCount.
     */
    private List<RecordInfo> mCities;
    /**
     * Used to build the playback intent and to reach the application context that starts it.
     */
    private Context mContext;

    public SimpleAdapter(Context context,List<RecordInfo> cities) {
        mCities = cities;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city,
                parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A position past the end of the list leaves the row untouched instead of throwing.
        if (mCities.size() > position){
            RecordInfo device = mCities.get(position);
            viewHolder.mIvCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    intent = new Intent(mContext, MediaPlayBackActivity.class);
                    intent.putExtra("TYPE",2);
                    // The record is read again from the list at click time, using the position
                    // captured at bind time, and its start time is sent alongside under
                    // "dateString" with type 2.
                    intent.putExtra("ID",mCities.get(position).getId());
                    intent.putExtra("dateString",mCities.get(position).getStartTime());
                    // Starting an activity from the application context, which is not an Activity,
                    // requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.getApplicationContext().startActivity(intent);
                }
            });

            long stamp = device.getStartTime();
            // The difference is shown as mm:ss in UTC, prefixed with whole hours when it reaches
            // one hour; 95000 gives 01:35.
            long durmat = device.getEndTime() - device.getStartTime();
            SimpleDateFormat sformat = new SimpleDateFormat("mm:ss");
            sformat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String hours = durmat >= 3600000L ? (durmat / 3600000L) + ":" : "";
            viewHolder.mTvCity.setText(hours + sformat.format(durmat));
            // No zone is set here, so the start time is shown in the device's default time zone.
            SimpleDateFormat sformat2 = new SimpleDateFormat("HH:mm:ss");
            viewHolder.mTvBrief.setText(String.valueOf(sformat2.format(stamp)));
        }
    }

    @Override
    public int getItemCount() {
        return mCities.size();
    }

    /**
     * Looks up the image and two text views once per inflated row so that rebinding reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvCity;
        TextView mTvCity;
        TextView mTvBrief;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvCity = (ImageView) itemView.findViewById(R.id.iv_city);
            mTvCity = (TextView) itemView.findViewById(R.id.tv_city);
            mTvBrief = (TextView) itemView.findViewById(R.id.tv_brief);
        }
    }
}
