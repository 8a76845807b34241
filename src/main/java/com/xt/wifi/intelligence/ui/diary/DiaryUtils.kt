/*
 * Keeps all diary entries as one Gson JSON array under the "diary" key in MMKV storage. Every
 * change reads the whole list, edits it in memory and writes it all back through setDiaryList.
 * Entries are matched by id, and each call sees the last write.
 */
package com.xt.wifi.intelligence.ui.diary

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xt.wifi.intelligence.util.MmkvUtil

object DiaryUtils {
    @JvmStatic
    fun getDiaryList(): ArrayList<WriteRecordBean> {
        // A null or empty stored value yields a new empty list, which is also how a cleared store
        // reads back.
        val diary = MmkvUtil.getString("diary")
        diary?.let {
            if (TextUtils.isEmpty(it)) {
                return arrayListOf()
            }

            val type = object : TypeToken<List<WriteRecordBean>?>() {}.type
            return Gson().fromJson(it, type)
        }

        return arrayListOf()
    }

    private fun setDiaryList(diaryList: MutableList<WriteRecordBean>) {
        // An empty list is saved as an empty string rather than "[]", which the empty check in
        // getDiaryList turns back into an empty list.
        if (diaryList.isEmpty()) {
            MmkvUtil.set("diary", "")
        } else {
            MmkvUtil.set("diary", Gson().toJson(diaryList))
        }
    }

    fun clearDiary() {
        val diaryList = getDiaryList()
        val iterator = diaryList.iterator()
        while (iterator.hasNext()) {
            iterator.next()
            iterator.remove()
        }

        setDiaryList(diaryList)
    }

    fun deleteDiaryList(item: WriteRecordBean) {
        val diaryList = getDiaryList()
        val iterator = diaryList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == item.id) {
                iterator.remove()
            }
        }

        setDiaryList(diaryList)
    }

    fun getDiaryWithId(id: Int): WriteRecordBean? {
        getDiaryList().forEach {
            if (it.id == id) {
                return it
            }
        }
        return null
    }

    /**
     * Removing any entry with the same id before appending keeps ids unique and moves a replaced
     * entry to the end of the list.
     */
    fun insertDiary(item: WriteRecordBean) {
        val diaryList = getDiaryList()
        val iterator = diaryList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == item.id) {
                iterator.remove()
            }
        }

        diaryList.add(item)

        setDiaryList(diaryList)
    }

    /**
     * Only title, content and the three picture fields are copied; id and time stay as stored. An
     * unknown id changes nothing, but the list is still rewritten.
     */
    fun updateDiary(item: WriteRecordBean) {
        val diaryList = getDiaryList()
        val iterator = diaryList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.id == item.id) {
                next.title = item.title
                next.content = item.content
                next.weatherBean = item.weatherBean
                next.feelBean = item.feelBean
                next.imageBean = item.imageBean
            }
        }

        setDiaryList(diaryList)
    }
}
