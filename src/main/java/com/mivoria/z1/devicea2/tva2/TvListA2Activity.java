/*
 * Shows a searchable list of brands fetched from the server and lets the user pick one, or type a
 * custom brand, for a child device. onCreate sets up the views and then requests the brand list.
 * Every network callback packs its outcome into a Message and hands it to callBackUiThread, whose
 * switch on message.what stores the list, opens the next screen, sets a result or shows a toast.
 * The full list lives in stringList, while fan holds the names on screen, with an extra
 * other-brands entry added as the last row, and MyAdapter reads fan by position. A non-empty
 * nameTag extra on the launching intent switches rows and the custom-brand dialog from adding a
 * device to renaming an existing one.
 */
package com.mivoria.z1.devicea2.tva2;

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
import com.mivoria.z1.devicea2.fana2.FanMatchA2Activity;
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

public class TvListA2Activity extends BaseActivity{

    private ListView brandsListView;

    // 远程匹配的品牌
    private ArrayList<String> fan;

    public MyAdapter adapter;

    private TitleView mTitleView;

    private EditText searchEt;

    private List<Brand> list;

    /**
     * Full brand list from the last successful query; it starts empty and is replaced whole in
     * case 119. Search filtering and the add-mode brandId lookup both read from it, never from
     * fan.
     */
    private List<BrandListA2Entity.ObjEntity.BrandListEntity> stringList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list);
        // initView must run first because initListener needs searchEt, and the brand query's
        // result needs fan, stringList and adapter to exist.
        initView();
        initListener();
        queryDeviceBrand();
    }

    /*
    * 远程请求品牌列表
    * */
    private void queryDeviceBrand(){
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> param = new HashMap<>();
        param.put("deviceType","004");
        netWorkUtil.requestPostByAsynew("infrared/yky/brand/list?", param, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

                Log.i("queryDeviceBrand","ShareDeviceActivity onSuccess()"+result);
                BrandListA2Entity brandListEntity = JSON.parseObject(result, BrandListA2Entity.class);
                // Flag 1 marks success, and the parsed entity travels as message 119. Any other
                // flag, or a transport failure in onFail, becomes message 120, whose text
                // callBackUiThread shows as a toast.
                if (1 == brandListEntity.getFlag()) {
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
            public void onFail(String errMsg) {
                Message message = Message.obtain();
                message.what = 120;
                message.obj = errMsg;
                callBackUiThread(message);
            }
        });
    }

    //获取状态通知
    public void onEventMainThread(EventBusEntity event) {
        // Any event delivered here, whatever its content, becomes message 1008, which closes the
        // screen; the event text is only logged.
        Log.e("nettyUtil",event.getMsg());
        Message msg = new Message();
        msg.what = 1008;
        callBackUiThread(msg);
    }


    private void initView() {
        searchEt = (EditText) findViewById(R.id.et_search);
        stringList = new ArrayList<BrandListA2Entity.ObjEntity.BrandListEntity>();
        fan = new ArrayList<String>();
        brandsListView = (ListView) findViewById(R.id.listview_brand_list);
        mTitleView = (TitleView) findViewById(R.id.title_brand_list);
        mTitleView.setHead(R.string.select_fan_brand);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onBack() {
                TvListA2Activity.this.finish();
            }
        });
        adapter = new MyAdapter(this);
        brandsListView.setAdapter(adapter);

    }

    private void initListener() {
        searchEt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit posts eChanged instead of filtering inline, so the filter runs after
                // the text change has finished dispatching. Quick edits may queue several runs,
                // but each reads the current text, so the extra runs repeat the same result.
                myhandler.post(eChanged);
            }
        });

    }

    /**
     * Rebuilds fan from scratch for the current search text: it empties fan, refills it from
     * stringList through getmDataSub and then tells the adapter to redraw.
     */
    Runnable eChanged = new Runnable() {
        @Override
        public void run() {
            String temp = searchEt.getText().toString();
            fan.clear();
            getmDataSub(stringList, temp);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Adds to fan every brand whose name, or the PingYinUtil form of the name, contains mystr as a
     * case-sensitive substring, in stringList order, then adds 其他品牌. An empty mystr matches every
     * brand. With brands 美的 and 格力 and the text 美, fan becomes [美的, 其他品牌]. Before the brand list
     * arrives, fan holds only 其他品牌.
     */
    private void getmDataSub(List<BrandListA2Entity.ObjEntity.BrandListEntity> brands, String mystr) {
        for (int i = 0, len = brands.size(); i < len; i++) {
            if (brands.get(i).getBrandName().contains(mystr)
                    || PingYinUtil.getPingYin(brands.get(i).getBrandName()).contains(mystr)) {
                fan.add(brands.get(i).getBrandName());
            }

        }
        fan.add("其他品牌");
    }

    /**
     * Created while the activity is constructed, so its posts run on the main thread's looper.
     */
    Handler myhandler = new Handler();

    @Override
    public void onResume() {
        super.onResume();

        // setText notifies the TextWatcher, so each resume reruns eChanged with empty text and
        // shows the full list again.
        searchEt.setText("");

    }

    /**
     * Row adapter over fan. It also holds the click handling and the two server calls that rename
     * or add the device, and all of these read the activity's fan, stringList and intent extras.
     */
    private class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;

        public MyAdapter(Context c) {

            context = c;
            inflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return fan.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a brand; rows read their names straight from
            // fan.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the name and the click listener are set again on every call;
            // otherwise a reused row would keep the position it had before.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.brandlist_listview_item, null);
            }
            TextView name = (TextView) convertView.findViewById(R.id.name);
            if(position != fan.size()){
                name.setText(fan.get(position));
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mode comes from the launching intent's nameTag extra: non-empty means
                    // editing an existing device's brand, empty means adding a new one. The extra
                    // must be present, because toString is called on it directly.
                    if(!TextUtils.isEmpty(getIntent().getExtras().get("nameTag").toString())){
                        //编辑模式
                        if (position == fan.size()-1) {
                            // The last row is the other-brands entry, so it opens the free-text
                            // dialog instead of using its own label.
                            showModifyPop(0, 0);
                        }else {
                            // In edit mode the tapped name is sent straight to the server as the
                            // new brand.
                            updateConnDevice(fan.get(position));
                        }
                    }else {
                        //添加模式
                        if (position == fan.size()-1) {
                            showModifyPop(0, 0);
                        } else {
                            // 列表可能已被搜索过滤，按品牌名查找对应的品牌
                            String brandName = fan.get(position);
                            // Matches by name against the full list. The first brand with an equal
                            // name wins, and if none matches, the tap does nothing.
                            for (BrandListA2Entity.ObjEntity.BrandListEntity brand : stringList) {
                                if (brandName.equals(brand.getBrandName())) {
                                    Intent i0 = new Intent(TvListA2Activity.this,
                                            FanMatchA2Activity.class);
                                    // Only brandId is passed on here. The custom-brand path in
                                    // case 21 instead passes fanStateTag, ziId, fanName and id.
                                    i0.putExtra("brandId", brand.getBrandId().toString());
                                    startActivity(i0);
                                    break;
                                }
                            }
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * Opens a dialog for a typed brand of up to ten ems. Its callback acts only when the
         * dialog reports id 1. It then renames the device in edit mode; in add mode it rejects
         * empty text with a toast and otherwise adds the device.
         */
        public void showModifyPop(int x, int y) {
            ConfirmNameDialog confirmNameDialog = new ConfirmNameDialog(TvListA2Activity.this, new RenameNameDialog.Callback1() {
                @Override
                public void callback(int id, String content) {
                    if (id == 1) {
                        if(!TextUtils.isEmpty(getIntent().getExtras().get("nameTag").toString())){
                            updateConnDevice(content);
                        }else{
                            if(TextUtils.isEmpty(content)){
                                ToastUtil.show(TvListA2Activity.this,"品牌不能为空");
                            }else{
                                // The device is added with device id 003, under the ziId taken
                                // from the launching intent.
                                addChildDevice(getIntent().getExtras().get("ziId").toString(),"003",content);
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

        /*
        * 修改品牌至服务器
        * */
        private void updateConnDevice(String nameStr){

            NetWorkUtil netWorkUtil = NetWorkUtil.instans();
            HashMap<String, String> param = new HashMap<>();
            param.put("id", getIntent().getExtras().get("id").toString());
            param.put("deviceBrand", nameStr.trim());
            netWorkUtil.requestPostByAsynew("zidevice/updateConnDevice?", param, new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String result) {

                    Log.i("updateConnDevice","ShareDeviceActivity onSuccess()"+result);
                    AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                    if (1 == addChildDeviceEntity.getFlag()) {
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
                public void onFail(String errMsg) {
                    Message message = Message.obtain();
                    message.what = 124;
                    message.obj = errMsg;
                    callBackUiThread(message);
                }
            });
        }

        /*
        * 添加子设备至服务器
        * */
        private void addChildDevice(String ziId,String deviceId,String deviceBrand){
            NetWorkUtil netWorkUtil = NetWorkUtil.instans();
            HashMap<String, String> param = new HashMap<>();
            param.put("ziId",ziId);
            param.put("deviceId",deviceId);
            param.put("deviceType",deviceId);
            param.put("deviceBrand",deviceBrand);
            netWorkUtil.requestPostByAsynew("zidevice/addZiConnDevice?", param, new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String result) {
                    AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                    Log.i("addChildDevice", "onSuccess: " + result);
                    if(1 == addChildDeviceEntity.getFlag()){
                        Message message = Message.obtain();
                        message.what = 21;
                        message.obj = addChildDeviceEntity;
                        callBackUiThread(message);
                    }else{
                        Message message = Message.obtain();
                        message.what = 22;
                        message.obj = addChildDeviceEntity.getMsg();
                        callBackUiThread(message);
                    }
                }

                @Override
                public void onFail(String errMsg) {
                    Message message = Message.obtain();
                    message.what = 22;
                    message.obj = errMsg;
                    callBackUiThread(message);
                }
            });
        }
    }

    /**
     * Rebuilds fan from the full stringList in server order and adds 其他品牌 after the last brand.
     * The add sits inside the loop, so an empty brand list leaves fan empty, with no other-brands
     * row. Text already typed in the search box is not applied again until it changes.
     */
    public void load_brand() {
        fan.clear();
        //添加品牌至列表

        adapter.notifyDataSetChanged();

        for (int i = 0; i < stringList.size(); i++) {
            fan.add(stringList.get(i).getBrandName());
            if (i == stringList.size() - 1) {
                fan.add("其他品牌");
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            case 21:
                AddChildDeviceEntity addChildDeviceEntity = (AddChildDeviceEntity) message.obj;
                // The next page opens only when the server sends device id 003 back. Any other id
                // leaves this screen open and shows nothing.
                if(addChildDeviceEntity.getObj().getDeviceId().equals("003")){
                    Intent i0 = new Intent(TvListA2Activity.this,
                            FanMatchA2Activity.class);
                    i0.putExtra("fanStateTag","0");
                    i0.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    i0.putExtra("fanName", addChildDeviceEntity.getObj().getDeviceBrand().toString());
                    i0.putExtra("id",addChildDeviceEntity.getObj().getId().toString());
                    startActivity(i0);
                    finish();
                }
                break;
            case 119:
                //远程请求品牌列表成功执行方法
                BrandListA2Entity lightBrandListA2Entity = (BrandListA2Entity) message.obj;
                // stringList is swapped for the server list before load_brand redraws, so later
                // searches filter the new data.
                stringList = lightBrandListA2Entity.getObj().getBrandList();
                load_brand();
                break;
            case 123:
                addChildDeviceEntity = (AddChildDeviceEntity) message.obj;
                Intent intent = new Intent(TvListA2Activity.this, FanLearnActivity.class);
                intent.putExtra("deviceName", addChildDeviceEntity.getObj().getDeviceBrand());
                // setResult returns the intent to the activity that started this one, with code
                // 1009. Nothing starts FanLearnActivity here; the caller reads the deviceName
                // extra.
                TvListA2Activity.this.setResult(1009, intent);
                finish();
                break;
            case 1008:
            {
                finish();
                break;
            }
            case 22:
            case 120:
            case 124:
                // Codes 22, 120 and 124 all carry a plain message string in obj, shown as it is.
                ToastUtil.show(TvListA2Activity.this, (String) message.obj);
                break;
            default:
                break;
        }
    }
}
