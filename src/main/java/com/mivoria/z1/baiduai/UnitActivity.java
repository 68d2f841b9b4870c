/*
 * Runs a voice chat screen. Recognized speech becomes a right-side bubble and is posted to the
 * chat/message/send endpoint. Each server reply is added as a left-side bubble and, when it
 * carries hints, is spoken by TextToSpeech before listening restarts. onCreate builds the
 * recognizer, the users, the views and the adapter in that order, then registers a connectivity
 * receiver that resends messages queued while offline. Network callbacks pass a Message with what
 * 287 or 288 to callBackUiThread, which sets the bubble's send state (1 sent, 2 failed), keeps the
 * session context and current id, and uploads the recorded PCM file for a spoken message.
 * DialogListener turns recognizer events into updates of status, mIsRunning and the partial-text
 * view.
 */
package com.mivoria.z1.baiduai;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.aip.chatkit.ImageLoader;
import com.baidu.aip.chatkit.message.MessagesList;
import com.baidu.aip.chatkit.message.MessagesListAdapter;
import com.baidu.aip.chatkit.model.Hint;
import com.baidu.aip.chatkit.model.Message;
import com.baidu.aip.chatkit.model.User;
import com.baidu.android.voicedemo.control.MyRecognizer;
import com.baidu.android.voicedemo.recognization.ChainRecogListener;
import com.baidu.android.voicedemo.recognization.IRecogListener;
import com.baidu.android.voicedemo.recognization.RecogResult;
import com.baidu.android.voicedemo.util.FileUtil;
import com.baidu.android.voicedemo.util.Logger;
import com.baidu.voicerecognition.android.ui.DigitalDialogInput;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.mivoria.z1.R;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.baiduai.model.Scene;
import com.mivoria.z1.baiduai.view.RippleView;
import com.mivoria.z1.baiduai.widget.BasePopupWindow;
import com.mivoria.z1.database.entity.ChatReplyEntity;
import com.mivoria.z1.database.entity.entity4.ChooseHomeEvent;
import com.mivoria.z1.database.entity.entity4.PhoneChatInfoEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.PermissionUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as the chat list's load-more listener, whose hook is left empty, and as the TextToSpeech
 * init listener. It is also passed to setOnClickListener for the voice buttons and the dialect
 * checkbox, so onClick handles all three views.
 */
