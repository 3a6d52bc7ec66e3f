/*
 * Implements the saved-video DAO on top of a RoomDatabase. The constructor prepares a reusable
 * insert adapter and a shared delete statement. Each method binds its arguments, then either runs
 * a write inside a transaction or runs a cursor query. Cursor rows are copied column by column
 * into VideoCollectionInfo objects. Every public method first calls
 * assertNotSuspendingTransaction. Writes use begin, setTransactionSuccessful and end, so an
 * exception before the success call rolls the change back. Reads acquire pooled query objects and
 * release them together with the cursor in finally blocks.
 */
package app.video.collection;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galrifen.player.room.entity.VideoCollectionInfo;

import java.util.ArrayList;
import java.util.List;

public final class VideoCollectionDaoImpl implements VideoCollectionDao {
  /**
   * Database that every adapter and statement in this class is bound to; all four DAO methods run
   * their SQL through it.
   */
  public final RoomDatabase __db;

  /**
   * Insert statement compiled once and reused by every insert call.
   */
  public final EntityInsertionAdapter<VideoCollectionInfo> __insertionAdapterOfVideoCollectionInfo;

  /**
   * Delete-by-video-id statement that is acquired per call and released afterwards, so its
   * compiled form can be reused instead of rebuilt.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByVideoId;

  public VideoCollectionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoCollectionInfo = new EntityInsertionAdapter<VideoCollectionInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the database can pick the id. For example, id
        // 0 gets a new id, while id 5 is kept and, through OR REPLACE, overwrites a conflicting
        // row with id 5.
        return "INSERT OR REPLACE INTO `VideoCollectionInfo` (`id`,`videoid`,`type`,`duration_time`,`path`,`title`,`collection_time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoCollectionInfo value) {
        // Bind positions 1 to 7 follow the column order in the INSERT text, so reordering either
        // side shifts every value into the wrong column.
        stmt.bindLong(1, value.getId());
        // Nullable strings are bound as NULL explicitly, because bindString does not accept a null
        // value.
        if (value.getVideoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideoId());
        }
        stmt.bindLong(3, value.getType());
        stmt.bindLong(4, value.getDurationTime());
        if (value.getPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPath());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        stmt.bindLong(7, value.getCollectionTime());
      }
    };
    // The delete, update and clear-all statements below are built but never kept or used.
    new EntityDeletionOrUpdateAdapter<VideoCollectionInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `VideoCollectionInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoCollectionInfo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    new EntityDeletionOrUpdateAdapter<VideoCollectionInfo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `VideoCollectionInfo` SET `id` = ?,`videoid` = ?,`type` = ?,`duration_time` = ?,`path` = ?,`title` = ?,`collection_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoCollectionInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getVideoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideoId());
        }
        stmt.bindLong(3, value.getType());
        stmt.bindLong(4, value.getDurationTime());
        if (value.getPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPath());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        stmt.bindLong(7, value.getCollectionTime());
        stmt.bindLong(8, value.getId());
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM VideoCollectionInfo";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByVideoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM VideoCollectionInfo WHERE videoid = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the row id reported by insertAndReturnId, boxed to Long. On a conflict, REPLACE
   * removes the old row before the new one is inserted.
   */
  @Override
  public Long insert(VideoCollectionInfo videoInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfVideoCollectionInfo.insertAndReturnId(videoInfo);
      // Marked successful only after the insert returns. If the insert throws, endTransaction in
      // the finally block rolls it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByVideoId(String videoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByVideoId.acquire();
    int _argIndex = 1;
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
    }
    // The transaction starts only after binding, so a failure while binding leaves no transaction
    // open.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the shared statement is returned for
      // reuse even when the delete throws.
      __preparedStmtOfDeleteByVideoId.release(_stmt);
    }
  }

  @Override
  public List<VideoCollectionInfo> getAll() {
    final String _sql = "SELECT * FROM VideoCollectionInfo ORDER BY collection_time DESC";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop. A missing column throws here instead
      // of yielding wrong data per row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_time");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCollectionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_time");
      // The list is presized to the row count, so an empty table yields an empty list rather than
      // null.
      final List<VideoCollectionInfo> _result = new ArrayList<VideoCollectionInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VideoCollectionInfo _item;
        _item = new VideoCollectionInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpVideoId;
        // getString returns null for a NULL column, so nullable text columns pass through as null.
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        _item.setVideoId(_tmpVideoId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final long _tmpDurationTime;
        _tmpDurationTime = _cursor.getLong(_cursorIndexOfDurationTime);
        _item.setDurationTime(_tmpDurationTime);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final long _tmpCollectionTime;
        // collection_time is the sort key of this query, so the list order matches these values
        // descending.
        _tmpCollectionTime = _cursor.getLong(_cursorIndexOfCollectionTime);
        _item.setCollectionTime(_tmpCollectionTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the pooled query object released even if mapping a row throws.
      _statement.release();
    }
  }

  @Override
  public VideoCollectionInfo getByPath(String videoPath) {
    final String _sql = "SELECT * FROM VideoCollectionInfo WHERE path = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (videoPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoPath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_time");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCollectionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_time");
      final VideoCollectionInfo _result;
      // moveToFirst is false on an empty result, which leads to the null branch. When several rows
      // share a path, only the first one the query returns is used.
      if (_cursor.moveToFirst()) {
        _result = new VideoCollectionInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        _result.setVideoId(_tmpVideoId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final long _tmpDurationTime;
        _tmpDurationTime = _cursor.getLong(_cursorIndexOfDurationTime);
        _result.setDurationTime(_tmpDurationTime);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _result.setPath(_tmpPath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final long _tmpCollectionTime;
        _tmpCollectionTime = _cursor.getLong(_cursorIndexOfCollectionTime);
        _result.setCollectionTime(_tmpCollectionTime);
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
