/*
 * Opens a file-backed cache database under Robolectric and writes one CacheEntry row and two
 * RetentionLock rows for key k1 through raw SQL. It prints the row counts, empties every table
 * with clearAllTables, then prints the counts again. Both the writes and the counts use the
 * writable database from the open helper, so that connection must be read before close.
 */
package com.mineza.libcache.db;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.mineza.libcache.db.dao.CacheEntryDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The README's example: mvn -q test -Dtest=CacheDbExample
@RunWith(RobolectricTestRunner.class)
public class CacheDbExample {
  @Test
  public void run() {
    // allowMainThreadQueries is needed here because the test thread is the main thread, and
    // clearAllTables throws IllegalStateException there without it.
    UstadCacheDb db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), UstadCacheDb.class, "cache.db")
        .allowMainThreadQueries().build();
    SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
    // Columns left out of this list take their defaults, so the new row has a null integrity value
    // and an uncompressedSize of 0.
    sql.execSQL("INSERT INTO CacheEntry (key, url, message, statusCode, cacheFlags, method, lastAccessed,"
        + " lastValidated, responseHeaders, storageUri, storageSize) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        new Object[] {"k1", "https://example.org/a", "OK", 200, 0, 1, 0, 0, "", "file:///a", 10});
    sql.execSQL("INSERT INTO RetentionLock (lockKey, lockRemark) VALUES (?, ?)", new Object[] {"k1", "kept"});
    sql.execSQL("INSERT INTO RetentionLock (lockKey, lockRemark) VALUES (?, ?)", new Object[] {"k1", "again"});
    CacheEntryDao dao = db.getCacheEntryDao();
    System.out.println("before: " + count(sql, "CacheEntry") + " CacheEntry, " + count(sql, "RetentionLock") + " RetentionLock");
    db.clearAllTables();
    System.out.println("after: " + count(sql, "CacheEntry") + " CacheEntry, " + count(sql, "RetentionLock") + " RetentionLock");
    db.close();
  }

  /**
   * Reads the single row of COUNT(*) for the named table. The table name is pasted straight into
   * the SQL, so it must be a plain table name.
   */
  private static long count(SupportSQLiteDatabase sql, String table) {
    try (android.database.Cursor c = sql.query("SELECT COUNT(*) FROM " + table)) {
      c.moveToFirst();
      return c.getLong(0);
    }
  }
}
