/*
 * Lists device names from a list of strings, one row per name, and reports taps on a row to an
 * optional OnRecyclerItemClickListener. The listener can be set before or after binding, because
 * each click handler reads mOnItemClickListener at the moment of the tap; when none is set, taps
 * do nothing.
 */
package com.mivoria.z1.mine.mydevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.listener.OnRecyclerItemClickListener;

import java.util.List;

public class MydeviceAdapter extends RecyclerView.Adapter<MydeviceAdapter.MessageViewHolder> {
    private List<String> mDatas;
    private Context mContext;
    private OnRecyclerItemClickListener mOnItemClickListener;

    public MydeviceAdapter(Context context,List<String> datas) {
        mDatas = datas;
        mContext = context;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_mydevice, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mDatas != null ? mDatas.size() : 0;

    }

    /**
     * Can be called at any time; passing null turns click reporting off for all rows, including
     * those already bound.
     */
    public void setmOnItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private RelativeLayout rootView;

        public MessageViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_person_device_name);
            rootView = view.findViewById(R.id.root_view);
        }

        public void setViews(int position) {
            // Each bind replaces the row's click listener, so a recycled view reports only the
            // position it was most recently bound to.
            final String resume = mDatas.get(position);
            name.setText(resume);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Passes the root view and the position captured at bind time; the last
                        // two arguments are always null and 0 here.
                        mOnItemClickListener.onClick(rootView, position, null, 0);
                    }
                }
            });

        }



    }
}
