/*
 * Shows a list of devices (DeviceSimpleEntity.DataBean), each with a name, a picture chosen from
 * its standard code, a room label chosen from its address id and a move-out control.
 * onBindViewHolder passes each position to MessageViewHolder.setViews, which fills all of these
 * views. A click on the move-out control sends the view and position to the listener set through
 * setmOnItemClickListener; with no listener set, the click does nothing. The adapter keeps no
 * selection state. The device list is stored as given, so getItemCount follows the caller's list.
 */
package com.mivoria.z1.homemanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity4.DeviceSimpleEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;

import java.util.List;

public class HomeNumberAdapter extends RecyclerView.Adapter<HomeNumberAdapter.MessageViewHolder> {

    private List<DeviceSimpleEntity.DataBean> mObjEntity;
    private Context mContext;
    private OnRecyclerClickListener mOnItemClickListener;

    public HomeNumberAdapter(Context mContext, List<DeviceSimpleEntity.DataBean> deviceList) {
        this.mContext = mContext;
        this.mObjEntity = deviceList;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_number, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(position);
    }

    @Override
    public int getItemCount() {
        return mObjEntity.size();
    }

    /**
     * The listener may be set at any time; handlers read the field when clicked, so rows that are
     * already bound pick it up.
     */
    public void setmOnItemClickListener(OnRecyclerClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView homeName;
        private TextView homePosition;
        private TextView homeMoveOut;
        private RelativeLayout root_relativelayout;
        private ImageView iv_device_pic;
        private View line;

        /**
         * Views are looked up once per holder and reused each time the holder is rebound.
         */
        public MessageViewHolder(View view) {
            super(view);
            homeName = view.findViewById(R.id.tv_home_name);
            homePosition = view.findViewById(R.id.tv_home_position);
            homeMoveOut = view.findViewById(R.id.tv_move_out);
            root_relativelayout = view.findViewById(R.id.root);
            iv_device_pic = view.findViewById(R.id.iv_device_pic);
            line = view.findViewById(R.id.view_line);
        }

        public void setViews(final int position) {
            homeName.setText(mObjEntity.get(position).getZiName());
            if (mObjEntity.get(position) != null) {
                // Clearing first stops a recycled holder from keeping the previous device's
                // picture when no code below matches.
                iv_device_pic.setImageDrawable(null);
                // The checks are not exclusive and run in order, so the last match wins; for
                // example, a code containing both "H1" and "YK2" ends with icon_yk2. Matching is
                // by substring, so "H10" also counts as "H1".
                if (mObjEntity.get(position).getStandardCode().contains("H1")) {
                    iv_device_pic.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.pic_z1));
                }
                if (mObjEntity.get(position).getStandardCode().contains("H3")) {
                    iv_device_pic.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_device_b3));
                }
                if (mObjEntity.get(position).getStandardCode().contains("H4")) {
                    iv_device_pic.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_b4));
                }
                if (mObjEntity.get(position).getStandardCode().contains("H5")) {
                    iv_device_pic.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_y5));
                }
                if (mObjEntity.get(position).getStandardCode().contains("YK2") || mObjEntity.get(position).getStandardCode().contains("防飞单")) {
                    iv_device_pic.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_yk2));
                }
            }
            // Ids "0" through "13" each set a label, three of them as literal text rather than
            // string resources; any other id leaves homePosition with its previous text, which may
            // come from a recycled row.
            switch (mObjEntity.get(position).getAddressId()) {
                case "1":
                    homePosition.setText(R.string.keting);
                    break;
                case "0":
                    homePosition.setText(R.string.qita);
                    break;
                case "2":
                    homePosition.setText(R.string.zhuwo);
                    break;
                case "3":
                    homePosition.setText(R.string.ciwo);
                    break;
                case "4":
                    homePosition.setText(R.string.ertongfang);
                    break;
                case "5":
                    homePosition.setText(R.string.shufang);
                    break;
                case "6":
                    homePosition.setText(R.string.chufang);
                    break;
                case "7":
                    homePosition.setText(R.string.canting);
                    break;
                case "8":
                    homePosition.setText(R.string.yangtai);
                    break;
                case "9":
                    homePosition.setText("门口");
                    break;
                case "10":
                    homePosition.setText(R.string.weishengjian);
                    break;
                case "11":
                    homePosition.setText(R.string.xishoujian);
                    break;
                case "12":
                    homePosition.setText("公司");
                    break;
                case "13":
                    homePosition.setText("车库");
                    break;
            }
            // Only the move-out text is clickable; the row root gets no handler here.
            homeMoveOut.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is the one captured when the row was bound, not a live
                        // adapter position.
                        mOnItemClickListener.onClick(v, position);
                    }
                }
            });
        }
    }
}
