/*
 * Base for every screen. It routes Handler messages to the abstract callBackUiThread on the main
 * thread, registers with EventBus for the screen's lifetime, and records each live screen in a
 * class-name registry. It also offers coroutine helpers on a MainScope, and onDestroy cancels that
 * scope and clears pending handler messages. A language change event marks the screen and
 * recreates it at once unless it is resumed. The mark makes the next state save discard its
 * contents.
 */
package com.mivoria.z1.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.mivoria.z1.database.entity.ThirdEvent
import com.mivoria.z1.utils.language.OnChangeLanguageEvent
import de.greenrobot.event.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * 所有界面的基类。
 * 界面的结果统一走 callBackUiThread(Message)：mHandler 收到的消息在主线程交给它处理，
 * 网络回调（NetWorkUtil）已在主线程，可直接调用。
 * 在 onCreate 注册 EventBus，子类只需写 onEventMainThread(XxxEvent)。
 */
abstract class BaseActivity : FragmentActivity(), View.OnClickListener {

    /**
     * 主线程 Handler，任意线程 sendMessage 后由 callBackUiThread 处理
     */
    @JvmField
    val mHandler: Handler = UIHandler(this)

    /**
     * Cancelled in onDestroy together with every coroutine launched through delayExecute, runOnIO
     * or runOnMain.
     */
    val scope: CoroutineScope = MainScope()

    /** 最近一次被告知的网络状态 */
    var netWorkAvailable = true
        private set

    /**
     * 只持有界面的弱引用，界面销毁后不再分发
     */
    private class UIHandler(activity: BaseActivity) : Handler(Looper.getMainLooper()) {
        private val weakReference = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            // A message that arrives after the screen has been garbage collected is dropped.
            weakReference.get()?.callBackUiThread(msg)
        }
    }

    fun getHandler(): Handler = mHandler

    /**
     * 在主线程处理各界面的消息（msg.what 为各界面自定的编号）
     */
    abstract fun callBackUiThread(msg: Message?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Entries are simple class names, so two live instances of one screen add the name twice.
        // remove drops one occurrence, and isActivityRunning stays true until both instances are
        // destroyed.
        running.add(javaClass.simpleName)
        EventBus.getDefault().register(this)
    }

    /** 多语言切换后，切换页下面仍打开的界面按新语言重建（回到它们时即为新语言） */
    private var languageChanged = false

    fun onEventMainThread(event: OnChangeLanguageEvent?) {
        languageChanged = true
        // Screens that are not resumed are recreated right away; the resumed screen only gets the
        // flag.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) recreate()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (languageChanged) outState.clear()   // 按新语言重建：界面与 Fragment 重新创建，不恢复旧的
    }

    override fun onDestroy() {
        super.onDestroy()
        running.remove(javaClass.simpleName)
        EventBus.getDefault().unregister(this)
        // Drops pending messages such as delayed retries, so none reach callBackUiThread after
        // destruction.
        mHandler.removeCallbacksAndMessages(null)
        scope.cancel()
    }

    override fun onClick(v: View?) {
    }

    /**
     * 推送的报警消息，需要的界面重写
     */
    open fun onEventMainThread(event: ThirdEvent?) {
    }

    /**
     * 是否允许侧滑关闭界面，启动页、登录页等返回 false
     */
    open fun enableSliding(): Boolean = true

    /**
     * 通知网络已恢复 / 断开
     */
    fun hasNetWork(hasNetWork: Boolean) {
        Log.i("BaseActivity", "hasNetWork: $hasNetWork")
        netWorkAvailable = hasNetWork
    }

    /**
     * 延时后在主线程执行，界面销毁后不再执行
     */
    fun delayExecute(block: () -> Unit, delayTime: Long = 1000) {
        scope.launch {
            delay(delayTime)
            block()
        }
    }

    /**
     * 在 IO 线程执行
     */
    fun runOnIO(block: () -> Unit) {
        scope.launch(Dispatchers.IO) {
            // block is plain blocking code, so cancelling the scope does not interrupt it once it
            // has started; only a launch that has not yet begun is skipped.
            block()
        }
    }

    /**
     * 在主线程执行
     */
    fun runOnMain(block: () -> Unit) {
        scope.launch(Dispatchers.Main) {
            block()
        }
    }

    companion object {
        /** 已创建且未销毁的界面（类名） */
        private val running = mutableListOf<String>()

        /** 名为 name 的界面是否还在运行 */
        @JvmStatic
        fun isActivityRunning(name: String, context: Context): Boolean = running.contains(name)
    }
}
