/*
 * Keeps statistics events as JSON text in a SQLite table and uploads them in batches. initDB must
 * run before save, getEventCount or queryAndSend, because all of them use the database it opens.
 * queryAndSend reads every stored row in id order, posts the rows together with the common device
 * info, and deletes them only after the server answers 200. Deletion covers ids up to the last one
 * read, so events saved during an upload wait for the next batch.
 */
package com.brilavan.tj.dnstatistics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.tj.dnstatistics.SystemInformation;
import com.brilavan.tj.dnstatistics.utils.DNDataUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Events kept in SQLite until the statistics server has accepted them.
 */
public class DNSQLManager {
    private static DNSQLManager instance;

    // One sender, so a batch is never sent twice.
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private SQLiteDatabase db;

    public static DNSQLManager getInstance() {
        if (instance == null) {
            instance = new DNSQLManager();
        }
        return instance;
    }

    public void initDB(Context context) {
        // Version 1 with an empty onUpgrade: the table is created once and never migrated.
        db = new SQLiteOpenHelper(context, "dn_events.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public void save(String eventName, String json) {
        ContentValues values = new ContentValues();
        values.put("name", eventName);
        values.put("data", json);
        db.insert("events", null, values);
    }

    public int getEventCount() {
        return (int) DatabaseUtils.queryNumEntries(db, "events");
    }

    /**
     * Posts the stored events off the main thread; deletes them once the server has accepted them.
     */
    public void queryAndSend() {
        // The field is read on the caller's thread, so the task uses the database that is open at
        // the moment of the call.
        final SQLiteDatabase database = db;
        sender.execute(() -> {
            try {
                JSONArray events = new JSONArray();
                long lastId = 0;
                try (Cursor cursor = database.query("events", new String[]{"_id", "data"}, null, null, null, null, "_id")) {
                    while (cursor.moveToNext()) {
                        lastId = cursor.getLong(0);
                        // A row whose data is not valid JSON throws here. That ends this attempt,
                        // and every row stays stored.
                        events.put(new JSONObject(cursor.getString(1)));
                    }
                }
                if (events.length() == 0) {
                    return;
                }
                JSONObject body = new JSONObject();
                body.put("common", SystemInformation.getInstance().getUploadInfo());
                body.put("events", events);
                if (DNDataUtils.request("/upload", body.toString()) != null) {
                    // Example: if rows 3 to 7 were read, lastId is 7 and "_id <= 7" removes them,
                    // while a row 8 saved during the upload survives.
                    database.delete("events", "_id <= ?", new String[]{String.valueOf(lastId)});
                    LogUtil.i("tj-dnstatistics", "sent " + events.length() + " events");
                }
            } catch (Exception e) {
                LogUtil.e("tj-dnstatistics", "queryAndSend failed", e);
            }
        });
    }
}
