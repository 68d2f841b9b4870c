/*
 * Shows a searchable, letter-indexed list of brands for one child-device type and registers the
 * picked brand under the parent device named by the "ziId" extra. On creation it posts the type to
 * zidevice/queryDeviceBrand, and the reply comes back through callBackUiThread as message 119
 * (brand list) or 120 (error text shown as a toast). Brand names become SortModel rows with a
 * pinyin initial, are sorted by PinyinComparator and are shown through SortAdapter, which the side
 * bar and the search box then drive. Tapping a row posts to zidevice/addZiConnDevice. Success
 * (message 21) broadcasts an EventBusEntity and opens a device control screen, failure arrives as
 * message 22, and any EventBusEntity received through onEventMainThread closes the screen.
 */
package com.mivoria.z1.device.tv;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.DeviceListEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version4.devicelist.CharacterParser;
import com.mivoria.z1.version4.devicelist.ClearEditText;
import com.mivoria.z1.version4.devicelist.PinyinComparator;
import com.mivoria.z1.version4.devicelist.SideBar;
import com.mivoria.z1.version4.devicelist.SortAdapter;
import com.mivoria.z1.version4.devicelist.SortModel;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Every result, whether network reply, event or error, is turned into a Message with a what code
 * and routed through the overridden callBackUiThread switch; codes it does not list are ignored.
 */
public class FanListActivity extends BaseActivity {
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private ClearEditText mClearEditText;
    private TitleView mTitleView;
    private EditText searchEt;
    private CharacterParser characterParser;
    /**
     * Full sorted brand list. It stays null until message 119 arrives, and filterData relies on
     * that null to skip filtering before data exists.
     */
    private List<SortModel> SourceDateList;
    private PinyinComparator pinyinComparator;
    /**
     * Starts empty in initView and is replaced by the server's list in message 119, which then
     * gets the extra 其他 entry at index 0.
     */
    private List<String> stringList;

