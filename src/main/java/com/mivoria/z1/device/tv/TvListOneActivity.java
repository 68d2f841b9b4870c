/*
 * Lists TV brands of device type "004" from the server, with a plain-text search and a last row
 * for typing a brand by hand. A pick then either renames an existing connected device or moves on
 * to TvListActivity. The list is fetched in onCreate and again in onResume, arrives in stringList
 * through message 119, and load_brand copies it into atv, which is what MyAdapter draws. Searching
 * refills atv from stringList through a task posted to myhandler. The intent's nameTag extra
 * decides the path: non-empty calls updateConnDevice, empty launches TvListActivity with the
 * chosen brand.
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
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.DeviceListEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entitya2.EventCloseEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.PingYinUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TvListOneActivity extends BaseActivity {

    private List<com.mivoria.z1.device.tv.Brand> list;
    /**
     * Every brand name from the last successful fetch; searches read from it and never change it.
     */
    private List<String> stringList;
    private TitleView mTitleView;
    private EditText searchEt;
    /**
     * The names now on screen, a subset of stringList in the same order. MyAdapter reads this list
     * directly, so every change to it must be followed by notifyDataSetChanged.
     */
    public ArrayList<String> atv;
    private ListView brandsListView;
    public MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list);
        initView();
        initListener();
        // onResume runs right after onCreate, so the first launch sends this request twice.
        queryDeviceBrand();
    }

    /**
     * 获取设备品牌集合
     */

    private void queryDeviceBrand() {
        NetWorkUtil net = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        // The same request and message routing as TvListActivity's brand query, but for device
        // type "004": flag 1 gives message 119, while any other flag or a failure gives 120.
        map.put("deviceType", "004");
        net.requestPostByAsynew("zidevice/queryDeviceBrand?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceBrand", "ShareDeviceActivity onSuccess()" + result);
                DeviceListEntity deviceListEntity = JSON.parseObject(result, DeviceListEntity.class);
                if (1 == deviceListEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 119;
                    msg.obj = deviceListEntity;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 120;
                    msg.obj = deviceListEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 120;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 收到事件后关闭当前页面
     */
    public void onEventMainThread(EventBusEntity event) {
        // Any EventBusEntity delivered here closes the screen through message 1008.
        Log.e("nettyUtil", event.getMsg());
        Message msg = new Message();
        msg.what = 1008;
        callBackUiThread(msg);
    }


    private void initView() {
        searchEt = findViewById(R.id.et_search);
        stringList = new ArrayList<>();
        atv = new ArrayList<>();
        brandsListView = findViewById(R.id.listview_brand_list);
        mTitleView = findViewById(R.id.title_brand_list);
        mTitleView.setHead(R.string.select_tvone_brand);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {

            }
        });

        // atv is empty at this point, so only the manual-entry row shows until the brands arrive.
        adapter = new MyAdapter(this);
        brandsListView.setAdapter(adapter);
    }


    /**
     * A Handler built with no looper uses the looper of the thread that creates the activity, so
     * eChanged runs on that thread.
     */
    Handler myhandler = new Handler();
    /**
     * Rebuilds atv from the full list for the text in the box when it runs. Clearing atv first
     * stops results from piling up across keystrokes. Empty text keeps every name, because
     * contains("") is true.
     */
    Runnable eChanged = new Runnable() {

        @Override
        public void run() {
            String text = searchEt.getText().toString();
            atv.clear();
            getmDataSub(stringList, text);
            adapter.notifyDataSetChanged();
        }
    };

    private void initListener() {
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posts the filter instead of running it here; several quick edits each post a
                // run, and each run reads the box's text at that moment.
                myhandler.post(eChanged);

            }
        });

    }

    /**
     * Appends to atv, in stringList order, each name that contains stt or whose PingYinUtil pinyin
     * contains it. The caller must clear atv first. Matching is case-sensitive and may hit
     * anywhere, so "an" keeps pinyin "xian" as well as "anb".
     */
    private void getmDataSub(List<String> mdata, String stt) {
        int n = mdata.size();
        for (int i = 0; i < n; i++) {
            if ((mdata.get(i).contains(stt) || PingYinUtil.getPingYin(mdata.get(i)).contains(stt))) {
                atv.add(mdata.get(i));
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        queryDeviceBrand();
        // Clearing the box fires the text watcher, so atv is refilled from the current stringList
        // until the new fetch replaces it.
        searchEt.setText("");
    }

    /**
     * Shows every fetched brand and replaces any search result; the text in the search box is not
     * applied again.
     */
    public void load_brand() {//加载数据
        atv.clear();
        adapter.notifyDataSetChanged();
        int n = stringList.size();
        for (int i = 0; i < n; i++) {
            atv.add(stringList.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 119:
                DeviceListEntity deviceListEntity = (DeviceListEntity) msg.obj;
                // Replaces the list as a whole; load_brand then shows every name, so a search
                // typed before the reply is not reapplied.
                stringList = deviceListEntity.getObj();
                load_brand();
                break;
            // The rename succeeded: returns result code 1009 to the caller with the new
            // deviceBrand as deviceName, then closes.
            case 123:
                AddChildDeviceEntity addChildDeviceEntity1 = (AddChildDeviceEntity) msg.obj;
                Intent intent = new Intent(this, TvControlActivity.class);
                intent.putExtra("deviceName", addChildDeviceEntity1.getObj().getDeviceBrand());
                setResult(1009, intent);
                finish();

                break;
            case 120:
            case 22:
            case 124:
                // 120 comes from the brand fetch, 22 from an add and 124 from a rename; obj holds
                // the server's msg or the raw failure text.
                ToastUtil.show(this, String.valueOf(msg.obj));
                break;
            case 1008:
                finish();
                break;
            case 21:
                AddChildDeviceEntity addChildDeviceEntity = (AddChildDeviceEntity) msg.obj;
                switch (addChildDeviceEntity.getObj().getDeviceId()) {

                    case "004":
                        Intent intent2;
                        // APPID_S 1103 or 1105 opens the room-based control screen; any other
                        // value opens DeviceControlActivity, with the same extras.
                        if (DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")) {
                            intent2 = new Intent(TvListOneActivity.this, DeviceControlByRoomActivity.class);
                        } else {
                            intent2 = new Intent(TvListOneActivity.this, DeviceControlActivity.class);
                        }
                        intent2.putExtra("tvStateTag", "0");
                        intent2.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                        intent2.putExtra("tvName", addChildDeviceEntity.getObj().getDeviceBrand().toString());
                        intent2.putExtra("id", addChildDeviceEntity.getObj().getId().toString());
                        startActivity(intent2);
                        // This branch finishes first, then posts an EventCloseEntity, which is not
                        // the EventBusEntity type handled by this class's onEventMainThread.
                        finish();
                        EventBus.getDefault().post(new EventCloseEntity("关闭"));
                        break;
                }
                break;
        }
    }

    /**
     * Opens a dialog that cannot be cancelled for typing a brand by hand, limited to 10 ems. Its
     * callback acts only on flag 1, and the typed name then takes the same rename-or-continue path
     * as a list row.
     */
    public void showModifyPop(int weight, int height) {
        ConfirmNameDialog rn = new ConfirmNameDialog(TvListOneActivity.this, new RenameNameDialog.Callback1() {
            @Override
            public void callback(int flag, String name) {
                switch (flag) {
                    case 1:
                        // Both paths show the empty-name toast when no name is typed; otherwise the
                        // rename path sends the typed name to updateConnDevice.
                        if (!TextUtils.isEmpty(getIntent().getExtras().get("nameTag").toString())) {
                            if (TextUtils.isEmpty(name)) {
                                ToastUtil.show(TvListOneActivity.this, "品牌不能为空");
                            } else {
                                updateConnDevice(name);
                            }
                        } else {

                            if (TextUtils.isEmpty(name)) {
                                ToastUtil.show(TvListOneActivity.this, "品牌不能为空");
                            } else {
                                // Continues the new-device path: TvListActivity gets the typed
                                // brand as deviceBrand along with ziId and nameTag, and this
                                // screen closes.
                                Intent intent = new Intent(TvListOneActivity.this, TvListActivity.class);
                                intent.putExtra("tvStateTag", "0");
                                intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                intent.putExtra("deviceBrand", name);
                                intent.putExtra("nameTag", getIntent().getExtras().get("nameTag").toString());
                                startActivity(intent);
                                finish();
                            }
                        }
                        break;
                }
            }
        });
        rn.setMaxEms(10);
        rn.setHintName(R.string.Enter_brand_name);
        rn.setContent(R.string.Brand_name);
        rn.setCancleBtn(R.string.cancel);
        rn.setSureBtn(R.string.sure);
        rn.setCancelable(false);
        rn.show();
    }


    /**
     * Renames the connected device named by the intent's id extra, which must be present on this
     * path. The brand is trimmed before sending, so " abc " goes out as "abc". A reply with flag 1
     * becomes message 123; any other flag, or a failure, becomes 124.
     */
    private void updateConnDevice(String deviceBrand) {
        NetWorkUtil net = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", getIntent().getExtras().get("id").toString());
        map.put("deviceBrand", deviceBrand.trim());

        net.requestPostByAsynew("zidevice/updateConnDevice?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateConnDevice", "ShareDeviceActivity onSuccess()" + result);
                AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                if (1 == addChildDeviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 123;
                    msg.obj = addChildDeviceEntity;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 124;
                    msg.obj = addChildDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 124;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * Draws atv plus one extra last row for manual entry. For example, three brands give rows 0 to
     * 2 as names and row 3 as the manual-entry row. getItem and getItemId return the position, not
     * the brand.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The extra row makes the count one more than atv, so the list is never empty, even
            // before data arrives.
            return atv.size() + 1;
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
            // Rows are recycled, so the text and a new click listener are set on every bind to
            // avoid showing a previous row's brand.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.brandlist_listview_item, null);
            }
            TextView textView = convertView.findViewById(R.id.name);

            // Only the last row has a position equal to atv.size().
            if (position == atv.size()) {
                textView.setText("其他品牌");
            } else {
                textView.setText(atv.get(position));
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty nameTag means an existing device is being renamed, so a brand
                    // row goes straight to updateConnDevice. Otherwise a brand row continues to
                    // TvListActivity. The last row opens the manual-entry dialog on both paths.
                    // atv is read when the row is clicked, not when it is drawn.
                    if (!TextUtils.isEmpty(getIntent().getExtras().get("nameTag").toString())) {
                        if (position == atv.size()) {
                            showModifyPop(0, 0);
                        } else {

                            updateConnDevice(atv.get(position));
                        }
                    } else {
                        if (position == atv.size()) {
                            showModifyPop(0, 0);
                        } else {
                            Intent intent = new Intent(TvListOneActivity.this, TvListActivity.class);
                            intent.putExtra("tvStateTag", "0");
                            intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                            intent.putExtra("deviceBrand", atv.get(position));
                            intent.putExtra("nameTag", getIntent().getExtras().get("nameTag").toString());
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            });
            return convertView;
        }
    }


    /**
     * Adds a connected device under the given brand, sending deviceId also as deviceType and no
     * assist fields. A reply with flag 1 becomes message 21; any other flag, or a failure, becomes
     * 22.
     */
    private void addChildDevice(String ziId, String deviceId, String deviceBrand) {
        NetWorkUtil net = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        map.put("deviceId", deviceId);
        map.put("deviceType", deviceId);
        map.put("deviceBrand", deviceBrand);
        net.requestPostByAsynew("zidevice/addZiConnDevice?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + result);
                if (1 == addChildDeviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 21;
                    msg.obj = addChildDeviceEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 22;
                    msg.obj = addChildDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 22;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }


}
