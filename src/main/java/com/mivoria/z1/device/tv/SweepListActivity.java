/*
 * Shows a searchable list of names fetched from zidevice/queryDeviceBrand for device type "005",
 * with one extra trailing "其他品牌" row for typing a name by hand. Picking a name does one of two
 * things. When the launching intent's nameTag extra is empty, it registers a new connected device
 * under the ziId extra and opens SweepActivity. Otherwise it updates the device named by the id
 * extra and hands the brand back through result code 1009. Every network outcome becomes a Message
 * whose what code callBackUiThread dispatches. stringList holds the last full list, and sweep
 * holds the filtered copy that the adapter draws.
 */
package com.mivoria.z1.device.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.version4.devicelist.SideBar;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.DeviceListEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.device.sweep.SweepActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.PingYinUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SweepListActivity extends BaseActivity {
    private TitleView  mTitleView;
    private SideBar mSideBar;
    private List<String> mGroupList;
    private EditText searchEt;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the activity; eChanged is posted here rather than run inside the text watcher.
     */
    Handler myhandler=new Handler();
    /**
     * Filtered rows the adapter reads; cleared and refilled by load_brand and by eChanged, never
     * replaced, so the adapter keeps the same list instance.
     */
    public ArrayList<String> sweep;
    /**
     * Full list from the last successful query, replaced wholesale in case 119; starts empty so
     * filtering before the first response yields no rows.
     */
    private List<String> stringList;
    private ListView brandsListView;
    public MyAdapter adapter;
    private List<Brand> list;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list);
        initView();
        initListener();
        queryDeviceBrand();
    }

    /**
     * Flag 1 posts what 119 with the entity. A server refusal or a network failure posts 120,
     * whose message callBackUiThread shows; the previous list stays on screen.
     */
    private void queryDeviceBrand() {
        NetWorkUtil netWorkUtils = NetWorkUtil.instans(); // 创建工具类对象
        HashMap<String, String> params = new HashMap<String, String>();
        // The same "005" code is sent as deviceId/deviceType in addChildDevice and matched in case
        // 21 to decide navigation.
        params.put("deviceType", "005");
        netWorkUtils.requestPostByAsynew("zidevice/queryDeviceBrand?",
                params, new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("queryDeviceBrand","ShareDeviceActivity onSuccess()"+ result);
                        // 请求结果的封装
                        DeviceListEntity optModel = JSON.parseObject(result,
                                DeviceListEntity.class);
                        if(1 == optModel.getFlag()){
                            Message message = Message.obtain();
                            message.what = 119;
                            message.obj = optModel;
                            message.arg1 = R.string.position;
                            callBackUiThread(message);
                        }else{
                            Message message = Message.obtain();
                            message.what = 120;
                            message.obj = optModel.getMsg();
                            callBackUiThread(message);
                        }
                    }
                    @Override
                    public void onFail(String result) {
                        Message message = Message.obtain();
                        message.what = 120;
                        message.obj = result;
                        callBackUiThread(message);
                    }
                });
    }
    /**
     * Refilters from scratch on every edit: clears sweep, then appends matches from stringList. An
     * empty search string matches every entry because String.contains("") is true, so clearing the
     * field restores the full list.
     */
    Runnable eChanged = new Runnable() {
        public void run() {
            String etString =searchEt.getText().toString();
            sweep.clear();
            getmDataSub(stringList, etString);
            adapter.notifyDataSetChanged();

        }
    };
    /**
     * Any delivered event closes the page by routing what 1008 through callBackUiThread, whatever
     * the event's message says.
     */
    public void onEventMainThread(EventBusEntity mEventBusEntity) {
        // 收到事件后关闭当前页面
        Log.e("nettyUtil", mEventBusEntity.getMsg());
        Message message = new Message();
        message.what = 1008;
        callBackUiThread(message);
    }

    /**
     * 初始化视图
     */
    private void initView(){
        searchEt = (EditText) findViewById(R.id.et_search);
        mGroupList = new ArrayList<>();
        stringList = new ArrayList<>();
        brandsListView = (ListView) this.findViewById(R.id.listview_brand_list);
        mTitleView = (TitleView) findViewById(R.id.title_brand_list);
        mTitleView.setHead(R.string.select_sweep_brand);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }
        });
        mSideBar = (SideBar) findViewById(R.id.side_bar);
        // sweep must exist before the adapter is attached, since getCount reads sweep.size(); with
        // an empty list the view still shows the single extra row.
        sweep = new ArrayList<>();
        adapter = new MyAdapter(this);
        brandsListView.setAdapter(adapter);

    }
    /**
     * 初始化事件
     */
    private void initListener(){
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Posting defers the refilter until after the watcher returns; each keystroke
                // posts one run, and each run re-reads the current text, so the last one reflects
                // the final input.
                myhandler.post(eChanged);
            }
        });
    }

    /**
     * Appends to sweep without clearing it, so callers clear first. A match is a case-sensitive
     * substring hit on either the raw name or its PingYinUtil form. Duplicates in stringList are
     * added as many times as they appear.
     */
    private void getmDataSub(List<String> stringList, String substring) {
        int size = stringList.size();
        for (int i = 0; i < size; i++) {
            if (stringList.get(i).contains(substring)||PingYinUtil.getPingYin(stringList.get(i)).contains(substring)){
                //品牌名或其拼音包含搜索内容
                sweep.add(stringList.get(i));
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the list each time the page returns to the foreground. Clearing the search box
        // then fires afterTextChanged, so eChanged reshows every entry of the current stringList.
        queryDeviceBrand();
        searchEt.setText("");
    }
    /**
     * Copies all of stringList into sweep regardless of the search text. So a query response that
     * lands while text is typed shows the unfiltered list until the next edit.
     */
    public void load_brand(){
        sweep.clear();
        adapter.notifyDataSetChanged();

        for (int i = 0 ; i < stringList.size();i++){
            sweep.add(stringList.get(i));
        }
        adapter.notifyDataSetChanged();

    }
    /**
     * Row count is sweep.size()+1: with three names, positions 0–2 show them and position 3 is the
     * "其他品牌" entry that opens the manual-entry dialog.
     */
    private class MyAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return sweep.size()+1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View layout = convertView;
            // Recycled rows are reused as-is, so the name and click listener below are rewritten
            // on every bind to keep a reused row from showing its old entry.
            if(convertView == null){
                layout = inflater.inflate(R.layout.brandlist_listview_item, null);
            }
            TextView name = (TextView) layout.findViewById(R.id.name);
            if (position == sweep.size()){
                name.setText("其他品牌");
            }else {
                name.setText(sweep.get(position));
            }

            // 单项点击处理
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // nameTag decides the mode. Empty means add mode, which calls addChildDevice
                    // with the ziId extra. Non-empty means edit mode, which calls
                    // updateConnDevice. In both modes the trailing row opens showModifyPop
                    // instead.
                    if(TextUtils.isEmpty(SweepListActivity.this.getIntent().getExtras().get("nameTag").toString())){
                        if (position == sweep.size()){
                            showModifyPop(0,0);
                        }else{
                            addChildDevice(SweepListActivity.this.getIntent().getExtras().get("ziId").toString(),"005",sweep.get(position));
                        }
                    }else{
                        if (position == sweep.size()){
                            showModifyPop(0,0);
                        }else{
                            updateConnDevice(sweep.get(position));
                        }
                    }
                }
            });
            return layout;
        }
    }
    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            case 120:
                ToastUtil.show(this, String.valueOf(message.obj));
                break;
            case 119:
                DeviceListEntity entity = (DeviceListEntity)message.obj;
                // The server's list becomes the new full list, and load_brand then mirrors it into
                // sweep.
                stringList = entity.getObj();
                load_brand();
                break;
            case 21:
                AddChildDeviceEntity optModel = (AddChildDeviceEntity)message.obj;
                String id = optModel.getObj().getDeviceId();
                // Only a returned deviceId of "005" navigates; any other id leaves this page open
                // with no message.
                switch (id){
                    case "005":
                        Intent intent = new Intent(this, SweepActivity.class);
                        intent.putExtra("sweepStateTag", "0");
                        intent.putExtra("ziId",this.getIntent().getExtras().get("ziId").toString());
                        intent.putExtra("sweepName",optModel.getObj().getDeviceBrand().toString());
                        intent.putExtra("id",optModel.getObj().getId().toString());
                        startActivity(intent);
                        // Finishing after startActivity removes the list from the back stack, so
                        // Back from SweepActivity does not return here.
                        this.finish();
                        break;
                }
                break;
            case 22:
                ToastUtil.show(this, String.valueOf(message.obj));
                break;
            case 1008:
                SweepListActivity.this.finish();
                break;

            case 123:
                // The Intent only carries the chosen brand back as the 1009 result; it is never
                // started, and finish() delivers it to whoever launched this page for a result.
                AddChildDeviceEntity entity2 = (AddChildDeviceEntity)message.obj;
                Intent intent2 = new Intent(this, SweepActivity.class);
                intent2.putExtra("deviceName",entity2.getObj().getDeviceBrand());
                setResult(1009, intent2);
                finish();
                break;
            case 124:
                ToastUtil.show(this, String.valueOf(message.obj));
                break;
        }
    }

    /**
     *修改
     */
    public void showModifyPop(int id, int name) {
        //调用回调接口，等输入完成之后，点确定时调用
        ConfirmNameDialog confirmNameDialog = new ConfirmNameDialog(this, new RenameNameDialog.Callback1() {

            @Override
            public void callback(int type,String s ) {
                if (type == 1) {
                    if(!TextUtils.isEmpty(SweepListActivity.this.getIntent().getExtras().get("nameTag").toString())){
                        if(TextUtils.isEmpty(s) || s.trim().isEmpty()){
                            ToastUtil.show(SweepListActivity.this, "品牌不能为空");
                        }else {
                            updateConnDevice(s);
                        }
                    }else{
                        if(TextUtils.isEmpty(s)){
                            ToastUtil.show(SweepListActivity.this, "品牌不能为空");
                        }else {
                            addChildDevice(SweepListActivity.this.getIntent().getExtras().get("ziId").toString(), "005", s);
                        }
                    }
                }
            }
        });
        confirmNameDialog.setMaxEms(10);
        confirmNameDialog.setHintName(R.string.Enter_brand_name);
        confirmNameDialog.setContent(R.string.Brand_name);
        confirmNameDialog.setCancleBtn(R.string.cancel);
        confirmNameDialog.setSureBtn(R.string.sure);
        confirmNameDialog.setCancelable(false);
        confirmNameDialog.show();
    }
    /**
     * Sends the id extra and the trimmed brand. A flag of 1 routes the parsed entity to case 123.
     * A refusal or a network failure routes the message text to case 124, which shows a toast.
     */
    private void updateConnDevice(String deviceBrand) {
        NetWorkUtil netWorkUtils = NetWorkUtil.instans(); // 创建工具类对象
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", SweepListActivity.this.getIntent().getExtras().get("id").toString());
        params.put("deviceBrand", deviceBrand.trim());
        netWorkUtils.requestPostByAsynew("zidevice/updateConnDevice?",
                params, new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("updateConnDevice","ShareDeviceActivity onSuccess()"+ result);
                        // 请求结果的封装
                        AddChildDeviceEntity optModel = JSON.parseObject(result,
                                AddChildDeviceEntity.class);
                        if(1 == optModel.getFlag()){
                            Message message = Message.obtain();
                            message.what = 123;
                            message.obj =optModel;
                            message.arg1 = R.string.position;
                            callBackUiThread(message);
                        }else{
                            Message message = Message.obtain();
                            message.what = 124;
                            message.obj = optModel.getMsg();
                            callBackUiThread(message);
                        }
                    }
                    @Override
                    public void onFail(String result) {
                        Message message = Message.obtain();
                        message.what = 124;
                        message.obj = result;
                        callBackUiThread(message);
                    }
                });
    }
    /**
     * deviceId doubles as deviceType in the request. A flag of 1 sends the entity to case 21 for
     * navigation. A refusal or a network failure sends the message text to case 22 for a toast.
     */
    private void addChildDevice(String ziId, String deviceId, String deviceBrand) {
        NetWorkUtil netWorkUtils = NetWorkUtil.instans(); // 创建工具类对象
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ziId", ziId);
        params.put("deviceId", deviceId);
        params.put("deviceType", deviceId);
        params.put("deviceBrand", deviceBrand);
        netWorkUtils.requestPostByAsynew("zidevice/addZiConnDevice?",
                params, new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // 请求结果的封装
                        AddChildDeviceEntity optModel = JSON.parseObject(result,
                                AddChildDeviceEntity.class);
                        Log.i("addChildDevice","onSuccess: "+result);
                        if (1 == optModel.getFlag()) {
                            Message message = Message.obtain();
                            message.what = 21;
                            message.obj = optModel;
                            callBackUiThread(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 22;
                            message.obj = optModel.getMsg();
                            callBackUiThread(message);
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        Message message = Message.obtain();
                        message.what = 22;
                        message.obj = result;
                        callBackUiThread(message);
                    }
                });
    }
}
