/*
 * Scans a login QR code and hands it to a confirmation screen. The camera permission request is
 * sent without waiting for its answer, and a refusal closes the screen. A decoded string is parsed
 * as JSON for clientType and id, which are posted to the QR status endpoint. A response with flag
 * 1 opens QrCodeLoginActivity and closes this screen. Every failure after a scan, whether decode,
 * parse, network or a non-1 flag, calls restartQrCodeDecode so scanning resumes after three
 * seconds.
 */
package com.mivoria.z1.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import com.alibaba.fastjson.JSONObject
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener
import com.mivoria.z1.R
import com.mivoria.z1.activity.BaseActivity
import com.mivoria.z1.devicea2.safedevice.CaptureFragment
import com.mivoria.z1.devicea2.safedevice.CodeUtils
import com.mivoria.z1.exts.getCompatColor
import com.mivoria.z1.listener.OnTitleItemClickListener
import com.mivoria.z1.net.NetWorkUtil
import com.mivoria.z1.utils.PermissionUtil
import com.mivoria.z1.utils.ToastUtil
import com.mivoria.z1.view.TitleView

class ScanActivity : BaseActivity() {
    /**
     * Created once and reused, so restartQrCodeDecode acts on the same fragment instance that was
     * committed into frame_content.
     */
    private val captureFragment: CaptureFragment by lazy {
        CaptureFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)
        initView()
    }

    private fun initView() {
        // The title bar and fragment setup below do not wait for this result. A refusal toasts,
        // passes the refused permissions to PermissionUtil.rejectPermission and finishes.
        SoulPermission.getInstance().checkAndRequestPermissions(
            Permissions.build(Manifest.permission.CAMERA),
            object : CheckRequestPermissionsListener {
                override fun onAllPermissionOk(allPermissions: Array<out Permission>) {
                  
                }

                override fun onPermissionDenied(refusedPermissions: Array<out Permission>) {
                    ToastUtil.show("使用扫码功能需要使用摄像头，请授权")
                    PermissionUtil.rejectPermission(refusedPermissions)
                    finish()
                }
            })
        val title_view = findViewById<TitleView>(R.id.title_view)
        title_view.setHead("扫码登录")
        title_view.setBackgroundColor(getCompatColor(R.color.white))
        title_view.setTitleListener(object : OnTitleItemClickListener {
            override fun onFunctionText() {

            }

            override fun onBack() {
                finish()
            }

            override fun onFunction() {


            }

        })
        // Configures the fragment with the my_camera layout before the transaction below commits
        // it.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera)
        captureFragment.setAnalyzeCallback(object : CodeUtils.AnalyzeCallback {

            override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?) {
                handleQrCodeResult(result)
            }

            override fun onAnalyzeFailed() {
                ToastUtil.show(this@ScanActivity, "二维码信息为空")
                restartQrCodeDecode()
            }
        }
        )
        supportFragmentManager.beginTransaction().replace(
            R.id.frame_content,
            captureFragment
        ).commit()
    }

    /**
     * 扫码成功回调
     * @param result 二维码解析结果
     */
    private fun handleQrCodeResult(result: String?) {
        try {
            // Any parse or field-access error falls into the catch, which toasts and restarts
            // decoding so a bad code does not leave scanning stopped.
            val resultObject = JSONObject.parseObject(result)
            val clientType = resultObject.getIntValue("clientType")
            val id = resultObject.getString("id")
            qrCodeStateModify(clientType = clientType, id = id)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.show(
                this@ScanActivity,
                "解析二位码数据失败,请确认二维码是否正确"
            )
            restartQrCodeDecode()
        }
    }

    /**
     * 二维码状态修改
     * @param clientType 客户端类型
     * @param id ID
     * */
    private fun qrCodeStateModify(clientType: Int, id: String) {
        val params = HashMap<String, String>()
        params["clientType"] = clientType.toString()
        params["id"] = id
        // The status is always sent as "2"; clientType travels as its decimal string, so 3 becomes
        // "3".
        params["status"] = "2"
        NetWorkUtil.instans().postApi("login/qrcode/status/modify?", params,
            { response ->
                try {
                    val result = JSONObject.parseObject(response)
                    val flag = result.getIntValue("flag")
                    val msg = result.getString("msg")
                    // Only flag 1 is treated as success; any other value rescans and shows the
                    // server's msg.
                    if (flag == 1) {
                        // randomCode and houseIdOfTV come from the nested data object and are
                        // forwarded unchanged, together with the scanned clientType and id.
                        val randomCode = result.getJSONObject("data").getString("randomCode")
                        val houseIdOfTV = result.getJSONObject("data").getString("houseIdOfTV")
                        val intent =
                            Intent(this@ScanActivity, QrCodeLoginActivity::class.java)
                        intent.putExtra("clientType", clientType)
                        intent.putExtra("id", id)
                        intent.putExtra("randomCode", randomCode)
                        intent.putExtra("houseIdOfTV", houseIdOfTV)
                        startActivity(intent)
                        finish()
                    } else {
                        restartQrCodeDecode()
                        ToastUtil.show(
                            this@ScanActivity,
                            msg
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    restartQrCodeDecode()
                    ToastUtil.show(
                        this@ScanActivity,
                        "扫码登录失败,请重试"
                    )
                }
            }) {
            // This trailing lambda is the request's failure callback; it only restarts decoding
            // and shows no toast.
            restartQrCodeDecode()
        }
    }

    private fun restartQrCodeDecode() {
        // Waits 3 * 1000L = 3000 ms before resuming preview and decoding on the captured fragment.
        delayExecute({
            captureFragment.restartPreviewAndDecode()
        }, 3 * 1000L)

    }

    override fun callBackUiThread(msg: Message?) {
    }
}
