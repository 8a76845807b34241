/*
 * Lists saved Wi-Fi entries kept as a JSON array under the "password_list" key in MmkvUtil, and
 * lets the user copy a name or password, edit, delete or add an entry. Each refresh reads that
 * string, parses it with Gson and replaces the adapter's whole contents. Adding and editing run in
 * AddWifiPasswordSXLActivity, launched with request code 999. Any result for that code reloads the
 * list from storage. Deletion rewrites the stored JSON first and then reloads.
 */
package com.xt.wifi.intelligence.ui.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.adapter.SXLPasswordAdapter
import com.xt.wifi.intelligence.bean.PasswordInfo
import com.xt.wifi.intelligence.dialog.DeletePasswordDialogSXL
import com.xt.wifi.intelligence.ui.base.BaseSXLActivity
import com.xt.wifi.intelligence.util.MmkvUtil
import com.xt.wifi.intelligence.util.RxUtils
import com.xt.wifi.intelligence.util.StatusBarUtil

import org.jetbrains.anko.startActivityForResult

class WifiPasswordSXLActivity : BaseSXLActivity() {

    /**
     * Nullable, but initView creates it before calling getDataList, so the !! uses later depend on
     * that order.
     */
    var adapter: SXLPasswordAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_wifi_password
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = SXLPasswordAdapter(this@WifiPasswordSXLActivity)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // Shown whenever getDataList hands the adapter an empty list.
        adapter!!.setEmptyView(R.layout.wifi_empty_view)
        // The row's PasswordInfo is looked up by position in the adapter's current data, so clicks
        // act on whatever getDataList last loaded.
        adapter!!.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            val data = baseQuickAdapter.data[position] as PasswordInfo
            when (view.id) {
                // The eye icon copies the password to the clipboard and does not reveal it; a
                // short toast confirms the copy.
                R.id.iv_eye -> {
                    val cmb =
                        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    cmb.setPrimaryClip(
                        ClipData.newPlainText(
                            "Label",
                            data.password
                        )
                    )
                    Toast.makeText(
                        application,
                        "复制成功",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // Copies the network name in the same way, with the same toast.
                R.id.iv_name_copy -> {
                    val cmb =
                        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    cmb.setPrimaryClip(
                        ClipData.newPlainText(
                            "Label",
                            data.name
                        )
                    )
                    Toast.makeText(
                        application,
                        "复制成功",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // Passes the item's id as "password_id"; the shared code 999 makes
                // onActivityResult reload the list afterwards.
                R.id.iv_wifi_setting -> {
                    startActivityForResult<AddWifiPasswordSXLActivity>(
                        999, Pair("password_id", data.id)
                    )
                }
                // Nothing is deleted until the dialog calls sure; data.name!! throws if the entry
                // has no name.
                R.id.iv_del -> {
                    DeletePasswordDialogSXL(
                        this@WifiPasswordSXLActivity, data.name!!
                    ).apply {
                        this.setOnSelectButtonListener(object : DeletePasswordDialogSXL.OnSelectButtonListener{
                            override fun sure() {
                                deletePass(data)
                            }

                        })
                    }.show()
                }
            }
        }
        // Adding uses the same request code but passes -1 where editing passes a stored item's id.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_password_add), object : RxUtils.OnEvent{
            override fun onEventClick() {
                startActivityForResult<AddWifiPasswordSXLActivity>(
                    999, Pair("password_id", -1)
                )
            }

        })
        getDataList()
    }

    /**
     * Works on the stored JSON, not the adapter's list. It parses the string, removes the first
     * entry whose id matches, writes the list back, then refreshes. If no id matches, the
     * unchanged list is saved again.
     */
    fun deletePass(item: PasswordInfo){
        val stringPass: String? = MmkvUtil.getString("password_list")
        val listPass: MutableList<PasswordInfo> = Gson().fromJson(stringPass, object : TypeToken<List<PasswordInfo?>?>() {}.type)
        listPass.find { it.id == item.id }?.let { listPass.remove(it) }
        MmkvUtil.set("password_list", Gson().toJson(listPass))
        getDataList()
    }


    /**
     * Rebuilds the adapter from storage on each call. A missing or empty string gives an empty
     * list. A stored "[]" parses to zero items and shows the empty view.
     */
    private fun getDataList() {
        val stringPass: String? = MmkvUtil.getString("password_list")
        if (stringPass!=null && !stringPass.isEmpty()) {
            val listPass: MutableList<PasswordInfo> = Gson().fromJson(stringPass, object : TypeToken<List<PasswordInfo?>?>() {}.type)
            if (listPass.isNotEmpty()) {
                adapter!!.setNewInstance(listPass)
            } else {
                adapter!!.setNewInstance(ArrayList())
            }
        } else {
            adapter!!.setNewInstance(ArrayList())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads whatever the result code is, so backing out of the editor also refreshes the
        // list.
        if (requestCode == 999) {
            getDataList()
        }
    }
}
