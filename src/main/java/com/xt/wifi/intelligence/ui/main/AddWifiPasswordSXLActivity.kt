/*
 * Edit screen for one saved Wi-Fi entry. initView loads the whole password_list JSON from MMKV and
 * fills the form if an entry has the requested id. On save it updates that entry in place or
 * appends a new one, writes the whole list back, and finishes with RESULT_OK. The stored list is
 * the only copy, so every save rewrites it completely.
 */
package com.xt.wifi.intelligence.ui.main

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.bean.PasswordInfo
import com.xt.wifi.intelligence.ui.base.BaseSXLActivity
import com.xt.wifi.intelligence.util.MmkvUtil
import com.xt.wifi.intelligence.util.ObjectUtils
import com.xt.wifi.intelligence.util.RxUtils
import com.xt.wifi.intelligence.util.StatusBarUtil
import com.xt.wifi.intelligence.view.LastInputEditText

/**
 * password_id 为 -1 时新增，否则编辑该条密码；保存在 MMKV 的 password_list 中
 */
class AddWifiPasswordSXLActivity : BaseSXLActivity() {
    private var passwordId = -1
    private var listPass: MutableList<PasswordInfo> = ArrayList()

    override fun setLayoutId(): Int {
        return R.layout.activity_add_wifi_password
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        val etName = findViewById<LastInputEditText>(R.id.et_name)
        val etPassword = findViewById<LastInputEditText>(R.id.et_password)
        // Without the extra the id stays -1, which no entry made here has, since new ids start at
        // 1; the form then opens empty for a new entry.
        passwordId = intent.getIntExtra("password_id", -1)
        val stringPass: String? = MmkvUtil.getString("password_list")
        // A missing or empty string leaves the empty list, so the first save writes one entry.
        if (stringPass != null && stringPass.isNotEmpty()) {
            listPass = Gson().fromJson(stringPass, object : TypeToken<List<PasswordInfo?>?>() {}.type)
        }
        val item = listPass.find { it.id == passwordId }
        if (item != null) {
            etName.setText(item.name)
            etPassword.setText(item.password)
        }

        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_save), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val name = etName.text.toString()
                val password = etPassword.text.toString()
                if (ObjectUtils.isEmpty(name)) {
                    Toast.makeText(this@AddWifiPasswordSXLActivity, "请输入WiFi名称", Toast.LENGTH_SHORT).show()
                    return
                }
                if (ObjectUtils.isEmpty(password)) {
                    Toast.makeText(this@AddWifiPasswordSXLActivity, "请输入WiFi密码", Toast.LENGTH_SHORT).show()
                    return
                }
                if (item != null) {
                    // item is an element of listPass, so changing it changes what toJson writes
                    // below.
                    item.name = name
                    item.password = password
                } else {
                    // The new id is one above the largest: ids 1 and 3 give 4, and an empty list
                    // gives 1.
                    listPass.add(PasswordInfo((listPass.maxOfOrNull { it.id } ?: 0) + 1, name, password))
                }
                MmkvUtil.set("password_list", Gson().toJson(listPass))
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }
}
