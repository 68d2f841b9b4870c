/*
 * Runs the pairing screen: onCreate inflates the layout, initView shows a loading dialog and wires
 * the close buttons, then initData posts the device identifiers from the launching intent to the
 * pairing endpoint. A successful response starts a 25-second on-screen countdown that ends by
 * finishing the activity. The complete and back buttons can close it earlier. initView must run
 * before initData because both network callbacks dismiss the dialog that initView creates.
 */
package com.mivoria.z1.ui.activity

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.mivoria.z1.R
import com.mivoria.z1.activity.BaseActivity
import com.mivoria.z1.databinding.ActivityPairingEnergySwitchStudyBinding
import com.mivoria.z1.exts.onSingleClick
import com.mivoria.z1.net.NetWorkUtil
import com.mivoria.z1.utils.ToastUtil
import com.mivoria.z1.view.loading.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PairingEnergySwitchStudyActivity : BaseActivity() {

    lateinit var binding: ActivityPairingEnergySwitchStudyBinding
    private var mLoadingDialog: LoadingDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(this),
            R.layout.activity_pairing_energy_switch_study,
            null,
            false
        )
        setContentView(binding.root)
        // This order lets mLoadingDialog exist before the request is sent, so the success and
        // failure callbacks have a dialog to dismiss.
        initView()
        initData()
    }

    private fun initData() {

        val ziId = intent.getStringExtra("ziId")
        val deviceType = intent.getStringExtra("deviceType")
        val deviceModel = intent.getStringExtra("deviceModel")
        val deviceId = intent.getStringExtra("deviceId")

        // All four keys are always put; an extra missing from the intent is sent as a null value,
        // not dropped.
        val param = HashMap<String, String?>().apply {
            put("ziId", ziId)
            put("deviceType", deviceType)
            put("deviceModel", deviceModel)
            put("deviceId", deviceId)
        }
        // Only a successful response starts the countdown. On failure the dialog closes, the
        // error is shown and the screen stays open until the user leaves.
        NetWorkUtil.instans().requestPostByAsynew("ybl/pairingKineticSwitch?",
            param,
            object : NetWorkUtil.ReqCallBack {
                override fun onSuccess(respone: String?) {
                    mLoadingDialog?.dismiss()
                    startTimer()
                }

                override fun onFail(message: String?) {
                    mLoadingDialog?.dismiss()
                    ToastUtil.show(message ?: "配对失败")
                }
            })
    }

    private fun initView() {
        binding.titleView.setHead("配对动能开关")
        binding.btComplete.onSingleClick {
            finish()
        }
        binding.titleView.let {
            it.backView?.onSingleClick { finish() }
        }
        mLoadingDialog = LoadingDialog(this)
        mLoadingDialog!!.show()
    }

    private fun startTimer() {
        scope.launch(Dispatchers.Default) {
            // Counts 25, 24 … 1, showing for example "25s" and then waiting one second each time,
            // so the screen closes about 25 seconds after a successful response.
            for (i in 25 downTo 1) {
                // The loop runs on Dispatchers.Default, so each text update and the final finish
                // switch to the main thread.
                withContext(Dispatchers.Main){
                    binding.tvTimer.setText(i.toString()+"s")
                }
                delay(1000)
            }
            withContext(Dispatchers.Main){
                finish()
            }

        }

    }

    override fun callBackUiThread(msg: Message?) {
    }
}
