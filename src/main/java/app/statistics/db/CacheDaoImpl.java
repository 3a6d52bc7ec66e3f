/*
 * Implements CacheDao over a RoomDatabase using one insert adapter, one delete adapter and one
 * reusable prepared DELETE statement, all built in the constructor. Each write runs in its own
 * transaction. getOldest maps a single cursor row into a CacheRecord, or returns null when the
 * table is empty.
 */
package app.statistics.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public class CacheDaoImpl implements CacheDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfCacheRecord;

  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfCacheRecord;

  public final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  public CacheDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCacheRecord = new EntityInsertionAdapter<CacheRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LocalCache`(`time_index`,`data_json`) VALUES (?,?)";
      }

      // Column 1 is the primary key time_index and column 2 the JSON; a null JSON is bound as SQL
      // NULL instead of calling bindString.
      @Override
      public void bind(SupportSQLiteStatement stmt, CacheRecord value) {
        stmt.bindLong(1, value.getTimeIndex());
        if (value.getDataJson() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDataJson());
        }
      }
    };
    this.__deletionAdapterOfCacheRecord = new EntityDeletionOrUpdateAdapter<CacheRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LocalCache` WHERE `time_index` = ?";
      }

      // Only the primary key is bound, so deletion matches by time_index alone, whatever JSON the
      // passed record holds.
      @Override
      public void bind(SupportSQLiteStatement stmt, CacheRecord value) {
        stmt.bindLong(1, value.getTimeIndex());
      }
    };
    // A SharedSQLiteStatement lets repeated calls reuse one compiled statement; every acquire must
    // be paired with a release.
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM LocalCache WHERE time_index <= ?";
      }
    };
  }

  @Override
  public void insert(final CacheRecord cacheAction) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCacheRecord.insert(cacheAction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CacheRecord cacheAction) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCacheRecord.handle(cacheAction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds the threshold, runs the delete inside a transaction and returns the affected row count.
  // The statement is released in finally, even when execution throws. For timeIndex 1000, every
  // row with time_index 1000 or lower is removed.
  @Override
  public int deleteOlderThan(final long timeIndex) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, timeIndex);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOlderThan.release(_stmt);
    }
  }

  // The query has no arguments, hence acquire with 0. getColumnIndexOrThrow fails if the result
  // lacks either column. The cursor and the query object are both released in finally.
  @Override
  public CacheRecord getOldest() {
    final String _sql = "SELECT * FROM LocalCache ORDER BY time_index ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTimeIndex = _cursor.getColumnIndexOrThrow("time_index");
      final int _cursorIndexOfDataJson = _cursor.getColumnIndexOrThrow("data_json");
      final CacheRecord _result;
      // An empty table leaves moveToFirst false, so the method returns null, which sendFromDb
      // treats as nothing left to send.
      if(_cursor.moveToFirst()) {
        _result = new CacheRecord();
        _result.setTimeIndex(_cursor.getLong(_cursorIndexOfTimeIndex));
        _result.setDataJson(_cursor.getString(_cursorIndexOfDataJson));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
