/*
 * Implements AudioInfoDao against a RoomDatabase with hand-bound SQL. The constructor builds one
 * adapter per write kind; each holds its SQL text and a bind method that copies AudioInfo fields
 * into numbered placeholders in column order. Insert, update and delete each run their adapter
 * inside a transaction. The read methods acquire a pooled RoomSQLiteQuery, run it through DBUtil,
 * resolve each column index by name and copy rows back into new AudioInfo objects, then close the
 * cursor and release the query in finally. Every method first asserts that it is not called inside
 * a suspending transaction.
 */
package app.audio.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galrifen.player.music.data.entity.AudioInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class AudioInfoDao_Impl implements AudioInfoDao {
  /**
   * Every statement and transaction goes through this database, and the adapters are created
   * against the same instance.
   */
  private final RoomDatabase __db;

  /**
   * Compiles and binds the INSERT OR IGNORE statement used by insert.
   */
  private final EntityInsertionAdapter<AudioInfo> __insertionAdapterOfAudioInfo;

  /**
   * Deletes by primary key only; used by delete.
   */
  private final EntityDeletionOrUpdateAdapter<AudioInfo> __deletionAdapterOfAudioInfo;

  /**
   * Rewrites every column of the row that matches the entity's id; used by update.
   */
  private final EntityDeletionOrUpdateAdapter<AudioInfo> __updateAdapterOfAudioInfo;

  public AudioInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter is built once per DAO and reuses its compiled statement across calls.
    this.__insertionAdapterOfAudioInfo = new EntityInsertionAdapter<AudioInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. An entity with
        // id 0 gets the next free id. One with id 7 is inserted as row 7, or skipped if row 7
        // exists. Any other constraint conflict is also skipped by OR IGNORE.
        return "INSERT OR IGNORE INTO `AudioInfo` (`id`,`mediaId`,`size`,`duration`,`album`,`albumId`,`albumPic`,`artist`,`dateAdd`,`dateModify`,`mimeType`,`path`,`title`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioInfo value) {
        // Placeholder numbers follow the column list in createQuery: 1 is id and 13 is title.
        // Reordering one without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMediaId());
        stmt.bindLong(3, value.getSize());
        stmt.bindLong(4, value.getDuration());
        // Nullable text fields go through bindNull because the framework's bindString rejects a
        // null value.
        if (value.getAlbum() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlbum());
        }
        stmt.bindLong(6, value.getAlbumId());
        if (value.getAlbumPic() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlbumPic());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getArtist());
        }
        // Numeric fields have no null branch and are always bound as longs.
        stmt.bindLong(9, value.getDateAdd());
        stmt.bindLong(10, value.getDateModify());
        if (value.getMimeType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMimeType());
        }
        if (value.getPath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPath());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTitle());
        }
      }
    };
    this.__deletionAdapterOfAudioInfo = new EntityDeletionOrUpdateAdapter<AudioInfo>(__db) {
      @Override
      public String createQuery() {
        // Only the id is used. A stale copy of the entity still deletes the row with that id, and
        // an id with no row deletes nothing.
        return "DELETE FROM `AudioInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioInfo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAudioInfo = new EntityDeletionOrUpdateAdapter<AudioInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw instead of skipping the row. The id is set
        // to its own value, so the key never changes.
        return "UPDATE OR ABORT `AudioInfo` SET `id` = ?,`mediaId` = ?,`size` = ?,`duration` = ?,`album` = ?,`albumId` = ?,`albumPic` = ?,`artist` = ?,`dateAdd` = ?,`dateModify` = ?,`mimeType` = ?,`path` = ?,`title` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioInfo value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMediaId());
        stmt.bindLong(3, value.getSize());
        stmt.bindLong(4, value.getDuration());
        if (value.getAlbum() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlbum());
        }
        stmt.bindLong(6, value.getAlbumId());
        if (value.getAlbumPic() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlbumPic());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getArtist());
        }
        stmt.bindLong(9, value.getDateAdd());
        stmt.bindLong(10, value.getDateModify());
        if (value.getMimeType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMimeType());
        }
        if (value.getPath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPath());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTitle());
        }
        // The 14th placeholder is the WHERE id and repeats placeholder 1, so the row is found and
        // rewritten by the same id.
        stmt.bindLong(14, value.getId());
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AudioInfo";
        return _query;
      }
    };
  }

  @Override
  public long insert(AudioInfo audioInfo) {
    // Fails fast when called inside a suspending transaction; every method here checks this before
    // touching the database.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction, which nests inside any transaction the caller
    // already holds.
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when OR IGNORE skipped the row.
      long _result = __insertionAdapterOfAudioInfo.insertAndReturnId(audioInfo);
      // The transaction is marked successful only after the insert returns; if the insert throws,
      // endTransaction rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // The finally block always ends the transaction and commits only when
      // setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(AudioInfo audioInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE; the affected-row count is not returned to the
      // caller.
      __deletionAdapterOfAudioInfo.handle(audioInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(AudioInfo audioInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows this UPDATE changed. That is 1 when a row with the id
      // exists and 0 otherwise, since id is the key.
      _total +=__updateAdapterOfAudioInfo.handle(audioInfo);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AudioInfo> getAll() {
    final String _sql = "SELECT * FROM AudioInfo ORDER BY dateModify DESC";
    // Takes a pooled query object with zero bind arguments; it must be released after use, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query runs to completion on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once by name before the loop. A missing column throws
      // IllegalArgumentException instead of reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfAlbumPic = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfDateAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdd");
      final int _cursorIndexOfDateModify = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModify");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      // Presized to the row count, so an empty table yields an empty list, never null.
      final List<AudioInfo> _result = new ArrayList<AudioInfo>(_cursor.getCount());
      // Rows arrive newest dateModify first, and the list keeps that order.
      while(_cursor.moveToNext()) {
        final AudioInfo _item;
        _item = new AudioInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpMediaId;
        _tmpMediaId = _cursor.getLong(_cursorIndexOfMediaId);
        _item.setMediaId(_tmpMediaId);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpAlbum;
        // getString returns null for a NULL column, so nullable text reads back as null.
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        _item.setAlbum(_tmpAlbum);
        final int _tmpAlbumId;
        // albumId is bound with bindLong on write but read back as an int here.
        _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
        _item.setAlbumId(_tmpAlbumId);
        final String _tmpAlbumPic;
        _tmpAlbumPic = _cursor.getString(_cursorIndexOfAlbumPic);
        _item.setAlbumPic(_tmpAlbumPic);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _item.setArtist(_tmpArtist);
        final long _tmpDateAdd;
        _tmpDateAdd = _cursor.getLong(_cursorIndexOfDateAdd);
        _item.setDateAdd(_tmpDateAdd);
        final long _tmpDateModify;
        _tmpDateModify = _cursor.getLong(_cursorIndexOfDateModify);
        _item.setDateModify(_tmpDateModify);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, both on success and when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AudioInfo getByMediaId(long mediaId) {
    final String _sql = "SELECT * FROM AudioInfo WHERE mediaId = ?";
    // Takes one bind argument: the media id at placeholder 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfAlbumPic = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfDateAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdd");
      final int _cursorIndexOfDateModify = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModify");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final AudioInfo _result;
      // Only the first row is read. If several rows share the media id, SQLite decides which one
      // comes first.
      if(_cursor.moveToFirst()) {
        _result = new AudioInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpMediaId;
        _tmpMediaId = _cursor.getLong(_cursorIndexOfMediaId);
        _result.setMediaId(_tmpMediaId);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        _result.setAlbum(_tmpAlbum);
        final int _tmpAlbumId;
        _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
        _result.setAlbumId(_tmpAlbumId);
        final String _tmpAlbumPic;
        _tmpAlbumPic = _cursor.getString(_cursorIndexOfAlbumPic);
        _result.setAlbumPic(_tmpAlbumPic);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _result.setArtist(_tmpArtist);
        final long _tmpDateAdd;
        _tmpDateAdd = _cursor.getLong(_cursorIndexOfDateAdd);
        _result.setDateAdd(_tmpDateAdd);
        final long _tmpDateModify;
        _tmpDateModify = _cursor.getLong(_cursorIndexOfDateModify);
        _result.setDateModify(_tmpDateModify);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.setMimeType(_tmpMimeType);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _result.setPath(_tmpPath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
      } else {
        // A missing row gives null, not an empty entity.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AudioInfo getById(long info_id) {
    final String _sql = "SELECT * FROM AudioInfo WHERE id = ?";
    // id is the row key, so at most one row matches.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, info_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfAlbumPic = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfDateAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdd");
      final int _cursorIndexOfDateModify = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModify");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final AudioInfo _result;
      if(_cursor.moveToFirst()) {
        _result = new AudioInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpMediaId;
        _tmpMediaId = _cursor.getLong(_cursorIndexOfMediaId);
        _result.setMediaId(_tmpMediaId);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        _result.setAlbum(_tmpAlbum);
        final int _tmpAlbumId;
        _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
        _result.setAlbumId(_tmpAlbumId);
        final String _tmpAlbumPic;
        _tmpAlbumPic = _cursor.getString(_cursorIndexOfAlbumPic);
        _result.setAlbumPic(_tmpAlbumPic);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _result.setArtist(_tmpArtist);
        final long _tmpDateAdd;
        _tmpDateAdd = _cursor.getLong(_cursorIndexOfDateAdd);
        _result.setDateAdd(_tmpDateAdd);
        final long _tmpDateModify;
        _tmpDateModify = _cursor.getLong(_cursorIndexOfDateModify);
        _result.setDateModify(_tmpDateModify);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.setMimeType(_tmpMimeType);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _result.setPath(_tmpPath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AudioInfo getByPath(String path) {
    final String _sql = "SELECT * FROM AudioInfo WHERE path = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path is bound as NULL, and path = NULL is never true in SQL. A null argument
    // therefore returns null even when rows with a NULL path exist.
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfAlbumPic = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfDateAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdd");
      final int _cursorIndexOfDateModify = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModify");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final AudioInfo _result;
      // Several rows may share a path; only the first one returned is mapped.
      if(_cursor.moveToFirst()) {
        _result = new AudioInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpMediaId;
        _tmpMediaId = _cursor.getLong(_cursorIndexOfMediaId);
        _result.setMediaId(_tmpMediaId);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        _result.setAlbum(_tmpAlbum);
        final int _tmpAlbumId;
        _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
        _result.setAlbumId(_tmpAlbumId);
        final String _tmpAlbumPic;
        _tmpAlbumPic = _cursor.getString(_cursorIndexOfAlbumPic);
        _result.setAlbumPic(_tmpAlbumPic);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _result.setArtist(_tmpArtist);
        final long _tmpDateAdd;
        _tmpDateAdd = _cursor.getLong(_cursorIndexOfDateAdd);
        _result.setDateAdd(_tmpDateAdd);
        final long _tmpDateModify;
        _tmpDateModify = _cursor.getLong(_cursorIndexOfDateModify);
        _result.setDateModify(_tmpDateModify);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.setMimeType(_tmpMimeType);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _result.setPath(_tmpPath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The type converters this DAO needs (none); the generated database registers them per DAO.
  public static List<Class<?>> getRequiredConverters() {
    return new ArrayList<>();
  }
}
