/*
 * Declares the cache database as an abstract RoomDatabase with six abstract getters, one per DAO
 * interface, and no other members. Callers build it with Room and reach every table through these
 * getters. The tests expect each getter to return the same instance on every call.
 */
package com.mineza.libcache.db;

import androidx.room.RoomDatabase;

import com.mineza.libcache.db.dao.CacheEntryDao;
import com.mineza.libcache.db.dao.NeighborCacheDao;
import com.mineza.libcache.db.dao.NeighborCacheEntryDao;
import com.mineza.libcache.db.dao.NewCacheEntryDao;
import com.mineza.libcache.db.dao.RequestedEntryDao;
import com.mineza.libcache.db.dao.RetentionLockDao;

// Opened with Room.databaseBuilder(context, UstadCacheDb.class, name), which loads UstadCacheDb_Impl.
public abstract class UstadCacheDb extends RoomDatabase {
  public abstract CacheEntryDao getCacheEntryDao();

  public abstract RequestedEntryDao getRequestedEntryDao();

  public abstract RetentionLockDao getRetentionLockDao();

  public abstract NeighborCacheDao getNeighborCacheDao();

  public abstract NeighborCacheEntryDao getNeighborCacheEntryDao();

  public abstract NewCacheEntryDao getNewCacheEntryDao();
}
