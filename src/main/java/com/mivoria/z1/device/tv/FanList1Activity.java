/*
 * Lists fan brands fetched from the server for device type "003", filters them by search text and,
 * on a tap, either registers a new child device with that brand or renames an existing one's
 * brand. stringList holds the server's brands and fan holds what is shown, with the "other brand"
 * entry last; picking that entry opens a dialog to type a brand name. Whether a tap adds or
 * renames depends on whether the launching intent's "nameTag" extra is empty. Each network reply
 * becomes a Message code passed to callBackUiThread, which opens FanLearnActivity after an add,
 * returns result 1009 after a rename, and shows the error text on failure.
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
import com.mivoria.z1.device.fan.FanLearnActivity;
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

public class FanList1Activity extends BaseActivity {
    public MyAdapter adapter;
    private ListView brandsListView;
    /**
     * Entries shown by MyAdapter; after a load or search the last one is the "other brand" entry.
     */
    private ArrayList<String> fan;
    private List<Brand> list;
    Handler myhandler = new Handler();
    private EditText searchEt;
    /**
     * Brands from the last successful queryDeviceBrand reply; empty until it arrives.
     */
    private List<String> stringList;
    private TitleView titleView;
    /**
     * Unlike the empty-keyword reload elsewhere, an empty keyword also goes through the filter:
     * every name contains "", so all brands plus the "other brand" entry are shown.
     */
    Runnable eChanged = new Runnable() {
        public void run() {
            String keyword = FanList1Activity.this.searchEt.getText().toString();
            FanList1Activity.this.fan.clear();
            FanList1Activity.this.getmDataSub(FanList1Activity.this.stringList, keyword);
            FanList1Activity.this.adapter.notifyDataSetChanged();
        }
    };

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_brand_list);
        initView();
        initListener();
        // The list fills only when this request succeeds; until then only the "other brand" entry
        // can appear.
        queryDeviceBrand();
    }

    private void queryDeviceBrand() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        // The same code "003" is sent as deviceId and deviceType when a device is added.
        map.put("deviceType", "003");
        // A flag of 1 means success. Any other flag, or a network failure, becomes message 120,
        // whose message callBackUiThread shows.
        util.requestPostByAsynew("zidevice/queryDeviceBrand?", map, new NetWorkUtil.ReqCallBack() {
            public void onSuccess(String str) {
                Log.i("queryDeviceBrand", "ShareDeviceActivity onSuccess()" + str);
                // The reply is parsed into DeviceListEntity, whose flag decides between code 119
                // and 120.
                DeviceListEntity deviceListEntity = JSON.parseObject(str, DeviceListEntity.class);
                if (1 == deviceListEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 119;
                    message.obj = deviceListEntity;
                    message.arg1 = R.string.position;
                    FanList1Activity.this.callBackUiThread(message);
                    return;
                }
                Message message = Message.obtain();
                message.what = 120;
                message.obj = deviceListEntity.getMsg();
                FanList1Activity.this.callBackUiThread(message);
            }

            public void onFail(String str) {
                Message message = Message.obtain();
                message.what = 120;
                message.obj = str;
                FanList1Activity.this.callBackUiThread(message);
            }
        });
    }

    /**
     * Whatever the event holds, it becomes code 1008, which finishes the screen.
     */
    public void onEventMainThread(EventBusEntity eventBusEntity) {
        Log.e("nettyUtil", eventBusEntity.getMsg());
        Message message = new Message();
        message.what = 1008;
        callBackUiThread(message);
    }

    private void initView() {
        this.searchEt = (EditText) findViewById(R.id.et_search);
        this.stringList = new ArrayList<>();
        // Both lists exist before the adapter is attached, since getCount reads fan.size().
        this.fan = new ArrayList<>();
        this.brandsListView = (ListView) findViewById(R.id.listview_brand_list);
        this.titleView = (TitleView) findViewById(R.id.title_brand_list);
        this.titleView.setHead(R.string.select_fan_brand);
        this.titleView.setTitleListener(new OnTitleItemClickListener() {
            public void onBack() {
                FanList1Activity.this.finish();
            }

            public void onFunction() {
            }

            public void onFunctionText() {
            }
        });
        this.adapter = new MyAdapter(this);
        this.brandsListView.setAdapter(this.adapter);
    }

    private void initListener() {
        this.searchEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable editable) {
                // Posted instead of filtering inline so the filter reads the text after the edit
                // is complete.
                FanList1Activity.this.myhandler.post(FanList1Activity.this.eChanged);
            }
        });
    }

    // Matches brands by name or by its pinyin spelling; the "other brand" entry is always appended
    private void getmDataSub(List<String> brands, String keyword) {
        // Substring match on the name, then on its pinyin, using case-sensitive String.contains.
        int size = brands.size();
        for (int i = 0; i < size; i++) {
            if (brands.get(i).contains(keyword) || PingYinUtil.getPingYin(brands.get(i)).contains(keyword)) {
                this.fan.add(brands.get(i));
            }
        }
        // Added even when nothing matched, so after a search the list always has at least this one
        // entry.
        this.fan.add("其他品牌");
    }

    public void onResume() {
        super.onResume();
        // Clearing the box fires the text watcher, so eChanged rebuilds the list from stringList
        // on each resume.
        this.searchEt.setText("");
    }

    /**
     * Shows stringList unfiltered. With ["A", "B"] fan becomes ["A", "B", "other brand"]; with an
     * empty stringList the loop never runs and not even the "other brand" entry is added.
     */
    public void load_brand() {
        this.fan.clear();
        this.adapter.notifyDataSetChanged();
        for (int i = 0; i < this.stringList.size(); i++) {
            this.fan.add(this.stringList.get(i));
            if (i == this.stringList.size() - 1) {
                this.fan.add("其他品牌");
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Handled codes: 119 means the brand list loaded, 21 means the device was added, 123 means the
     * brand was updated, and 1008 is any event bus message. The failure codes 120, 22 and 124 show
     * their message.
     */
    public void callBackUiThread(Message message) {
        // Each branch returns, so exactly one code is acted on per message; codes not listed do
        // nothing.
        int i = message.what;
        if (i != 21) {
            if (i != 119) {
                if (i != 123) {
                    if (i == 1008) {
                        finish();
                        return;
                    }
                    if (i == 120 || i == 22 || i == 124) {
                        ToastUtil.show(this, String.valueOf(message.obj));
                    }
                    return;
                }
                // Code 123 carries the updated entity from updateConnDevice.
                AddChildDeviceEntity entity = (AddChildDeviceEntity) message.obj;
                Intent intent = new Intent(this, FanLearnActivity.class);
                intent.putExtra("deviceName", entity.getObj().getDeviceBrand());
                // Hands the new brand name back to the caller as result 1009 and closes this
                // screen.
                setResult(1009, intent);
                finish();
                return;
            }
            // Replaces the brand list with the server's and shows it in full, whatever is in the
            // search box.
            this.stringList = ((DeviceListEntity) message.obj).getObj();
            load_brand();
            return;
        }
        // Code 21 carries the entity created by addChildDevice.
        AddChildDeviceEntity entity = (AddChildDeviceEntity) message.obj;
        String deviceId = entity.getObj().getDeviceId();
        // c starts at 65535, the largest char value; the hash test is paired with equals, so only
        // the id "003" sets it to 0, and for any other id nothing happens and the screen stays
        // open.
        char c = 65535;
        if (deviceId.hashCode() == 47667 && deviceId.equals("003")) {
            c = 0;
        }
        if (c == 0) {
            Intent intent = new Intent(this, FanLearnActivity.class);
            intent.putExtra("fanStateTag", "0");
            // Needs a ziId extra in the launching intent, as the add request did.
            intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
            intent.putExtra("fanName", entity.getObj().getDeviceBrand().toString());
            intent.putExtra("id", entity.getObj().getId().toString());
            startActivity(intent);
            finish();
        }
    }

    private class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return FanList1Activity.this.fan.size();
        }

        /**
         * Returns the position itself, not the brand name.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(final int i, View view, ViewGroup viewGroup) {
            View itemView;
            // Reuses a recycled row when given one and inflates a new one only when view is null.
            if (view == null) {
                itemView = this.inflater.inflate(R.layout.brandlist_listview_item, null);
            } else {
                itemView = view;
            }
            TextView textView = (TextView) itemView.findViewById(R.id.name);
            if (i != FanList1Activity.this.fan.size()) {
                textView.setText(FanList1Activity.this.fan.get(i));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The last entry is "other brand", which asks for a custom brand name
                    if (TextUtils.isEmpty(FanList1Activity.this.getIntent().getExtras().get("nameTag").toString())) {
                        // An empty nameTag means a new device is being added, so a named row sends
                        // addChildDevice; the last row asks for a name in both modes.
                        if (i == FanList1Activity.this.fan.size() - 1) {
                            MyAdapter.this.showModifyPop(0, 0);
                        } else {
                            MyAdapter.this.addChildDevice(FanList1Activity.this.getIntent().getExtras().get("ziId").toString(), "003", FanList1Activity.this.fan.get(i));
                        }
                    } else if (i == FanList1Activity.this.fan.size() - 1) {
                        MyAdapter.this.showModifyPop(0, 0);
                    } else {
                        MyAdapter.this.updateConnDevice(FanList1Activity.this.fan.get(i));
                    }
                }
            });
            return itemView;
        }

        /**
         * The two int parameters are never read; the dialog's callback decides what happens.
         */
        public void showModifyPop(int i, int i2) {
            ConfirmNameDialog confirmNameDialog = new ConfirmNameDialog(FanList1Activity.this, new RenameNameDialog.Callback1() {
                public void callback(int i, String str) {
                    // Only callback code 1 sends a request. Both paths reject an empty name.
                    if (i == 1) {
                        if (TextUtils.isEmpty(str)) {
                            ToastUtil.show(FanList1Activity.this, "品牌不能为空");
                        } else if (!TextUtils.isEmpty(FanList1Activity.this.getIntent().getExtras().get("nameTag").toString())) {
                            MyAdapter.this.updateConnDevice(str);
                        } else {
                            MyAdapter.this.addChildDevice(FanList1Activity.this.getIntent().getExtras().get("ziId").toString(), "003", str);
                        }
                    }
                }
            });
            // Limits the name field to 10 ems, and setCancelable(false) below means the dialog
            // closes only through its buttons.
            confirmNameDialog.setMaxEms(10);
            confirmNameDialog.setHintName(R.string.Enter_brand_name);
            confirmNameDialog.setContent(R.string.Brand_name);
            confirmNameDialog.setCancleBtn(R.string.cancel);
            confirmNameDialog.setSureBtn(R.string.sure);
            confirmNameDialog.setCancelable(false);
            confirmNameDialog.show();
        }

        /**
         * Renames the device whose "id" extra came with the launching intent; success becomes code
         * 123, any failure code 124.
         */
        private void updateConnDevice(String brand) {
            NetWorkUtil util = NetWorkUtil.instans();
            HashMap<String, String> map = new HashMap<>();
            map.put("id", FanList1Activity.this.getIntent().getExtras().get("id").toString());
            // The brand is trimmed before sending, so surrounding spaces from the dialog are not
            // stored.
            map.put("deviceBrand", brand.trim());
            util.requestPostByAsynew("zidevice/updateConnDevice?", map, new NetWorkUtil.ReqCallBack() {
                public void onSuccess(String str) {
                    Log.i("updateConnDevice", "ShareDeviceActivity onSuccess()" + str);
                    AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(str, AddChildDeviceEntity.class);
                    if (1 == addChildDeviceEntity.getFlag()) {
                        Message message = Message.obtain();
                        message.what = 123;
                        message.obj = addChildDeviceEntity;
                        message.arg1 = R.string.position;
                        FanList1Activity.this.callBackUiThread(message);
                        return;
                    }
                    Message message = Message.obtain();
                    message.what = 124;
                    message.obj = addChildDeviceEntity.getMsg();
                    FanList1Activity.this.callBackUiThread(message);
                }

                public void onFail(String str) {
                    Message message = Message.obtain();
                    message.what = 124;
                    message.obj = str;
                    FanList1Activity.this.callBackUiThread(message);
                }
            });
        }

        /**
         * Registers a device under ziId; deviceId is sent as both deviceId and deviceType, and the
         * brand is sent as given, untrimmed. Success becomes code 21, a non-1 flag or a network
         * failure code 22.
         */
        private void addChildDevice(String ziId, String deviceId, String deviceBrand) {
            NetWorkUtil util = NetWorkUtil.instans();
            HashMap<String, String> map = new HashMap<>();
            map.put("ziId", ziId);
            map.put("deviceId", deviceId);
            map.put("deviceType", deviceId);
            map.put("deviceBrand", deviceBrand);
            util.requestPostByAsynew("zidevice/addZiConnDevice?", map, new NetWorkUtil.ReqCallBack() {
                public void onSuccess(String str) {
                    // The reply is parsed before logging, and its flag alone decides between
                    // success and failure.
                    AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(str, AddChildDeviceEntity.class);
                    Log.i("addChildDevice", "onSuccess: " + str);
                    if (1 == addChildDeviceEntity.getFlag()) {
                        Message message = Message.obtain();
                        message.what = 21;
                        message.obj = addChildDeviceEntity;
                        FanList1Activity.this.callBackUiThread(message);
                        return;
                    }
                    Message message = Message.obtain();
                    message.what = 22;
                    message.obj = addChildDeviceEntity.getMsg();
                    FanList1Activity.this.callBackUiThread(message);
                }

                public void onFail(String str) {
                    Message message = Message.obtain();
                    message.what = 22;
                    message.obj = str;
                    FanList1Activity.this.callBackUiThread(message);
                }
            });
        }
    }
}
