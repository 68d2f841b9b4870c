/*
 * Binds grouped control-list device entries to an expandable list: each group is a fixed header,
 * and each child is a device row with an icon, a title, the gateway name with its online state, a
 * settings summary and two checkboxes. The constructor drops each device type "008" entry whose
 * trimmed sub-type is 202 to 206 from the caller's own lists, and every later count and view reads
 * those same lists. Header and row views are SlideViews that keep a cached holder as their tag.
 * Row controls never change the entries; they report through one OnExbandItemClickListener as
 * (view, group, child, action, flag, id), so nothing is reported before
 * setmOnExpandItemClickListener is called.
 */
package com.mivoria.z1.version5.scene;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entitya2.ModelSetEntity;
import com.mivoria.z1.device.SlideView;
import com.mivoria.z1.fragment.person.WebViewActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnExbandItemClickListener;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.utils.AddressNameUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Model5SetAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * The outer list holds the groups and the inner lists hold the rows. The constructor replaces
     * this empty list with the caller's list object, so the adapter and the caller share one
     * structure, and the in-place filtering below is visible to the caller.
     */
    private List<List<ModelSetEntity.DataBean.ControlListEntity>> mDatas = new ArrayList<>();
    private List<ModelSetEntity.DataBean.ControlListEntity> mObjEntity;
    private int groupCount = 0;
    private OnExbandItemClickListener mExbandItemClickListener;
    /**
     * Only the exact string "true" shows the offline icon on group headers; any other value,
     * including the empty default, hides it.
     */
    private String offLine = "";


    /**
     * groupList and each inner list must allow removal through an iterator, because filtering
     * happens in place. Every entry needs a non-null device type, and each "008" entry needs a
     * non-null sub-type, because both are dereferenced here.
     */
    public Model5SetAdapter(Context mContext, List<List<ModelSetEntity.DataBean.ControlListEntity>> groupList, String offLineFlag) {
        super();
        this.mContext = mContext;
        this.mDatas = groupList;
        this.offLine = offLineFlag;
        for (List<ModelSetEntity.DataBean.ControlListEntity> list : groupList) {
            Iterator<ModelSetEntity.DataBean.ControlListEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                ModelSetEntity.DataBean.ControlListEntity entity = iterator.next();
                // The && chain short-circuits: other device types never have their sub-type
                // parsed, and an empty sub-type is kept without parsing. The strict bounds match
                // only 202 to 206, so sub-type " 204 " is removed while "201" and "207" stay. A
                // non-empty sub-type that is not a whole number makes parseInt throw
                // NumberFormatException out of the constructor.
                if (entity.getDeviceType().equals("008") && !entity.getSubType().isEmpty() && (201 < Integer.parseInt(entity.getSubType().trim())) && (Integer.parseInt(entity.getSubType().trim()) < 207)) {
                    // Removing through the iterator, and not through the list, avoids the
                    // ConcurrentModificationException that a direct list.remove inside this loop
                    // would raise.
                    iterator.remove();
                }
            }
        }
    }


    @Override
    public int getGroupCount() {
        // Both counts are read live from the shared lists, so rows added or removed there appear
        // the next time the list view queries the adapter.
        return mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mDatas.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the child position itself, boxed as an Integer, not the entry. Code that needs
        // the entry indexes mDatas directly, as the listeners below do.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 列表父类
     *
     * @param groupPosition
     * @param isExpanded
     * @param view
     * @param parent
     * @return
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        ParentHolder holder;

        // When convertView is present, it is a view this method returned earlier, which is always
        // a SlideView tagged with a ParentHolder. ExpandableListView recycles group views into
        // group slots.
        SlideView slideView = (SlideView) view;

        if (slideView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_device_group, null);
            slideView = new SlideView(mContext, false, false);
            slideView.setContentView(view);
            holder = new ParentHolder(slideView);
            slideView.setTag(holder);
        } else {
            holder = (ParentHolder) slideView.getTag();
        }
        // 设置一开始是不展开的
        slideView.shrink();
        // One flag drives every header, so all groups show or hide the icon together.
        if (!offLine.isEmpty() && offLine.equals("true")) {
            holder.offLineIv.setVisibility(View.VISIBLE);
        } else {
            holder.offLineIv.setVisibility(View.GONE);
        }
        // The listener is reassigned on every bind, so a recycled header carries the same click
        // action as a new one.
        holder.offLineIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("platform", "model");
                // The activity is started from the application context, which is not an activity,
                // and Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.getApplicationContext().startActivity(intent);
            }
        });
        holder.devicePosition.setText("客房");
        // An expanded group shows the down arrow and a collapsed group shows the up arrow.
        if (isExpanded) {
            holder.arrowIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.arrow_down));
        } else {
            holder.arrowIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.arrow_up));
        }
        return slideView;
    }


    /**
     * @param groupPosition 组位置
     * @param childPosition 子控件位置
     * @param isLastChild   是否为组内最后一项
     * @param view
     * @param parent
     * @return
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // The listeners below are anonymous classes and can only capture effectively final locals.
        // Because slideView is reassigned when a view is created, this copy carries the row view
        // into every callback.
        final SlideView finalSlideView;
        final ChildHolder childHolder;


        // Rows use their own layout and a ChildHolder tag. On first use, the inflated layout is
        // wrapped in a new SlideView, which becomes the returned row view.
        SlideView slideView = (SlideView) view;
        if (slideView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_model_set_child, null);
            slideView = new SlideView(mContext, false, false);
            slideView.setContentView(view);
            childHolder = new ChildHolder(slideView);
            slideView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) slideView.getTag();
        }
        finalSlideView = slideView;
        // 设置一开始是不展开的
        slideView.shrink();


        // An empty settings list hides the summary panel. Because of this check, every branch in
        // the else can read getSettings().get(0) without an index error.
        if (mDatas.get(groupPosition).get(childPosition).getSettings().size() == 0) {
            childHolder.rl_model_operation.setVisibility(View.GONE);
        } else {
            childHolder.rl_model_operation.setVisibility(View.VISIBLE);
            // Types "001" and "040" scan all settings by name: "mode" fills the mode line and
            // "temperature" fills the value line. Setting names other than these two are skipped.
            if (mDatas.get(groupPosition).get(childPosition).getDeviceType().equals("001") || mDatas.get(groupPosition).get(childPosition).getDeviceType().equals("040")) {
                for (ModelSetEntity.DataBean.ControlListEntity.SettingsBean bean : mDatas.get(groupPosition).get(childPosition).getSettings()) {
                    switch (bean.getName()) {
                        case "mode":
                            // Starts as the cold-mode text, so a mode value outside the four
                            // listed shows the same text as "cold".
                            String modelName = "制冷";
                            switch (bean.getValue()) {
                                case "cold":
                                    modelName = "制冷";
                                    break;
                                case "heat":
                                    modelName = "制暖";
                                    break;
                                case "ventilate":
                                    modelName = "送风";
                                    break;
                                case "dehumidification":
                                    modelName = "除湿";
                                    break;
                            }
                            // The mode text is followed directly by the setting's label, with no
                            // separator.
                            childHolder.tv_air_model.setText(modelName + bean.getLabel());
                            break;
                        case "temperature":
                            // A value of "100" is displayed as 26℃, not as the raw value. Any
                            // other value prints as label, a space, the value and ℃, so label L
                            // with value "24" reads "L 24℃".
                            if (bean.getValue().equals("100")) {
                                childHolder.tv_setting_device_value.setText(bean.getLabel() + " " + "26℃");
                            } else {
                                childHolder.tv_setting_device_value.setText(bean.getLabel() + " " + bean.getValue() + "℃");
                            }
                            break;
                    }
                }
            } else if (mDatas.get(groupPosition).get(childPosition).getDeviceType().equals("047")) {
                // Type "047" uses only the first setting: its label, a space, and the name
                // AddressNameUtil.getModelColorName returns for its value. The mode line is
                // cleared.
                childHolder.tv_setting_device_value.setText(mDatas.get(groupPosition).get(childPosition).getSettings().get(0).getLabel() + " " + AddressNameUtil.getModelColorName(mDatas.get(groupPosition).get(childPosition).getSettings().get(0).getValue()));
                childHolder.tv_air_model.setText("");
            } else {
                // Every other type also uses only the first setting and prints it as a percentage,
                // so label L with value "60" reads "L 60%". The mode line is cleared so no earlier
                // text remains.
                childHolder.tv_setting_device_value.setText(mDatas.get(groupPosition).get(childPosition).getSettings().get(0).getLabel() + " " + mDatas.get(groupPosition).get(childPosition).getSettings().get(0).getValue() + "%");
                childHolder.tv_air_model.setText("");
            }
        }
        // Read once for the icon choices below. Types "042", "024", "012", "013" and "023" call
        // equals on it, so it must be non-null for those types.
        String model = mDatas.get(groupPosition).get(childPosition).getDeviceModel();

        // These two are reset before the switch because only some types set them; otherwise a
        // recycled row would show the previous row's lock label or setting caption.
        childHolder.tv_lock_open.setVisibility(View.GONE);
        childHolder.tv_setting_device_name.setText("");
        // Picks the icon, title and setting caption by device type; types with no case set nothing
        // here. The title and position set in this switch can still be overwritten just below by
        // the device name and the gateway status.
        switch (mDatas.get(groupPosition).get(childPosition).getDeviceType()) {
            case "001":
                childHolder.tv_setting_device_name.setText("温度设置");
                childHolder.icon.setImageResource(R.drawable.icon_device_air);
                childHolder.title.setText(R.string.air);
                childHolder.position.setText("");
                break;
            case "003":
                childHolder.icon.setImageResource(R.drawable.icon_device_fan);
                childHolder.title.setText(R.string.fan);
                childHolder.position.setText("");
                break;
            case "057":
                childHolder.icon.setImageResource(R.drawable.icon_ac);
                childHolder.title.setText(R.string.air);
                childHolder.position.setText("");
                break;
            case "004":
                childHolder.icon.setImageResource(R.drawable.icon_device_tv);
                childHolder.title.setText(R.string.tv);
                childHolder.position.setText("");
                break;
            case "040":
            case "049":
            case "050":
                childHolder.tv_setting_device_name.setText("温度设置");
                childHolder.icon.setImageResource(R.drawable.icon_device_temperature);
                childHolder.position.setText("");
                break;
            case "006":
                childHolder.icon.setImageResource(R.drawable.icon_device_set_top_box);
                break;
            case "042":
                if (model.equals("1")) {
                    childHolder.icon.setImageResource(R.drawable.icon_485_12v);
                } else {
                    childHolder.icon.setImageResource(R.drawable.icon_485);
                }
                break;
            case "055":
                childHolder.icon.setImageResource(R.drawable.icon_chuangwei_tv);
                break;
            case "047":
                childHolder.tv_setting_device_name.setText("");
                childHolder.icon.setImageResource(R.drawable.icon_rgb_lightbelt);
                break;
            case "029":
                childHolder.icon.setImageResource(R.drawable.icon_purifier);
                break;
            case "024":
                // The test is negated: any model other than "1" gets the first icon and title.
                if (!model.equals("1")) {
                    childHolder.icon.setImageResource(R.drawable.pic_panic_button_dh);
                    childHolder.title.setText("无线紧急按钮");
                } else {
                    childHolder.icon.setImageResource(R.drawable.icon_device_sos);
                    childHolder.title.setText("紧急求助按钮");
                }
                break;
            case "012":
                if (model.equals("0")) {
                    // Constans.SAFE_IMG is indexed directly, so the array must hold at least five
                    // entries for types "012" and "013" with model "0".
                    childHolder.icon.setImageResource(Constans.SAFE_IMG[3]);
                } else {
                    childHolder.icon.setImageResource(R.drawable.pic_magnetism_dh);
                }
                childHolder.title.setText(R.string.door_warn);
                break;
            case "013":
                if (model.equals("0")) {
                    childHolder.icon.setImageResource(Constans.SAFE_IMG[4]);
                } else {
                    childHolder.icon.setImageResource(R.drawable.pic_infrared_dh);
                }
                childHolder.title.setText(R.string.red_warn);
                break;

            case "017":
                // Constans.Img is indexed at 13, so it must hold at least fourteen entries for
                // this type.
                childHolder.icon.setImageResource(Constans.Img[13]);
                childHolder.title.setText("背景音乐");
                childHolder.position.setText("");
                break;


            case "021":
                childHolder.icon.setImageResource(R.drawable.icon_window_opener);
                childHolder.title.setText("开窗器");
                break;

            case "023":
                childHolder.tv_lock_open.setVisibility(View.VISIBLE);
                if (model.equals("2")) {
                    childHolder.icon.setImageResource(R.drawable.icon_lock_k2m);
                } else {
                    childHolder.icon.setImageResource(R.drawable.pic_lock_dh);
                }
                childHolder.title.setText("智能门锁");
                break;
            case "025":
                childHolder.icon.setImageResource(R.drawable.pic_curtain_dh);
                childHolder.title.setText("幕帘式红外探测器");
                break;
            case "027":
                childHolder.icon.setImageResource(R.drawable.icon_gemstone_elves);
                childHolder.title.setText("宝石精灵");
                break;
            case "026":
                childHolder.icon.setImageResource(R.drawable.icon_multifunctional);
                childHolder.title.setText("多功能控制器");
                break;
            case "028":
                childHolder.icon.setImageResource(R.drawable.icon_device_projector);
                break;

            case "009":
                childHolder.tv_setting_device_name.setText("开合设置");
                // A related status of "1" takes precedence over the sub-type. Otherwise sub-type
                // "1" gets its own title text. Every path uses the same curtain icon.
                if (mDatas.get(groupPosition).get(childPosition).getRelatedStatus().equals("1")) {
                    childHolder.title.setText(R.string.curtains);
                    childHolder.icon.setImageResource(R.drawable.icon_curtain);
                } else {
                    if (mDatas.get(groupPosition).get(childPosition).getSubType().equals("1")) {
                        childHolder.title.setText("纱帘");
                        childHolder.icon.setImageResource(R.drawable.icon_curtain);
                    } else {
                        childHolder.title.setText(R.string.curtains);
                        childHolder.icon.setImageResource(R.drawable.icon_curtain);
                    }
                }
                break;
            case "008":
                childHolder.tv_setting_device_name.setText("亮度设置");
                // These sub-types hide the content panel and set no title or icon. They are
                // matched here as exact strings, without the trimming the constructor applies.
                switch (mDatas.get(groupPosition).get(childPosition).getSubType()) {
                    case "202":
                    case "203":
                    case "204":
                    case "205":
                    case "206":
                        childHolder.rl_innet_bg.setVisibility(View.GONE);
                        break;
                    default:
                        childHolder.title.setText(R.string.light);
                        childHolder.icon.setImageResource(R.drawable.icon_light);
                        break;
                }
                break;
            case "010":
                childHolder.title.setText(R.string.chazuo);
                if (mDatas.get(groupPosition).get(childPosition).getDeviceModel().equals("5")) {
                    childHolder.icon.setImageResource(R.drawable.icon_socket_t4);
                } else {
                    childHolder.icon.setImageResource(R.drawable.icon_device_wallsocket);
                }
                break;
        }
        // A non-empty device name replaces the title the switch chose; an empty name keeps it.
        if (!mDatas.get(groupPosition).get(childPosition).getDeviceName().isEmpty()) {
            childHolder.title.setText(mDatas.get(groupPosition).get(childPosition).getDeviceName());
        }

        // Overwrites the position text on every bind by appending the online or offline suffix to
        // the gateway name. Only the exact value "1" counts as online.
        if (mDatas.get(groupPosition).get(childPosition).getOnline().equals("1")) {
            childHolder.position.setText(mDatas.get(groupPosition).get(childPosition).getGatewayName() + "(在线)");
        } else {
            childHolder.position.setText(mDatas.get(groupPosition).get(childPosition).getGatewayName() + "(离线)");
        }


        // Mirrors the entry's openFlag. When it is 1, the selection box is checked, the panel is
        // opaque and the control box is usable; otherwise the panel is drawn at half opacity and
        // the control box is disabled. The selection click handler below applies the same three
        // changes.
        if (mDatas.get(groupPosition).get(childPosition).getOpenFlag() == 1) {
            childHolder.mDeviceChoose.setChecked(true);
            childHolder.rl_innet_bg.setAlpha(1.0f);
            childHolder.mControlOpen.setEnabled(true);
        } else {
            childHolder.mDeviceChoose.setChecked(false);
            childHolder.rl_innet_bg.setAlpha(0.5f);
            childHolder.mControlOpen.setEnabled(false);
        }

        // Only cmdType "1" checks the control box and shows the open caption; any other value
        // shows the box unchecked with the close caption.
        if (mDatas.get(groupPosition).get(childPosition).getCmdType().equals("1")) {
            childHolder.mControlOpen.setChecked(true);
            childHolder.mControlOpenTv.setText(R.string.timing_open);
        } else {
            childHolder.mControlOpen.setChecked(false);
            childHolder.mControlOpenTv.setText(R.string.timing_close);
        }
        // Sends action 0, flag 0 with the entry's id, which are the same arguments the selection
        // box sends when it is unchecked.
        childHolder.deleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExbandItemClickListener != null) {
                    mExbandItemClickListener.onClick(finalSlideView, groupPosition, childPosition, 0, 0, mDatas.get(groupPosition).get(childPosition).getId());
                }
            }
        });
        // Listeners are rebound on each bind, so the captured positions match the row this
        // recycled view now shows.
        childHolder.mControlOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExbandItemClickListener != null) {
                    // A CheckBox has already toggled itself when onClick runs, so isChecked gives
                    // the new state: newly checked sends action 1, flag 0, and newly unchecked
                    // sends action 1, flag 1. The caption updates only when a listener is set,
                    // while the box toggles either way.
                    if (childHolder.mControlOpen.isChecked()) {
                        mExbandItemClickListener.onClick(finalSlideView, groupPosition, childPosition, 1, 0, mDatas.get(groupPosition).get(childPosition).getId());
                        childHolder.mControlOpenTv.setText(R.string.timing_open);
                    } else {
                        mExbandItemClickListener.onClick(finalSlideView, groupPosition, childPosition, 1, 1, mDatas.get(groupPosition).get(childPosition).getId());
                        childHolder.mControlOpenTv.setText(R.string.timing_close);
                    }
                }
            }
        });

        // Action 5 with an empty id is sent only when the entry's openFlag is 1 and it has at
        // least one setting. The check reads the entry, not the checkbox, so ticking the selection
        // box does not enable this until the entry's flag is 1.
        childHolder.rl_innet_bg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (mDatas.get(groupPosition).get(childPosition).getOpenFlag() == 1) {
                    if (mDatas.get(groupPosition).get(childPosition).getSettings().size() != 0) {
                        if (mExbandItemClickListener != null) {
                            mExbandItemClickListener.onClick(finalSlideView, groupPosition, childPosition, 5, 0, "");
                        }
                    }
                }
            }
        });

        // Uses the same action and conditions as the panel click above, for taps on the settings
        // summary.
        childHolder.rl_model_operation.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                if (mDatas.get(groupPosition).get(childPosition).getOpenFlag() == 1) {
                    if (mDatas.get(groupPosition).get(childPosition).getSettings().size() != 0) {
                        if (mExbandItemClickListener != null) {
                            mExbandItemClickListener.onClick(finalSlideView, groupPosition, childPosition, 5, 0, "");
                        }
                    }
                }
            }
        });

        /**
         * 选择设备设置
         */
        childHolder.mDeviceChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExbandItemClickListener != null) {
                    //判断 网关是否在线
                    if (!mDatas.get(groupPosition).get(childPosition).getZiId().isEmpty()) {
                        AddressNameUtil.getAiOnlineState(mDatas.get(groupPosition).get(childPosition).getZiId());
                        // For an entry not marked online, the automatic toggle is undone so the
                        // box returns to its prior state, action 2, flag 0 is reported with the
                        // id, and nothing else changes. Example: an unchecked offline row flips to
                        // checked on the tap, then back to unchecked.
                        if (!mDatas.get(groupPosition).get(childPosition).getOnline().equals("1")) {
                            if (childHolder.mDeviceChoose.isChecked()) {
                                childHolder.mDeviceChoose.setChecked(false);
                            } else {
                                childHolder.mDeviceChoose.setChecked(true);
                            }
                            /**
                             * 禁止点击
                             */
                            mExbandItemClickListener.onClick(finalSlideView, groupPosition, childPosition, 2, 0, mDatas.get(groupPosition).get(childPosition).getId());
                            return;
                        }
                    }

                    // The box has already toggled, so unchecked here means the user just
                    // deselected: the code reports action 0, flag 0 with the entry id, then dims
                    // the panel and disables the control box.
                    if (!childHolder.mDeviceChoose.isChecked()) {
                        mExbandItemClickListener.onClick(finalSlideView, groupPosition, childPosition, 0, 0, mDatas.get(groupPosition).get(childPosition).getId());
                        childHolder.mDeviceChoose.setChecked(false);
                        childHolder.rl_innet_bg.setAlpha(0.5f);
                        childHolder.mControlOpen.setEnabled(false);
                    } else {
                        // Selecting reports flag 1 with a composite key in place of the id: ziId,
                        // device type and conndeviceId joined by underscores. For example, ziId
                        // "A", type "009" and conndeviceId "3" give "A_009_3".
                        StringBuilder mObjId = new StringBuilder();
                        mObjId.append(mDatas.get(groupPosition).get(childPosition).getZiId()).append("_")
                                .append(mDatas.get(groupPosition).get(childPosition).getDeviceType()).append("_")
                                .append(mDatas.get(groupPosition).get(childPosition).getConndeviceId());
                        mExbandItemClickListener.onClick(finalSlideView, groupPosition, childPosition, 0, 1, String.valueOf(mObjId));
                        childHolder.mDeviceChoose.setChecked(true);
                        childHolder.rl_innet_bg.setAlpha(1);
                        childHolder.mControlOpen.setEnabled(true);
                    }
                }
            }
        });

        return slideView;
    }


    /**
     * Stores the single receiver for all row events, and a later call replaces the earlier one.
     * Row listeners read this field at click time, so views bound before this call also report.
     */
    public void setmOnExpandItemClickListener(OnExbandItemClickListener mOnExpandItemClickListener) {
        this.mExbandItemClickListener = mOnExpandItemClickListener;
    }

    /**
     * 注意：当 child 返回false 代表不处理事件，从而 也无法触发监听
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * 父类
     */
    private static class ParentHolder {

        /**
         * Header position text, which getGroupView sets to the same fixed text for every group.
         */
        public TextView devicePosition;
        private ImageView arrowIv;
        private ImageView offLineIv;

        /**
         * Looks up the header's text, arrow and offline icon once, so rebinding a recycled header
         * needs no further lookups.
         */
        ParentHolder(View view) {

            devicePosition = (TextView) view.findViewById(R.id.tv_device_position);
            arrowIv = (ImageView) view.findViewById(R.id.iv_arrow_down_up);
            offLineIv = view.findViewById(R.id.iv_offline);
        }
    }

    /**
     * 子类
     */
    private static class ChildHolder {


        public ImageView icon;

        public TextView title;
        public TextView position;
        public TextView deleteHolder;
        public TextView tv_lock_open;
        public TextView mControlOpenTv;
        /**
         * Bound to cb_choose_device: the control box whose checked state follows cmdType and which
         * reports action 1.
         */
        private CheckBox mControlOpen;
        /**
         * Bound to cb_device_choose: the selection box whose state follows openFlag and which
         * reports actions 0 and 2.
         */
        private CheckBox mDeviceChoose;
        /**
         * Row content panel. Its alpha shows selection (1 or 0.5), and for some "008" sub-types it
         * is hidden.
         */
        private RelativeLayout rl_innet_bg;
        /**
         * Settings summary panel, hidden when an entry has no settings, and the second tap target
         * for action 5.
         */
        private RelativeLayout rl_model_operation;
        private TextView tv_setting_device_name;
        private TextView tv_setting_device_value;
        private TextView tv_air_model;

        /**
         * Runs findViewById on the SlideView once per created row, so later binds reuse these
         * references.
         */
        ChildHolder(View view) {

            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.tv_child_device);
            position = (TextView) view.findViewById(R.id.tv_position);
            deleteHolder = (TextView) view.findViewById(R.id.deleteDevice);
            mControlOpenTv = (TextView) view.findViewById(R.id.tv_control_open);
            tv_lock_open = (TextView) view.findViewById(R.id.tv_lock_open);
            mControlOpen = (CheckBox) view.findViewById(R.id.cb_choose_device);
            mDeviceChoose = (CheckBox) view.findViewById(R.id.cb_device_choose);
            rl_innet_bg = (RelativeLayout) view.findViewById(R.id.rl_innet_bg);
            rl_model_operation = (RelativeLayout) view.findViewById(R.id.rl_model_operation);
            tv_setting_device_name = view.findViewById(R.id.tv_setting_device_name);
            tv_air_model = view.findViewById(R.id.tv_air_model);
            tv_setting_device_value = view.findViewById(R.id.tv_setting_device_value);
        }
    }
}
