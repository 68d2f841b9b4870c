/*
 * Backs an expandable list with at most one group holding every device, with one checkbox per row.
 * Checked state lives in mChecked, keyed by conndeviceId; it is seeded from the scene's existing
 * actions and changed by row clicks. getCheckBoxDel and getCheckBoxAdd compare that set with the
 * original action list to produce the ids to remove and the ids to add.
 */
package com.mivoria.z1.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entitya2.DeviceAllEntity;
import com.mivoria.z1.database.entity.entitya2.ModelSetEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择情景里的设备：一组（全部设备），每台设备一个勾选框；情景已有动作（controlList）的设备初始勾上。
 * getCheckBoxDel()：被取消勾选的已有动作 id，逗号分隔；getCheckBoxAdd()：新勾上的设备 id，每个后跟逗号。
 */
public class ChooseDeviceAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<DeviceAllEntity.ObjEntity> mObjEntity;
    private List<ModelSetEntity.DataBean.ControlListEntity> mControlList;
    /**
     * Keyed by conndeviceId rather than by id or position, so the state survives row recycling.
     * Every device or action that shares a conndeviceId also shares one checked state.
     */
    private Set<String> mChecked = new HashSet<>();

    public ChooseDeviceAdapter(Context context, List<DeviceAllEntity.ObjEntity> objEntity,
                               List<ModelSetEntity.DataBean.ControlListEntity> controlList) {
        this.mContext = context;
        this.mObjEntity = objEntity;
        this.mControlList = controlList;
        // A null action list leaves every box unchecked; the delete list then stays empty, and
        // every box the user checks counts as an addition.
        if (controlList != null) {
            for (ModelSetEntity.DataBean.ControlListEntity c : controlList) {
                mChecked.add(c.getConndeviceId());
            }
        }
    }

    /**
     * Example: if the actions with ids 5 and 7 both point at devices that are now unchecked, the
     * result is "5,7", with commas only between entries.
     */
    public StringBuilder getCheckBoxDel() {
        StringBuilder del = new StringBuilder();
        if (mControlList != null) {
            for (ModelSetEntity.DataBean.ControlListEntity c : mControlList) {
                if (!mChecked.contains(c.getConndeviceId())) {
                    if (del.length() > 0) {
                        del.append(",");
                    }
                    del.append(c.getId());
                }
            }
        }
        return del;
    }

    public StringBuilder getCheckBoxAdd() {
        // had is built from the original actions, not from mChecked, so an original device that is
        // unchecked and then checked again is neither added nor deleted.
        Set<String> had = new HashSet<>();
        if (mControlList != null) {
            for (ModelSetEntity.DataBean.ControlListEntity c : mControlList) {
                had.add(c.getConndeviceId());
            }
        }
        StringBuilder add = new StringBuilder();
        if (mObjEntity != null) {
            for (DeviceAllEntity.ObjEntity e : mObjEntity) {
                if (mChecked.contains(e.getConndeviceId()) && !had.contains(e.getConndeviceId())) {
                    // Appends the device's id, not its conndeviceId; for example, newly checked
                    // devices with ids 9 and 12 give "9,12," with a trailing comma.
                    add.append(e.getId()).append(",");
                }
            }
        }
        return add;
    }

    @Override
    public int getGroupCount() {
        // A null or empty device list yields no group; otherwise the single group holds all
        // devices, and the child methods index mObjEntity by child position.
        return mObjEntity == null || mObjEntity.isEmpty() ? 0 : 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mObjEntity.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mObjEntity;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mObjEntity.get(childPosition);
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

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_device_group, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_device_position)).setText(R.string.choose_device_group);
        // The header always shows a fixed label, and both the offline icon and the arrow are
        // hidden for this single group.
        view.findViewById(R.id.iv_offline).setVisibility(View.GONE);
        view.findViewById(R.id.iv_arrow_down_up).setVisibility(View.GONE);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_device_child, parent, false);
        }
        final DeviceAllEntity.ObjEntity entity = mObjEntity.get(childPosition);
        ((TextView) view.findViewById(R.id.tv_child_device)).setText(entity.getConndeviceId());
        final CheckBox cb = (CheckBox) view.findViewById(R.id.cb_device_choose);
        // The checked state is restored from mChecked on every bind, because a recycled view may
        // still show another row's state.
        cb.setChecked(mChecked.contains(entity.getConndeviceId()));
        // A click listener is used rather than a checked-change listener, so the setChecked call
        // above during binding does not change mChecked.
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb.isChecked()) {
                    mChecked.add(entity.getConndeviceId());
                } else {
                    mChecked.remove(entity.getConndeviceId());
                }
            }
        });
        return view;
    }
}
