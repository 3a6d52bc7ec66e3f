/*
 * Stores and loads VideoInfo records in the `VideoInfo` table of a Room database. The constructor
 * builds three statement adapters on the shared RoomDatabase: insert-or-replace, delete by
 * `video_id`, and update by `video_id`. Each write method runs one adapter call inside its own
 * transaction and returns row ids or affected-row counts. Each read method runs a SELECT, looks up
 * every column index by name once, and copies each row into a new VideoInfo. Booleans are stored
 * as 0/1 integers, and text fields may be SQL NULL.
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

import com.galrifen.player.room.entity.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * All three adapters and all three readers use the same column-to-field mapping. If a column is
 * added, renamed or moved, change both bind blocks, their SQL strings and all three cursor readers
 * together, or the positional parameters will land in the wrong columns.
 */
public final class VideoInfoDaoImpl implements VideoInfoDao {
    /**
     * Every method goes through this database. The write methods use it to open and close a
     * transaction, and the readers use it to run their query.
     */
    public final RoomDatabase db;

    /**
     * Used by insert and insertAll. Because the statement is INSERT OR REPLACE, a conflict on a
     * unique or primary key replaces the old row instead of raising an error.
     */
    public final EntityInsertionAdapter<VideoInfo> __insertionAdapterOfVideoInfo;

    /**
     * Used by delete and deleteAll. It matches rows on `video_id` only, so every other field of
     * the passed VideoInfo is ignored.
     */
    public final EntityDeletionOrUpdateAdapter<VideoInfo> __deletionAdapterOfVideoInfo;

