/*
 * Defines the SQLite schema behind the cache database and gives out its DAO objects through Room.
 * When the database is opened, the delegate built in createOpenHelper creates the six tables and
 * their indexes on a fresh file, and checks an existing file against the expected layout table by
 * table. It also records the open database and starts the invalidation tracker, which watches the
 * same six tables. clearAllTables empties every table in one transaction, then checkpoints the
 * write-ahead log and vacuums the file. Each DAO getter builds its implementation once, on first
 * use, and shares it afterwards.
 */
package com.mineza.libcache.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mineza.libcache.db.dao.CacheEntryDao;
import com.mineza.libcache.db.dao.CacheEntryDao_Impl;
import com.mineza.libcache.db.dao.NeighborCacheDao;
import com.mineza.libcache.db.dao.NeighborCacheDao_Impl;
import com.mineza.libcache.db.dao.NeighborCacheEntryDao;
import com.mineza.libcache.db.dao.NeighborCacheEntryDao_Impl;
import com.mineza.libcache.db.dao.NewCacheEntryDao;
import com.mineza.libcache.db.dao.NewCacheEntryDao_Impl;
import com.mineza.libcache.db.dao.RequestedEntryDao;
import com.mineza.libcache.db.dao.RequestedEntryDao_Impl;
import com.mineza.libcache.db.dao.RetentionLockDao;
import com.mineza.libcache.db.dao.RetentionLockDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Table names, column lists, index names and the version number here all have to agree with the
 * entity classes; if any one of them changes alone, the schema check at open time will fail.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UstadCacheDb_Impl extends UstadCacheDb {
  // Each DAO field starts null and is filled by its getter; volatile makes the unlocked first read
  // in a getter see an instance fully built by another thread.
  private volatile CacheEntryDao _cacheEntryDao;

  private volatile RequestedEntryDao _requestedEntryDao;

  private volatile RetentionLockDao _retentionLockDao;

  private volatile NeighborCacheDao _neighborCacheDao;

  private volatile NeighborCacheEntryDao _neighborCacheEntryDao;

  private volatile NewCacheEntryDao _newCacheEntryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 15 passed to the delegate is the schema version. The first string after the delegate is
    // the same identity value that createAllTables writes into room_master_table, and the open
    // helper compares against it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(15) {
      // Runs only on a database file with no schema yet. IF NOT EXISTS keeps the statements
      // harmless if some tables are already there.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // key is the sole primary key, so storing a second entry with the same key is a constraint
        // conflict. Only integrity may be null, and uncompressedSize falls back to 0 when an
        // insert leaves it out.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CacheEntry` (`key` TEXT NOT NULL, `url` TEXT NOT NULL, `message` TEXT NOT NULL, `statusCode` INTEGER NOT NULL, `cacheFlags` INTEGER NOT NULL, `method` INTEGER NOT NULL, `lastAccessed` INTEGER NOT NULL, `lastValidated` INTEGER NOT NULL, `integrity` TEXT, `responseHeaders` TEXT NOT NULL, `storageUri` TEXT NOT NULL, `storageSize` INTEGER NOT NULL, `uncompressedSize` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`key`))");
        // Indexes lastAccessed so that queries which filter or order on access time do not scan
        // the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `idx_lastAccessed` ON `CacheEntry` (`lastAccessed`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CacheEntry_integrity` ON `CacheEntry` (`integrity`)");
        // id is assigned by SQLite when inserted as 0 or null; the batchId index below serves
        // lookups of all rows in one batch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RequestedEntry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `requestSha256` TEXT NOT NULL, `requestedKey` TEXT NOT NULL, `batchId` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RequestedEntry_batchId` ON `RequestedEntry` (`batchId`)");
        // lockKey is indexed but not unique, so several locks with different lockId values can
        // point at the same key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RetentionLock` (`lockId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lockKey` TEXT NOT NULL, `lockRemark` TEXT NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `idx_lockKey` ON `RetentionLock` (`lockKey`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NeighborCache` (`neighborUid` INTEGER NOT NULL, `neighborDeviceName` TEXT NOT NULL, `neighborIp` TEXT NOT NULL, `neighborUdpPort` INTEGER NOT NULL, `neighborHttpPort` INTEGER NOT NULL, `neighborDiscovered` INTEGER NOT NULL, `neighborPingTime` INTEGER NOT NULL, `neighborLastSeen` INTEGER NOT NULL, `neighborStatus` INTEGER NOT NULL, PRIMARY KEY(`neighborUid`))");
        // The two-column primary key allows rows (1, 100) and (1, 200) side by side, but a second
        // (1, 100) is a conflict, so each neighbor/hash pair is stored at most once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NeighborCacheEntry` (`nceNeighborUid` INTEGER NOT NULL, `nceUrlHash` INTEGER NOT NULL, PRIMARY KEY(`nceNeighborUid`, `nceUrlHash`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NewCacheEntry` (`cacheEntryKey` TEXT NOT NULL, `nceUrl` TEXT NOT NULL, PRIMARY KEY(`cacheEntryKey`))");
        // room_master_table keeps the identity value with the fixed id 42; INSERT OR REPLACE
        // overwrites that single row instead of adding another.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '91e0b1ee86ebf503079a196ed9753894')");
      }

      // Drops all six tables so that createAllTables can build them again, then tells each
      // registered callback that data was lost to a destructive migration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `CacheEntry`");
        _db.execSQL("DROP TABLE IF EXISTS `RequestedEntry`");
        _db.execSQL("DROP TABLE IF EXISTS `RetentionLock`");
        _db.execSQL("DROP TABLE IF EXISTS `NeighborCache`");
        _db.execSQL("DROP TABLE IF EXISTS `NeighborCacheEntry`");
        _db.execSQL("DROP TABLE IF EXISTS `NewCacheEntry`");
        // mCallbacks is copied to a local before the null check and loop, so each read uses one
        // consistent reference.
        List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      // Only passes the creation event on to the registered callbacks; the tables themselves are
      // made in createAllTables.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker starts, because the tracker works
        // through this database; callbacks run last and so see a fully set-up instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      // Removes any full-text-search sync triggers before migrations run, so that migration steps
      // do not fire them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo for each table, reads the actual one from the file, and
      // returns at the first table that differs. The failure message holds both descriptions so
      // the differing column or index can be seen.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The number given to each map or set is just an initial capacity; 13 matches the columns
        // declared for CacheEntry.
        final HashMap<String, TableInfo.Column> _columnsCacheEntry = new HashMap<String, TableInfo.Column>(13);
        // The fourth argument is the column's position in the primary key: 1 marks key as the only
        // key column, and 0 marks a column outside the key.
        _columnsCacheEntry.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheEntry.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheEntry.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheEntry.put("statusCode", new TableInfo.Column("statusCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheEntry.put("cacheFlags", new TableInfo.Column("cacheFlags", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheEntry.put("method", new TableInfo.Column("method", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheEntry.put("lastAccessed", new TableInfo.Column("lastAccessed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheEntry.put("lastValidated", new TableInfo.Column("lastValidated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // integrity is the one nullable column here, matching the TEXT column declared without NOT
        // NULL.
        _columnsCacheEntry.put("integrity", new TableInfo.Column("integrity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheEntry.put("responseHeaders", new TableInfo.Column("responseHeaders", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheEntry.put("storageUri", new TableInfo.Column("storageUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheEntry.put("storageSize", new TableInfo.Column("storageSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected default "0" must match DEFAULT 0 in the CREATE statement. If the table had
        // been built without that default, the two TableInfo values would differ and the open
        // would fail.
        _columnsCacheEntry.put("uncompressedSize", new TableInfo.Column("uncompressedSize", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheEntry = new HashSet<TableInfo.Index>(2);
        _indicesCacheEntry.add(new TableInfo.Index("idx_lastAccessed", false, Arrays.asList("lastAccessed"), Arrays.asList("ASC")));
        _indicesCacheEntry.add(new TableInfo.Index("index_CacheEntry_integrity", false, Arrays.asList("integrity"), Arrays.asList("ASC")));
        final TableInfo _infoCacheEntry = new TableInfo("CacheEntry", _columnsCacheEntry, _foreignKeysCacheEntry, _indicesCacheEntry);
        // TableInfo.read inspects the live table; for a missing table the result has no columns,
        // so the equality test below fails.
        final TableInfo _existingCacheEntry = TableInfo.read(_db, "CacheEntry");
        // Equality covers name, columns, foreign keys and indexes, so an index dropped or renamed
        // in the file is reported just as a changed column would be.
        if (!_infoCacheEntry.equals(_existingCacheEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "CacheEntry(com.mineza.libcache.db.entities.CacheEntry).\n"
                  + " Expected:\n" + _infoCacheEntry + "\n"
                  + " Found:\n" + _existingCacheEntry);
        }
        // RequestedEntry is checked only after CacheEntry has passed, so a failure names the first
        // table that does not match.
        final HashMap<String, TableInfo.Column> _columnsRequestedEntry = new HashMap<String, TableInfo.Column>(4);
        _columnsRequestedEntry.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestedEntry.put("requestSha256", new TableInfo.Column("requestSha256", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestedEntry.put("requestedKey", new TableInfo.Column("requestedKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestedEntry.put("batchId", new TableInfo.Column("batchId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRequestedEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRequestedEntry = new HashSet<TableInfo.Index>(1);
        _indicesRequestedEntry.add(new TableInfo.Index("index_RequestedEntry_batchId", false, Arrays.asList("batchId"), Arrays.asList("ASC")));
        final TableInfo _infoRequestedEntry = new TableInfo("RequestedEntry", _columnsRequestedEntry, _foreignKeysRequestedEntry, _indicesRequestedEntry);
        final TableInfo _existingRequestedEntry = TableInfo.read(_db, "RequestedEntry");
        if (!_infoRequestedEntry.equals(_existingRequestedEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "RequestedEntry(com.mineza.libcache.db.entities.RequestedEntry).\n"
                  + " Expected:\n" + _infoRequestedEntry + "\n"
                  + " Found:\n" + _existingRequestedEntry);
        }
        // RetentionLock expects exactly one index, idx_lockKey, on an ascending lockKey.
        final HashMap<String, TableInfo.Column> _columnsRetentionLock = new HashMap<String, TableInfo.Column>(3);
        _columnsRetentionLock.put("lockId", new TableInfo.Column("lockId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetentionLock.put("lockKey", new TableInfo.Column("lockKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetentionLock.put("lockRemark", new TableInfo.Column("lockRemark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRetentionLock = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRetentionLock = new HashSet<TableInfo.Index>(1);
        _indicesRetentionLock.add(new TableInfo.Index("idx_lockKey", false, Arrays.asList("lockKey"), Arrays.asList("ASC")));
        final TableInfo _infoRetentionLock = new TableInfo("RetentionLock", _columnsRetentionLock, _foreignKeysRetentionLock, _indicesRetentionLock);
        final TableInfo _existingRetentionLock = TableInfo.read(_db, "RetentionLock");
        if (!_infoRetentionLock.equals(_existingRetentionLock)) {
          return new RoomOpenHelper.ValidationResult(false, "RetentionLock(com.mineza.libcache.db.entities.RetentionLock).\n"
                  + " Expected:\n" + _infoRetentionLock + "\n"
                  + " Found:\n" + _existingRetentionLock);
        }
        // NeighborCache is declared with no indexes, so an extra index added to the file by hand
        // would also make validation fail.
        final HashMap<String, TableInfo.Column> _columnsNeighborCache = new HashMap<String, TableInfo.Column>(9);
        _columnsNeighborCache.put("neighborUid", new TableInfo.Column("neighborUid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNeighborCache.put("neighborDeviceName", new TableInfo.Column("neighborDeviceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNeighborCache.put("neighborIp", new TableInfo.Column("neighborIp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNeighborCache.put("neighborUdpPort", new TableInfo.Column("neighborUdpPort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNeighborCache.put("neighborHttpPort", new TableInfo.Column("neighborHttpPort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNeighborCache.put("neighborDiscovered", new TableInfo.Column("neighborDiscovered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNeighborCache.put("neighborPingTime", new TableInfo.Column("neighborPingTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNeighborCache.put("neighborLastSeen", new TableInfo.Column("neighborLastSeen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNeighborCache.put("neighborStatus", new TableInfo.Column("neighborStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNeighborCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNeighborCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNeighborCache = new TableInfo("NeighborCache", _columnsNeighborCache, _foreignKeysNeighborCache, _indicesNeighborCache);
        final TableInfo _existingNeighborCache = TableInfo.read(_db, "NeighborCache");
        if (!_infoNeighborCache.equals(_existingNeighborCache)) {
          return new RoomOpenHelper.ValidationResult(false, "NeighborCache(com.mineza.libcache.db.entities.NeighborCache).\n"
                  + " Expected:\n" + _infoNeighborCache + "\n"
                  + " Found:\n" + _existingNeighborCache);
        }
        // Positions 1 and 2 record the order of the composite key; swapping them would not match
        // PRIMARY KEY(nceNeighborUid, nceUrlHash).
        final HashMap<String, TableInfo.Column> _columnsNeighborCacheEntry = new HashMap<String, TableInfo.Column>(2);
        _columnsNeighborCacheEntry.put("nceNeighborUid", new TableInfo.Column("nceNeighborUid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNeighborCacheEntry.put("nceUrlHash", new TableInfo.Column("nceUrlHash", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNeighborCacheEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNeighborCacheEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNeighborCacheEntry = new TableInfo("NeighborCacheEntry", _columnsNeighborCacheEntry, _foreignKeysNeighborCacheEntry, _indicesNeighborCacheEntry);
        final TableInfo _existingNeighborCacheEntry = TableInfo.read(_db, "NeighborCacheEntry");
        if (!_infoNeighborCacheEntry.equals(_existingNeighborCacheEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "NeighborCacheEntry(com.mineza.libcache.db.entities.NeighborCacheEntry).\n"
                  + " Expected:\n" + _infoNeighborCacheEntry + "\n"
                  + " Found:\n" + _existingNeighborCacheEntry);
        }
        // NewCacheEntry is keyed by cacheEntryKey alone, with nceUrl a required text column.
        final HashMap<String, TableInfo.Column> _columnsNewCacheEntry = new HashMap<String, TableInfo.Column>(2);
        _columnsNewCacheEntry.put("cacheEntryKey", new TableInfo.Column("cacheEntryKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCacheEntry.put("nceUrl", new TableInfo.Column("nceUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewCacheEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewCacheEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewCacheEntry = new TableInfo("NewCacheEntry", _columnsNewCacheEntry, _foreignKeysNewCacheEntry, _indicesNewCacheEntry);
        final TableInfo _existingNewCacheEntry = TableInfo.read(_db, "NewCacheEntry");
        if (!_infoNewCacheEntry.equals(_existingNewCacheEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "NewCacheEntry(com.mineza.libcache.db.entities.NewCacheEntry).\n"
                  + " Expected:\n" + _infoNewCacheEntry + "\n"
                  + " Found:\n" + _existingNewCacheEntry);
        }
        // Reached only when all six tables match; the null message is paired with the success
        // flag.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "91e0b1ee86ebf503079a196ed9753894", "5210962fa2bf0a54e9f68c932b020124");
    // The database file name comes from the Room configuration. The open callback built above is
    // what runs create, open, migrate and validate against that file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The configured factory chooses the actual SQLite helper; this method only hands it the
    // configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the six tables whose changes notify observers; there are no full-text shadow tables and
  // no views, so both maps are empty.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CacheEntry","RequestedEntry","RetentionLock","NeighborCache","NeighborCacheEntry","NewCacheEntry");
  }

  // Deletes all rows but keeps the schema, then shrinks the file.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since deleting, checkpointing and vacuuming block on
    // disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes run in one transaction. If any statement throws, setTransactionSuccessful
      // is skipped and endTransaction rolls every delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CacheEntry`");
      _db.execSQL("DELETE FROM `RequestedEntry`");
      _db.execSQL("DELETE FROM `RetentionLock`");
      _db.execSQL("DELETE FROM `NeighborCache`");
      _db.execSQL("DELETE FROM `NeighborCacheEntry`");
      _db.execSQL("DELETE FROM `NewCacheEntry`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint writes the log's pages back into the main file, so the VACUUM that
      // follows works on current data; the cursor is closed at once because only the side effect
      // is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If this method was called within an outer
      // transaction, endTransaction closes only the inner one, inTransaction stays true, and
      // VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation declares, so that Room can
  // check that the builder was given every converter those DAOs need.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CacheEntryDao.class, CacheEntryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RequestedEntryDao.class, RequestedEntryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RetentionLockDao.class, RetentionLockDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NeighborCacheDao.class, NeighborCacheDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NeighborCacheEntryDao.class, NeighborCacheEntryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NewCacheEntryDao.class, NewCacheEntryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set: the database declares no auto-migration specs.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns an empty list, so moving from an older version to 15 depends on migrations supplied
  // when the database is built.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked locking: a non-null field is returned without locking. Otherwise, the second
  // null check inside the lock stops two threads that both saw null from building two instances.
  @Override
  public CacheEntryDao getCacheEntryDao() {
    if (_cacheEntryDao != null) {
      return _cacheEntryDao;
    } else {
      // Locking on this instance is shared by all six getters, so at most one DAO is being built
      // at any moment.
      synchronized(this) {
        if(_cacheEntryDao == null) {
          _cacheEntryDao = new CacheEntryDao_Impl(this);
        }
        return _cacheEntryDao;
      }
    }
  }

  // Same lazy, single-instance pattern as getCacheEntryDao, for RequestedEntryDao.
  @Override
  public RequestedEntryDao getRequestedEntryDao() {
    if (_requestedEntryDao != null) {
      return _requestedEntryDao;
    } else {
      synchronized(this) {
        if(_requestedEntryDao == null) {
          _requestedEntryDao = new RequestedEntryDao_Impl(this);
        }
        return _requestedEntryDao;
      }
    }
  }

  // Same lazy, single-instance pattern, for RetentionLockDao.
  @Override
  public RetentionLockDao getRetentionLockDao() {
    if (_retentionLockDao != null) {
      return _retentionLockDao;
    } else {
      synchronized(this) {
        if(_retentionLockDao == null) {
          _retentionLockDao = new RetentionLockDao_Impl(this);
        }
        return _retentionLockDao;
      }
    }
  }

  // Same lazy, single-instance pattern, for NeighborCacheDao.
  @Override
  public NeighborCacheDao getNeighborCacheDao() {
    if (_neighborCacheDao != null) {
      return _neighborCacheDao;
    } else {
      synchronized(this) {
        if(_neighborCacheDao == null) {
          _neighborCacheDao = new NeighborCacheDao_Impl(this);
        }
        return _neighborCacheDao;
      }
    }
  }

  // Same lazy, single-instance pattern, for NeighborCacheEntryDao.
  @Override
  public NeighborCacheEntryDao getNeighborCacheEntryDao() {
    if (_neighborCacheEntryDao != null) {
      return _neighborCacheEntryDao;
    } else {
      synchronized(this) {
        if(_neighborCacheEntryDao == null) {
          _neighborCacheEntryDao = new NeighborCacheEntryDao_Impl(this);
        }
        return _neighborCacheEntryDao;
      }
    }
  }

  // Same lazy, single-instance pattern, for NewCacheEntryDao; the instance is built with this
  // database and reused for all later calls.
  @Override
  public NewCacheEntryDao getNewCacheEntryDao() {
    if (_newCacheEntryDao != null) {
      return _newCacheEntryDao;
    } else {
      synchronized(this) {
        if(_newCacheEntryDao == null) {
          _newCacheEntryDao = new NewCacheEntryDao_Impl(this);
        }
        return _newCacheEntryDao;
      }
    }
  }
}
