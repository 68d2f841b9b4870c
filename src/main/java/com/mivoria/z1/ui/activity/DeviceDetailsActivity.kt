/*
 * Shows the child devices of one device whose identifiers arrive as intent extras. onCreate
 * inflates the data-binding layout, initView wires the title bar and attaches the adapter to the
 * list, and initData then sends one asynchronous GET carrying those extras. On success the JSON
 * body is parsed into DefaultListmultiwayEntity, and its data list goes to the adapter, which
 * redraws every row. Each row's deviceType, and for some types its subType, deviceModel or
 * AppIdUtil.isWork(), decides the icon and display name. The adapter's list is the only state
 * shared between the request callback and the list.
 */
package com.mivoria.z1.ui.activity

import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.mivoria.z1.R
import com.mivoria.z1.activity.BaseActivity
import com.mivoria.z1.database.entity.DefaultListmultiwayEntity
import com.mivoria.z1.databinding.ActivityDeviceDetailsBinding
import com.mivoria.z1.exts.onSingleClick
import com.mivoria.z1.net.Constans
import com.mivoria.z1.net.NetWorkUtil
import com.mivoria.z1.utils.AddressNameUtil
import com.mivoria.z1.utils.AppIdUtil

class DeviceDetailsActivity: BaseActivity() {
    private lateinit var binding: ActivityDeviceDetailsBinding
    /**
     * Lazy, so the same instance is created when initView attaches it and is later filled by the
     * network callback.
     */
    private val adapter: DeviceListAdapter by lazy {
        DeviceListAdapter()
    }
    /**
     * Left empty because results arrive through the request callback rather than through this
     * hook.
     */
    override fun callBackUiThread(msg: Message?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutInflater = LayoutInflater.from(this)
        // Inflated with no parent and then set as the content view; binding must be assigned here
        // before initView reads it.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_device_details, null, false)
        setContentView(binding.root)
        // initView runs before initData so the adapter is already on the list when a response can
        // arrive.
        initView()
        initData()
    }

    private fun initData() {
        requestDeviceList()
    }

    private fun requestDeviceList() {
        intent.getStringExtra("ziId")
        // Values are nullable because getStringExtra returns null for a missing extra; all four
        // keys are sent with the GET request.
        val map = HashMap<String, String?>()
        map["deviceId"] = intent.getStringExtra("deviceId")
        map["deviceModel"] = intent.getStringExtra("deviceModel")
        map["deviceType"] = intent.getStringExtra("deviceType")
        map["ziId"] = intent.getStringExtra("ziId")
        NetWorkUtil.instans().requestGetByAsy("subset/light/default/listMultiway?",map,object : NetWorkUtil.ReqCallBack{
            override fun onSuccess(respone: String?) {
                Log.d("打印", "onSuccess: ${respone}")
                // fastjson maps the body onto the entity, and its data list replaces whatever the
                // adapter showed before.
                val newdata = JSONObject.parseObject(respone, DefaultListmultiwayEntity::class.java)
                adapter.setData(newdata.data)
            }

            override fun onFail(message: String?) {

            }
        })

    }

