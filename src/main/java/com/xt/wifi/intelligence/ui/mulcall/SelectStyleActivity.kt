/*
 * Lets the user pick one of four reminder frame styles from a two-column grid that does not
 * scroll, and returns the choice. The incoming "style" extra preselects a tile and seeds
 * mPosition. Each tap unchecks every item, checks the tapped one and redraws the grid. Save
 * returns the chosen style number under "selectStyle" with result code 103. Back closes without
 * setting a result.
 */
package com.xt.wifi.intelligence.ui.mulcall

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.ui.base.BaseSXLActivity
import com.xt.wifi.intelligence.util.StatusBarUtil

class SelectStyleActivity : BaseSXLActivity() {
    /**
     * Built in initView. The click handler changes these items in place and then asks the adapter
     * to redraw.
     */
    lateinit var itemList: ArrayList<StyleItem>
    var styleItemAdapter: WQStyleItemAdapter? = null
    /**
     * Index of the checked style: the preselected one (style 1 if none) until a tap.
     */
    private var mPosition = 0
    override fun setLayoutId(): Int {
        return R.layout.activity_select_style
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_style_top));
        StatusBarUtil.darkMode(this, true)
        val selectStyle = intent.getIntExtra("style", 0)
        // Clamping keeps the index valid. Style 3 gives index 2, 0 gives -1 and so index 0, and 7
        // gives 6 and so index 3. When the style is not 1 to 4, no tile shows as checked, yet Save
        // still returns style 1.
        mPosition = (selectStyle - 1).coerceIn(0, 3)
        itemList = arrayListOf(
            StyleItem(1, R.mipmap.ic_frame_style_one, selectStyle == 1),
            StyleItem(2, R.mipmap.ic_frame_style_two, selectStyle == 2),
            StyleItem(3, R.mipmap.ic_frame_style_three, selectStyle == 3),
            StyleItem(4, R.mipmap.ic_frame_style_four, selectStyle == 4)
        )

        val gridLayoutManager = object : GridLayoutManager(this,2,RecyclerView.VERTICAL,false){
            // The four tiles fit on screen, so scrolling is disabled.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rcv_style).layoutManager = gridLayoutManager
        styleItemAdapter = WQStyleItemAdapter()
        findViewById<RecyclerView>(R.id.rcv_style).adapter = styleItemAdapter
        styleItemAdapter?.setNewInstance(itemList)

        styleItemAdapter?.setOnItemClickListener { adapter, view, position ->
            mPosition = position
            // map is used only for its side effect of clearing every flag.
            itemList.map {
                it.isCheck = false
            }
            // After the clearing pass this toggle always yields true, so exactly one tile is
            // checked.
            itemList[position].isCheck = !itemList[position].isCheck
            styleItemAdapter?.notifyDataSetChanged()
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            val intent = Intent()
            intent.putExtra("selectStyle", itemList[mPosition].style)
            setResult(103, intent)
            finish()
        }

    }

    override fun initData() {
    }
}
