/*
 * Shows a list of rooms by name, one row per room inflated from item_room_num, and forwards taps
 * to a callback set through setOnItemClick. setData replaces the whole list and redraws every row,
 * and the callback may be registered before or after it. Rows whose id is "-1" are still
 * displayed, but their taps are dropped.
 */
package com.mivoria.z1.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mivoria.z1.R
import com.mivoria.z1.database.entity.entity4.HomeListEntity

class SelectRoomListAdapter : RecyclerView.Adapter<SelectRoomListAdapter.ViewHolder>() {

    /**
     * Null until setData is first called; getItemCount then reports 0, so no row is bound while it
     * is null.
     */
    private var roomList: List<HomeListEntity.DataBean>? = null
    private var itemClick: ((HomeListEntity.DataBean, Int) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setData(roomList: List<HomeListEntity.DataBean>) {
        this.roomList = roomList
        notifyDataSetChanged()
    }

    fun setOnItemClick(itemClick: (HomeListEntity.DataBean, Int) -> Unit) {
        this.itemClick = itemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_room_num, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // A room with a null name throws here during binding.
        holder.itemView.findViewById<TextView>(R.id.tv_room_num).text = roomList!![position].name!!
        // The listener looks up the room by the position captured at bind time, and it does so
        // when the tap happens.
        holder.itemView.setOnClickListener {
            // Entries with id "-1" are not selectable
            if (roomList!![position].id != "-1") {
                // If no callback has been registered, a tap on a selectable row does nothing.
                itemClick?.invoke(roomList!![position], position)
            }
        }

    }

    override fun getItemCount(): Int {
        return roomList?.size ?: 0
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

}