    private fun initView() {
        binding.titleView.setHead("设备详细信息")
        binding.titleView.backView?.onSingleClick{
            finish()
        }
        binding.deviceList.adapter = adapter
    }
    /**
     * Holds the latest list from setData; no row is bound until that first call, since
     * getItemCount reports 0 while data is null.
     */
    private class DeviceListAdapter(): RecyclerView.Adapter<DeviceListAdapter.ViewHolder>(){
        private var data: List<DefaultListmultiwayEntity.Data>? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_device_details, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // data is non-null here because the item count stays 0 until setData has run.
            val item = data!![position]
            holder.itemView.apply {
                val iconView = findViewById<ImageView>(R.id.icon)
                val numView = findViewById<TextView>(R.id.tv_position)
                // One-based row number, e.g. position 0 shows "1".
                numView.text = "${position+1}"
                val nameView = findViewById<TextView>(R.id.tv_child_device)
                val positionView = findViewById<TextView>(R.id.tv_child_device_position)
                // addressId is turned into location text by AddressNameUtil.
                positionView.text = AddressNameUtil.getAddressName(item.addressId)
                // Default name; most branches below overwrite it, while 042, 008 outside work mode
                // and any unlisted type keep it.
                nameView.text = item.deviceName
                // Rows are recycled, so clearing here stops an unlisted deviceType from showing
                // the previous row's icon; such rows end up with no icon.
                iconView.setImageDrawable(null)

                // Codes match as exact strings, so "1" would not match "001".
                when (item.deviceType) {
                    "001" -> {
                        iconView.setImageResource(Constans.Img[1])
                        nameView.setText(R.string.air)
                    }
                    "003" -> {
                        iconView.setImageResource(Constans.Img[2])
                        nameView.setText(R.string.fan)
                    }
                    "004" -> {
                        iconView.setImageResource(Constans.Img[0])
                        nameView.setText(R.string.tv)
                    }
                    "005" -> {
                        iconView.setImageResource(Constans.Img[3])
                        nameView.setText(R.string.sweep)
                    }
                    "017" -> {
                        iconView.setImageResource(Constans.Img[13])
                        nameView.text = "背景音乐"
                    }
                    "057" -> {
                        iconView.setImageResource(R.drawable.icon_ac)
                        nameView.setText(R.string.air)
                    }
                    "009" -> {
                        // In work mode every curtain gets the standard name and icon; otherwise
                        // subType "1" gets its own fixed name and the gauze icon, and any other
                        // subType, null included, falls back to standard curtains.
                        if (AppIdUtil.isWork()) {
                            nameView.setText(R.string.curtains)
                            iconView.setImageResource(R.drawable.icon_curtains)
                        } else {
                            if (item.subType == "1") {
                                nameView.text = "纱帘"
                                iconView.setImageResource(R.drawable.icon_gauze)
                            } else {
                                nameView.setText(R.string.curtains)
                                iconView.setImageResource(R.drawable.icon_curtains)
                            }
                        }
                    }
                    "008" -> {
                        // Outside work mode the name stays deviceName and only the icon varies by
                        // subType; in work mode the next line replaces it with the light string.
                        // subType "0" and unknown values both give icon_light.
                        nameView.text = item.deviceName
                        if (AppIdUtil.isWork()) {
                            nameView.setText(R.string.light)
                            iconView.setImageResource(R.drawable.icon_light)
                        } else {
                            when (item.subType) {
                                "0" -> {
                                    iconView.setImageResource(R.drawable.icon_light)
                                }
                                "1" -> {
                                    iconView.setImageResource(R.drawable.icon_tubelamp)
                                }
                                "2" -> {
                                    iconView.setImageResource(R.drawable.icon_lightbelt)
                                }
                                "3" -> {
                                    iconView.setImageResource(R.drawable.icon_lamp)
                                }
                                "4" -> {
                                    iconView.setImageResource(R.drawable.icon_walllamp)
                                }
                                "5" -> {
                                    iconView.setImageResource(R.drawable.icon_chandelier)
                                }
                                "6" -> {
                                    iconView.setImageResource(R.drawable.icon_porchlamp)
                                }
                                "7" -> {
                                    iconView.setImageResource(R.drawable.icon_exhaust)
                                }
                                else -> {
                                    iconView.setImageResource(R.drawable.icon_light)
                                }
                            }
                        }
                    }
                    "021" -> {
                        iconView.setImageResource(R.drawable.icon_window_opener)
                        nameView.text = "开窗器"
                    }
                    "006" -> {
                        iconView.setImageResource(R.drawable.icon_set_top_box)
                        nameView.text = "机顶盒"
                    }
                    "029" -> {
                        iconView.setImageResource(R.drawable.icon_purifier)
                        nameView.text = "净化器"
                    }
                    "027" -> {
                        iconView.setImageResource(R.drawable.icon_gemstone_elves)
                        nameView.text = "宝石精灵"
                    }
                    "040", "049", "050" -> {
                        nameView.text = "温度设置"
                        iconView.setImageResource(R.drawable.icon_device_temperature)
                    }
                    "042" -> {
                        // deviceModel "1" picks the 12V variant icon, and every other model gets
                        // the plain one. The name stays as the device's own name for this type.
                        if (item.deviceModel == "1") {
                            iconView.setImageResource(R.drawable.icon_485_12v)
                        } else {
                            iconView.setImageResource(R.drawable.icon_485)
                        }
                    }
                    "028" -> {
                        iconView.setImageResource(R.drawable.icon_device_projector)
                        nameView.text = "投影机"
                    }
                    "026" -> {
                        // Only the icon depends on subType, and the name below is the same for all
                        // of them. "3" and "9" both give the garage picture, "1" depends on isWork
                        // as for 009, and unknown values give the multifunctional icon.
                        when (item.subType) {
                            "1" -> {
                                if (AppIdUtil.isWork()) {
                                    iconView.setImageResource(R.drawable.icon_curtains)
                                } else { // 其他应用，图标使用纱帘的
                                    iconView.setImageResource(R.drawable.icon_gauze)
                                }
                            }
                            "2" -> {
                                iconView.setImageResource(R.drawable.icon_window_opener)
                            }
                            "0" -> {
                                iconView.setImageResource(R.drawable.icon_curtains)
                            }
                            "3" -> {
                                iconView.setImageResource(R.drawable.pic_garage)
                            }
                            "4" -> {
                                iconView.setImageResource(R.drawable.pic_sunshade)
                            }
                            "5" -> {
                                iconView.setImageResource(R.drawable.pic_autogate)
                            }
                            "6" -> {
                                iconView.setImageResource(R.drawable.pic_elevator)
                            }
                            "8" -> {// 投射雾
                                iconView.setImageResource(R.drawable.pic_spray)
                            }
                            "9" -> {
                                iconView.setImageResource(R.drawable.pic_garage)
                            }
                            else -> {
                                iconView.setImageResource(R.drawable.icon_multifunctional)
                            }
                        }
                        nameView.text = "多功能控制器"
                    }

                }
            }
        }

        override fun getItemCount(): Int {
            // Before the first response data is null, giving 0 rows.
            return data?.size?:0
        }
        /**
         * Stores the given list reference, and notifyDataSetChanged rebinds every row because no
         * diff is computed.
         */
        fun setData(data: List<DefaultListmultiwayEntity.Data>) {
            this.data  = data
            notifyDataSetChanged()
        }
        /**
         * Empty holder; each bind looks its views up again with findViewById.
         */
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        }

    }
}
