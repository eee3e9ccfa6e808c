// Stand-in for one of the phone's content providers (contacts, call log): it serves the rows
// of the device file from an in-memory table, with the caller's projection, selection and order.
package uniapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class DeviceProvider extends ContentProvider {
    private final JSONArray rows;
    private SQLiteDatabase db;

    public DeviceProvider(JSONArray rows) {
        this.rows = rows;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        if (rows == null || rows.isEmpty()) {
            db.execSQL("CREATE TABLE rows (_id INTEGER PRIMARY KEY)");
            return true;
        }
        StringBuilder columns = new StringBuilder("_id INTEGER PRIMARY KEY");
        for (String column : rows.getJSONObject(0).keySet()) {
            columns.append(", \"").append(column).append('"');
        }
        db.execSQL("CREATE TABLE rows (" + columns + ")");
        for (int i = 0; i < rows.size(); i++) {
            ContentValues values = new ContentValues();
            for (Map.Entry<String, Object> cell : ((JSONObject) rows.get(i)).entrySet()) {
                if (cell.getValue() == null) {
                    values.putNull(cell.getKey());
                } else if (cell.getValue() instanceof Number) {
                    values.put(cell.getKey(), ((Number) cell.getValue()).longValue());
                } else {
                    values.put(cell.getKey(), String.valueOf(cell.getValue()));
                }
            }
            db.insert("rows", null, values);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every URI reads the same table, unlike Android's contacts and call log providers, which
        // serve different tables by URI.
        return db.query("rows", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes throw here, unlike Android's call log provider, which accepts inserts and deletes
        // from a caller with the right permission.
        throw new UnsupportedOperationException("the device's rows come from the device file");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the device's rows come from the device file");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the device's rows come from the device file");
    }
}
