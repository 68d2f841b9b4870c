/*
 * Caches the host activity between attach and detach, and returns it as the context with an
 * app-wide fallback; delayed work runs on a main-thread scope that is cancelled in onDestroy,
 * dropping pending blocks.
 */
package com.mivoria.z1.fragment

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.mivoria.z1.UniKongApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseFragment : Fragment() {
    private var activity: Activity? = null
    val scope: CoroutineScope = MainScope()

    //延时后在主线程执行
    fun delayExec(block: () -> Unit, delayTime: Long = 1000) {
        // The wait runs off the main thread and only the block switches back to Main.
        scope.launch(Dispatchers.Default) {
            delay(delayTime)
            withContext(Dispatchers.Main) {
                block()
            }
        }
    }

    fun delayFinish(delayTime: Long = 1000) {
        delayExec({
            // If the fragment is detached when the delay ends, nothing is finished.
            getActivity()?.finish()
        }, delayTime)
    }

    override fun getContext(): Context {
        // Never null, unlike the base Fragment method.
        return activity ?: UniKongApp.appContext
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = getActivity()
    }

    override fun onDetach() {
        super.onDetach()
        activity = null
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

}
