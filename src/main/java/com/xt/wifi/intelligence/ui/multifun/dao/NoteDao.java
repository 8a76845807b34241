/*
 * Room generates the SQL for these note-table operations; update and delete match rows by the
 * bean's primary key id.
 */
package com.xt.wifi.intelligence.ui.multifun.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface NoteDao {
    /**
     * Returns either the pinned or the unpinned notes, in no fixed order, since the query has no
     * ORDER BY.
     */
    @Query("SELECT * FROM note WHERE isTop = :isTop")
    List<NoteBean> queryTopAll(boolean isTop);

    /**
     * Returns null when no note has that id.
     */
    @Query("SELECT * FROM note WHERE id = :id")
    NoteBean queryNote(int id);

    @Insert
    void insertNote(NoteBean bean);

    @Update
    void updateNote(NoteBean bean);

    @Delete
    void deleteNote(NoteBean bean);
}
