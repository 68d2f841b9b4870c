/*
 * Lists the remote-control models of an air-conditioner as one row per RsBean and lets the user
 * test each model's commands and pick a single row. Each bound row shows the model name and
 * reveals a button for each command the bean carries. Taps go to an OnRecyclerItemClickListener
 * with a flag: 0 on, 1 off, 2 and 3 the two extra commands, 4 row checked, 5 row unchecked. The
 * checked state lives in the states map rather than in the views, so a checkbox tap rewrites that
 * map and calls notifyDataSetChanged, and each rebind reads it back.
 */
package com.mivoria.z1.devicea2.fana2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entitya2.AirAllEntity;
import com.mivoria.z1.listener.OnRecyclerItemClickListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AirChooseListAdapter extends RecyclerView.Adapter<AirChooseListAdapter.MessageViewHolder> {
    private OnRecyclerItemClickListener mOnItemClickListener;
    private Context mContext;
    private List<AirAllEntity.RsBean> mRsBeanList;
    /**
     * Maps a row position, written as a decimal string, to whether its checkbox is checked; a
     * missing key reads as unchecked, and after any checkbox tap at most one entry is true.
     */
    private HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    private boolean isFirst = true;


    public AirChooseListAdapter( Context context, List<AirAllEntity.RsBean> rsBeanList) {
        mContext = context;
        mRsBeanList = rsBeanList;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_choose_try, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, final int position) {
        // With recycling off, each holder stays tied to one position, so a button made VISIBLE for
        // one row is never carried onto another row; setViews only ever sets VISIBLE and never
        // hides a button.
        holder.setIsRecyclable(false);
        //设置内容
        if (mRsBeanList !=null)
            holder.setViews(position);
    }



    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing on size().
        return mRsBeanList != null ? mRsBeanList.size() : 0;
    }


    public void setmOnItemClickListener(OnRecyclerItemClickListener mOnItemClickListener){
        this.mOnItemClickListener=mOnItemClickListener;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder  {
        private CheckBox mCheckBoxOpen;
        private TextView modelName;
        private TextView openAir,closeAir,sanWindAir,windSpeedAir;
        public MessageViewHolder(View itemView) {
            super(itemView);
            mCheckBoxOpen=itemView.findViewById(R.id.cb_air_choose);
            modelName=itemView.findViewById(R.id.air_brand_name);

            openAir=itemView.findViewById(R.id.tv_open_air);
            closeAir=itemView.findViewById(R.id.tv_close_air);
            sanWindAir=itemView.findViewById(R.id.tv_sao_wind);
            windSpeedAir=itemView.findViewById(R.id.tv_wind_speed);

        }


        /**
         * Fills one row from mRsBeanList at position and rewires every listener on each bind, so
         * the captured position matches the row the holder currently shows. A button whose command
         * is missing keeps the visibility the layout gives it.
         */
        public void setViews(final int position) {
            /** 设置标题*/
            modelName.setText(mRsBeanList.get(position).getBe_rmodel());
            // Without rc_command no command button is revealed, though the model name is still
            // shown.
            if (mRsBeanList.get(position).getRc_command()!=null){
                if (mRsBeanList.get(position).getRc_command().getOn()!=null){
                    openAir.setVisibility(View.VISIBLE);
                }
                if (mRsBeanList.get(position).getRc_command().getOff()!=null){
                    closeAir.setVisibility(View.VISIBLE);
                }
                if (isFirst){
                    if (mRsBeanList.get(position).getRc_command().getA_s1__u1_l1_p0()!=null){
                        sanWindAir.setVisibility(View.VISIBLE);
                    }
                    if (mRsBeanList.get(position).getRc_command().getA_s2__u0_l0_p0()!=null){
                        windSpeedAir.setVisibility(View.VISIBLE);
                    }
                }
            }

            openAir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onClick(v, position, null,0);
                }
            });
            closeAir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onClick(v, position, null,1);
                }
            });
            sanWindAir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onClick(v, position, null,2);
                }
            });
            windSpeedAir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onClick(v, position, null,3);
                }
            });

                // Keeps the choice to one row: every known key is reset to false, only this
                // position gets the box's new state, and the full rebind repaints all rows from
                // the map. For example, with row 0 checked, tapping row 2 leaves states {0: false,
                // 2: true}, row 0 redraws unchecked, and the listener receives position 2 with
                // flag 4; tapping row 2 again stores false and sends flag 5. When no listener is
                // set, nothing changes, not even the map.
                mCheckBoxOpen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            Iterator iter = states.keySet().iterator();
                            while (iter.hasNext()) {
                                String key = (String) iter.next();
                                states.put(key, false);
                            }
                            states.put(String.valueOf(position), mCheckBoxOpen.isChecked());
                            notifyDataSetChanged();

                            if (mCheckBoxOpen.isChecked())
                                mOnItemClickListener.onClick(v, position, null,4);
                            else
                                mOnItemClickListener.onClick(v, position, null,5);
                        }
                    }
                });

                // Restores the checkbox from the map on each bind; an unseen position is stored as
                // false, so a later reset loop covers it too.
                boolean res = true;
                if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
                    res = false;
                    states.put(String.valueOf(position), false);
                }
                mCheckBoxOpen.setChecked(res);
            }


    }

}
