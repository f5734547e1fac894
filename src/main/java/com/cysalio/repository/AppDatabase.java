/*
 * Keeps one process-wide Room database holding SearchHistory and Message rows and exposes a DAO
 * for each. getInstance builds it lazily under a class lock with the application context, so the
 * singleton never holds the caller's own context. It then reports through a LiveData flag that the
 * database exists: at once when the file is already on disk, or from the Room onCreate callback
 * when the tables are first made.
 */
package com.cysalio.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.cysalio.bean.im.Message;
import com.cysalio.repository.dao.MessageDao;
import com.cysalio.repository.dao.SearchHistoryDao;
import com.cysalio.repository.entity.SearchHistory;

@Database(entities = {SearchHistory.class, Message.class},
        exportSchema = false, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    // The same name is used to build the database and to look for its file on disk, so the two
    // checks always refer to one file.
    @VisibleForTesting
    public static final String DATABASE_NAME = "dbPq";

    private static AppDatabase sInstance;

    public abstract SearchHistoryDao searchhitoryDao();
    public abstract MessageDao messageDao();

    // Starts with no value and is only ever set to true, so observers see nothing until the
    // database file is known to exist.
    private final MutableLiveData<Boolean> mIsDatabaseCreated = new MutableLiveData<>();

    public static AppDatabase getInstance(final Context context) {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    sInstance = buildDatabase(context.getApplicationContext());
                    sInstance.updateDatabaseCreated(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private static AppDatabase buildDatabase(final Context appContext) {
        return Room.databaseBuilder(appContext, AppDatabase.class, DATABASE_NAME)
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(@NonNull androidx.sqlite.db.SupportSQLiteDatabase db) {
                        // Mark the database as created once Room has created its tables
                        AppDatabase.getInstance(appContext).setDatabaseCreated();
                    }
                })
                .allowMainThreadQueries()
                .build();
    }

    // Covers a file left by an earlier launch, for which Room's onCreate callback will not run
    // again.
    private void updateDatabaseCreated(final Context context) {
        if (context.getDatabasePath(DATABASE_NAME).exists()) {
            setDatabaseCreated();
        }
    }

    private void setDatabaseCreated(){
        mIsDatabaseCreated.postValue(true);
    }

    public LiveData<Boolean> getDatabaseCreated() {
        return mIsDatabaseCreated;
    }
}