    /**
     * Used by update. It binds 23 parameters: 22 SET values followed by the `video_id` used in the
     * WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter<VideoInfo> __updateAdapterOfVideoInfo;

    public VideoInfoDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.__insertionAdapterOfVideoInfo = new EntityInsertionAdapter<VideoInfo>(__db) {
            @Override
            public String createQuery() {
                // The 22 placeholders follow the column list in order, so bind index n must supply
                // the n-th column. The nullif(?, 0) on the first placeholder turns a video id of 0
                // into NULL. If `video_id` is the table's rowid key, SQLite then picks a fresh id,
                // and insertAndReturnId reports it.
                return "INSERT OR REPLACE INTO `VideoInfo` (`video_id`,`media_id`,`duration_time`,`path`,`last_time`,`video_type`,`resolution`,`title`,`width`,`height`,`rotation_degrees`,`folder_name`,`thumbnail_path`,`size`,`add_time`,`encode_type`,`mime_type`,`is_media_video`,`external_sdcard`,`is_new`,`is_encrypted`,`has_load`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoInfo value) {
                // The id is bound as is. A VideoInfo that has never been saved and still holds 0
                // has that 0 turned into NULL by the SQL, not here.
                stmt.bindLong(1, value.getVideoId());
                stmt.bindLong(2, value.getMediaId());
                stmt.bindLong(3, value.getDurationTime());
                // For each nullable text field, bindNull is used when the value is absent, so the
                // column gets SQL NULL. The readers' getString then returns null again, and the
                // value round-trips.
                if (value.getPath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPath());
                }
                stmt.bindLong(5, value.getLastTime());
                if (value.getVideoType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getVideoType());
                }
                if (value.getResolution() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getResolution());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTitle());
                }
                stmt.bindLong(9, value.getWidth());
                stmt.bindLong(10, value.getHeight());
                stmt.bindLong(11, value.getRotationDegrees());
                // The folder name is written to the `folder_name` column. The readers use the same
                // column for setVideoFolderName.
                if (value.getVideoFolderName() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getVideoFolderName());
                }
                if (value.getThumbnailPath() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getThumbnailPath());
                }
                stmt.bindLong(14, value.getSize());
                // The value from getCreatFileTime is stored in the `add_time` column, and the
                // readers put `add_time` back through setCreatFileTime. The field name and the
                // column name differ on purpose of this mapping, and the pair must stay matched.
                stmt.bindLong(15, value.getCreatFileTime());
                if (value.getEncodeType() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getEncodeType());
                }
                if (value.getMimeType() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getMimeType());
                }
                // The five flags at indexes 18 to 22 are written as integers: true becomes 1 and
                // false becomes 0. The readers treat any nonzero value as true.
                final int _tmp;
                _tmp = value.isMediaVideo() ? 1 : 0;
                stmt.bindLong(18, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isExternalSD() ? 1 : 0;
                stmt.bindLong(19, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isNew() ? 1 : 0;
                stmt.bindLong(20, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isEncrypted() ? 1 : 0;
                stmt.bindLong(21, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.isHasLoad() ? 1 : 0;
                stmt.bindLong(22, _tmp_4);
            }
        };
        this.__deletionAdapterOfVideoInfo = new EntityDeletionOrUpdateAdapter<VideoInfo>(__db) {
            @Override
            public String createQuery() {
                // Removes at most the rows whose `video_id` equals the bound id. The count
                // returned by handle tells the caller whether anything matched.
                return "DELETE FROM `VideoInfo` WHERE `video_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoInfo value) {
                // Only the key is bound. A VideoInfo with correct id but stale other fields still
                // deletes the row.
                stmt.bindLong(1, value.getVideoId());
            }
        };
        this.__updateAdapterOfVideoInfo = new EntityDeletionOrUpdateAdapter<VideoInfo>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT means a constraint violation stops the statement with an
                // exception, and earlier changes by this statement are undone. The last
                // placeholder is the WHERE key.
                return "UPDATE OR ABORT `VideoInfo` SET `video_id` = ?,`media_id` = ?,`duration_time` = ?,`path` = ?,`last_time` = ?,`video_type` = ?,`resolution` = ?,`title` = ?,`width` = ?,`height` = ?,`rotation_degrees` = ?,`folder_name` = ?,`thumbnail_path` = ?,`size` = ?,`add_time` = ?,`encode_type` = ?,`mime_type` = ?,`is_media_video` = ?,`external_sdcard` = ?,`is_new` = ?,`is_encrypted` = ?,`has_load` = ? WHERE `video_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoInfo value) {
                // Indexes 1 to 22 are bound exactly as in the insert adapter. There is no nullif
                // here, so an id of 0 is written as 0 and only matches a row whose id really is 0.
                stmt.bindLong(1, value.getVideoId());
                stmt.bindLong(2, value.getMediaId());
                stmt.bindLong(3, value.getDurationTime());
                if (value.getPath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPath());
                }
                stmt.bindLong(5, value.getLastTime());
                if (value.getVideoType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getVideoType());
                }
                if (value.getResolution() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getResolution());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTitle());
                }
                stmt.bindLong(9, value.getWidth());
                stmt.bindLong(10, value.getHeight());
                stmt.bindLong(11, value.getRotationDegrees());
                if (value.getVideoFolderName() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getVideoFolderName());
                }
                if (value.getThumbnailPath() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getThumbnailPath());
                }
                stmt.bindLong(14, value.getSize());
                stmt.bindLong(15, value.getCreatFileTime());
                if (value.getEncodeType() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getEncodeType());
                }
                if (value.getMimeType() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getMimeType());
                }
                final int _tmp;
                _tmp = value.isMediaVideo() ? 1 : 0;
                stmt.bindLong(18, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isExternalSD() ? 1 : 0;
                stmt.bindLong(19, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isNew() ? 1 : 0;
                stmt.bindLong(20, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isEncrypted() ? 1 : 0;
                stmt.bindLong(21, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.isHasLoad() ? 1 : 0;
                stmt.bindLong(22, _tmp_4);
                // Index 23 is the WHERE key, and it is the same id bound at index 1. The row is
                // therefore found and keeps its id. If no row has this id, nothing changes and
                // handle returns 0.
                stmt.bindLong(23, value.getVideoId());
            }
        };
        // Created but not kept
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM VideoInfo";
                return _query;
            }
        };
    }

    @Override
    public List<Long> insertAll(final List<VideoInfo> infoList) {
        // Room's check that this blocking call is not made inside a suspending transaction; it
        // throws instead of running.
        this.db.assertNotSuspendingTransaction();
        // The whole list is inserted inside one transaction. If any insert throws,
        // setTransactionSuccessful is never reached, and endTransaction in finally rolls the batch
        // back. For example, if the third of three rows fails, none of the three is committed by
        // this transaction.
        this.db.beginTransaction();
        try {
            // Returns one row id per element, in list order. An empty list gives an empty result
            // list.
            final List<Long> _result = this.__insertionAdapterOfVideoInfo.insertAndReturnIdsList(infoList);
            // Marking success must come after the inserts and before endTransaction. Otherwise the
            // finally block treats the transaction as failed and discards the writes.
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public int delete(final VideoInfo videoInfo) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // handle returns the affected-row count for the one entity. The running total is that
            // count, wrapped in the same commit/rollback pattern as the inserts.
            int _total = 0;
            _total +=
                    this.__deletionAdapterOfVideoInfo.handle(videoInfo);
            this.db.setTransactionSuccessful();
            return _total;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public Long insert(final VideoInfo videoInfo) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            final Long _result = this.__insertionAdapterOfVideoInfo.insertAndReturnId(videoInfo);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<VideoInfo> getAll() {
        final String _sql = "SELECT * FROM VideoInfo";
        // Takes a query object from Room's pool with 0 bind arguments. It must be released in
        // finally so that it can be reused.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        // Runs the SELECT without copying the cursor and without a cancellation signal. The cursor
        // stays open until the finally block.
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, instead of once per
            // row. getColumnIndexOrThrow throws if a column is missing, so a schema mismatch fails
            // at once instead of reading the wrong data.
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_time");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
            final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "video_type");
            final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfRotationDegrees = CursorUtil.getColumnIndexOrThrow(_cursor, "rotation_degrees");
            final int _cursorIndexOfVideoFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
            final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfCreatFileTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
            final int _cursorIndexOfEncodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "encode_type");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfMediaVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media_video");
            final int _cursorIndexOfExternalSD = CursorUtil.getColumnIndexOrThrow(_cursor, "external_sdcard");
            final int _cursorIndexOfNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
            final int _cursorIndexOfHasLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "has_load");
            // The list is presized to the row count so that it does not grow during the loop.
            final List<VideoInfo> _result = new ArrayList<VideoInfo>(_cursor.getCount());
            // Each row produces a new VideoInfo, filled field by field through its setters.
            while (_cursor.moveToNext()) {
                final VideoInfo _item;
                _item = new VideoInfo();
                final long _tmpVideoId;
                _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
                _item.setVideoId(_tmpVideoId);
                final long _tmpMediaId;
                _tmpMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                _item.setMediaId(_tmpMediaId);
                final long _tmpDurationTime;
                _tmpDurationTime = _cursor.getLong(_cursorIndexOfDurationTime);
                _item.setDurationTime(_tmpDurationTime);
                final String _tmpPath;
                // getString returns null for a SQL NULL, matching the bindNull used when the row
                // was written.
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _item.setPath(_tmpPath);
                final long _tmpLastTime;
                _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
                _item.setLastTime(_tmpLastTime);
                final String _tmpVideoType;
                _tmpVideoType = _cursor.getString(_cursorIndexOfVideoType);
                _item.setVideoType(_tmpVideoType);
                final String _tmpResolution;
                _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                _item.setResolution(_tmpResolution);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.setHeight(_tmpHeight);
                final int _tmpRotationDegrees;
                _tmpRotationDegrees = _cursor.getInt(_cursorIndexOfRotationDegrees);
                _item.setRotationDegrees(_tmpRotationDegrees);
                final String _tmpVideoFolderName;
                _tmpVideoFolderName = _cursor.getString(_cursorIndexOfVideoFolderName);
                _item.setVideoFolderName(_tmpVideoFolderName);
                final String _tmpThumbnailPath;
                _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                _item.setThumbnailPath(_tmpThumbnailPath);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final long _tmpCreatFileTime;
                // The `add_time` column is read back into the field written from getCreatFileTime.
                _tmpCreatFileTime = _cursor.getLong(_cursorIndexOfCreatFileTime);
                _item.setCreatFileTime(_tmpCreatFileTime);
                final String _tmpEncodeType;
                _tmpEncodeType = _cursor.getString(_cursorIndexOfEncodeType);
                _item.setEncodeType(_tmpEncodeType);
                final String _tmpMimeType;
                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _item.setMimeType(_tmpMimeType);
                final boolean _tmpMediaVideo;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfMediaVideo);
                // Any nonzero integer counts as true. For example, 1 gives true and 0 gives false,
                // which mirrors the 1/0 written by the adapters.
                _tmpMediaVideo = _tmp != 0;
                _item.setMediaVideo(_tmpMediaVideo);
                final boolean _tmpExternalSD;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfExternalSD);
                _tmpExternalSD = _tmp_1 != 0;
                _item.setExternalSD(_tmpExternalSD);
                final boolean _tmpNew;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfNew);
                _tmpNew = _tmp_2 != 0;
                _item.setNew(_tmpNew);
                final boolean _tmpEncrypted;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfEncrypted);
                _tmpEncrypted = _tmp_3 != 0;
                _item.setEncrypted(_tmpEncrypted);
                final boolean _tmpHasLoad;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfHasLoad);
                _tmpHasLoad = _tmp_4 != 0;
                _item.setHasLoad(_tmpHasLoad);
                _result.add(_item);
            }
            // An empty table gives an empty list, never null.
            return _result;
        } finally {
            // The cursor is closed and the query returned to the pool on every path, including
            // when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int update(final VideoInfo videoInfo) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            int _total = 0;
            _total +=
                    this.__updateAdapterOfVideoInfo.handle(videoInfo);
            // Reached only if handle did not throw. A constraint violation from OR ABORT skips
            // this line, and the transaction ends without committing.
            this.db.setTransactionSuccessful();
            return _total;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public int deleteAll(final List<VideoInfo> list) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            int _total = 0;
            // handleMultiple adds up the per-entity counts. For example, if three entities are
            // passed and two of their ids exist, the result is 2. An empty list gives 0.
            _total +=
                    this.__deletionAdapterOfVideoInfo.handleMultiple(list);
            this.db.setTransactionSuccessful();
            return _total;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<VideoInfo> getAllOrderedByLastTime() {
        final String _sql = "SELECT * FROM VideoInfo ORDER BY last_time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            // These lookups and the loop below repeat the getAll mapping column for column. A
            // mapping change must be made here too.
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_time");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
            final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "video_type");
            final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfRotationDegrees = CursorUtil.getColumnIndexOrThrow(_cursor, "rotation_degrees");
            final int _cursorIndexOfVideoFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
            final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfCreatFileTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
            final int _cursorIndexOfEncodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "encode_type");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfMediaVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media_video");
            final int _cursorIndexOfExternalSD = CursorUtil.getColumnIndexOrThrow(_cursor, "external_sdcard");
            final int _cursorIndexOfNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
            final int _cursorIndexOfHasLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "has_load");
            final List<VideoInfo> _result = new ArrayList<VideoInfo>(_cursor.getCount());
            // Each row becomes a new VideoInfo, and because of the ORDER BY the list keeps the
            // descending `last_time` order.
            while (_cursor.moveToNext()) {
                final VideoInfo _item;
                _item = new VideoInfo();
                final long _tmpVideoId;
                _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
                _item.setVideoId(_tmpVideoId);
                final long _tmpMediaId;
                _tmpMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                _item.setMediaId(_tmpMediaId);
                final long _tmpDurationTime;
                _tmpDurationTime = _cursor.getLong(_cursorIndexOfDurationTime);
                _item.setDurationTime(_tmpDurationTime);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _item.setPath(_tmpPath);
                final long _tmpLastTime;
                _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
                _item.setLastTime(_tmpLastTime);
                final String _tmpVideoType;
                _tmpVideoType = _cursor.getString(_cursorIndexOfVideoType);
                _item.setVideoType(_tmpVideoType);
                final String _tmpResolution;
                _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                _item.setResolution(_tmpResolution);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.setHeight(_tmpHeight);
                final int _tmpRotationDegrees;
                _tmpRotationDegrees = _cursor.getInt(_cursorIndexOfRotationDegrees);
                _item.setRotationDegrees(_tmpRotationDegrees);
                final String _tmpVideoFolderName;
                _tmpVideoFolderName = _cursor.getString(_cursorIndexOfVideoFolderName);
                _item.setVideoFolderName(_tmpVideoFolderName);
                final String _tmpThumbnailPath;
                _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                _item.setThumbnailPath(_tmpThumbnailPath);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final long _tmpCreatFileTime;
                _tmpCreatFileTime = _cursor.getLong(_cursorIndexOfCreatFileTime);
                _item.setCreatFileTime(_tmpCreatFileTime);
                final String _tmpEncodeType;
                _tmpEncodeType = _cursor.getString(_cursorIndexOfEncodeType);
                _item.setEncodeType(_tmpEncodeType);
                final String _tmpMimeType;
                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _item.setMimeType(_tmpMimeType);
                final boolean _tmpMediaVideo;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfMediaVideo);
                _tmpMediaVideo = _tmp != 0;
                _item.setMediaVideo(_tmpMediaVideo);
                final boolean _tmpExternalSD;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfExternalSD);
                _tmpExternalSD = _tmp_1 != 0;
                _item.setExternalSD(_tmpExternalSD);
                final boolean _tmpNew;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfNew);
                _tmpNew = _tmp_2 != 0;
                _item.setNew(_tmpNew);
                final boolean _tmpEncrypted;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfEncrypted);
                _tmpEncrypted = _tmp_3 != 0;
                _item.setEncrypted(_tmpEncrypted);
                final boolean _tmpHasLoad;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfHasLoad);
                _tmpHasLoad = _tmp_4 != 0;
                _item.setHasLoad(_tmpHasLoad);
                _result.add(_item);
            }
            // An empty table gives an empty list, never null.
            return _result;
        } finally {
            // Cleanup runs whether or not the mapping succeeded, so the pooled query is always
            // released.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public VideoInfo getByPath(final String path) {
        final String _sql = "SELECT * FROM VideoInfo WHERE path = ?";
        // This pooled query holds 1 bind argument, for the path placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null path is bound as NULL. In SQL, `path = NULL` never matches, so a null argument
        // always yields null, even for rows whose path is NULL.
        if (path == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, path);
        }
        this.db.assertNotSuspendingTransaction();
        // Only the first row is read, but the cursor still holds the whole query result until it
        // is closed.
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            // The same column mapping as the list readers, applied to one row.
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_time");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
            final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "video_type");
            final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfRotationDegrees = CursorUtil.getColumnIndexOrThrow(_cursor, "rotation_degrees");
            final int _cursorIndexOfVideoFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
            final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfCreatFileTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
            final int _cursorIndexOfEncodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "encode_type");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfMediaVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media_video");
            final int _cursorIndexOfExternalSD = CursorUtil.getColumnIndexOrThrow(_cursor, "external_sdcard");
            final int _cursorIndexOfNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
            final int _cursorIndexOfHasLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "has_load");
            final VideoInfo _result;
            // moveToFirst is false when nothing matched. If several rows share the path, only one
            // is returned, and with no ORDER BY it is not specified which one.
            if (_cursor.moveToFirst()) {
                _result = new VideoInfo();
                final long _tmpVideoId;
                _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
                _result.setVideoId(_tmpVideoId);
                final long _tmpMediaId;
                _tmpMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                _result.setMediaId(_tmpMediaId);
                final long _tmpDurationTime;
                _tmpDurationTime = _cursor.getLong(_cursorIndexOfDurationTime);
                _result.setDurationTime(_tmpDurationTime);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _result.setPath(_tmpPath);
                final long _tmpLastTime;
                _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
                _result.setLastTime(_tmpLastTime);
                final String _tmpVideoType;
                _tmpVideoType = _cursor.getString(_cursorIndexOfVideoType);
                _result.setVideoType(_tmpVideoType);
                final String _tmpResolution;
                _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                _result.setResolution(_tmpResolution);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setTitle(_tmpTitle);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _result.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _result.setHeight(_tmpHeight);
                final int _tmpRotationDegrees;
                _tmpRotationDegrees = _cursor.getInt(_cursorIndexOfRotationDegrees);
                _result.setRotationDegrees(_tmpRotationDegrees);
                final String _tmpVideoFolderName;
                _tmpVideoFolderName = _cursor.getString(_cursorIndexOfVideoFolderName);
                _result.setVideoFolderName(_tmpVideoFolderName);
                final String _tmpThumbnailPath;
                _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                _result.setThumbnailPath(_tmpThumbnailPath);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _result.setSize(_tmpSize);
                final long _tmpCreatFileTime;
                _tmpCreatFileTime = _cursor.getLong(_cursorIndexOfCreatFileTime);
                // As in the list readers, `add_time` fills the field exposed through
                // setCreatFileTime.
                _result.setCreatFileTime(_tmpCreatFileTime);
                final String _tmpEncodeType;
                _tmpEncodeType = _cursor.getString(_cursorIndexOfEncodeType);
                _result.setEncodeType(_tmpEncodeType);
                final String _tmpMimeType;
                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _result.setMimeType(_tmpMimeType);
                final boolean _tmpMediaVideo;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfMediaVideo);
                // Nonzero means true, matching the 1/0 encoding used by the write adapters.
                _tmpMediaVideo = _tmp != 0;
                _result.setMediaVideo(_tmpMediaVideo);
                final boolean _tmpExternalSD;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfExternalSD);
                _tmpExternalSD = _tmp_1 != 0;
                _result.setExternalSD(_tmpExternalSD);
                final boolean _tmpNew;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfNew);
                _tmpNew = _tmp_2 != 0;
                _result.setNew(_tmpNew);
                final boolean _tmpEncrypted;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfEncrypted);
                _tmpEncrypted = _tmp_3 != 0;
                _result.setEncrypted(_tmpEncrypted);
                final boolean _tmpHasLoad;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfHasLoad);
                _tmpHasLoad = _tmp_4 != 0;
                _result.setHasLoad(_tmpHasLoad);
            } else {
                // No matching path gives null, not an empty object, so callers must check for null
                // before using the result.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the single-argument query released on both the found and
            // not-found paths.
            _cursor.close();
            _statement.release();
        }
    }
}
