/*
 * Shows a vertical list of scene or device entries supplied by the caller and lets each row switch
 * whether that entry is shown. getInstance stores the list and timeType on the new fragment,
 * onCreateView inflates the layout, and setData attaches the adapter and sends row clicks to
 * updateModelTime. updateModelTime posts a showFlag to the scene endpoint when timeType is 0 and
 * to the device endpoint otherwise. The reply becomes a Message that is handed straight to
 * callBackUiThread, which refreshes or shows a toast depending on its code.
 */
package com.mivoria.z1.version5.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity4.ChooseHomeEvent;
import com.mivoria.z1.database.entity.entitya2.AddModelEntity;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnRecyclerTypeClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceManagerFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private List<TimeSetEntity.DataBean> mDatas = new ArrayList<>();
    private DeviceManagerAdapter modelAdapter;
    private LinearLayout cardView_add;
    private TitleView mTitleView;
    /**
     * Set to "true" in onResume when the list holds scenes (timeType 0); stays "false" for device
     * lists.
     */
    private String isScene = "false";
    /**
     * 0 means the entries are scenes addressed by modelId; any other value treats them as devices
     * addressed by deviceId together with their model and type.
     */
    private int timeType;
    private TextView tv_no_timer;
    private View fragView;

    /**
     * The caller's list is assigned, not copied, so the adapter built in setData reads and shows
     * that same list object.
     */
    public static DeviceManagerFragment getInstance(List<TimeSetEntity.DataBean> data,int timeType) {
        DeviceManagerFragment setModelTimeFragment = new DeviceManagerFragment();
        setModelTimeFragment.mDatas = data;
        setModelTimeFragment.timeType = timeType;
        return setModelTimeFragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, and initView must run here because setData needs
        // the RecyclerView and cardView_add it looks up.
        fragView = View.inflate(getActivity(), R.layout.fragment_time_manager, null);
        initView(fragView);
        return fragView;
    }
    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        cardView_add = (LinearLayout) view.findViewById(R.id.cardView_add);
        tv_no_timer = (TextView) view.findViewById(R.id.tv_no_timer);
        // Default empty-list text for device lists; onResume replaces it for scene lists.
        tv_no_timer.setText("暂无设备");
        setData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so for scenes this text overrides the one set in
        // initView each time the page resumes.
        if (timeType == 0) {
            isScene = "true";
            tv_no_timer.setText("暂无场景");
        }
    }



    /**
     * Holds the fragment only through a WeakReference so a queued message does not keep it alive;
     * handleMessage forwards every message to callBackUiThread.
     */
    static class UIHandle extends Handler {
        WeakReference<DeviceManagerFragment> weakReference;

        public UIHandle(DeviceManagerFragment context) {
            weakReference = new WeakReference<DeviceManagerFragment>(context);
        }

        public void handleMessage(Message mMessage) {
            super.handleMessage(mMessage);
            weakReference.get().callBackUiThread(mMessage);
        }
    }

    /**
     * Dispatches on what: 295 refreshes the list and posts ChooseHomeEvent("10") on EventBus, 158,
     * 296 and 162 show obj as a toast, and any other code, including the 161 sent by
     * updateModelTime on success, changes nothing.
     */
    public void callBackUiThread(Message mMessage) {
        switch (mMessage.what) {
            case 295:
                // For 295, obj must be a String; an empty one skips both the refresh and the
                // event.
                if (((String) mMessage.obj).isEmpty()) {
                    break;
                }
                modelAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new ChooseHomeEvent("10"));
                break;
            case 158:
            case 296:
                ToastUtil.show(getContext(),(String) mMessage.obj);
                break;
            case 162:
                ToastUtil.show(getContext(),(String) mMessage.obj);
                break;
            default:
                break;
        }
    }


    private void setData() {
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        modelAdapter = new DeviceManagerAdapter(getContext(), mDatas,timeType);
        mRecyclerView.setAdapter(modelAdapter);
        // The add card is shown only when the list is empty at setup time; it is not re-evaluated
        // after later changes.
        if (mDatas.size()!=0) {
            cardView_add.setVisibility(View.GONE);
        }else {
            cardView_add.setVisibility(View.VISIBLE);
        }

        modelAdapter.setmOnItemClickListener(new OnRecyclerTypeClickListener() {
            @Override
            public void onClick(View view, int position, int clickType) {
                // Scenes are addressed by modelId and devices by deviceId; deviceModel and
                // deviceType are passed in both cases but only the device request uses them.
                String modelId2="";
                if (timeType == 0) {
                    modelId2 = mDatas.get(position).getModelId();
                }else {
                    modelId2 = mDatas.get(position).getDeviceId();
                }
                // clickType 1 asks to show the entry (showFlag 1); any other clickType, for
                // example 2, sends showFlag 0 to hide it.
                if (clickType == 1) {
                    updateModelTime(modelId2, 1, mDatas.get(position).getDeviceModel(), mDatas.get(position).getDeviceType());
                }else{
                    updateModelTime(modelId2, 0, mDatas.get(position).getDeviceModel(), mDatas.get(position).getDeviceType());

                }
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder holder, int position) {

                return;
            }

        });
    }

    /**
     * 修改id(场景或者全部设备id) 的显示属性   showFlag 0:不显示 1：显示
     */
    private void updateModelTime(String modelId, final int charIn, String deviceModel, String type) {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        String mPart;
        params.put("showFlag", String.valueOf(charIn));
        // A scene request carries only showFlag and modeId; a device request adds deviceModel and
        // deviceType and goes to the subset endpoint.
        if (timeType == 0) {
            params.put("modeId", modelId);
            mPart = "scene/setShowFlag?";
        }else {
            params.put("deviceId", modelId);
            params.put("deviceModel", deviceModel);
            params.put("deviceType", type);
            mPart = "subset/setShowFlag?";
        }
        instans.requestPostByAsynewApi(mPart, params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateModelTime", "ShareDeviceActivity onSuccess()" + result);
                AddModelEntity model = JSON.parseObject(result, AddModelEntity.class);
                // Flag 1 in the parsed AddModelEntity counts as success and yields code 161; any
                // other flag sends the server's msg as code 162 so it is shown as a toast.
                if (1 == model.getFlag()) {
                    Message mDiscoverNetMsg = Message.obtain();
                    mDiscoverNetMsg.what = 161;
                    mDiscoverNetMsg.obj = model;
                    callBackUiThread(mDiscoverNetMsg);
                } else {
                    Message mDiscoverNetMsg = Message.obtain();
                    mDiscoverNetMsg.what = 162;
                    mDiscoverNetMsg.obj = model.getMsg();
                    callBackUiThread(mDiscoverNetMsg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                // A network failure reuses code 162, so errMsg is shown the same way as a server
                // rejection.
                Message mDiscoverNetMsg = Message.obtain();
                mDiscoverNetMsg.what = 162;
                mDiscoverNetMsg.obj = errMsg;
                callBackUiThread(mDiscoverNetMsg);
            }
        });
    }
}
