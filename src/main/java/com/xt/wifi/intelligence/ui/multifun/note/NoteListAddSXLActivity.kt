/*
 * Editor for one note, used both to create and to edit. initView reads note_id, loads an existing
 * note through NoteUtils into bean and the two fields, and wires the save button. Saving updates
 * bean when it has been loaded and inserts a new NoteBean otherwise. Once the database callback
 * reports completion, it returns RESULT_OK and closes.
 */
package com.xt.wifi.intelligence.ui.multifun.note

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.ui.base.BaseSXLActivity
import com.xt.wifi.intelligence.ui.multifun.dao.NoteBean
import com.xt.wifi.intelligence.util.DateUtils
import com.xt.wifi.intelligence.util.ObjectUtils
import com.xt.wifi.intelligence.util.RxUtils
import com.xt.wifi.intelligence.util.StatusBarUtil

import java.util.Date

/**
 * note_id 为 -1 时新建笔记，否则编辑该笔记
 */
class NoteListAddSXLActivity : BaseSXLActivity() {
    /**
     * Non-null only after the queried note has been delivered; save chooses update or insert by
     * this value.
     */
    private var bean: NoteBean? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_note_list_add
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        val etTitle = findViewById<EditText>(R.id.et_title)
        val etContent = findViewById<EditText>(R.id.et_content)
        val noteId = intent.getIntExtra("note_id", -1)
        if (noteId != -1) {
            // The callback switches to the UI thread before touching bean and the EditTexts, since
            // views may only be changed on the main thread.
            NoteUtils.getInstance().queryNote(noteId) { note ->
                runOnUiThread {
                    bean = note
                    // A null note leaves both fields empty.
                    etTitle.setText(note?.title)
                    etContent.setText(note?.content)
                }
            }
        }

        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_save), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Only the content is required; an empty title is saved as an empty string.
                if (ObjectUtils.isEmpty(etContent.text.toString())) {
                    Toast.makeText(this@NoteListAddSXLActivity, "请输入笔记内容", Toast.LENGTH_SHORT).show()
                    return
                }
                // Shared completion for both branches. It is called from the database callback, so
                // it switches to the UI thread before setting the result and finishing.
                val done: () -> Unit = {
                    runOnUiThread {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
                // Copied to a local val so the smart cast to non-null holds; bean is a mutable
                // property and cannot be smart-cast directly.
                val note = bean
                if (note != null) {
                    note.title = etTitle.text.toString()
                    note.content = etContent.text.toString()
                    NoteUtils.getInstance().updateNote(note, done)
                } else {
                    val newNote = NoteBean()
                    // createTime is set only on insert, so editing keeps the original creation
                    // time. isTop keeps its default false.
                    newNote.createTime = DateUtils.dateToStr(Date(), "yyyy-MM-dd HH:mm:ss")
                    newNote.title = etTitle.text.toString()
                    newNote.content = etContent.text.toString()
                    NoteUtils.getInstance().insertNote(newNote, done)
                }
            }
        })
    }
}

