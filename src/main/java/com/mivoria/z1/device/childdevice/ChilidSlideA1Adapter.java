/*
 * Builds a flat RecyclerView list from one gateway entry. fill walks the seven type codes in order
 * and, for each code, every sub-device of that type, adding a device, its type code and a label to
 * three lists that always grow together. getNewData clears and refills those lists, and the row
 * count comes from the device list. Each row is a plain TextView, and a click passes the row
 * position, the whole type list and that row's type as an int.
 */
package com.mivoria.z1.device.childdevice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.database.entity.DeviceDetailEntity;
import com.mivoria.z1.database.entity.DeviceEntity;
import com.mivoria.z1.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 网关子设备列表（ChildDeviceListActivity，可侧滑删除）。行的顺序与 ChildDeviceListActivity.getStringList 相同：
 * 空调、电视、风扇、扫地机、灯、窗帘、开关；灯/窗帘/开关数量为 "0" 时不显示。点击回调位置与各行的设备类型。
 */
public class ChilidSlideA1Adapter extends RecyclerView.Adapter<ChilidSlideA1Adapter.ViewHolder> {

    /**
     * Parallel arrays: TYPES[t] is matched against getDeviceType and NAMES[t] labels it; their
     * order is the row order.
     */
    private static final String[] TYPES = {"001", "004", "003", "005", "008", "009", "010"};
    private static final String[] NAMES = {"空调", "电视机", "风扇", "扫地机", "智能灯", "智能布帘", "智能开关"};

    private final Context mContext;
    /**
     * Index-aligned with mTypes and mTexts: entry i of each belongs to row i.
     */
    private final List<DeviceDetailEntity> mRows = new ArrayList<>();
    private final List<String> mTypes = new ArrayList<>();
    private final List<String> mTexts = new ArrayList<>();
    private OnRecyclerItemClickListener mOnItemClickListener;

    public ChilidSlideA1Adapter(Context context, DeviceEntity.ObjEntity entity) {
        this.mContext = context;
        getNewData(entity);
    }

    /** 按设备的子设备重新生成各行 */
    public void getNewData(DeviceEntity.ObjEntity entity) {
        // Clearing first stops old rows surviving a refresh; this method does not notify the
        // RecyclerView itself.
        mRows.clear();
        mTypes.clear();
        mTexts.clear();
        fill(entity, mRows, mTypes, mTexts);
    }

    /** 按行的顺序填入子设备、类型与显示文字（A2 的 ChilidSlideAdapter 同用） */
    static void fill(DeviceEntity.ObjEntity entity, List<DeviceDetailEntity> rows, List<String> types, List<String> texts) {
        // A null entry or a null device list adds nothing, so after getNewData there are zero
        // rows.
        if (entity == null || entity.getList() == null) {
            return;
        }
        // Counts apply only to the last three types; null for the others means no count in the
        // label and the type is never hidden, while a count of "0" hides every device of that
        // type.
        String[] nums = {null, null, null, null, entity.getLightNum(), entity.getBlindNum(), entity.getPlugNum()};
        for (int t = 0; t < TYPES.length; t++) {
            // The device list is scanned once per type, so devices whose type is not in TYPES
            // never get a row.
            for (DeviceDetailEntity detail : entity.getList()) {
                if (!TYPES[t].equals(detail.getDeviceType()) || "0".equals(nums[t])) {
                    continue;
                }
                rows.add(detail);
                types.add(detail.getDeviceType());
                // Example: brand "X", type "008" and lightNum "3" give "X 智能灯（3）"; a null brand
                // drops the prefix and its space.
                String brand = detail.getDeviceBrand() == null ? "" : detail.getDeviceBrand() + " ";
                texts.add(brand + NAMES[t] + (nums[t] == null ? "" : "（" + nums[t] + "）"));
            }
        }
    }

    public void setmOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(mContext);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(48, 40, 48, 40);
        row.setTextSize(16);
        row.setTextColor(0xff333333);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ((TextView) holder.itemView).setText(mTexts.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Stored types are always one of the seven codes, so parseInt succeeds, e.g.
                    // "008" gives 8; position is the one captured when the row was bound.
                    mOnItemClickListener.onClick(v, position, mTypes, Integer.parseInt(mTypes.get(position)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts mRows, which stays the same size as mTypes and mTexts.
        return mRows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
