/*
 * Binds each LightDetaiEntity in a caller-owned list to a row showing its address name and a type
 * label with icon. The constructor stores the list reference itself, so in-place changes made by
 * the activity appear once it calls notifyDataSetChanged. Each holder looks up its three views
 * once and fills them in setViews for the position being bound.
 */
package com.mivoria.z1.devicea2.safedevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.LightDetaiEntity;
import com.mivoria.z1.listener.OnRecyclerItemClickListener;
import com.mivoria.z1.net.Constans;

import java.util.List;

public class SafeDeviceAdapter extends RecyclerView.Adapter<SafeDeviceAdapter.MessageViewHolder> {
    private Context mContext;
    private List<LightDetaiEntity> mObjEntity;
    private OnRecyclerItemClickListener mOnItemClickListener;

    public SafeDeviceAdapter(Context mContext, List<LightDetaiEntity> mObjEntity) {
        this.mContext = mContext;
        // The reference is kept as given, so the caller owns the list and its changes.
        this.mObjEntity = mObjEntity;
    }

    @Override
    public SafeDeviceAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_safe_device, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        if (mObjEntity != null) {
            holder.setViews(position);
        }
    }

    @Override
    public int getItemCount() {
        // The size is read on every call, so the count follows in-place edits to the shared list.
        return mObjEntity.size();
    }

    public void setmOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        private TextView safePosition;
        private TextView safeTypeName;
        private ImageView safeIcon;

        public MessageViewHolder(View v) {
            super(v);
            safePosition = v.findViewById(R.id.tv_safe_position);
            safeTypeName = v.findViewById(R.id.tv_safe_type);
            safeIcon=v.findViewById(R.id.iv_safe_device_icon);
        }

        public void setViews(final int pos) {

            // getAddressName must be non-null, or toString throws.
            safePosition.setText(mObjEntity.get(pos).getAddressName().toString());
           if(mObjEntity.get(pos).getDeviceType()!=null){
               // Maps device type codes 012 to 016 to a label and a SAFE_IMG entry at indices 0 to
               // 4. Any other non-null code is shown the same way as a missing type.
               switch (mObjEntity.get(pos).getDeviceType().toString()) {
                   case "012":
                       safeTypeName.setText(R.string.door_warn);
                       safeIcon.setImageResource(Constans.SAFE_IMG[3]);
                       break;
                   case "013":
                       safeTypeName.setText(R.string.red_warn);
                       // For example, "013" gets the red_warn label and the icon at SAFE_IMG index
                       // 4.
                       safeIcon.setImageResource(Constans.SAFE_IMG[4]);
                       break;
                   case "014":
                       safeTypeName.setText(R.string.smoke_warn);
                       safeIcon.setImageResource(Constans.SAFE_IMG[2]);
                       break;
                   case "015":
                       safeTypeName.setText(R.string.gas_warn);
                       safeIcon.setImageResource(Constans.SAFE_IMG[1]);
                       break;
                   case "016":
                       safeTypeName.setText(R.string.water_warn);
                       // Code "016" uses SAFE_IMG index 0, the same icon as an unknown type, so
                       // only the label tells them apart.
                       safeIcon.setImageResource(Constans.SAFE_IMG[0]);
                       break;
                   default:
                       safeTypeName.setText("未知设备");
                       safeIcon.setImageResource(Constans.SAFE_IMG[0]);
                       break;
               }
           }else{
               // A null type gets the same label and icon as an unrecognized code.
               safeTypeName.setText("未知设备");
               safeIcon.setImageResource(Constans.SAFE_IMG[0]);
           }

        }
    }
}
