/*
 * Checks the cache database under Robolectric: schema creation and its identity check, migration
 * from version 14, destructive fallback, clearing tables, DAO getter reuse, invalidation notices
 * and column constraints. Every database is built through builder, which allows main-thread
 * queries and attaches a callback. That callback records create, open and destructive events in
 * the shared heard buffer. Nothing happens at build time: callbacks fire, and schema checks or
 * migrations run, only when open asks for a writable connection.
 */
package com.mineza.libcache.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UstadCacheDbTest {
  /**
   * Binds only key and integrity and fixes every other column. uncompressedSize is left out, so
   * its default applies; the tests read that default back as 0.
   */
  private static final String INSERT_CACHE_ENTRY = "INSERT INTO CacheEntry (key, url, message, statusCode,"
      + " cacheFlags, method, lastAccessed, lastValidated, integrity, responseHeaders, storageUri, storageSize)"
      + " VALUES (?, 'u', 'OK', 200, 0, 1, 0, 0, ?, '', 'file:///a', 1)";

  /**
   * Holds callback event names, each followed by a space. JUnit creates a new test instance per
   * method, so the buffer starts empty in each test.
   */
  private final StringBuilder heard = new StringBuilder();

  private final RoomDatabase.Callback callback = new RoomDatabase.Callback() {
    @Override
    public void onCreate(SupportSQLiteDatabase db) {
      heard.append("create ");
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
      heard.append("open ");
    }

    @Override
    public void onDestructiveMigration(SupportSQLiteDatabase db) {
      heard.append("destructive ");
    }
  };

  /**
   * Every file-backed database in these tests comes from here, so every one reports its lifecycle
   * events into heard.
   */
  private RoomDatabase.Builder<UstadCacheDb> builder(String name) {
    return Room.databaseBuilder(RuntimeEnvironment.getApplication(), UstadCacheDb.class, name)
        .allowMainThreadQueries().addCallback(callback);
  }

  /**
   * Asking for a writable connection is what makes Room create, verify or migrate the schema and
   * fire the callbacks.
   */
  private static SupportSQLiteDatabase open(UstadCacheDb db) {
    return db.getOpenHelper().getWritableDatabase();
  }

  /**
   * Joins the first column of every row with single spaces. For example, three rows counting 0
   * give "0 0 0", and no rows give an empty string.
   */
  private static String query(SupportSQLiteDatabase db, String sql) {
    StringBuilder rows = new StringBuilder();
    try (Cursor c = db.query(sql)) {
      while (c.moveToNext()) {
        rows.append(c.getString(0)).append(' ');
      }
    }
    return rows.toString().trim();
  }

  // A file that the library created, made back into version 14: CacheEntry lacks uncompressedSize.
  private void makeVersion14(String name) {
    // Builds the current schema first, so the downgraded file differs from the current one only by
    // the dropped column and the lowered version.
    UstadCacheDb db = builder(name).build();
    SupportSQLiteDatabase sql = open(db);
    sql.execSQL("ALTER TABLE CacheEntry DROP COLUMN uncompressedSize");
    // Leaves one row, k1, so that migration tests can show existing data survives.
    sql.execSQL(INSERT_CACHE_ENTRY, new Object[] {"k1", null});
    // With the version set to 14, the next open needs a 14-to-15 migration or the destructive
    // fallback.
    sql.setVersion(14);
    db.close();
    // Clears the events of this setup so later assertions see only the next open.
    heard.setLength(0);
  }

  /**
   * Wraps one statement as the 14-to-15 migration that the downgraded files need.
   */
  private static Migration migration(String sql) {
    return new Migration(14, 15) {
      @Override
      public void migrate(SupportSQLiteDatabase db) {
        db.execSQL(sql);
      }
    };
  }

  @Test
  public void openCreatesSchemaOnceAndRefusesAnotherIdentity() {
    UstadCacheDb db = builder("open.db").build();
    SupportSQLiteDatabase sql = open(db);
    // Expects six tables, four indexes and Room's master table, leaving out SQLite's own entries
    // and android_metadata.
    assertEquals("CacheEntry NeighborCache NeighborCacheEntry NewCacheEntry RequestedEntry RetentionLock"
        + " idx_lastAccessed idx_lockKey index_CacheEntry_integrity index_RequestedEntry_batchId room_master_table",
        query(sql, "SELECT name FROM sqlite_master WHERE name NOT LIKE 'sqlite%' AND name != 'android_metadata' ORDER BY name"));
    // Room keeps the schema identity hash in row 42 of its master table. Any change to the schema
    // changes this value.
    assertEquals("91e0b1ee86ebf503079a196ed9753894", query(sql, "SELECT identity_hash FROM room_master_table WHERE id = 42"));
    db.close();
    db = builder("open.db").build();
    sql = open(db);
    // The first open creates and opens the file. The second sees a matching version and hash, so
    // it only opens.
    assertEquals("create open open", heard.toString().trim());
    // Overwriting the hash makes the next open fail verification with IllegalStateException rather
    // than running a migration.
    sql.execSQL("UPDATE room_master_table SET identity_hash = ?", new Object[] {"0123456789abcdef0123456789abcdef"});
    db.close();
    UstadCacheDb changed = builder("open.db").build();
    IllegalStateException e = assertThrows(IllegalStateException.class, () -> open(changed));
    assertTrue(e.getMessage(), e.getMessage().contains("Room cannot verify the data integrity"));
  }

  @Test
  public void migrationMustBuildTheVersion15Schema() {
    makeVersion14("good.db");
    // DEFAULT 0 matches the expected column, so validation after the migration passes and row k1
    // survives.
    UstadCacheDb db = builder("good.db")
        .addMigrations(migration("ALTER TABLE CacheEntry ADD COLUMN uncompressedSize INTEGER NOT NULL DEFAULT 0")).build();
    assertEquals("k1", query(open(db), "SELECT key FROM CacheEntry"));
    db.close();
    makeVersion14("bad.db");
    // DEFAULT 1 differs from the expected default, so validation rejects the migrated table and
    // names CacheEntry in the message.
    UstadCacheDb bad = builder("bad.db")
        .addMigrations(migration("ALTER TABLE CacheEntry ADD COLUMN uncompressedSize INTEGER NOT NULL DEFAULT 1")).build();
    IllegalStateException e = assertThrows(IllegalStateException.class, () -> open(bad));
    assertTrue(e.getMessage(), e.getMessage().contains("CacheEntry(com.mineza.libcache.db.entities.CacheEntry)"));
  }

  @Test
  public void destructiveMigrationRecreatesEmptyTables() {
    makeVersion14("old.db");
    // No migration is registered, so the fallback drops the version 14 tables and recreates them
    // empty.
    UstadCacheDb db = builder("old.db").fallbackToDestructiveMigration().build();
    SupportSQLiteDatabase sql = open(db);
    assertEquals("destructive open", heard.toString().trim());
    assertEquals("0", query(sql, "SELECT COUNT(*) FROM CacheEntry"));
    sql.execSQL(INSERT_CACHE_ENTRY, new Object[] {"k2", null});
    // The recreated table has the uncompressedSize column with default 0.
    assertEquals("0", query(sql, "SELECT uncompressedSize FROM CacheEntry"));
  }

  @Test
  public void clearAllTablesEmptiesEveryTableWithoutReusingIds() {
    UstadCacheDb db = builder("clear.db").build();
    SupportSQLiteDatabase sql = open(db);
    sql.execSQL(INSERT_CACHE_ENTRY, new Object[] {"k1", null});
    sql.execSQL("INSERT INTO RequestedEntry (requestSha256, requestedKey, batchId) VALUES ('s', 'k1', 1)");
    sql.execSQL("INSERT INTO RetentionLock (lockKey, lockRemark) VALUES ('k1', 'r')");
    sql.execSQL("INSERT INTO NeighborCache VALUES (1, 'd', '127.0.0.1', 1, 2, 0, 0, 0, 0)");
    sql.execSQL("INSERT INTO NeighborCacheEntry VALUES (1, 10)");
    sql.execSQL("INSERT INTO NewCacheEntry VALUES ('k1', 'u')");
    // Clears all six tables, including the ones that only the other DAOs cover.
    db.clearAllTables();
    assertEquals("0 0 0 0 0 0", query(sql, "SELECT COUNT(*) FROM CacheEntry UNION ALL SELECT COUNT(*) FROM RequestedEntry"
        + " UNION ALL SELECT COUNT(*) FROM RetentionLock UNION ALL SELECT COUNT(*) FROM NeighborCache"
        + " UNION ALL SELECT COUNT(*) FROM NeighborCacheEntry UNION ALL SELECT COUNT(*) FROM NewCacheEntry"));
    sql.execSQL("INSERT INTO RequestedEntry (requestSha256, requestedKey, batchId) VALUES ('s', 'k1', 1)");
    sql.execSQL("INSERT INTO RetentionLock (lockKey, lockRemark) VALUES ('k1', 'r')");
    // Each empty table would restart a plain rowid at 1, so getting 2 in both tables shows the
    // autoincrement counters outlive the clear.
    assertEquals("2 2", query(sql, "SELECT id FROM RequestedEntry UNION ALL SELECT lockId FROM RetentionLock"));

    // This in-memory database is built without allowMainThreadQueries, so clearing it on the main
    // thread throws.
    UstadCacheDb mainThreadDb = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), UstadCacheDb.class).build();
    assertThrows(IllegalStateException.class, mainThreadDb::clearAllTables);
  }

  @Test
  public void daoGettersBuildEachDaoOnce() {
    UstadCacheDb db = builder("dao.db").build();
    assertNotNull(db.getCacheEntryDao());
    // Repeated calls must return the cached instance rather than building a new DAO each time.
    assertSame(db.getCacheEntryDao(), db.getCacheEntryDao());
    assertSame(db.getRequestedEntryDao(), db.getRequestedEntryDao());
    assertSame(db.getRetentionLockDao(), db.getRetentionLockDao());
    assertSame(db.getNeighborCacheDao(), db.getNeighborCacheDao());
    assertSame(db.getNeighborCacheEntryDao(), db.getNeighborCacheEntryDao());
    assertSame(db.getNewCacheEntryDao(), db.getNewCacheEntryDao());
  }

  @Test
  public void invalidationTrackerTellsObserversOfCacheEntryWrites() throws InterruptedException {
    UstadCacheDb db = builder("track.db").build();
    SupportSQLiteDatabase sql = open(db);
    // Invalidation is delivered off the writing thread, so the latch waits up to ten seconds for
    // the first notice.
    CountDownLatch invalidated = new CountDownLatch(1);
    db.getInvalidationTracker().addObserver(new InvalidationTracker.Observer("CacheEntry") {
      @Override
      public void onInvalidated(Set<String> tables) {
        invalidated.countDown();
      }
    });
    // The change is reported once this transaction commits.
    db.runInTransaction(() -> sql.execSQL(INSERT_CACHE_ENTRY, new Object[] {"k1", null}));
    assertTrue(invalidated.await(10, TimeUnit.SECONDS));
    // Adding an observer for a table that is not in the schema fails at once with
    // IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> db.getInvalidationTracker().addObserver(
        new InvalidationTracker.Observer("NoSuchTable") {
          @Override
          public void onInvalidated(Set<String> tables) {
          }
        }));
  }

  @Test
  public void schemaRules() {
    SupportSQLiteDatabase sql = open(builder("rules.db").build());
    sql.execSQL("INSERT INTO NeighborCacheEntry VALUES (1, 10)");
    // Reusing the first column with a different second value is allowed.
    sql.execSQL("INSERT INTO NeighborCacheEntry VALUES (1, 11)");
    // Repeating the whole pair is refused, so the two columns together are unique.
    assertThrows(SQLiteConstraintException.class, () -> sql.execSQL("INSERT INTO NeighborCacheEntry VALUES (1, 10)"));
    sql.execSQL(INSERT_CACHE_ENTRY, new Object[] {"k1", null});
    assertEquals("0", query(sql, "SELECT uncompressedSize FROM CacheEntry"));
    // integrity must be the only nullable column in CacheEntry.
    assertEquals("integrity", query(sql, "SELECT name FROM pragma_table_info('CacheEntry') WHERE \"notnull\" = 0"));
  }
}
