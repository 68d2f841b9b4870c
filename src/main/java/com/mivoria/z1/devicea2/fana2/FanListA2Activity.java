/*
 * Shows a searchable list of remote-control brands for the device type passed in the launching
 * intent, then opens the next setup step for the brand the user taps. onCreate reads deviceType,
 * builds the views and posts it to the brand-list endpoint; the parsed reply arrives in
 * callBackUiThread as message code 119 or 120. The full list is kept in stringList and the shown
 * subset in fan, which MyAdapter reads. Typing in the search box posts eChanged, which rebuilds
 * fan from stringList. The adapter also holds a rename dialog that can update or add a connected
 * device and return the brand name with result code 1009.
 */
package com.mivoria.z1.devicea2.fana2;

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
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entitya2.BrandListA2Entity;
import com.mivoria.z1.device.fan.FanLearnActivity;
import com.mivoria.z1.device.tv.Brand;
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

public class FanListA2Activity extends BaseActivity {
    private List<Brand> list;
    private ListView brandsListView;
    private EditText searchEt;
    /**
     * Draws rows straight from fan, so every change to fan must be followed by
     * notifyDataSetChanged.
     */
    public MyAdapter adapter;
    private TitleView mTitleView;
    private String deviceType;

    /**
     * Full brand list from the server, replaced as a whole by case 119. Every search filters this
     * list, not the one already filtered.
     */
    private List<BrandListA2Entity.ObjEntity.BrandListEntity> stringList;
    /**
     * Rows currently shown. load_brand and eChanged both clear it before refilling, so entries are
     * never listed twice.
     */
    private ArrayList<BrandListA2Entity.ObjEntity.BrandListEntity> fan;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * activity.
     */
    Handler myhandler = new Handler();
    /**
     * Rebuilds the shown rows from the current search text, run through myhandler after each edit.
     */
    Runnable eChanged = new Runnable() {
        @Override
        public void run() {

            String editext1 = searchEt.getText().toString();
            // Cleared first because getmDataSub only appends.
            fan.clear();

            getmDataSub(stringList, editext1);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list);
        // The launching intent must carry a deviceType extra; if it is missing, get returns null
        // and toString throws here.
        deviceType = getIntent().getExtras().get("deviceType").toString();
        // initView must come first: it creates searchEt, both lists and the adapter, which
        // initListener and the brand reply then use.
        initView();
        initListener();
        //网络请求
        queryDeviceBrand(deviceType);
    }

