/*
 * Room database holding the single note table. It is reached through one lazily built process-wide
 * instance, whose NoteDao provides the note queries.
 */
package com.xt.wifi.intelligence.ui.multifun.dao;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.xt.wifi.intelligence.app.SXLMyApplication;

@Database(entities = {NoteBean.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    // synchronized so two threads calling at once cannot build two databases over note.db. The
    // application context keeps any Activity out of the instance. Room rejects queries on the main
    // thread by default, so callers must use the DAO off the main thread.
    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            instance = Room.databaseBuilder(SXLMyApplication.Companion.getAppContext(), AppDatabase.class, "note.db").build();
        }
        return instance;
    }

    public abstract NoteDao NoteDao();
}
