/*
 * Lets the user pick a system TV channel to set up for a device. onCreate builds the views, then
 * fetches the full channel catalog from tvchannel/syslist. callBackUiThread receives the result,
 * turns each entry into a SortModel with an initial letter, sorts the list by pinyin and installs
 * a SortAdapter. The search box and the letter side bar both work on that loaded list and do
 * nothing before it arrives. Tapping a row refuses channels already present in the dataList extra;
 * otherwise it opens ChannelLearnActivity with the chosen channel id and the device extras passed
 * through.
 */
package com.mivoria.z1.version5.tv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SystemChannelEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.devicelist.CharacterParser;
import com.mivoria.z1.version4.devicelist.ClearEditText;
import com.mivoria.z1.version4.devicelist.PinyinComparator;
import com.mivoria.z1.version4.devicelist.SideBar;
import com.mivoria.z1.version4.devicelist.SortAdapter;
import com.mivoria.z1.version4.devicelist.SortModel;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChannelListActivity extends BaseActivity {
    private TitleView mTitleView;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private ClearEditText mClearEditText;
    private CharacterParser characterParser;
    private List<SortModel> SourceDateList;
    private PinyinComparator pinyinComparator;
    private String ziId;

    private List<HouseEntity.DataBean> dataList;

    private List<SystemChannelEntity.DataBean> stringList;

    private String rid;
    private String deviceType;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list4);
        // The launching intent must carry a deviceType extra; calling toString on a missing one
        // throws before anything is shown.
        deviceType = getIntent().getExtras().get("deviceType").toString();
        initView();
        getTvChannelSysList();
    }

    /**
     * 获取电视频道列表
     */
    private void getTvChannelSysList() {
        // Sends an empty parameter map. A reply with flag 1 is routed as message 119 carrying the
        // whole entity; any other flag, or a transport failure, becomes message 120 with text that
        // callBackUiThread shows as a toast.
        NetWorkUtil.instans().requestGetByAsy("tvchannel/syslist?", new HashMap<String, String>(), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getTvChannelSysList", "onSuccess()" + result);
                SystemChannelEntity entity = JSON.parseObject(result, SystemChannelEntity.class);
                if (1 == entity.getFlag()) {               // 成功
                    Message msg = Message.obtain();
                    msg.what = 119;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 120;
                    msg.obj = entity.getMsg();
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
     * Any EventBusEntity delivered here closes the screen: the text is only logged, and message
     * 1008 makes callBackUiThread call finish.
     */
    public void onEventMainThread(EventBusEntity event) {
        Log.e("nettyUtil", event.getMsg());
        Message msg = new Message();
        msg.what = 1008;
        callBackUiThread(msg);
    }

    private void initView() {
        // dataList holds the channels already configured for the device; it is only read by the
        // item click handler, to block choosing one of them again.
        dataList = (List<HouseEntity.DataBean>) getIntent().getSerializableExtra("dataList");
        ziId = getIntent().getExtras().get("ziId").toString();
        stringList = new ArrayList<>();

        mTitleView = (TitleView) findViewById(R.id.title_brand_list);
        mTitleView.setHead("选择电视频道");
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
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (adapter == null) {
                    // The side bar can be touched before the catalog has loaded, when there is no
                    // adapter to ask.
                    return;
                }
                // getPositionForSection gives the first row whose section letter matches the
                // touched one, or -1 when no row uses it, in which case the list stays where it
                // is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        //点击item获取那个item
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Matching is by display name: each configured channel's tvChannelName is compared
                // with the tapped row's name. adapter.getItem is used instead of the source list
                // because the shown rows may be a filtered subset.
                for (int i = 0; i < dataList.size(); i++) {
                    if (String.valueOf(dataList.get(i).getTvChannelName()).equals(((SortModel) adapter.getItem(position)).getName())) {
                        com.mivoria.z1.utils.ToastUtil.show(ChannelListActivity.this, "该频道已设置完成，请设置其它频道！");
                        return;
                    }
                }
                Intent intent = new Intent(ChannelListActivity.this, ChannelLearnActivity.class);
                intent.putExtra("tvChannelId", ((SortModel) adapter.getItem(position)).getId());
                intent.putExtra("ziId", ziId);
                // The device id is read from the id extra, and deviceModel and deviceType are
                // forwarded unchanged; each must be present in this intent or toString throws.
                intent.putExtra("deviceId", getIntent().getExtras().get("id").toString());
                intent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                intent.putExtra("deviceType", getIntent().getExtras().get("deviceType").toString());
                startActivity(intent);
            }
        });
        mClearEditText = (ClearEditText) findViewById(R.id.et_search);
        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every change, including deleting back to an empty box, which
                // restores the full list.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 120:
                com.mivoria.z1.utils.ToastUtil.show(this, (String) msg.obj);
                break;
            case 119:
                // Each successful load replaces SourceDateList and sets a new adapter, so no rows
                // from an earlier load remain.
                stringList = ((SystemChannelEntity) msg.obj).getData();
                SourceDateList = filledData(stringList);
                // 根据a-z进行排序源数据
                Collections.sort(SourceDateList, pinyinComparator);

                adapter = new SortAdapter(this, SourceDateList);
                sortListView.setAdapter(adapter);
                // Re-applies whatever is already typed, since filterData ignored text entered
                // while the request was pending.
                filterData(mClearEditText.getText().toString());
                break;
            case 1008:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 为ListView填充数据
     *
     * @return
     */
    private List<SortModel> filledData(List<SystemChannelEntity.DataBean> date) {
        List<SortModel> mSortList = new ArrayList<>();
        if (date.size() != 0) {
            for (int i = 0; i < date.size(); i++) {
                SortModel sortModel = new SortModel();
                sortModel.setName(date.get(i).getName());
                sortModel.setId(date.get(i).getId());
                //汉字转换成拼音
                String pinyin = characterParser.getSelling(date.get(i).getName());
                // The section letter is the upper-cased first character of the pinyin spelling. A
                // name whose spelling begins with "c" gets "C"; one beginning with a digit or
                // other non-letter falls into the "#" section.
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                mSortList.add(sortModel);
            }
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // callBackUiThread calls this again right after creating the adapter, so nothing typed
        // earlier is lost.
        if (SourceDateList == null || adapter == null) {
            return;
        }
        List<SortModel> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // With an empty filter the source list itself is used, not a copy, so the sort below
            // reorders SourceDateList in place; it is already in pinyin order.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A row matches when the typed text appears anywhere in the name, or when the
                // name's pinyin spelling starts with it; both tests are case-sensitive.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }
}