    /**
     * 查询设备品牌
     */
    private void queryDeviceBrand(String deviceType) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceType", deviceType);
        util.requestPostByAsynew("infrared/yky/brand/list?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceBrand", "ShareDeviceActivity onSuccess()" + result);
                BrandListA2Entity brandListEntity = JSON.parseObject(result, BrandListA2Entity.class);
                // A flag of 1 means success; any other flag sends the server's message as code
                // 120, which is shown as a toast.
                if (1 == brandListEntity.getFlag()) {//成功
                    Message message = Message.obtain();
                    message.what = 119;
                    message.obj = brandListEntity;
                    message.arg1 = R.string.position;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 120;
                    message.obj = brandListEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                // A failed request uses the same code 120, so the user sees the error text as a
                // toast.
                Message message = Message.obtain();
                message.what = 120;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * EventBus 事件接收方法
     */
    public void onEventMainThread(EventBusEntity nettyEntity) {
        Log.e("nettyUtil", nettyEntity.getMsg());
        // Any received event leads to code 1008, which closes this screen.
        Message msg = new Message();
        msg.what = 1008;
        callBackUiThread(msg);
    }

    private void initView() {
        searchEt = (EditText) findViewById(R.id.et_search);
        stringList = new ArrayList<>();
        fan = new ArrayList<>();

        brandsListView = (ListView) findViewById(R.id.listview_brand_list);
        mTitleView = (TitleView) findViewById(R.id.title_brand_list);
        // Picks the title for the known type codes; any other deviceType leaves the title as it
        // is.
        switch (deviceType) {
            case "003":
                mTitleView.setHead(R.string.select_fan_brand);
                break;
            case "001":
                mTitleView.setHead(R.string.select_air_brand);
                break;
            case "004":
                mTitleView.setHead(R.string.select_tvone_brand);
                break;
            case "005":
                mTitleView.setHead(R.string.select_sweep_brand);
                break;
            case "006":
                mTitleView.setHead(R.string.select_tv_brand);
                break;
        }
        // Only the back action does anything; it closes the screen.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                FanListA2Activity.this.finish();
            }
            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }
        });
        adapter = new MyAdapter(this);
        brandsListView.setAdapter(adapter);
    }

    private void initListener() {
        // 为搜索文本框➕监听
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            // 为文本改变后
            public void afterTextChanged(Editable s) {
                // Posting defers the filter until the current text-change callback has returned,
                // instead of running it inside it.
                myhandler.post(eChanged);// 提交一个runnable。
            }

            @Override
            // 文本前
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            // 文本中
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

        });
    }

    /**
     * Appends to fan each brand whose name, or that name passed through PingYinUtil.getPingYin,
     * contains str. The match is case-sensitive. An empty str matches every brand, so clearing the
     * search shows the whole list in server order.
     */
    private void getmDataSub(List<BrandListA2Entity.ObjEntity.BrandListEntity> myFriendsDatas, String str) {
        int len = myFriendsDatas.size();
        for (int j = 0; j < len; j++) {
            if (myFriendsDatas.get(j).getBrandName().contains(str)
                    || PingYinUtil.getPingYin(myFriendsDatas.get(j).getBrandName()).contains(str)) {
                fan.add(myFriendsDatas.get(j));
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting empty text fires afterTextChanged, which posts eChanged and refills fan with
        // every brand. Any filter is reset when the screen returns.
        searchEt.setText("");
    }

    /**
     * Copies stringList into fan unfiltered, keeping server order; used when a new brand list
     * arrives.
     */
    public void load_brand() {
        fan.clear();
        adapter.notifyDataSetChanged();
        for (int i = 0; i < stringList.size(); i++) {
            fan.add(stringList.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Dispatches by message code: 1008 closes the screen, 119 loads brands, 120 shows an error
        // toast, 123 returns the updated brand to the caller.
        switch (msg.what) {
            case 1008:
                finish();
                break;
            //查询设备品牌
            case 119:
                BrandListA2Entity brandListEntity = (BrandListA2Entity) msg.obj;
                // Replaces the reference rather than copying, so later searches filter this new
                // list.
                stringList = brandListEntity.getObj().getBrandList();
                load_brand();
                break;
            case 120:
                ToastUtil.show(this, (String) msg.obj);
                break;
            //修改智能设备空调品牌，风扇品牌
            case 123:
                AddChildDeviceEntity addChildDeviceEntity = (AddChildDeviceEntity) msg.obj;
                Intent intent = new Intent(this, FanLearnActivity.class);
                intent.putExtra("deviceName", addChildDeviceEntity.getObj().getDeviceBrand());
                // Hands the saved brand back under deviceName with result code 1009, then closes
                // so the caller receives it.
                setResult(1009, intent);
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Inner class so that getView and the dialog code can read fan, deviceType and the activity's
     * intent directly.
     */
    private class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public MyAdapter(Context pContext) {
            context = pContext;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return fan.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the index, not the brand entity; callers needing the brand must read fan
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is given; a recycled row gets its text and
            // click listener set again below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.brandlist_listview_item, null);
            }

            TextView name = (TextView) convertView.findViewById(R.id.name);
            if (position == fan.size()) {

            } else {
                name.setText(fan.get(position).getBrandName());
            }
            // Rebound on every call because a recycled view may have served another position; the
            // listener captures this call's final position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(FanListA2Activity.this, FanStepOneActivity.class);
                    i.putExtra("brandId", fan.get(position).getBrandId());
                    i.putExtra("brandName", fan.get(position).getBrandName().toString());
                    i.putExtra("fanStateTag", "0");
                    // This activity's intent must carry ziId, or get returns null and toString
                    // throws when a row is tapped.
                    i.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    i.putExtra("deviceType", deviceType);
                    // rid is optional and is forwarded only when present.
                    if (getIntent().getExtras().get("rid") != null) {
                        i.putExtra("rid", getIntent().getExtras().get("rid").toString());
                    }
                    startActivity(i);
                }
            });
            return convertView;
        }

        /**
         * Builds and shows a non-cancelable dialog asking for a brand name of at most 10 ems.
         */
        public void showModifyPop(int position, int type) {
            ConfirmNameDialog dialog = new ConfirmNameDialog(FanListA2Activity.this, new RenameNameDialog.Callback1() {
                @Override
                public void callback(int i,String content) {
                    // Only i equal to 1 is acted on; any other value closes without a request.
                    if (i == 1) {
                        // A non-empty nameTag extra means an existing device is renamed through
                        // its id. Otherwise a new connected device is added, which needs a
                        // non-empty name.
                        if(!TextUtils.isEmpty(getIntent().getExtras().get("nameTag").toString())){
                            updateConnDevice(content);
                        } else {
                            if(TextUtils.isEmpty(content)){
                                ToastUtil.show(FanListA2Activity.this, "品牌不能为空");
                                return;
                            }
                            // Registers the new device under the ziId extra with type "003".
                            addChildDevice(getOuterActivity().getIntent().getExtras().get("ziId").toString(), "003", content);
                        }

                    }
                }
            });

            dialog.setMaxEms(10);
            dialog.setHintName(R.string.Enter_brand_name);
            dialog.setContent(R.string.Brand_name);
            dialog.setCancleBtn(R.string.cancel);
            dialog.setSureBtn(R.string.sure);
            dialog.setCancelable(false);
            dialog.show();
        }
        /**
         * Sends the intent's id extra and the trimmed brand. On flag 1 it posts code 123, which
         * returns the brand name to the caller; otherwise code 124 carries the error text.
         */
        private void updateConnDevice(String deviceBrand) {
            NetWorkUtil util = NetWorkUtil.instans();
            HashMap<String, String> params = new HashMap<>();
            params.put("id", getIntent().getExtras().get("id").toString());
            params.put("deviceBrand", deviceBrand.trim());
            util.requestPostByAsynew("zidevice/updateConnDevice?", params, new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.i("updateConnDevice", "ShareDeviceActivity onSuccess()" + result);
                    AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                    if (1 == addChildDeviceEntity.getFlag()) {//成功
                        Message message = Message.obtain();
                        message.what = 123;
                        message.obj = addChildDeviceEntity;
                        message.arg1 = R.string.position;
                        callBackUiThread(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 124;
                        message.obj = addChildDeviceEntity.getMsg();
                        callBackUiThread(message);
                    }
                }

                @Override
                public void onFail(String error) {
                    Message message = Message.obtain();
                    message.what = 124;
                    message.obj = error;
                    callBackUiThread(message);
                }
            });
        }
        /**
         * 添加连接设备
         */
        private void addChildDevice(String ziId, String deviceId, String deviceBrand) {
            NetWorkUtil util = NetWorkUtil.instans();
            HashMap<String, String> params = new HashMap<>();
            params.put("ziId", ziId);
            params.put("deviceId", deviceId);
            // The same value is sent as both deviceId and deviceType.
            params.put("deviceType", deviceId);
            params.put("deviceBrand", deviceBrand);
            // Success posts code 21 with the parsed entity; a non-1 flag or a failure posts code
            // 22 with the message text.
            util.requestPostByAsynew("zidevice/addZiConnDevice?", params, new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String result) {
                    AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                    Log.i("addChildDevice", "onSuccess: " + result);
                    if (1 == addChildDeviceEntity.getFlag()) {//成功
                        Message message = Message.obtain();
                        message.what = 21;
                        message.obj = addChildDeviceEntity;
                        callBackUiThread(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 22;
                        message.obj = addChildDeviceEntity.getMsg();
                        callBackUiThread(message);
                    }
                }

                @Override
                public void onFail(String error) {
                    Message message = Message.obtain();
                    message.what = 22;
                    message.obj = error;
                    callBackUiThread(message);
                }
            });
        }
        /**
         * Gives the dialog callback the enclosing activity, whose intent it reads for ziId.
         */
        final FanListA2Activity getOuterActivity() {
            return FanListA2Activity.this;
        }
    }
}
