/*
 * Shows the enabled device actions of one scene as a numbered list, lets the user drag rows to
 * change their execution order, and posts the reordered list back when the title's save button is
 * pressed. onCreate reads the intent extras, wires the adapter and drag helper, and then starts
 * queryModelDetail. Both network calls report through callBackUiThread with a message code: 145 or
 * 146 for loading, 147 or 148 for saving. mDatas is shared by the adapter, the drag callback and
 * the save body, so its current order is the order that gets submitted.
 */
package com.mivoria.z1.version5.scene;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entitya2.ModelSetEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 情景设备排序：列出情景里已勾选的设备动作，长按拖动调整执行顺序，保存时按新顺序提交
 */
public class ModelSortActivity extends BaseActivity {
    /**
     * Identify the scene for both requests; "model" is sent as modelType in the query and defaults
     * to 0 when the extra is absent.
     */
    private String modelId, houseId;
    private int model;
    /**
     * Holds only the entries with openFlag 1; it is reordered in place by dragging and serialized
     * as the save body.
     */
    private final List<ModelSetEntity.DataBean.ControlListEntity> mDatas = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_sort);
        model = getIntent().getIntExtra("model", 0);
        modelId = getIntent().getStringExtra("modelId");
        houseId = getIntent().getStringExtra("houseId");
        TitleView titleView = (TitleView) findViewById(R.id.title_model_sort);
        titleView.setHead(R.string.scenes_sort);
        titleView.setHeadFuntionTxt(R.string.save);
        titleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                saveSort();
            }

            @Override
            public void onFunctionText() {

            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_model_sort);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row is a plain text item labelled "n. deviceName", where n is the row's position
        // plus one.
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText((position + 1) + ". " + mDatas.get(position).getDeviceName());
            }

            @Override
            public int getItemCount() {
                return mDatas.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        // Only vertical drags are enabled; a swipe direction of 0 means rows cannot be swiped
        // away, so onSwiped never has work to do.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Swapping two positions, such as 2 and 3, moves the entity in the data list so
                // the saved order follows the visible order; the adapter is then told to animate
                // that move.
                Collections.swap(mDatas, from.getAdapterPosition(), to.getAdapterPosition());
                mAdapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
                super.clearView(rv, viewHolder);
                // notifyItemMoved does not rebind rows, so their "n." prefixes still show their
                // old positions; a full refresh when the drag ends renumbers them.
                mAdapter.notifyDataSetChanged();
            }
        }).attachToRecyclerView(recyclerView);
        queryModelDetail();
    }

    /**
     * Loads the scene detail as a GET; the parsed entity travels to callBackUiThread as code 145,
     * and a flag other than 1 or a network failure arrives as code 146 with a text.
     */
    private void queryModelDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        params.put("modelType", model + "");
        params.put("modelId", modelId);
        NetWorkUtil.instans().requestGetByAsy("scene/houseScene/queryModelDetail?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ModelSetEntity entity = JSON.parseObject(result, ModelSetEntity.class);
                Message msg = Message.obtain();
                // A flag of 1 sends the whole entity with 145; any other flag sends only the
                // server's message with 146.
                msg.what = 1 == entity.getFlag() ? 145 : 146;
                msg.obj = 1 == entity.getFlag() ? entity : entity.getMsg();
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String err) {
                Message msg = Message.obtain();
                msg.what = 146;
                msg.obj = err;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Posts mDatas as a JSON array body, with houseId and modelId passed as parameters.
     */
    private void saveSort() {
        for (ModelSetEntity.DataBean.ControlListEntity entity : mDatas) {
            // Each entry's deviceId is overwritten with its conndeviceId before serialization, so
            // the request body carries the conndeviceId value in deviceId.
            entity.setDeviceId(entity.getConndeviceId());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("houseId", houseId);
        params.put("modelId", modelId);
        NetWorkUtil.instans().requestPostByAsyBody("scene/houseScene/batchUpdateModeControl?", params, JSONObject.toJSONString(mDatas), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                SimpleEntty entity = JSON.parseObject(result, SimpleEntty.class);
                Message msg = Message.obtain();
                // Flag 1 maps to 147, which closes the screen; anything else maps to 148 and only
                // shows the message.
                msg.what = 1 == entity.getFlag() ? 147 : 148;
                msg.obj = entity.getMsg();
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String err) {
                Message msg = Message.obtain();
                msg.what = 148;
                msg.obj = err;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 145:
                ModelSetEntity entity = (ModelSetEntity) msg.obj;
                // Clearing first means a repeated load replaces the list instead of appending to
                // it.
                mDatas.clear();
                if (entity.getData() != null && entity.getData().getControlList() != null) {
                    for (ModelSetEntity.DataBean.ControlListEntity c : entity.getData().getControlList()) {
                        // Entries whose openFlag is not 1 are left out here, so they are neither
                        // shown nor included in the save body.
                        if (c.getOpenFlag() == 1) {
                            mDatas.add(c);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case 147:
                ToastUtil.show(this, "保存成功");
                // Result code 1012 tells the calling screen that the order was saved.
                setResult(1012);
                finish();
                break;
            case 146:
            case 148:
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }
}
