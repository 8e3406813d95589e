/*
 * Implements the empty DAO interface by keeping the database given to its constructor and
 * reporting that no type converters are required.
 */
package com.mineza.libcache.db.dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RequestedEntryDao_Impl implements RequestedEntryDao {
  private final RoomDatabase __db;

  public RequestedEntryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
