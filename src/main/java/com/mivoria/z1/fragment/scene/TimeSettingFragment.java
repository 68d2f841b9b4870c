/*
 * Lets the user set when a scene mode runs: which of four modes, a time of day, and either one run
 * or a set of weekdays. When the view is built, initView reads the "model" extra from the host
 * activity's intent, labels that mode and fetches the stored schedules from the server. Each
 * network callback and the host's submit signal (what 222) pass through callBackUiThread, which
 * first hands the message to the host Handler when one was supplied. The modelType and week fields
 * are shared state: filled from the intent, the server record or the two picker activities, and
 * sent back by addModelTime or updateModelTime. The picker activities report back through
 * onActivityResult, keyed by the request codes that onClick starts them with.
 */
package com.mivoria.z1.fragment.scene;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entitya2.AddModelEntity;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.model.ModelSelectActivity;
import com.mivoria.z1.model.ReapetTimeActivity;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TimeSettingFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout modelSelectRl,repeatTimeRl,timeSetRl;
    private TextView timeSetTv,onceTimeTv,modelSelectTv;
    private View view;
    private LoadingDialog mLoadingDialog;
    /**
     * modelType holds the mode as "1" to "4". It is set from the "model" extra, from a server
     * record, or from the mode picker, and is read by both submit methods.
     */
    private String useId,modelType;
    /**
     * Starts empty, so no "repeatTime" extra is sent to the repeat page until setViewDate or a
     * repeat result has filled the seven flags.
     */
    private String week = "";
    private boolean isModify;//是否修改
    private int model;
    /**
     * The server record whose modelType matches this page. It stays null when no record has
     * matched, and setViewDate then changes nothing.
     */
    private TimeSetEntity.DataBean mObjEntity;
    private ModelSet4Activity mActivity = new ModelSet4Activity();
    /**
     * When this is null, callBackUiThread handles messages only in this fragment.
     */
    protected Handler mHandler;

    /**
     * This constructor leaves mHandler null, so the host gets no copy of any message.
     */
    public TimeSettingFragment() {

    }
    public TimeSettingFragment(Handler mHandler) {
        this.mHandler = mHandler;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_time_setting4, container, false);
        // initView also starts the server fetch, so the fields it fills may be overwritten later
        // when message 157 arrives.
        initView(view);
        return view;
    }


    /**
     * 消息通知
     * @param event 消息对象
     */
    public void onEventMainThread(EventBusEntity event){
        // Only logs the event's text under the "nettyUtil" tag; the fragment's state is not
        // changed.
        Log.e("nettyUtil",event.getMsg());
    }


    /**
     * 初始化Dialog
     */
    private void initLoadDialog(){
        // A new dialog is built and shown on each call. Every dismiss in callBackUiThread checks
        // for null, because this field stays null until this method has run.
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }
    /**
     * initView 初始化组件
     */
    private void initView(View view) {
        // The host intent must carry an Integer "model" extra: a missing extra makes the unboxing
        // on the next line throw.
        Bundle bundle = getActivity().getIntent().getExtras();
        model = (Integer) bundle.get("model");//模板id
        isModify = true;//判断 新建 or 修改
        modelSelectRl = (RelativeLayout) view.findViewById(R.id.rl_model_select);
        repeatTimeRl = (RelativeLayout) view.findViewById(R.id.rl_repeat_time);
        onceTimeTv = (TextView) view.findViewById(R.id.tv_once_time);
        timeSetRl = (RelativeLayout) view.findViewById(R.id.rl_time_set);
        timeSetTv = (TextView) view.findViewById(R.id.tv_time_set);
        modelSelectTv = (TextView) view.findViewById(R.id.tv_model_select);
        modelSelectRl.setOnClickListener(this);
        repeatTimeRl.setOnClickListener(this);
        timeSetRl.setOnClickListener(this);
        // A model id outside 1 to 4 leaves modelType null and the label unset; both submit methods
        // then fall back to sending "1".
        switch (model) {//根据模板id，预先填入数据
            case 1:
                modelType = "1";
                modelSelectTv.setText("回家模式");
                break;
            case 2:
                modelType = "2";
                modelSelectTv.setText("离家模式");
                break;
            case 3:
                modelType = "3";
                modelSelectTv.setText("睡眠模式");
                break;
            case 4:
                modelType = "4";
                modelSelectTv.setText("起床模式");
                break;
        }
        // The fetch runs after the label is set, so a matching server record can replace these
        // preset values.
        selectModelTime();
    }

    /**
     * 给四个场景设置时间数据（包含时间点、星期）
     * @param entity 场景时间
     */
    public void  setViewDate(TimeSetEntity.DataBean entity){
        // A null entity, such as when no server record matched, leaves every view and field as it
        // was.
        if(entity!=null){
            // This overwrites any time already picked, so a late server reply replaces the user's
            // choice.
            timeSetTv.setText(entity.getExecTime().toString());
            // Taking modelType from the record keeps the label set in the switch below in line
            // with the value that will be submitted.
            modelType = entity.getModelType().toString();
            switch (modelType){
                case "1":
                    modelSelectTv.setText("回家模式");
                    break;
                case "2":
                    modelSelectTv.setText("离家模式");
                    break;
                case "3":
                    modelSelectTv.setText("睡眠模式");
                    break;
                case "4":
                    modelSelectTv.setText("起床模式");
                    break;
            }
            // The week string holds seven '0'/'1' flags, Monday first and Sunday last; it is
            // rebuilt from empty here, so it always reaches length 7. For example,
            // Mon, Wed and Sun give "1010001" and the label "周一  周三  周天".
            if (entity.getOnceFlag() == 0) {//如果不是单次
                week = "";
                String str = "";
                if (entity.getWeekNum1().equals("1")) {
                    str += "周一  ";
                    week += "1";
                }else {
                    week += "0";
                }
                if (entity.getWeekNum2().equals("1")) {
                    str += "周二  ";
                    week += "1";
                }else {
                    week += "0";
                }
                if (entity.getWeekNum3().equals("1")) {
                    str += "周三  ";
                    week += "1";
                }else {
                    week += "0";
                }
                if (entity.getWeekNum4().equals("1")) {
                    str += "周四  ";
                    week += "1";
                }else {
                    week += "0";
                }
                if (entity.getWeekNum5().equals("1")) {
                    str += "周五  ";
                    week += "1";
                }else {
                    week += "0";
                }
                if (entity.getWeekNum6().equals("1")) {
                    str += "周六  ";
                    week += "1";
                }else {
                    week += "0";
                }
                if (entity.getWeekNum7().equals("1")) {
                    str += "周天";
                    week += "1";
                }else {
                    week += "0";
                }
                onceTimeTv.setText(str);
            }
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_repeat_time://跳转“重复时间”页面
                Intent intent = new Intent(getActivity(), ReapetTimeActivity.class);
                // Only a full seven-flag string is passed on, so the repeat page starts from the
                // current days. An all-zero "0000000" also counts, since it has length 7.
                if (week.length()== 7) {//从已有周期参数获取本地模式
                    intent.putExtra("repeatTime", week);
                }
                // Request code 1012 is matched in onActivityResult, which reads "modelRepeat" and
                // "week" from the reply.
                startActivityForResult(intent, 1012);
                break;
            case R.id.rl_model_select://跳转“模式选择”页面
                Intent i = new Intent(getActivity(), ModelSelectActivity.class);
                // The mode page gets the current label, such as "睡眠模式". Request code 132 maps the
                // label it returns back to a modelType.
                i.putExtra("modelNow", modelSelectTv.getText().toString().trim());//传递参数，在新页面获取
                startActivityForResult(i, 132);
                break;
            case R.id.rl_time_set:
                setTime(timeSetTv);
                break;
        }
    }

    /**
     * 调用“时间”控件
     * @param textView 显示所选时间的控件
     */
    private void setTime(final TextView textView) {
        // The chosen time is written straight into the given TextView as HH:mm text. Submitting
        // later reads it back from that view, not from a stored field.
        TimePickerView pvTime = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                textView.setText(getTime(date));
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})// 只显示时、分
                .setLabel("", "", "", "点", "分", "")//设置空字符串以隐藏单位提示   hide label
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setBackgroundId(0xFFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
        // The picker opens at the current time of day, not at the time already shown in timeSetTv.
        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(calendar);
        pvTime.show();
    }


    /**
     * 获取选中的时间
     * @param date 选中的时间
     * @return HH:mm 格式的时间
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        // The format uses the 24-hour clock in the default time zone, so 7:05 pm gives "19:05".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    /**
     * Every message goes to the host handler first, synchronously on the calling thread, including
     * 158, which is handled only there. This happens only when mHandler was set through the Handler
     * constructor.
     */
    private void callBackUiThread(Message message){
        if (mHandler != null) {
            mHandler.handleMessage(message);
        }
        switch (message.what) {
            case 155:
                // On 155, 156, 161 and 162 the dialog is closed only if initLoadDialog has created
                // and shown it.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // On 155 and 161 the obj is the parsed AddModelEntity. On 156 and 162 it is a
                // plain String: either the server's msg or the raw failure text.
                AddModelEntity addModelEntity = (AddModelEntity) message.obj;
                ToastUtil.show(getActivity(),addModelEntity.getMsg().toString());
                // The add path (155) and the update path (161) end the same way: a toast, then
                // delayFinish with 1000.
                delayFinish(1000);
                break;
            case 156:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(),(String)message.obj);
                break;
            case 157:
                TimeSetEntity timeSetEntity = (TimeSetEntity) message.obj;
                List<TimeSetEntity.DataBean> list = timeSetEntity.getData();
                // The loop does not stop at a match, so when several records share the modelType
                // the last one wins. If none match, mObjEntity keeps its earlier value.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getModelType().equals(modelType)) {
                        mObjEntity = list.get(i);
                    }
                }
                setViewDate(mObjEntity);
                break;
            case 161:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                AddModelEntity a2updateModelEntity = (AddModelEntity) message.obj;
                ToastUtil.show(getActivity(),a2updateModelEntity.getMsg().toString());
                delayFinish(1000);
                break;
            case 162:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(),(String)message.obj);
                break;
            case 222:
                // Signal 222 is the submit trigger. A true "isAdd" extra runs updateModelTime and
                // a false one runs addModelTime. A missing "isAdd" extra makes the unboxing throw.
                boolean isa = (Boolean) getActivity().getIntent().getExtras().get("isAdd");
                if (isa) {
                    updateModelTime();
                } else {
                    addModelTime();
                }
                break;
        }
    }
    /**
     * Builds the form for an existing record, keyed by the intent's "modelId" extra, and posts it.
     * Replies come back as 161 or 162.
     */
    public void updateModelTime() {//提交时间
        NetWorkUtil instance = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        // The "modelId" extra must be present, because toString is called on it directly.
        params.put("id",getActivity().getIntent().getExtras().get("modelId").toString());
        if (modelType!=null) {
            params.put("modelType", modelType);
        }else {
            params.put("modelType", "1");
        }

        params.put("execTime", timeSetTv.getText().toString());
        // The repeat mode is chosen by comparing the label with the once_time string. Only in the
        // weekly case is week sent, as it stands, and it is empty if nothing has filled it.
        if (onceTimeTv.getText().toString().equals(getString(R.string.once_time))) {
            params.put("onceFlag", "1");
        }else {
            params.put("week",week);
            params.put("onceFlag", "0");
        }
        // A flag of 1 in the parsed reply means success. Any other flag, or a transport failure,
        // is reported as 162 with a text message.
        instance.requestPostByAsynew("a2/model/updateModelTime?",
                params,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("updateModelTime", "ShareDeviceActivity onSuccess()"+result);
                        Message message = null;
                        AddModelEntity addmodelEntity= JSON.parseObject(result, AddModelEntity.class);
                        // The whole reply is parsed before the flag is checked. A reply that
                        // fastjson cannot map to AddModelEntity throws here, before
                        // callBackUiThread is reached.
                        if (1==(addmodelEntity).getFlag()){
                            message = Message.obtain();
                            message.what = 161;
                            message.obj = addmodelEntity;
                            callBackUiThread(message);
                        }else {
                            message = Message.obtain();
                            message.what = 162;
                            message.obj = addmodelEntity.getMsg();
                            callBackUiThread(message);
                        }
                    }
                    @Override
                    public void onFail(String result) {
                        Message message = Message.obtain();
                        message.what = 162;
                        message.obj = result;
                        callBackUiThread(message);
                    }
                });
    }
    /**
     * Same form as updateModelTime but with no "id", posted through requestPostByAsynewApi to a
     * different path. Replies come back as 155 on success and 156 otherwise.
     */
    public void addModelTime() {//提交时间
        NetWorkUtil instance = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        if (modelType!=null) {
            params.put("modelType", modelType);
        }else {
            params.put("modelType", "1");
        }
        params.put("execTime", timeSetTv.getText().toString());
        if (onceTimeTv.getText().toString().equals(getString(R.string.once_time))) {
            params.put("onceFlag", "1");
        }else {
            params.put("week",week);
            params.put("onceFlag", "0");
        }
        instance.requestPostByAsynewApi("scene/houseScene/addModelTime?",
                params,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("addModelTime", "ShareDeviceActivity onSuccess()"+result);
                        Message message = null;
                        AddModelEntity addmodelEntity= JSON.parseObject(result, AddModelEntity.class);
                        // The 155 message carries the whole entity, so the handler can toast its
                        // msg. The 156 message carries the msg alone.
                        if (1==(addmodelEntity).getFlag()){
                            message = Message.obtain();
                            message.what = 155;
                            message.obj = addmodelEntity;
                            callBackUiThread(message);
                        }else {
                            message = Message.obtain();
                            message.what = 156;
                            message.obj = addmodelEntity.getMsg();
                            callBackUiThread(message);
                        }
                    }
                    @Override
                    public void onFail(String result) {
                        Message message = Message.obtain();
                        message.what = 156;
                        message.obj = result;
                        callBackUiThread(message);
                    }
                });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: any reply that carries data is applied, whatever result the
        // other page set.
        switch (requestCode) {
            case 1012:
                if (data!=null) {
                    Bundle bundle = data.getExtras();
                    if (bundle.get("modelRepeat")!=null) {
                        // A non-blank "modelRepeat" label also requires a "week" extra, read on
                        // the next line. A blank label instead means a single run.
                        if (!TextUtils.isEmpty(bundle.get("modelRepeat").toString().trim())) {
                            onceTimeTv.setText(bundle.get("modelRepeat").toString().trim());
                            week = bundle.get("week").toString().trim();
                        } else {
                            onceTimeTv.setText(R.string.once_time);
                            // Seven zeros keep week at length 7, so the next visit to the repeat
                            // page still gets a "repeatTime" extra.
                            week = "0000000";
                        }
                    }
                }
                break;
            case 132:
                if (data!=null) {
                    Bundle bundle = data.getExtras();
                    if (bundle.get("modelSelect")!=null) {
                        modelSelectTv.setText(bundle.get("modelSelect").toString().trim());
                        // The label is shown before it is mapped. An unknown label is displayed
                        // but leaves modelType at its earlier value.
                        switch (bundle.get("modelSelect").toString().trim()) {
                            case "回家模式":
                                modelType = "1";
                                break;
                            case "离家模式":
                                modelType = "2";
                                break;
                            case "睡眠模式":
                                modelType = "3";
                                break;
                            case "起床模式":
                                modelType = "4";
                                break;
                        }
                    }
                }
                break;
        }
    }



    /**
     * Fetches every stored schedule with an empty query. Case 157 then picks the record for the
     * current modelType.
     */
    private void selectModelTime() {
        NetWorkUtil instance = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        instance.requestGetByAsy("scene/houseScene/selectModelTime?",
                params,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("selectModelTime", "ShareDeviceActivity onSuccess()"+result);
                        Message message = null;
                        TimeSetEntity timeSetEntity = JSON.parseObject(result, TimeSetEntity.class);
                        // A flag of 1 sends the whole entity as 157. Any other flag sends only its
                        // msg as 158, and 158 reaches only the host handler.
                        if (1==(timeSetEntity).getFlag()){
                            message = Message.obtain();
                            message.what = 157;
                            message.obj = timeSetEntity;
                            callBackUiThread(message);
                        }else {
                            message = Message.obtain();
                            message.what = 158;
                            message.obj = timeSetEntity.getMsg();
                            callBackUiThread(message);
                        }
                    }
                    @Override
                    public void onFail(String result) {
                        // A transport failure also becomes 158, carrying the failure text, so the
                        // page keeps its preset values.
                        Message message = Message.obtain();
                        message.what = 158;
                        message.obj = result;
                        callBackUiThread(message);
                    }
                });
    }




}