public class UnitActivity extends com.mivoria.z1.activity.BaseActivity
        implements MessagesListAdapter.OnLoadMoreListener, TextToSpeech.OnInitListener {

    private static final int SCENE_CONSTELLATION = 10538;//星座运势
    private static final int TV_CONTROL = 20069;//智能语音遥控器
    private static final int SCENE_QA = 20090;//智能问答
    private static final int SCENE_WEATHER = 20091;//查天气
    private String accessToken;
    private TitleView mTitleView;
    private RelativeLayout rootRl;
    private RelativeLayout titleRl;
    private TextView titleTv;
    private ImageView iv_voice_click;
    private RippleView iv_voice_input;
    private CheckBox putonghuaYueyucB;
    private ListView dataListview;
    private MessagesList messagesList;
    protected MessagesListAdapter<Message> messagesAdapter;
    private User sender;
    protected ImageLoader imageLoader;
    protected HintAdapter hintAdapter;
    /**
     * Set by DialogListener to 3 when the recognizer is ready, 4 when speech begins and 5 when
     * speech ends. It goes back to 0 on a final result or in cancleRecognition.
     */
    protected int status = 0; // 识别状态
    private User cs;
    private TextToSpeech tts;
    private TextView tv_voice_input;
    /**
     * Holds the JSON string of the session context from the last successful reply. sendPhoneVoice
     * sends it back as sessionContext so the server can continue the same conversation. While it
     * is empty, no context is sent.
     */
    private String chatSessionId = ""; //对话SessionId
    private String sessionId = "";
    /**
     * Counter for local message ids; each new bubble takes id++. For example, the help bubble
     * added by the first onStart gets "0" and the first spoken message gets "1".
     */
    private int id = 0;
    private List<Scene> dataList;
    /**
     * Holds messages that sendPhoneVoice could not send because there was no network.
     * resendWaitListNoNet drains it when connectivity returns.
     */
    private List<Message> waitList = new ArrayList<>();//缓存待发的消息
    private DigitalDialogInput input;
    private ChainRecogListener listener;
    protected String mPrompt;//识别文本
    private Map<Integer, String> sceneMap = new HashMap<>();//场景ID
    /**
     * Copy of the launching intent's extras, merged in by initRecog. startRecognition reads
     * "prompt_text" from it.
     */
    private Bundle mParams = new Bundle();
    /**
     * Written from recognizer callbacks in DialogListener and from startRecognition; volatile
     * makes each write visible to other threads.
     */
    private volatile boolean mIsRunning = false;
    /**
     * While true, onPause does not finish the activity, so a permission dialog or a request can
     * cover the screen without closing it. onResume clears it again.
     */
    private boolean mRequestingPermission = false;
    private String samplePath;
    private Scene curScene;
    private MyRecognizer myRecognizer;
    private BasePopupWindow popupWindow;

    private BroadcastReceiver mWifiChangedReceiver;

    // 仅用于通知网络状态
    private BaseActivity mBaseActivity = new BaseActivity() {
        @Override
        public void callBackUiThread(android.os.Message msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit);
        // Runs before anything else is built because it throws, and so aborts the launch, when the
        // manifest marks this activity as exported.
        checkConfig();
        initRecog(1536); // 1536普通话 1637粤语
        initData();
        findView();
        initAdapter();
        // Built after initAdapter so the view lookups in findView and the list adapter already
        // exist.
        hintAdapter = new HintAdapter(this);
        //设置wifi监听器
        mWifiChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    mBaseActivity.hasNetWork(true);
                    resendWaitListNoNet();
                } else {
                    ToastUtil.show(UnitActivity.this, "请先连接网络");
                }
            }
        };
        // 注册网络监听广播
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mWifiChangedReceiver, filter);
    }

    /**
     * Builds a new ChainRecogListener and MyRecognizer on every call. onClick calls it again with
     * the other pid after release(), so the old recognizer must be released before this runs. The
     * params go into DialogListener-backed DigitalDialogInput, and startRecognition later edits
     * that input's start params.
     */
    private void initRecog(int pid) {
        listener = new ChainRecogListener();
        myRecognizer = new MyRecognizer(this, listener);
        initSamplePath(this);
        Map<String, Object> params = new HashMap<>();
        params.put("vad.endpoint-timeout", 1230);//1.23s
        params.put("accept-audio-data", true);//回调录音数据
        params.put("disable-punctuation", true);//标点符号
        // startRecognition sets this key back to true in the same start-params map before every
        // start, so this false value is overwritten there.
        params.put("accept-audio-volume", false);//去掉回调录音音量

        // upLoadVoice reads this exact path, so both places must change together.
        params.put("outfile", samplePath + "/outfile.pcm");//- 识别音频将保存的文件路径,需要SD卡写权限。
        Logger.info("initRecog", "语音录音文件将保存在：" + samplePath + "/outfile.pcm");
        params.put("sound_start", R.raw.bdspeech_recognition_start);
        params.put("sound_end", R.raw.bdspeech_speech_end);
        params.put("sound_success", R.raw.bdspeech_recognition_success);
        params.put("sound_error", R.raw.bdspeech_recognition_error);
        params.put("sound_cancel", R.raw.bdspeech_recognition_cancel);
        params.put("pid", pid);
        input = new DigitalDialogInput(myRecognizer, listener, params);
        // Without this, recognizer events would reach only the chain and never update this screen
        // or send the recognized text.
        listener.addListener(new DialogListener());
        //识别参数设置
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // putAll overwrites keys that are already present, so calling initRecog again
            // refreshes the same extras rather than duplicating them.
            mParams.putAll(bundle);
        }
    }

    /**
     * Tries /baiduASR under the external storage root first and falls back to the app's own
     * external files directory. If neither directory can be made it throws, which ends onCreate.
     */
    protected void initSamplePath(Activity activity) {
        //SDcard/baiduASR
        samplePath = Environment.getExternalStorageDirectory().toString() + "/baiduASR";
        if (!FileUtil.makeDir(samplePath)) {
            samplePath = activity.getApplication().getExternalFilesDir("baiduASR").getAbsolutePath();
            if (!FileUtil.makeDir(samplePath)) {
                throw new RuntimeException("创建临时目录失败 :" + samplePath);
            }
        }
    }

    /**
     * Cancels any session still running so two sessions never overlap. It then turns on volume
     * callbacks in the shared start-params map, which keeps that setting for later starts, and
     * starts recording with those params.
     */
    protected void startRecognition() {
        myRecognizer.cancel();
        mPrompt = mParams.getString("prompt_text");
        mIsRunning = true;
        // 开启录音音量回调
        input.getStartParams().put("accept-audio-volume", true);
        myRecognizer.start(input.getStartParams());
    }

    /**
     * Hides the ripple and calls stop on the recognizer. cancleRecognition calls cancel instead
     * and also resets status to 0.
     */
    protected void speakFinish() {
        iv_voice_input.setVisibility(View.GONE);
        myRecognizer.stop();
    }

    protected void cancleRecognition() {
        myRecognizer.cancel();
        status = 0;
    }

    public Bundle getBundleParams() {
        return mParams;
    }

    /**
     * Looks up this activity's own ActivityInfo by its class name. If it is exported, an
     * AndroidRuntimeException ends the launch. A NameNotFoundException is only printed.
     */
    private void checkConfig() {
        // 防呆检查
        try {
            PackageManager packageManager = getPackageManager();
            ActivityInfo activityInfo = packageManager.getActivityInfo(new ComponentName(getPackageName(),
                    this.getClass().getName()), PackageManager.GET_META_DATA);
            boolean export = activityInfo.exported;
            if (export) {
                throw new AndroidRuntimeException(this.getClass().getName() +
                        ", 'android:exported' should be false, please modify AndroidManifest.xml");
            } else {
                Log.d("export", "exported:" + export);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The TextToSpeech engine gets this activity as its listener, so onInit runs later and sets
     * the language. sender has id "0", and the same id is passed to MessagesListAdapter to mark
     * outgoing bubbles. Its name "right" is also what onMessageClick checks to spot local
     * messages.
     */
    private void initData() {
        tts = new TextToSpeech(this, this);
        sender = new User("0", "right", "", "", false);
        cs = new User("1", "left", "", "", true);
        sceneMap.put(TV_CONTROL, "智能语音遥控器");
        sceneMap.put(SCENE_WEATHER, "查天气");
        sceneMap.put(SCENE_QA, "智能问答");
        dataList = new ArrayList<>();
        dataList.add(new Scene(TV_CONTROL, "智能语音遥控器"));
        dataList.add(new Scene(SCENE_WEATHER, "查天气"));
        dataList.add(new Scene(SCENE_QA, "智能问答"));
    }

    /**
     * Requires the launching intent to carry a "homeName" extra, because the title text is read
     * with getExtras().get("homeName").toString().
     */
    private void findView() {
        mTitleView = (TitleView) findViewById(R.id.title_unit);
        rootRl = findViewById(R.id.root);
        titleRl = findViewById(R.id.title_rl);
        titleTv = findViewById(R.id.title_tv);
        messagesList = findViewById(R.id.messagesList);
        iv_voice_input = findViewById(R.id.iv_voice_input);
        iv_voice_click = findViewById(R.id.iv_voice_click);
        tv_voice_input = findViewById(R.id.tv_voice_input);
        putonghuaYueyucB = findViewById(R.id.cb_putonghua_yueyu);
        mTitleView.clearBackGroud();
        mTitleView.setHeadHomeVisible(R.drawable.icon_nav_back_black);
        mTitleView.setHomeNameTxt(getIntent().getExtras().get("homeName").toString());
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

        iv_voice_input.setOnClickListener(this);
        iv_voice_click.setOnClickListener(this);
        putonghuaYueyucB.setOnClickListener(this);
        // Returning false leaves the long press unconsumed, so after the toast the normal click
        // also fires and toggles voice input.
        iv_voice_click.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(UnitActivity.this, "单击就能触发语音功能！", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }

    /**
     * 重发所有等待中的消息
     */
    private void resendWaitListNoNet() {
        // Copies the list and clears it before the loop because sendPhoneVoice adds a message back
        // to waitList if the network drops again. Looping over waitList itself while it grows
        // would break the iteration.
        List<Message> pending = new ArrayList<>(waitList);
        waitList.clear();
        for (Message msg : pending) {
            sendPhoneVoice(msg, "2");
        }
    }

    @Override
    public void onClick(View v) {
        // The voice button acts as a toggle. A visible ripple means listening is in progress, so
        // recgnizerFail sends any partial text and stops. Otherwise recognition starts only when a
        // network is connected. The checkbox releases the current recognizer and rebuilds it with
        // the other pid.
        switch (v.getId()) {
            case R.id.iv_voice_click://开/关
                if (iv_voice_input.getVisibility() == View.VISIBLE) {
                    recgnizerFail();
                } else {
                    if (DensityUtil.isNetworkConnected(UniKongApp.getActivity())) {
                        start();
                    } else {
                        ToastUtil.show(UnitActivity.this, "请先连接网络");
                    }
                }

                break;
            case R.id.cb_putonghua_yueyu://选择语音识别类型
                myRecognizer.release();
                if (putonghuaYueyucB.isChecked()) {
                    initRecog(1637); // 粤语
                } else {
                    initRecog(1536); // 普通话
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Replaces cs with the "帮助" user and adds a help bubble each time onStart runs. cs is
        // overwritten again for every server reply.
        cs = new User("1", "帮助", "", "5", true);
        Message msg = new Message(String.valueOf(id++), cs, "您可以这样说：“我想看电视”、“打开客厅 插座”、“回家模式”、“我准备睡觉了”", new Date(), 0);
        messagesAdapter.addToStart(msg, false);
    }

    private void initAdapter() {
        // Passing the sender id lets the adapter draw this user's bubbles as outgoing.
        this.messagesAdapter = new MessagesListAdapter<>(sender.getId(), this.imageLoader);
        this.messagesAdapter.setLoadMoreListener(this);
        // A tapped hint's text becomes a new outgoing message and is sent at once. speakFinish
        // then hides the ripple and stops the recognizer.
        this.messagesAdapter.setOnHintClickListener(new MessagesListAdapter.OnHintClickListener<Message>() {
            @Override
            public void onHintClick(String text) {
                Message sendMsg = new Message(String.valueOf(id++), sender,
                        text, new Date(), 0);
                messagesAdapter.addToStart(sendMsg, true);
                sendPhoneVoice(sendMsg, "2");
                speakFinish();
            }
        });
        this.messagesAdapter.registerViewClickListener(R.id.messageUserAvatar,
                new MessagesListAdapter.OnMessageViewClickListener<Message>() {
                    @Override
                    public void onMessageViewClick(View view, Message message) {

                    }
                });
        messagesAdapter.setOnMessageClickListener(new MessagesListAdapter.OnMessageClickListener<Message>() {
            @Override
            public void onMessageClick(Message message) {
                // 点击发送失败的消息重新发送
                if (message.getUser().getName().equals("right") && message.getSendState() == 2) {
                    if (DensityUtil.isNetworkConnected(UniKongApp.getActivity())) {
                        sendPhoneVoice(message, "2");
                    } else {
                        ToastUtil.show(UnitActivity.this, "请先连接网络");
                    }
                }
            }
        });
        messagesList.setAdapter(this.messagesAdapter);
    }

    /**
     * Receives results from sendPhoneVoice, which builds a Message and calls this method directly.
     * On success (287), it marks the sent bubble 1 and keeps the session context and current id
     * for the next request and for the upload. It then adds one reply bubble per server message.
     * On failure (288), it marks the bubble 2 and toasts the reason.
     */
    @Override
    public void callBackUiThread(android.os.Message msg) {
        Bundle bundle = null;
        Message sendMessage = null;
        switch (msg.what) {
            case 287: // 发送成功
                bundle = msg.getData();
                sendMessage = (Message) bundle.get("chatMessage");
                sendMessage.setSendState(1);
                messagesAdapter.update(sendMessage);

                ChatReplyEntity chatReplyEntity = (ChatReplyEntity) msg.obj;
                List<ChatReplyEntity.DataBean.MessagesBean> messages = chatReplyEntity.getData().getMessages();

                // Both values must be stored before upLoadVoice runs on the next line, because the
                // upload uses currentId.
                chatSessionId = JSONObject.toJSONString(chatReplyEntity.getData().getSessionContext());
                currentId = chatReplyEntity.getData().getCurrentId();

                // Only the bubble from sendEndMessage, meaning recognized speech, triggers the PCM
                // upload. Hint and retry messages whose id differs from voiceMessageId don't.
                if (sendMessage.getId().equals(voiceMessageId)) upLoadVoice();//上传录音
                if (messages.size() > 0) {
                    for (int i = 0; i < messages.size(); i++) {
                        //消息列表解析
                        String content = messages.get(i).getContent();
                        StringBuilder replyTxt = new StringBuilder();
                        replyTxt.append(content);
                        // For senderType 3, the reply's display user comes from a
                        // PhoneChatInfoEntity cached in shared preferences under "<ziId>_3". The
                        // fourth User argument is "6" when the addition has version "1", linked
                        // "1" and standardCode "D1-L". It is "4" when the addition has version "1"
                        // and linked "1" with another code, and "3" in every other case. When
                        // nothing is cached, the user is "小艾A1". Replies of other sender types get
                        // an empty name, the ziId and "2".
                        if (messages.get(i).getSenderType() == 3) {
                            String conversionMessageEntityStr = SharedpreferencesUtil.get(messages.get(i)
                                    .getZiId() + "_" + messages.get(i).getSenderType(), "");
                            if (!TextUtils.isEmpty(conversionMessageEntityStr)) {
                                PhoneChatInfoEntity conversationMessageEntity = JSON.parseObject(conversionMessageEntityStr, PhoneChatInfoEntity.class);
                                if (conversationMessageEntity.getData().getAddition() != null) {
                                    if (conversationMessageEntity.getData().getAddition().getVersion().equals("1")) {
                                        if (conversationMessageEntity.getData().getAddition().getLinked().equals("1") && conversationMessageEntity.getData().getAddition().getStandardCode().equals("D1-L")) {
                                            cs = new User("1", conversationMessageEntity.getData().getName(), conversationMessageEntity.getData().getVersion(), "6", true);
                                        } else if (conversationMessageEntity.getData().getAddition().getLinked().equals("1")) {
                                            cs = new User("1", conversationMessageEntity.getData().getName(), conversationMessageEntity.getData().getVersion(), "4", true);
                                        } else {
                                            cs = new User("1", conversationMessageEntity.getData().getName(), conversationMessageEntity.getData().getVersion(), "3", true);
                                        }
                                    } else {
                                        cs = new User("1", conversationMessageEntity.getData().getName(), conversationMessageEntity.getData().getVersion(), "3", true);
                                    }
                                } else {
                                    cs = new User("1", conversationMessageEntity.getData().getName(), conversationMessageEntity.getData().getVersion(), "3", true);
                                }
                            } else {
                                cs = new User("1", "小艾A1", "1", "3", true);
                            }
                        } else {
                            cs = new User("1", "", messages.get(i).getZiId(), "2", true);
                        }
                        Message replyMsg = new Message(String.valueOf(id++), cs, replyTxt.toString(), new Date(), 0);
                        messagesAdapter.addToStart(replyMsg, true);

                        // The addition is parsed as a JSON array whose items are cast to String,
                        // and each becomes a Hint on the reply bubble. Only replies with a
                        // non-empty addition are spoken and restart listening; replies without one
                        // leave the microphone off.
                        if (!TextUtils.isEmpty(messages.get(i).getAddition())) {
                            JSONArray jsonArray = JSONObject.parseArray(messages.get(i).getAddition());
                            for (Object o : jsonArray) {
                                Hint hint = new Hint((String) o);
                                replyMsg.getHintList().add(hint);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                //Android 5.0及以上才调用
                                playReplyTxt(messages, i);
                                //消息说完再开始识别
                            } else {
                                start();
                            }
                        }
                    }
                }
                break;
            // The toast text is the server's msg when the flag wasn't 1, or the failure text from
            // onFail.
            case 288: // 发送失败
                bundle = msg.getData();
                sendMessage = (Message) bundle.get("chatMessage");
                sendMessage.setSendState(2);
                messagesAdapter.update(sendMessage);
                // 提示失败原因
                ToastUtil.show(UnitActivity.this, (String) msg.obj);
                break;
        }
    }

    /**
     * Sets pitch and rate to normal and speaks the reply's content with QUEUE_ADD, so several
     * replies play one after another. Each call replaces the progress listener, and every
     * utterance uses the id "utterance".
     */
    private void playReplyTxt(List<ChatReplyEntity.DataBean.MessagesBean> message, int i) {
        tts.setPitch(1.0f);//方法用来控制音调
        tts.setSpeechRate(1.0f);//方法用来控制语速
        HashMap<String, String> hashMaps = new HashMap();
        hashMaps.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "utterance");
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                Log.i("onStart utteranceId", utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                Log.i("onDone utteranceId", utteranceId);
                // start() changes views, so the call is posted to the UI thread instead of running
                // in the TTS callback.
                UnitActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {

            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)//Android 5.0及以上才调用
            tts.speak(message.get(i).getContent(), TextToSpeech.QUEUE_ADD, null, "utterance");
    }

    /**
     * 开启语音识别
     */
    protected void start() {
        // First, each of the three permissions the user rejected before sends them to a settings
        // dialog and stops the start. Otherwise all three are requested through SoulPermission.
        // When they are granted, the phone vibrates and RECORD_AUDIO is checked once more with
        // ActivityCompat before the ripple is shown and recognition starts. The flag is set before
        // each request so the dialog's onPause doesn't finish the screen.
        if (PermissionUtil.INSTANCE.isRejectPermission(Manifest.permission.RECORD_AUDIO)) {
            mRequestingPermission = true;
            PermissionUtil.INSTANCE.showOpenPermissionDialog(this, "开启该功能需要使用录音权限,请前往系统设置页面打开录音权限");
            return;
        }

        if (PermissionUtil.INSTANCE.isRejectPermission(Manifest.permission.READ_PHONE_STATE)) {
            mRequestingPermission = true;
            PermissionUtil.INSTANCE.showOpenPermissionDialog(this, "开启该功能需要使用电话权限,请前往系统设置页面打开电话权限");
            return;
        }
        if (PermissionUtil.INSTANCE.isRejectPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mRequestingPermission = true;
            PermissionUtil.INSTANCE.showOpenPermissionDialog(this, "开启该功能需要使用存储权限,请前往系统设置页面打开存储权限");
            return;
        }
        mRequestingPermission = true;
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPer) {
                        //震动提示
                        ShakeUtil.setShake(UnitActivity.this);
                        mRequestingPermission = false;

                        if (ActivityCompat.checkSelfPermission(UnitActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            mRequestingPermission = true;
                            ActivityCompat.requestPermissions(UnitActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                            return;
                        }
                        iv_voice_input.setVisibility(View.VISIBLE);
                        startRecognition();
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {

                        mRequestingPermission = false;
                        ToastUtil.show(UnitActivity.this, "开启此功能需要开启该权限");
                        // Records the refused permissions, so the next start() goes straight to
                        // the settings dialog instead of asking again.
                        PermissionUtil.INSTANCE.rejectPermission(refusedPermissions);
                    }
                });
    }

    /**
     * If partial text is showing, it is sent as a message before the recognizer is cancelled, so
     * stopping by hand still delivers what was heard. sendEndMessage clears the text first, and
     * the ripple then ends up GONE after speakFinish.
     */
    private void recgnizerFail() {
        if (!TextUtils.isEmpty(tv_voice_input.getText().toString().trim())) {
            sendEndMessage(tv_voice_input.getText().toString());
        }
        iv_voice_input.setVisibility(View.INVISIBLE);
        myRecognizer.cancel();
        speakFinish();
    }

    /**
     * With no network, the message is queued in waitList and shown as failed (state 2) until the
     * receiver resends it. When online, the houseId comes from Constans.homeListEntity at
     * deviceNumListPosition, so the home list must be loaded. The session context is the JSON kept
     * from the last reply, with "sYS_" rewritten to "SYS_". It is left out before any reply has
     * arrived.
     */
    private void sendPhoneVoice(Message message, String senderType) {
        if (!DensityUtil.isNetworkConnected(UniKongApp.getActivity())) {
            //缓存消息，等待再次发送
            waitList.add(message);
            message.setSendState(2);
            messagesAdapter.update(message);
        } else {
            NetWorkUtil netWork = NetWorkUtil.instans();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
            hashMap.put("content", message.getText());
            hashMap.put("scopeType", "1");
            hashMap.put("ziId", "");
            hashMap.put("senderType", senderType);
            hashMap.put("messageType", "1");
            if (!TextUtils.isEmpty(chatSessionId)) {
                hashMap.put("sessionContext", chatSessionId.replace("sYS_", "SYS_"));
            }
            netWork.requestPostByAsyId("chat/message/send?", hashMap, message, new NetWorkUtil.ReqCallId() {
                @Override
                public void onSuccess(String str, Message message) {
                    Log.i("sendPhoneVoice", "onSuccess()" + str);
                    ChatReplyEntity chatReplyEntity = JSON.parseObject(str, ChatReplyEntity.class);
                    // 发送成功
                    if (1 == chatReplyEntity.getFlag()) {
                        android.os.Message msg = android.os.Message.obtain();
                        msg.what = 287;
                        msg.obj = chatReplyEntity;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("chatMessage", message);
                        msg.setData(bundle);
                        callBackUiThread(msg);
                    } else {
                        android.os.Message msg = android.os.Message.obtain();
                        msg.what = 288;
                        msg.obj = chatReplyEntity.getMsg();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("chatMessage", message);
                        msg.setData(bundle);
                        callBackUiThread(msg);
                    }
                }

                @Override
                public void onFail(String msg, Message message) {
                    android.os.Message message1 = android.os.Message.obtain();
                    message1.what = 288;
                    message1.obj = msg;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatMessage", message);
                    message1.setData(bundle);
                    callBackUiThread(message1);
                }
            });
        }
    }

    /**
     * Cancels recognition, then finishes the activity when the user leaves it. Permission flows
     * are exempt because their dialogs also pause the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        myRecognizer.cancel();
        // 离开页面即关闭
        if (!isFinishing() && !mRequestingPermission) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mRequestingPermission = false;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
    }

    /**
     * Unregisters the connectivity receiver, releases the recognizer and posts
     * ChooseHomeEvent("1") on EventBus for its subscribers. The TTS engine is stopped and shut
     * down only if it was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mWifiChangedReceiver);
        myRecognizer.release();
        EventBus.getDefault().post(new ChooseHomeEvent("1"));
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    @Override
    public void onInit(int status) {
        // status可能的取值为
        // 成功：status == TextToSpeech.SUCCESS
        // 失败：status == TextToSpeech.ERROR

        if (status == TextToSpeech.SUCCESS) {
            //语言设置，不支持中文时改用英文
            int result = tts.setLanguage(Locale.CHINESE);
            // Switches to US English when the Chinese voice data is missing or unsupported. If
            // init itself fails, no language is set.
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                tts.setLanguage(Locale.US);
            }
        }
    }

    /**
     * Added to the ChainRecogListener in initRecog. Every view change it makes is wrapped in
     * runOnUiThread, while its status and mIsRunning writes happen directly.
     */
    protected class DialogListener implements IRecogListener {

        @Override
        public void onAsrReady() {
            status = 3;
        }

        @Override
        public void onAsrBegin() {
            status = 4;
        }

        @Override
        public void onAsrEnd() {
            status = 5;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_voice_input.setVisibility(View.INVISIBLE);
                }
            });
        }

        @Override
        public void onAsrPartialResult(final String[] results, RecogResult recogResult) {
            //语音识别临时结果
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_voice_input.setVisibility(View.VISIBLE);
                    // Shows the first partial candidate; this needs the results array to be
                    // non-empty.
                    tv_voice_input.setText(results[0]);
                }
            });
        }

        @Override
        public void onAsrFinalResult(String[] results, RecogResult recogResult) {
            status = 0;
            mIsRunning = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_voice_input.setVisibility(View.INVISIBLE);
                }
            });
            //会包含相似结果识别数组
            //识别结果
            ArrayList<String> result = new ArrayList<>();
            result.addAll(Arrays.asList(results));
            String message = "";
            if (result.size() > 0) {
                message += result.get(0);
            }
            //发送消息
            sendEndMessage(message);
        }

        @Override
        public void onAsrFinish(RecogResult recogResult) {
            //语音识别完成
            mIsRunning = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_voice_input.setVisibility(View.INVISIBLE);
                }
            });
        }

        @Override
        public void onAsrFinishError(int errorCode, int subErrorCode, String errorMessage, String descMessage) {
            // 识别错误
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(UnitActivity.this, "未识别到语音");
                    tv_voice_input.setVisibility(View.INVISIBLE);
                    iv_voice_input.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onAsrOnlineNluResult(String nluResult) {
            //语音识别在线语义反馈
        }

        @Override
        public void onAsrLongFinish() {
            //语音识别长语音结束
            mIsRunning = false;
        }

        @Override
        public void onAsrVolume(int volumePercent, int volume) {
            //语音识别音量变化
        }

        @Override
        public void onAsrAudio(byte[] data, int offset, int length) {
            //语音识别音频数据反馈
        }

        @Override
        public void onAsrExit() {
            //语音识别退出
        }

        @Override
        public void onOfflineLoaded() {
            //离线资源加载成功
        }

        @Override
        public void onOfflineUnLoaded() {
            //离线资源卸载成功
        }
    }

    /**
     * 发送语音识别到的文字
     */
    private void sendEndMessage(String result) {
        tv_voice_input.setText("");
        tv_voice_input.setVisibility(View.INVISIBLE);
        Message message = new Message(String.valueOf(id++), sender, result, new Date(), 0);
        voiceMessageId = message.getId();
        messagesAdapter.addToStart(message, true);
        iv_voice_input.setVisibility(View.GONE);
        sendPhoneVoice(message, "2");
    }

    /**
     * The currentId from the last successful reply; upLoadVoice passes it to the upload service as
     * "messageId".
     */
    private String currentId = "";

    private String voiceMessageId = "";

    /**
     * 上传语音
     */
    private void upLoadVoice() {
        if (DensityUtil.isNetworkConnected(UniKongApp.getActivity())) {
            File file = new File(samplePath + "/outfile.pcm");
            List<String> stringList = new ArrayList<>();
            Intent uploadIntent = new Intent(this, UploadVoiceService.class);
            String path = file.getPath();
            stringList.add(path);
            uploadIntent.putExtra("data", (ArrayList) stringList);
            uploadIntent.putExtra("messageId", currentId);
            startService(uploadIntent);
        }
    }
}
