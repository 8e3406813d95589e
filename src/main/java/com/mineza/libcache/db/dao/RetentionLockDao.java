/*
 * Marks an empty interface as a Room DAO that declares no query methods.
 */
package com.mineza.libcache.db.dao;

import androidx.room.Dao;

@Dao
public interface RetentionLockDao {
}
