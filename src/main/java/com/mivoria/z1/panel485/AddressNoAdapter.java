/*
 * Shows each entry of a SafeVoiceEntity address list as a row with its name and a formatted
 * address number. The list is held by reference and read at every bind, so the owner must notify
 * the adapter after changing it. Each holder looks up its two text views once when created, and
 * onBindViewHolder only sets their text.
 */
package com.mivoria.z1.panel485;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entitya2.SafeVoiceEntity;

import java.util.List;

/**
 * RS485转换器已连接的子设备（地址码 + 名称）
 */
public class AddressNoAdapter extends RecyclerView.Adapter<AddressNoAdapter.AddressHolder> {
    private final Context mContext;
    private final List<SafeVoiceEntity.DataBean.AddressNoInfoListBean> mList;

    public AddressNoAdapter(Context context, List<SafeVoiceEntity.DataBean.AddressNoInfoListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context and attachToRoot false, as RecyclerView
        // requires.
        return new AddressHolder(LayoutInflater.from(mContext).inflate(R.layout.item_address_no, parent, false));
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, int position) {
        SafeVoiceEntity.DataBean.AddressNoInfoListBean bean = mList.get(position);
        holder.name.setText(bean.getName());
        // The address number is passed as the format argument of R.string.address_no_label rather
        // than shown on its own.
        holder.addressNo.setText(mContext.getString(R.string.address_no_label, bean.getAddressNo()));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class AddressHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView addressNo;

        AddressHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_address_name);
            addressNo = (TextView) itemView.findViewById(R.id.tv_address_no);
        }
    }
}
