/*
 * Turns a flat device list into top-level rows and shows each row's icon, name and status text.
 * Rows are devices of type "000", devices of type "022" with model "2", and one built-in gateway
 * row added when any type "008" device has ziId "sync_device_gateway". Each row also shows a
 * four-column grid of its child devices, which are passed to HotelDetailAdapter. The settings
 * arrow opens DeviceDetailActivity with that row's details. mDates is built once, in the
 * constructor, from mObjEntity. Binding then reads both lists, so the caller's list is still used
 * after construction.
 */
package com.mivoria.z1.version5.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity5.AllDeviceEntity;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnExbandItemClickListener;
import com.mivoria.z1.mine.mydevice.DeviceDetailActivity;
import com.mivoria.z1.utils.AddressNameUtil;

import java.util.ArrayList;
import java.util.List;

public class HotelA1ListAdapter extends RecyclerView.Adapter<HotelA1ListAdapter.MessageViewHolder>{


    /**
     * Rows actually displayed; every position the RecyclerView asks about indexes this list, never
     * mObjEntity.
     */
    private List<AllDeviceEntity.DataBean.DeviceBean> mDates = new ArrayList<>();
    /**
     * Full flat list, kept by reference; setViews scans it on every bind to collect each row's
     * children.
     */
    private List<AllDeviceEntity.DataBean.DeviceBean> mObjEntity;
    private OnExbandItemClickListener mOnItemClickListener;
    private Context mContext;

    /**
     * Rows are computed here, so mObjEntity must be non-null and every entry must have a non-null
     * device type, because equals is called on it.
     */
    public HotelA1ListAdapter(Context context, List<AllDeviceEntity.DataBean.DeviceBean> mObjEntity) {
        this.mContext = context;
        this.mObjEntity = mObjEntity;
        changeToDates();
    }

    /**
     * 把数据转化为可以添加到列表的数据
     */
    private void changeToDates() {
        // Clearing first means a repeated call rebuilds the rows rather than appending duplicates.
        mDates.clear();
        boolean isHasGateWay = false;
        // Example: [A type "000", B type "022" model "2", C type "008" ziId "sync_device_gateway",
        // D type "008"] gives rows [A, B, gateway]. C and D are not rows themselves; they only
        // appear as children at bind time.
        for (AllDeviceEntity.DataBean.DeviceBean deviceBean : mObjEntity) {
            if (deviceBean.getDeviceType().equals("000")) {
                mDates.add(deviceBean);
            }
            // Short-circuiting means getDeviceModel is only read for type "022" devices, and
            // getZiId in the next check only for type "008" devices.
            if (deviceBean.getDeviceType().equals("022")&&deviceBean.getDeviceModel().equals("2")) {
                mDates.add(deviceBean);
            }
            if (deviceBean.getDeviceType().equals("008")&&deviceBean.getZiId().equals("sync_device_gateway")) {
                isHasGateWay = true;
            }
        }
        // The flag only records presence, so one gateway row is appended, after all real rows,
        // however many matching devices exist.
        if (isHasGateWay) {
            // The built-in row sets only a name, addressId "1" and the gateway ziId. setViews keys
            // on that ziId to choose the local icon, hide the settings arrow and group the
            // children.
            AllDeviceEntity.DataBean.DeviceBean rcuBah = new AllDeviceEntity.DataBean.DeviceBean();
            rcuBah.setName("RCU主机");
            rcuBah.setAddressId("1");
            rcuBah.setZiId("sync_device_gateway");
            mDates.add(rcuBah);

        }

    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotel_device_list, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(position);
    }

    @Override
    public int getItemCount() {
        return mDates == null ? 0 : mDates.size();
    }

