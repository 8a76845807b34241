/*
 * Room entity for one row of the note table; each public field is a column of the same name.
 */
package com.xt.wifi.intelligence.ui.multifun.dao;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 笔记，createTime 格式 yyyy-MM-dd HH:mm:ss
 */
@Entity(tableName = "note")
public class NoteBean {
    /**
     * Left as 0 on a new note so Room assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public boolean isTop;
    public String createTime;
    public String title;
    public String content;
}
