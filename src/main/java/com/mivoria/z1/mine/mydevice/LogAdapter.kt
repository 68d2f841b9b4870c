/*
 * Lists device log entries and shows a date header (month, day, weekday) above the first entry of
 * each day. An adapter built with the secondary constructor reads per-day groups and maps each
 * flat position into them. One built with no arguments reads records appended through addData.
 * Headers come from each record's formatted date compared with the previous one. Whenever groups
 * are set, group mode takes precedence in both getItemCount and binding. The inner
 * MessageViewHolder reads the adapter's state directly to bind each row.
 */
package com.mivoria.z1.mine.mydevice

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mivoria.z1.R
import com.mivoria.z1.utils.DateUtil

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class LogAdapter() : RecyclerView.Adapter<LogAdapter.MessageViewHolder>() {

    /**
     * Null until the first addData. It keeps records in arrival order with duplicates removed.
     */
    private var mDatasRercord: MutableList<DeviceLogEntity.DataBean.RecordsBean>? = null

    /** 旧版日志页（DeviceLogActivity 及 devicelog 的控制日志页）：每个内层列表是同一天的记录，调用方只修改不替换 */
    private var mGroups: List<List<DeviceLogEntity.ObjEntity.LogEntity>>? = null

    constructor(context: Context, groups: List<List<DeviceLogEntity.ObjEntity.LogEntity>>) : this() {
        mGroups = groups
    }

    /**
     * Returns the current list reference. addData swaps in a new list each call, so a value read
     * earlier does not see later additions.
     */
    val data: List<DeviceLogEntity.DataBean.RecordsBean>?
        get() = mDatasRercord

    fun addData(data: List<DeviceLogEntity.DataBean.RecordsBean>?) {
        if (mDatasRercord == null) {
            mDatasRercord = ArrayList()
        }
        val old: Int = mDatasRercord?.size ?: 0
        // Passing null for data throws here.
        mDatasRercord!!.addAll(data!!)
        /**
         * 去重
         */
        mDatasRercord = mDatasRercord?.distinct()?.toMutableList()
        // distinct keeps the first copy by equals, so old records stay in place and only new
        // non-duplicates are counted. With 10 old records and 5 new ones of which 3 are
        // duplicates, the size becomes 12 and 2 inserts are notified at position 10.
        notifyItemRangeInserted(old, (mDatasRercord?.size ?: 0) - old)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        return MessageViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_device_log2, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.setViews(position)
    }

    override fun getItemCount(): Int {
        // In group mode the count is the sum of the group sizes: groups of 3 and 2 give 5.
        mGroups?.let { groups -> return groups.sumOf { it.size } }
        return mDatasRercord?.size ?: 0
    }

    /**
     * Turns Calendar.DAY_OF_WEEK (1 = Sunday through 7 = Saturday) into a suffix after the prefix.
     * If parsing fails, the stack trace is printed and only the prefix is returned.
     */
    private fun getWeek(pTime: String): String {
        var Week = "星期"

        // Expects a yyyy-MM-dd prefix and uses the default locale and time zone.
        val format = SimpleDateFormat("yyyy-MM-dd")
        val c = Calendar.getInstance()
        try {
            c.time = format.parse(pTime)

            if (c[Calendar.DAY_OF_WEEK] == 1) {
                Week += "日"
            }
            if (c[Calendar.DAY_OF_WEEK] == 2) {
                Week += "一"
            }
            if (c[Calendar.DAY_OF_WEEK] == 3) {
                Week += "二"
            }
            if (c[Calendar.DAY_OF_WEEK] == 4) {
                Week += "三"
            }
            if (c[Calendar.DAY_OF_WEEK] == 5) {
                Week += "四"
            }
            if (c[Calendar.DAY_OF_WEEK] == 6) {
                Week += "五"
            }
            if (c[Calendar.DAY_OF_WEEK] == 7) {
                Week += "六"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Week
    }

    /**
     * Views are looked up once per holder, in init.
     */
    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ll_top: RelativeLayout
        private val tv_log_data_month: TextView
        private val tv_log_data: TextView
        private val tv_log_week: TextView
        private val tv_log_record: TextView
        private val tv_log_time: TextView

        init {
            ll_top = itemView.findViewById<View>(R.id.ll_top) as RelativeLayout
            tv_log_data = itemView.findViewById<View>(R.id.tv_log_data) as TextView
            tv_log_data_month = itemView.findViewById<View>(R.id.tv_log_data_month) as TextView
            tv_log_week = itemView.findViewById<View>(R.id.tv_log_week) as TextView
            tv_log_record = itemView.findViewById<View>(R.id.tv_log_record) as TextView
            tv_log_time = itemView.findViewById<View>(R.id.tv_log_time) as TextView
        }

        fun setViews(position: Int) {
            mGroups?.let { groups ->
                var index = position
                var g = 0
                // Walks past whole groups until the index fits. Position 4 with group sizes 3 and
                // 2 becomes index 1 of group 1. A position beyond the total would run past the
                // last group and throw.
                while (index >= groups[g].size) {
                    index -= groups[g].size
                    g++
                }
                val group = groups[g]
                // createDate 形如 "yyyy-MM-dd HH:mm:ss"，每组第一条显示日期头
                val date: String = group[index].createDate
                // A recycled holder must be reset either way, so visibility is set on every bind.
                ll_top.visibility = if (index == 0) View.VISIBLE else View.GONE
                // Characters 5 to 8 of the date give the month digits followed by the hyphen, and
                // characters 8 to 10 give the day.
                tv_log_data_month.text = date.substring(5, 8)
                tv_log_data.text = date.substring(8, 10)
                tv_log_week.text = getWeek(date.substring(0, 10))
                tv_log_record.text = group[index].title
                tv_log_time.text = date.substring(11, 16)
                return
            }
            // The header logic assumes records of the same day are next to each other, because
            // each one is compared only with the record just before it.
            val date = DateUtil.timeStamp2Date(
                mDatasRercord!![position].createDate.toString(),
                "yyyy-MM-dd"
            )
            // Show the date header only for the first record of each day
            val show: Boolean = if (position <= 0) {
                true
            } else {
                DateUtil.timeStamp2Date(
                    mDatasRercord!![position - 1].createDate.toString(),
                    "yyyy-MM-dd"
                ) != date
            }
            if (show) {
                ll_top.visibility = View.VISIBLE

                // The formatted date must have at least 10 characters, or these substrings throw.
                val monthL: String = date.substring(5, 8)
                tv_log_data_month.text = monthL

                val data: String = date.substring(8, 10)
                tv_log_data.text = data
                tv_log_week.text = getWeek(date)
            } else {
                ll_top.visibility = View.GONE
            }

            tv_log_record.text = mDatasRercord!![position].title
            val time: String = DateUtil.timeStamp2Date(
                mDatasRercord!![position].createDate.toString(),
                "yyyy-MM-dd HH:mm"
            )
            // Characters 11 to 16 of "yyyy-MM-dd HH:mm" are the HH:mm part.
            val timeL: String = time.substring(11, 16)
            tv_log_time.text = timeL
        }
    }
}
