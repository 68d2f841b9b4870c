/*
 * Offers two actions for one device identified by four intent extras. card1 forwards those same
 * extras unchanged to PairingEnergySwitchStudyActivity. card2 asks for confirmation through
 * ConfirmDialog and, only on confirm, posts the extras to a clearing endpoint. One LoadingDialog
 * created in initView is shown while that request runs and is dismissed in both callbacks.
 */
package com.mivoria.z1.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.alibaba.fastjson.JSONObject
import com.mivoria.z1.R
import com.mivoria.z1.activity.BaseActivity
import com.mivoria.z1.databinding.ActivityPairingEnergySwitchBinding
import com.mivoria.z1.exts.onSingleClick
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog
import com.mivoria.z1.net.NetWorkUtil
import com.mivoria.z1.utils.ToastUtil
import com.mivoria.z1.view.loading.LoadingDialog
import kotlinx.coroutines.Job

class PairingEnergySwitchActivity: BaseActivity() {
    private lateinit var binding: ActivityPairingEnergySwitchBinding
    private var mLoadingDialog: LoadingDialog? = null
    override fun callBackUiThread(msg: Message?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutInflater = LayoutInflater.from(this)
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_pairing_energy_switch, null, false)
        setContentView(binding.root)
        initView()
    }

    private fun initView() {
        binding.titleView.setHead("配对动能开关")
        binding.titleView.backView?.onSingleClick{
            finish()
        }
        // Created here, and requestClean dereferences it with !!, so requestClean relies on
        // initView having run in onCreate first.
        mLoadingDialog = LoadingDialog(this@PairingEnergySwitchActivity)
        binding.card1.setOnClickListener {
            val intent = Intent(this@PairingEnergySwitchActivity, PairingEnergySwitchStudyActivity::class.java)
            intent.putExtra("ziId", this@PairingEnergySwitchActivity.intent.getStringExtra("ziId"))
            intent.putExtra("deviceType", this@PairingEnergySwitchActivity.intent.getStringExtra("deviceType"))
            intent.putExtra("deviceModel", this@PairingEnergySwitchActivity.intent.getStringExtra("deviceModel"))
            intent.putExtra("deviceId", this@PairingEnergySwitchActivity.intent.getStringExtra("deviceId"))
            startActivity(intent)

        }
        binding.card2.onSingleClick{
            val dialog = ConfirmDialog(this@PairingEnergySwitchActivity)
                .setContent("是否清除配对")
                .setSureCallback {
                    requestClean()
                }
            dialog.show()
        }
    }

    /**
     * Shows the loading dialog, then returns the Job from requestPostByAsynew; the callbacks close
     * the dialog on either outcome.
     */
    private fun requestClean(): Job {
        val map = HashMap<String, String?>()
        map["ziId"] = intent.getStringExtra("ziId")
        map["deviceType"] = intent.getStringExtra("deviceType")
        map["deviceModel"] = intent.getStringExtra("deviceModel")
        map["deviceId"] = intent.getStringExtra("deviceId")
        mLoadingDialog!!.show()
        return NetWorkUtil.instans().requestPostByAsynew("/ybl/clearKineticSwitch?",map,
            object : NetWorkUtil.ReqCallBack{
                override fun onSuccess(respone: String?) {
                    val jsonObj = JSONObject.parseObject(respone)
                    mLoadingDialog?.dismiss()
                    // Only flag 1 shows the success toast; any other value, including a missing
                    // flag read as 0, closes the dialog with no message.
                    if (jsonObj.getIntValue("flag") == 1) {
                        ToastUtil.show("清除配对成功")
                    }
                }

                override fun onFail(message: String?) {
                    mLoadingDialog?.dismiss()
                    // Shows the server's message when present, otherwise the fixed failure text.
                    ToastUtil.show(message ?: "清除配对失败")
                }

            })

    }
}
