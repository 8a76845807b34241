/*
 * RecyclerView adapter for WifiMonitor.getWifiList rows. Each bound row shows the name, encryption
 * label, strength percent and a connected badge, and a tap hands the row's WifiInfo to
 * WifiSXLFragment.clickWifi.
 */
package com.xt.wifi.intelligence.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.ui.main.WifiSXLFragment
import com.xt.wifi.intelligence.wificore.WifiInfo

/**
 * The scanned networks; a row tap opens that network through the fragment.
 */
class SXLWifiAdapter(private val activity: Activity, private val fragment: WifiSXLFragment) :
    RecyclerView.Adapter<SXLWifiAdapter.Holder>() {

    /**
     * The caller replaces this list; assigning it does not notify the RecyclerView, so a notify
     * call must follow.
     */
    var data: MutableList<WifiInfo> = ArrayList()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_wifi, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.ssid
        holder.itemView.findViewById<TextView>(R.id.tv_encryption).text = item.encryption
        holder.itemView.findViewById<TextView>(R.id.tv_strength).text = "${item.strength}%"
        holder.itemView.findViewById<TextView>(R.id.tv_connected).visibility =
            if (item.connected) View.VISIBLE else View.GONE
        // The listener is set again on every bind, so a recycled holder always passes the item now
        // at its position.
        holder.itemView.setOnClickListener { fragment.clickWifi(item) }
    }
}
