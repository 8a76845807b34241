/*
 * Drives the note screens under Robolectric. The list activity starts the add/edit activity for a
 * result; the test builds that activity from the started intent, fills it in, saves, and feeds its
 * result code back to the list. The note store answers on an IO thread, so every check after a
 * save, pin or delete goes through waitFor. waitFor idles the main looper and sleeps until the
 * condition holds. tearDown clears the AppDatabase and NoteUtils singletons so no test sees
 * another test's rows.
 */
package com.xt.wifi.intelligence.pwnote

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.endApp
import com.xt.wifi.intelligence.ui.MainActivity
import com.xt.wifi.intelligence.ui.multifun.dao.AppDatabase
import com.xt.wifi.intelligence.ui.multifun.dao.NoteBean
import com.xt.wifi.intelligence.ui.multifun.note.NoteListAddSXLActivity
import com.xt.wifi.intelligence.ui.multifun.note.NoteListSXLActivity
import com.xt.wifi.intelligence.ui.multifun.note.NoteUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class NoteTest {
    @After
    fun tearDown() {
        // The database and NoteUtils are process singletons; each test starts on a new app.
        for (c in listOf(AppDatabase::class.java, NoteUtils::class.java)) {
            // Reads the private static instance field of each class. Only a held AppDatabase is
            // closed; setting the field to null makes the next getInstance build a fresh one.
            val f = c.getDeclaredField("instance").apply { isAccessible = true }
            (f.get(null) as? AppDatabase)?.close()
            f.set(null, null)
        }
        endApp()
    }

    /** Runs the main looper until [ok] holds (the note store answers from an IO thread). */
    private fun waitFor(ok: () -> Boolean) {
        // Each round idles the looper and sleeps 10 ms, so 300 rounds come to roughly three
        // seconds of wall time before the final assert fails with "timed out".
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ok()) return
            Thread.sleep(10)
        }
        assertTrue("timed out", ok())
    }

    /**
     * Titles come in adapter order, which is the order the list shows.
     */
    private fun titles(a: NoteListSXLActivity) = a.adapter!!.data.map { it.title }

    /** Runs the add/edit screen the list just started, saves and hands the result back. */
    private fun save(list: NoteListSXLActivity, title: String, content: String) {
        val started = shadowOf(list).nextStartedActivityForResult
        val add = Robolectric.buildActivity(NoteListAddSXLActivity::class.java, started.intent).setup().get()
        // When editing, the intent carries note_id. The test waits until the stored content has
        // filled et_content, so its own text is set after that load rather than before it.
        if (started.intent.getIntExtra("note_id", -1) != -1) waitFor { add.findViewById<EditText>(R.id.et_content).text.isNotEmpty() }
        add.findViewById<EditText>(R.id.et_title).setText(title)
        add.findViewById<EditText>(R.id.et_content).setText(content)
        add.findViewById<View>(R.id.tv_save).performClick()
        waitFor { add.isFinishing }
        // Passes the add screen's result code back to the list as if that screen had returned; the
        // wait that follows ends once the saved title shows.
        shadowOf(list).receiveResult(started.intent, shadowOf(add).resultCode, null)
        waitFor { titles(list).contains(title) }
    }

    @Test
    fun assistantTabOpensNoteList() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host.findViewById<View>(R.id.ll_three).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        host.findViewById<View>(R.id.tv_note).performClick()
        assertEquals(NoteListSXLActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun addPinEditAndDelete() {
        val list = Robolectric.buildActivity(NoteListSXLActivity::class.java).setup().get()
        waitFor { list.adapter!!.hasEmptyView() }
        for (t in listOf("a", "b", "c")) {
            Thread.sleep(1000) // createTime counts seconds
            tap(list.findViewById(R.id.iv_notelist_add))
            save(list, t, "text $t")
        }
        // Newest createTime comes first, and c was saved last.
        assertEquals(listOf("c", "b", "a"), titles(list))

        // Pinning row 2, note a, moves it above the unpinned notes.
        clickRow(list, 2, R.id.tv_set_top)
        waitFor { titles(list) == listOf("a", "c", "b") }

        // Row 0 is now the pinned a. Saving it as a2 keeps it in row 0, so its content can be read
        // there.
        clickRow(list, 0, R.id.tv_edit)
        save(list, "a2", "new text")
        assertEquals("new text", list.adapter!!.data[0].content)

        // Cancel must leave the list untouched; only the second delete, confirmed with tvSure,
        // removes the pinned note.
        clickRow(list, 0, R.id.tv_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCancel).performClick()
        clickRow(list, 0, R.id.tv_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSure).performClick()
        waitFor { titles(list) == listOf("c", "b") }
    }

    @Test
    fun emptyContentIsRefused() {
        val list = Robolectric.buildActivity(NoteListSXLActivity::class.java).setup().get()
        tap(list.findViewById(R.id.iv_notelist_add))
        val add = Robolectric.buildActivity(NoteListAddSXLActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent).setup().get()
        add.findViewById<View>(R.id.tv_save).performClick()
        // An empty note is refused: the screen stays open and shows the toast checked below.
        assertFalse(add.isFinishing)
        assertEquals("请输入笔记内容", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pinnedFirstEachNewestFirst() {
        val saved = AtomicInteger()
        for ((title, top, time) in listOf(Triple("p-old", true, "2024-01-01 08:00:00"), Triple("n-old", false, "2024-01-02 08:00:00"),
                Triple("p-new", true, "2024-03-01 08:00:00"), Triple("n-new", false, "2024-02-01 08:00:00"))) {
            // Inserts directly through NoteUtils with explicit createTime strings, so no
            // one-second sleeps are needed. The callbacks come from another thread, hence the
            // atomics.
            NoteUtils.getInstance().insertNote(NoteBean().apply { this.title = title; isTop = top; createTime = time }) { saved.incrementAndGet() }
        }
        waitFor { saved.get() == 4 }
        val got = AtomicReference<List<NoteBean>>()
        NoteUtils.getInstance().getTopList { got.set(it) }
        waitFor { got.get() != null }
        // Pinned notes come first, and each group is ordered by createTime with the newest first;
        // the unpinned n-new is newer than both n-old and p-old.
        assertEquals(listOf("p-new", "p-old", "n-new", "n-old"), got.get().map { it.title })
    }
}