    public void setmOnItemClickListener(OnExbandItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 根据在线、升级和数据下载状态显示不同的文字和文字颜色
     */
    private void setXiaoAiState(AllDeviceEntity.DataBean.DeviceBean object, TextView deviceState, TextView tvRedToUpdate) {
        // Precedence: an empty online value gives blank text. No addition gives online or offline.
        // Otherwise upgradeStatus "3"/"5" wins over loadStatus "1"/"-1", which wins over
        // online/offline. Example: online "0", upgradeStatus "2", loadStatus "-1" shows "数据下载失败".
        if (!TextUtils.isEmpty(object.getOnline())) {//onLine在线 loadStatus在线时的加载状态 upgradeStatus在线时的升级状态
            if (object.getAddition() == null) {
                if (object.getOnline().equals("1")) {     //判断是否在线
                    deviceState.setText("设备在线");
                } else {
                    deviceState.setText("设备离线");
                }
            } else {
                // The update badge is touched only when hasNewVersion is present; otherwise it
                // stays hidden, as setViews hides it before each call.
                if (object.getAddition().getHasNewVersion() != null) {
                    if (object.getAddition().getHasNewVersion().equals("1")) {
                        tvRedToUpdate.setVisibility(View.VISIBLE);
                    } else {
                        tvRedToUpdate.setVisibility(View.GONE);
                    }
                }

                if (object.getAddition().getUpgradeStatus() != null) {
                    if (object.getAddition().getUpgradeStatus().equals("3")) {
                        deviceState.setText("固件升级中");
                        // Only warning states set a colour. The plain online/offline texts rely on
                        // setViews having restored defaultStateColors first, so a recycled view
                        // does not keep the warning colour.
                        deviceState.setTextColor(0xFFF79D28);

                    } else if (object.getAddition().getUpgradeStatus().equals("5")) {
                        deviceState.setText("固件升级失败");
                        deviceState.setTextColor(0xFFF79D28);

                    } else {
                        if (object.getAddition().getLoadStatus() != null) {//此时有数据就是：数据下载过程中状态
                            if (object.getAddition().getLoadStatus().equals("1")) {
                                deviceState.setText("数据下载中...");
                                deviceState.setTextColor(0xFFF79D28);

                            } else if (object.getAddition().getLoadStatus().equals("-1")) {
                                deviceState.setText("数据下载失败");
                                deviceState.setTextColor(0xFFF79D28);

                            } else {
                                if (object.getOnline().equals("1")) {     //判断是否在线
                                    deviceState.setText("设备在线");
                                } else {
                                    deviceState.setText("设备离线");
                                }
                            }

                        } else {
                            if (object.getOnline().equals("1")) {     //判断是否在线
                                deviceState.setText("设备在线");
                            } else {
                                deviceState.setText("设备离线");
                            }
                        }
                    }
                } else {
                    if (object.getAddition().getLoadStatus() != null) {//此时有数据就是：数据下载过程中状态
                        if (object.getAddition().getLoadStatus().equals("1")) {
                            deviceState.setText("数据下载中...");
                            deviceState.setTextColor(0xFFF79D28);

                        } else if (object.getAddition().getLoadStatus().equals("-1")) {
                            deviceState.setText("数据下载失败");
                            deviceState.setTextColor(0xFFF79D28);

                        } else {
                            if (object.getOnline().equals("1")) {     //判断是否在线
                                deviceState.setText("设备在线");
                            } else {
                                deviceState.setText("设备离线");
                            }
                        }

                    } else {
                        if (object.getOnline().equals("1")) {     //判断是否在线
                            deviceState.setText("设备在线");
                        } else {
                            deviceState.setText("设备离线");
                        }
                    }
                }

            }
        } else {
            // Clearing the text keeps a recycled view from showing the previous row's status.
            deviceState.setText("");
        }
    }


    /**
     * Binds one row and reads the outer adapter's mDates, mObjEntity and mContext directly.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder{

        private ImageView iv_device_icon;
        private TextView  deviceName;
        private TextView  deviceState;
        private TextView  redCircle;
        private RecyclerView mGridView;
        private  View line2;
        private ImageView settingIv;

        private HotelDetailAdapter mAdapter;
        private final RelativeLayout root_relativelayout;
        private final ColorStateList defaultStateColors;


        public MessageViewHolder(View itemView) {
            super(itemView);
            line2 = itemView.findViewById(R.id.line2);
            this.settingIv = (ImageView) itemView.findViewById(R.id.iv_arrow_down_up);
            this.deviceName = (TextView) itemView.findViewById(R.id.tv_device_name);
            this.deviceState = (TextView) itemView.findViewById(R.id.tv_isInNet);//在线还是离线
            // Captured from the freshly inflated layout, before any recolouring, so each bind can
            // restore the layout's own colours.
            this.defaultStateColors = this.deviceState.getTextColors();
            this.redCircle = (TextView) itemView.findViewById(R.id.tv_red_to_update);
            this.iv_device_icon = (ImageView) itemView.findViewById(R.id.iv_device_icon);
            this.root_relativelayout = (RelativeLayout) itemView.findViewById(R.id.root_relativelayout);
            this.mGridView = (RecyclerView) itemView.findViewById(R.id.vertical_RecyclerView);
            // The grid layout manager is created once per holder; only the child adapter is
            // replaced on each bind.
            this.mGridView.setLayoutManager(new GridLayoutManager(mContext, 4));
        }


        public void setViews(final int position) {
            // Every row needs a non-null ziId here. The gateway row uses a bundled drawable
            // instead of a remote icon.
            if (mDates.get(position).getZiId().equals("sync_device_gateway")) {
                iv_device_icon.setImageResource(R.drawable.icon_rcu);
            } else {
                if (!mDates.get(position).getIcon().isEmpty()) {
                    GlideExts.INSTANCE.load(mDates.get(position).getIcon(), iv_device_icon);
                }
            }
            deviceName.setText(mDates.get(position).getName());
            // Both resets must come before setXiaoAiState, because it only sets the badge and
            // colour in some branches.
            redCircle.setVisibility(View.GONE);
            deviceState.setTextColor(defaultStateColors);
            setXiaoAiState(mDates.get(position),deviceState,redCircle);

            //名称含YK2或防飞单的设备不显示子设备列表
            if (mDates.get(position).getName().contains("YK2") ||mDates.get(position).getName().contains("防飞单")) {
                mGridView.setVisibility(View.GONE);
            } else {
                mGridView.setVisibility(View.VISIBLE);
                List<AllDeviceEntity.DataBean.DeviceBean> objects = new ArrayList<>();
                objects.clear();
                // Children are the devices that share the row's ziId but have a different device
                // type. This excludes the row itself and any same-type devices under that ziId.
                for (AllDeviceEntity.DataBean.DeviceBean deviceBean : mObjEntity) {
                    if (!deviceBean.getDeviceType().equals(mDates.get(position).getDeviceType())) {
                        if (mDates.get(position).getZiId().equals(deviceBean.getZiId())) {
                            objects.add(deviceBean);
                        }
                    }
                }
                // Type "000" rows and the gateway row give the detail adapter their ziId; other
                // rows give their deviceId.
                if ("000".equals(mDates.get(position).getDeviceType()) || mDates.get(position).getZiId().equals("sync_device_gateway")) {
                    // A new child adapter is built on every bind, so the grid always reflects the
                    // current contents of mObjEntity.
                    mAdapter = new HotelDetailAdapter(mContext, objects, mDates.get(position).getZiId());
                } else {
                    mAdapter = new HotelDetailAdapter(mContext, objects, mDates.get(position).getDeviceId());
                }
                mGridView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
            // The built-in gateway row has no detail screen entry, so its arrow is hidden.
            if (mDates.get(position).getZiId().equals("sync_device_gateway")) {
                settingIv.setVisibility(View.GONE);
            } else {
                settingIv.setVisibility(View.VISIBLE);
            }


            // The listener is replaced on every bind and captures this bind's position; mDates is
            // read again when the tap happens.
            settingIv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {

                    Intent intent = new Intent(mContext, DeviceDetailActivity.class);
                    intent.putExtra("isOwner", 1);
                    intent.putExtra("ziId", mDates.get(position).getZiId());
                    // A row without addition passes an empty device version.
                    intent.putExtra("deviceVersion", mDates.get(position).getAddition() == null ? "" : mDates.get(position).getAddition().getDeviceVersion());
                    intent.putExtra("deviceName", mDates.get(position).getName());
                    intent.putExtra("deviceIcon", mDates.get(position).getIcon());
                    // The location text comes from the row's addressId, which is "1" for the
                    // built-in gateway row.
                    intent.putExtra("devicePosition", AddressNameUtil.getAddressName(mDates.get(position).getAddressId()));
                    // NEW_TASK is required because the activity is started from the application
                    // context, which is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.getApplicationContext().startActivity(intent);

                }
            });

        }

    }



}
