/*
 * A single shared instance runs note database work off the main thread and reports back through
 * optional callbacks. Each method launches a new coroutine on the IO dispatcher, calls the note
 * DAO from the lazily fetched database and invokes the callback on that IO thread. Callers must
 * therefore switch threads before touching views. Errors are caught, and the callback still runs,
 * with null where a result is expected. Separate calls are not ordered against each other.
 */
package com.xt.wifi.intelligence.ui.multifun.note

import androidx.annotation.Keep
import com.xt.wifi.intelligence.ui.multifun.dao.AppDatabase
import com.xt.wifi.intelligence.ui.multifun.dao.NoteBean
import com.xt.wifi.intelligence.util.DateUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 笔记的工具类
 */
public class NoteUtils {
    // 获取本地的保存的数据库
    private val database by lazy {
        // Evaluated on first DAO access, which happens inside an IO coroutine; if this yields
        // null, every safe call below does nothing but callbacks still fire.
        AppDatabase.getInstance()
    }

    @Keep
    companion object {
        /**
         * Synchronized so that concurrent first calls cannot create two instances.
         */
        @Synchronized
        fun getInstance(): NoteUtils {
            if (instance == null) {
                instance = NoteUtils()
            }
            return instance!!
        }

        private var instance: NoteUtils? = null
    }

    /**
     * 查询所有笔记，置顶的在前，各自按创建时间倒序
     * then.第一个参数是合并后的列表，出错时为null
     */
    fun getTopList(then: ((MutableList<NoteBean>?) -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Pinned and ordinary notes are fetched separately so that pinned ones can be
                // placed first after sorting.
                val listTop = database?.NoteDao()?.queryTopAll(true)
                val listCommon = database?.NoteDao()?.queryTopAll(false)
                // Comparing o2 against o1 gives newest-first order; a createTime that fails to
                // parse throws, which ends in the null callback.
                listTop?.sortWith { o1, o2 ->
                    DateUtils.strToDate(
                        o2!!.createTime,
                        "yyyy-MM-dd HH:mm:ss"
                    ).compareTo(DateUtils.strToDate(o1!!.createTime, "yyyy-MM-dd HH:mm:ss"))
                }
                listCommon?.sortWith { o1, o2 ->
                    DateUtils.strToDate(
                        o2!!.createTime,
                        "yyyy-MM-dd HH:mm:ss"
                    ).compareTo(DateUtils.strToDate(o1!!.createTime, "yyyy-MM-dd HH:mm:ss"))
                }
                // With no database both lists are null, so the callback receives an empty list
                // rather than null.
                val listAll = mutableListOf<NoteBean>()
                if (listTop != null && listTop.size > 0)
                    listAll.addAll(listTop)
                if (listCommon != null && listCommon.size > 0)
                    listAll.addAll(listCommon)
                then?.invoke(listAll)
            } catch (e: Exception) {
                // Also reached if the callback itself throws at the success call, so it can run
                // twice.
                then?.invoke(null)
            }
        }
    }

    /**
     * 删除这个数据
     * then.不带参数，操作结束后回调
     */
    public fun deleteNote(bean: NoteBean, then: (() -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                database?.NoteDao()?.deleteNote(bean)
            } catch (e: Exception) {
                // The early return keeps the callback from running a second time after a DAO
                // failure.
                then?.invoke()
                return@launch
            }
            try {
                then?.invoke()
            } catch (e: Exception) {
                // A callback that throws is called once more; a second throw leaves the coroutine
                // uncaught.
                then?.invoke()
            }
        }
    }

    /**
     * 插入这个数据
     * then.不带参数，操作结束后回调
     */
    public fun insertNote(bean: NoteBean, then: (() -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Follows the same callback pattern as deleteNote.
                database?.NoteDao()?.insertNote(bean)
            } catch (e: Exception) {
                then?.invoke()
                return@launch
            }
            try {
                then?.invoke()
            } catch (e: Exception) {
                then?.invoke()
            }
        }
    }

    /**
     * 按照id查询
     * then.第一个参数为查询到的对象
     */
    public fun queryNote(id: Int, then: ((NoteBean?) -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            var bean: NoteBean?
            try {
                bean = database?.NoteDao()?.queryNote(id)
            } catch (e: Exception) {
                then?.invoke(null)
                return@launch
            }
            try {
                then?.invoke(bean)
            } catch (e: Exception) {
                // If the callback throws on the found bean, it is called again with null.
                then?.invoke(null)
            }
        }
    }

    /**
     * 更新数据
     * then.不带参数，操作结束后回调
     */
    public fun updateNote(bean: NoteBean, then: (() -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Follows the same callback pattern as deleteNote.
                database?.NoteDao()?.updateNote(bean)
            } catch (e: Exception) {
                then?.invoke()
                return@launch
            }
            try {
                then?.invoke()
            } catch (e: Exception) {
                then?.invoke()
            }
        }
    }

}