    /**
     * Child-device type code taken from the intent. Only "003" to "006" set a title, react to row
     * taps or open a control screen.
     */
    private String deviceType;
    /**
     * Parent device id sent with the add request; message 21 reads it again from the intent when
     * building the next screen.
     */
    private String ziId;
    private String rid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list4);
        // The intent must carry a "deviceType" extra: toString is called on it directly, and
        // initView switches on this value, so it has to be set before initView runs.
        deviceType = getIntent().getExtras().get("deviceType").toString();
        // Views and listeners are wired before the request is sent, so sortListView exists when
        // message 119 sets its adapter.
        initView();
        queryDeviceBrand();
    }

    /**
     * Asks the server for the brand names of deviceType. The reply is always handed on as a
     * Message rather than touching views here.
     */
    private void queryDeviceBrand() {
        NetWorkUtil netWork = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        netWork.requestPostByAsynew("zidevice/queryDeviceBrand?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceBrand", "ShareDeviceActivity onSuccess()" + result);
                DeviceListEntity listEntity = JSON.parseObject(result, DeviceListEntity.class);
                // A flag of 1 means success; any other flag sends the server's own message text to
                // the error toast (code 120).
                if (1 == listEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 119;
                    msg.obj = listEntity;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 120;
                    msg.obj = listEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                Message message = Message.obtain();
                message.what = 120;
                message.obj = msg;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Called through greenrobot EventBus's onEventMainThread convention. The event's content is
     * only logged: any EventBusEntity delivered here finishes the activity via code 1008.
     */
    public void onEventMainThread(EventBusEntity eventBusEntity) {
        Log.e("nettyUtil", eventBusEntity.getMsg());
        Message msg = new Message();
        msg.what = 1008;
        callBackUiThread(msg);
    }

    private void initView() {
        // Like "deviceType", the "ziId" extra must be present, since toString is called on it.
        ziId = getIntent().getExtras().get("ziId").toString();
        // searchEt and mClearEditText below are looked up by the same id, et_search, so they refer
        // to one view; only the ClearEditText reference gets a listener.
        searchEt = findViewById(R.id.et_search);
        stringList = new ArrayList<>();
        mTitleView = findViewById(R.id.title_brand_list);
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.clearBackGroud();
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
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
        // Picks the title for the four known type codes; any other code leaves the title unset.
        switch (deviceType) {
            case "003":
                mTitleView.setHead(R.string.select_fan_brand);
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
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 列表尚未加载时不处理
                if (adapter == null) {
                    // The side bar can be touched before the brand list has loaded, when there is
                    // no adapter to ask for a position.
                    return;
                }
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with the touched letter, so the list keeps its current
                // scroll position.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // All four known types send the same request, using the tapped row's name as the
                // brand; rows are read from the adapter, so after filtering the position maps to
                // the filtered list.
                switch (deviceType) {
                    case "003":
                        addChildDevice(ziId, deviceType, ((SortModel) adapter.getItem(position)).getName());
                        break;
                    case "004":
                        addChildDevice(ziId, deviceType, ((SortModel) adapter.getItem(position)).getName());
                        break;
                    case "005":
                        addChildDevice(ziId, deviceType, ((SortModel) adapter.getItem(position)).getName());
                        break;
                    case "006":
                        addChildDevice(ziId, deviceType, ((SortModel) adapter.getItem(position)).getName());
                        break;
                }
            }
        });
        mClearEditText = (ClearEditText) findViewById(R.id.et_search);
        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        // 119 and 120 answer the brand query, 21 and 22 answer the add request, and 1008 comes
        // from the event handler.
        switch (msg.what) {
            case 119:
                DeviceListEntity listEntity1 = (DeviceListEntity) msg.obj;
                // The server's list object itself becomes stringList and is changed in place by
                // the next line.
                stringList = listEntity1.getObj();
                // Adds a fixed 其他 choice ahead of the server brands; the pinyin sort that follows
                // decides where it finally appears.
                stringList.add(0, "其他");
                //填充排序数据
                SourceDateList = filledData(stringList);
                //填充排序并根据首字母排序
                Collections.sort(SourceDateList, pinyinComparator);
                // A new adapter is built for each successful reply rather than updated, and this
                // assignment is what lets the side bar and search box start working.
                adapter = new SortAdapter(this, SourceDateList);
                sortListView.setAdapter(adapter);
                break;
            case 120:
                ToastUtil.show(FanListActivity.this, (String) msg.obj);
                break;
            case 1008:
                finish();
                break;
            case 21:
                // Broadcasts an EventBusEntity before the control screen opens, so any EventBus
                // subscriber to that type receives it.
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                AddChildDeviceEntity addchild = (AddChildDeviceEntity) msg.obj;
                // Branches on the device id returned by the server, which addChildDevice sent as
                // the same code as deviceType; an unknown code does nothing and the list stays
                // open.
                switch (addchild.getObj().getDeviceId()) {
                    case "003"://风扇
                        Intent intent;
                        // For APPID_S values "1103" and "1105" the room-based control screen is
                        // opened; for every other value it is DeviceControlActivity. The same
                        // choice is repeated in each case below.
                        if (DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")) {
                            intent = new Intent(this, DeviceControlByRoomActivity.class);
                        } else {
                            intent = new Intent(this, DeviceControlActivity.class);
                        }
                        intent.putExtra("fanStateTag", "0");
                        intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                        // Each type uses its own extra names ("fanStateTag", "fanName"), so the
                        // receiving screen can tell which kind of device it was given.
                        intent.putExtra("fanName", addchild.getObj().getDeviceBrand().toString());
                        intent.putExtra("id", addchild.getObj().getId().toString());
                        startActivity(intent);
                        finish();
                        break;
                    case "004":
                        Intent intent1;
                        if (DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")) {
                            intent1 = new Intent(this, DeviceControlByRoomActivity.class);
                        } else {
                            intent1 = new Intent(this, DeviceControlActivity.class);
                        }
                        intent1.putExtra("tvStateTag", "0");
                        intent1.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                        // Type "004" shares the tv extras with "006" but takes its name from
                        // getAssistBrand and sets assistFlag to "1", while "006" uses
                        // getDeviceBrand and "0".
                        intent1.putExtra("tvName", addchild.getObj().getAssistBrand().toString());
                        intent1.putExtra("assistFlag", "1");
                        intent1.putExtra("id", addchild.getObj().getId().toString());
                        startActivity(intent1);
                        finish();
                        break;
                    case "005"://扫地机
                        Intent intent2;
                        if (DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")) {
                            intent2 = new Intent(this, DeviceControlByRoomActivity.class);
                        } else {
                            intent2 = new Intent(this, DeviceControlActivity.class);
                        }
                        intent2.putExtra("sweepStateTag", "0");
                        intent2.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                        intent2.putExtra("sweepName", addchild.getObj().getDeviceBrand().toString());
                        intent2.putExtra("id", addchild.getObj().getId().toString());
                        startActivity(intent2);
                        finish();
                        break;
                    case "006"://电视
                        Intent intent3;
                        if (DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")) {
                            intent3 = new Intent(this, DeviceControlByRoomActivity.class);
                        } else {
                            intent3 = new Intent(this, DeviceControlActivity.class);
                        }
                        intent3.putExtra("tvStateTag", "0");
                        intent3.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                        intent3.putExtra("tvName", addchild.getObj().getDeviceBrand().toString());
                        intent3.putExtra("assistFlag", "0");
                        intent3.putExtra("id", addchild.getObj().getId().toString());
                        startActivity(intent3);
                        finish();
                        break;
                }
                break;
            case 22:
                ToastUtil.show(FanListActivity.this, (String) msg.obj);
                break;
        }
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(List<String> date) {
        // Builds one SortModel for each name, in input order; an empty input gives an empty list.
        List<SortModel> mSortList = new ArrayList<SortModel>();
        if (date.size() != 0) {
            for (int i = 0; i < date.size(); i++) {
                SortModel sortModel = new SortModel();
                sortModel.setName(date.get(i));
                //汉字转换成拼音
                String pinyin = characterParser.getSelling(date.get(i));
                // Only the first character of the pinyin spelling counts, upper-cased, so a name
                // whose pinyin starts with "s" is indexed under "S".
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    // Names starting with a letter A to Z are indexed under that letter for the
                    // side bar.
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    // Anything else, such as a digit or a symbol, is grouped under "#".
                    sortModel.setSortLetters("#");
                }
                mSortList.add(sortModel);
            }
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // 列表尚未加载时不处理
        if (SourceDateList == null || adapter == null) {
            // Typing before the brand list has arrived does nothing; the text is not applied once
            // the list loads.
            return;
        }
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr)) {
            // An empty query shows every row. This assigns SourceDateList itself, not a copy, so
            // the sort below reorders the source list in place.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A row matches when the query appears anywhere in the name or is a prefix of its
                // pinyin spelling; both tests are case-sensitive.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // Matches are sorted again so the side bar's letter lookup still finds the first row for
        // each letter in the filtered list.
        adapter.updateListView(filterDateList);
    }

    //添加下属子设备
    private void addChildDevice(String ziId, String deviceId, String deviceBrand) {
        // Sends the chosen brand for the parent ziId. The type code is sent both as deviceId and
        // as deviceType.
        NetWorkUtil netWork = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        map.put("deviceId", deviceId);
        map.put("deviceType", deviceId);
        map.put("deviceBrand", deviceBrand);
        netWork.requestPostByAsynew("zidevice/addZiConnDevice?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity addChildEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: "+result);
                // Only flag 1 passes the parsed entity on as code 21; otherwise the server's
                // message goes to the toast through code 22.
                if (1 == addChildEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 21;
                    msg.obj = addChildEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 22;
                    msg.obj = addChildEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                // Network failures share code 22 with refused adds, so the user sees the failure
                // text and stays on the list.
                Message message = Message.obtain();
                message.what = 22;
                message.obj = msg;
                callBackUiThread(message);
            }
        });
    }
}
