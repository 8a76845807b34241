/*
 * Shows the stored notes in a vertical list where each row can be deleted after confirmation, have
 * its pinned flag toggled, or be opened for editing. initView sets up the list, its child-click
 * handling and the add button, then loads the data once. Each change (delete, pin toggle, or
 * returning from the add/edit screen with request code 999) ends in getDataList, which replaces
 * the adapter's whole contents. The adapter field is only assigned in initView and is
 * force-unwrapped elsewhere, so getDataList must not run before initView.
 */
package com.xt.wifi.intelligence.ui.multifun.note

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.ui.base.BaseSXLActivity
import com.xt.wifi.intelligence.ui.multifun.dao.NoteBean
import com.xt.wifi.intelligence.util.RxUtils
import com.xt.wifi.intelligence.util.StatusBarUtil

import org.jetbrains.anko.startActivityForResult

class NoteListSXLActivity : BaseSXLActivity() {
    /**
     * Null until initView creates it; later uses unwrap it with !!.
     */
    var adapter: NoteListAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_sxl_note_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        adapter = NoteListAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // This view shows whenever getDataList sets an empty list, which includes the case where
        // no beans come back.
        adapter!!.setEmptyView(R.layout.note_empty_view)

        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as NoteBean
            when (view.id) {
                R.id.tv_delete -> {
                    val dialog = DeleteNoteDialog(this@NoteListSXLActivity)
                    dialog.setOnSelectButtonListener(object : DeleteNoteDialog.OnSelectButtonListener {
                        override fun sure() {
                            deleteNote(data)
                        }
                    })
                    dialog.show()
                }
                R.id.tv_set_top -> {
                    // The flag is flipped on the in-memory bean before it is saved, and the list
                    // is reloaded in the save callback rather than being edited in place.
                    data.isTop = !data.isTop
                    NoteUtils.getInstance().updateNote(data) {
                        getDataList()
                    }
                }
                R.id.tv_edit -> {
                    startActivityForResult<NoteListAddSXLActivity>(999, "note_id" to data.id)
                }
            }
        }

        getDataList()
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_notelist_add), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The add button passes -1 as note_id, while the edit action passes the id of the
                // existing note.
                startActivityForResult<NoteListAddSXLActivity>(999, "note_id" to -1)
            }
        })
    }


    override fun initData() {

    }

    fun deleteNote(bean: NoteBean) {
        // Runs only from the dialog's sure callback, and the list is reloaded once deletion
        // completes.
        NoteUtils.getInstance().deleteNote(bean) {
            getDataList()
        }
    }

    fun getDataList() {
        // getTopList calls back on an IO thread, so the list is set on the main thread.
        NoteUtils.getInstance().getTopList { beans -> runOnUiThread {
            if (beans != null) {
                adapter!!.setNewInstance(beans)
            } else {
                adapter!!.setNewInstance(ArrayList())
            }
        } }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so the list also reloads when the add/edit screen closes
        // without saving.
        if (requestCode == 999) {
            getDataList()
        }
    }


}
