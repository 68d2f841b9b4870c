/*
 * Lets the user pick which bound devices a home mode should act on; the mode is 1 to 4, passed as
 * the model extra. It reads the mode's current control list from the respone extra and fetches all
 * bound devices. When they arrive (code 143) it builds an expandable adapter from both lists, with
 * every group expanded. The title's confirm text collects the adapter's delete and add checkbox
 * strings and posts them, with the mode type, to the batch update endpoint while a loading dialog
 * shows. Success (147) closes the screen and failure (148) only closes the dialog, so the device
 * list must load before confirm has anything to send.
 */
package com.mivoria.z1.model;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entitya2.DeviceAllEntity;
import com.mivoria.z1.database.entity.entitya2.ModelSetEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseDeviceActivity extends BaseActivity {
    /**
     * 显示Expandable 的列表
     */
    private ExpandableListView mListView;
    /**
     * Stays null until the device reply arrives; onFunction checks it and shows the network error
     * toast while it is null.
     */
    private ChooseDeviceAdapter mChooseDeviceAdapter;
    private String respone;
    private TextView tvDeclare;
    private List<DeviceAllEntity.ObjEntity> mObjEntity = new ArrayList<>();
    /**
     * Starts as an empty list and is replaced only when respone parses with non-null data, so a
     * missing respone still gives the adapter an empty list.
     */
    private List<ModelSetEntity.DataBean.ControlListEntity> controlList = new ArrayList<>();
    private TitleView mTitleView;
    private String delList;
    private String addList;
    private LoadingDialog mLoadingDialog;
    /**
     * Mode type read from the intent; it picks the caption text and is sent as modelType.
     */
    private int model;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_device);
        initView();
        selectConndeviceByUser();
    }

    private void initView() {
        // The extra is cast straight to int, so the caller must supply an Integer "model" extra or
        // this line throws.
        model = (int) getIntent().getExtras().get("model");
        respone = (String) getIntent().getExtras().get("respone");

        tvDeclare = (TextView) findViewById(R.id.tv_declare_no_use);
        mTitleView = (TitleView) findViewById(R.id.title_choose_device);
        mTitleView.setHead("选择设备");
        mTitleView.setHeadFuntionTxt(R.string.sure);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                if (mChooseDeviceAdapter != null) {
                    delList = mChooseDeviceAdapter.getCheckBoxDel().toString();
                    StringBuilder add = mChooseDeviceAdapter.getCheckBoxAdd();

                    // When nothing was added, addList is set to null. While it is null, it is
                    // left out of the request.
                    addList = null;
                    if (add.length() != 0) {
                        // Drops the builder's last character, e.g. a builder of 4 characters
                        // yields its first 3.
                        addList = add.substring(0, add.length() - 1);

                    }
                    batchUpdateModelControl(delList, addList);
                }else{
                    Toast.makeText(ChooseDeviceActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFunctionText() {

            }
        });
        // Values outside 1 to 4 leave the caption as the layout set it.
        switch (model) {
            case 4:
                tvDeclare.setText("添加触发“起床模式”后，所要执行动作的家电");
                break;
            case 3:
                tvDeclare.setText("添加触发“睡眠模式”后，所要执行动作的家电");
                break;
            case 2:
                tvDeclare.setText("添加触发“离家模式”后，所要执行动作的家电");
                break;
            case 1:
                tvDeclare.setText("添加触发“回家模式”后，所要执行动作的家电");
                break;

        }
        if (respone != null) {
            ModelSetEntity modelSetEntity = JSON.parseObject(respone, ModelSetEntity.class);
            if (modelSetEntity.getData()!=null) {
                ModelSetEntity.DataBean data = modelSetEntity.getData();
                controlList = data.getControlList();
            }
        }
        mListView = (ExpandableListView) findViewById(R.id.expandablelist);
    }

    /**
     * 重点为更新UI的方法，url回调的主要方法， 是如果没有更新UI，建议查找原因
     *
     * @param msg 回调的msg
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 10:
                break;
            case 11:
                break;
            case 143:
                DeviceAllEntity mDeviceEntity = (DeviceAllEntity) msg.obj;
                mObjEntity = mDeviceEntity.getObj();
                mChooseDeviceAdapter = new ChooseDeviceAdapter(this, mObjEntity,controlList);
                mListView.setAdapter(mChooseDeviceAdapter);
                // 展开所有的分组
                for (int i = 0; i < mChooseDeviceAdapter.getGroupCount(); i++) {
                    mListView.expandGroup(i);
                }

                break;
            case 144:
                break;
            case 147:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();

                }
                // The screen closes only after the server accepts the change.
                ChooseDeviceActivity.this.finish();
                break;
            case 148:
                // On failure the screen stays open so the selection can be sent again; the error
                // text in obj is not shown here.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
            default:

                break;
        }
    }

    /**
     * 初始化加载等待
     */
    private void initLoadDialog() {
        // A new dialog is made on every submit, so mLoadingDialog always points at the latest one.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }
    /**
     * 批量添加/删除模式下设备控制
     */
    private void batchUpdateModelControl(String delIds, String addIds) {
        initLoadDialog();
        // The double-brace map is an anonymous HashMap subclass whose initializer reads model,
        // addIds and delIds; an id string that is null is left out of the request.
        NetWorkUtil.instans().requestPostByAsynew("scene/houseScene/batchUpdateModeControl?", new HashMap<String, String>() {
            {
                put("modelType", String.valueOf(model));
                if (addIds != null) {
                    put("addList", addIds);
                }
                if (delIds != null) {
                    put("delList", delIds);
                }

            }
        }, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("batchUpdateModelControl", "ShareDeviceActivity onSuccess()" + result);
                final DeviceAllEntity respontEntity = JSON.parseObject(result, DeviceAllEntity.class);
                // Flag 1 becomes 147; any other flag, like a network failure, becomes 148.
                if (1 == respontEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 147;
                    msg.obj = respontEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 148;
                    msg.obj = respontEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 148;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 查询绑定设备
     */
    private void selectConndeviceByUser() {
        // The request has no parameters; on code 143 the reply's obj list becomes mObjEntity for
        // the adapter.
        NetWorkUtil.instans().requestPostByAsynew("a2/model/selectConndeviceByUser?", new HashMap<String, String>(), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("selectConndeviceByUser", "ShareDeviceActivity onSuccess()" + result);
                final DeviceAllEntity respontEntity = JSON.parseObject(result, DeviceAllEntity.class);
                if (1 == respontEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 143;
                    msg.obj = respontEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    // Code 144 and network failures both do nothing in callBackUiThread, so the
                    // list stays empty and confirm keeps showing the network error toast.
                    msg.what = 144;
                    msg.obj = respontEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 144;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }
}
