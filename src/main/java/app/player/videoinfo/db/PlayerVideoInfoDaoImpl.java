/*
 * Room data access for the PlayerVideoInfo table, which stores VideoInfo2 records: playback
 * position, type, title, duration, play time, decoder type and subtitle settings. The constructor
 * builds the insert, update and delete statements once against the given database; writes acquire
 * them, run inside a transaction and release them, and reads map cursor columns by name onto
 * VideoInfo2 setters. Every method first asserts it is not running inside a suspending Room
 * transaction.
 */
package app.player.videoinfo.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.player.control2.VideoInfo2;

import java.util.ArrayList;
import java.util.List;

public final class PlayerVideoInfoDaoImpl implements PlayerDao {
    /**
     * Database every statement below is compiled against and run on.
     */
    public final RoomDatabase database;

    /**
     * Upsert statement used by insert.
     */
    public final EntityInsertionAdapter<VideoInfo2> insertionAdapter;

    /**
     * Full-row update keyed by id, used by update.
     */
    public final EntityDeletionOrUpdateAdapter<VideoInfo2> updateAdapter;

    /**
     * Shared statements are reused across calls: each acquire must be followed by release, as the
     * write methods do in their finally blocks.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public final SharedSQLiteStatement deleteByVideoIdStatement;

    public PlayerVideoInfoDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter =
                new EntityInsertionAdapter<VideoInfo2>(__db) {
                    @Override
                    public String createQuery() {
                        // nullif(?, 0) turns an id of 0 into NULL, so a record not yet saved gets
                        // a fresh id from SQLite when id is the integer primary key; OR REPLACE
                        // makes a record that conflicts with an existing row overwrite it instead
                        // of failing.
                        return "INSERT OR REPLACE INTO `PlayerVideoInfo` (`id`,`videoid`,`current_pos`,`type`,`title`,`duration_time`,`play_time`,`decoder_type`,`subbtitle_path`,`subbtitle_offset`,`subbtitle_text_size`,`subbtitle_color`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, VideoInfo2 value) {
                        stmt.bindLong(1, value.getId());
                        if (value.getVideoId() == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindString(2, value.getVideoId());
                        }
                        stmt.bindLong(3, value.getCurrentPosition());
                        stmt.bindLong(4, value.getVideoType());
                        if (value.getTitle() == null) {
                            stmt.bindNull(5);
                        } else {
                            stmt.bindString(5, value.getTitle());
                        }
                        stmt.bindLong(6, value.getDuration());
                        stmt.bindLong(7, value.getPlayTime());
                        stmt.bindLong(8, value.getDecoderType());
                        if (value.getSubtitlePath() == null) {
                            stmt.bindNull(9);
                        } else {
                            stmt.bindString(9, value.getSubtitlePath());
                        }
                        stmt.bindLong(10, value.getSubtitleOffset());
                        stmt.bindLong(11, value.getSubtitleTextSize());
                        stmt.bindLong(12, value.getSubtitleColor());
                    }
                };
        // The delete adapter is built but never kept.
        new EntityDeletionOrUpdateAdapter<VideoInfo2>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `PlayerVideoInfo` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoInfo2 value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.updateAdapter =
                new EntityDeletionOrUpdateAdapter<VideoInfo2>(__db) {
                    @Override
                    public String createQuery() {
                        // UPDATE OR ABORT stops on a constraint conflict and undoes this
                        // statement's changes; the 13th parameter is the WHERE id, so a record
                        // whose id matches no row changes nothing.
                        return "UPDATE OR ABORT `PlayerVideoInfo` SET `id` = ?,`videoid` = ?,`current_pos` = ?,`type` = ?,`title` = ?,`duration_time` = ?,`play_time` = ?,`decoder_type` = ?,`subbtitle_path` = ?,`subbtitle_offset` = ?,`subbtitle_text_size` = ?,`subbtitle_color` = ? WHERE `id` = ?";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, VideoInfo2 value) {
                        stmt.bindLong(1, value.getId());
                        if (value.getVideoId() == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindString(2, value.getVideoId());
                        }
                        stmt.bindLong(3, value.getCurrentPosition());
                        stmt.bindLong(4, value.getVideoType());
                        if (value.getTitle() == null) {
                            stmt.bindNull(5);
                        } else {
                            stmt.bindString(5, value.getTitle());
                        }
                        stmt.bindLong(6, value.getDuration());
                        stmt.bindLong(7, value.getPlayTime());
                        stmt.bindLong(8, value.getDecoderType());
                        if (value.getSubtitlePath() == null) {
                            stmt.bindNull(9);
                        } else {
                            stmt.bindString(9, value.getSubtitlePath());
                        }
                        stmt.bindLong(10, value.getSubtitleOffset());
                        stmt.bindLong(11, value.getSubtitleTextSize());
                        stmt.bindLong(12, value.getSubtitleColor());
                        stmt.bindLong(13, value.getId());
                    }
                };
        this.deleteAllStatement =
                new SharedSQLiteStatement(__db) {
                    @Override
                    public String createQuery() {
                        // No WHERE clause: clears every row.
                        return "DELETE FROM PlayerVideoInfo";
                    }
                };
        this.deleteByVideoIdStatement =
                new SharedSQLiteStatement(__db) {
                    @Override
                    public String createQuery() {
                        // A NULL bound here matches nothing, since NULL = NULL is not true in SQL.
                        return "DELETE FROM PlayerVideoInfo WHERE videoid = ?";
                    }
                };
    }

    @Override
    public int update(VideoInfo2 videoInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int result = this.updateAdapter.handle(videoInfo) + 0;
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Long insert(VideoInfo2 videoInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long insertId = this.insertionAdapter.insertAndReturnId(videoInfo);
            this.database.setTransactionSuccessful();
            return Long.valueOf(insertId);
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<VideoInfo2> getAll() {
        // Highest play_time first; the 0 says the query has no bound arguments.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PlayerVideoInfo ORDER BY play_time DESC", 0);
        this.database.assertNotSuspendingTransaction();
        // With false the cursor is not copied into memory; rows are read straight from it.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
            // throws if the result lacks a column.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoid");
            int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "current_pos");
            int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_time");
            int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "play_time");
            int _cursorIndexOfDecoderType = CursorUtil.getColumnIndexOrThrow(_cursor, "decoder_type");
            int _cursorIndexOfSubtitlePath = CursorUtil.getColumnIndexOrThrow(_cursor, "subbtitle_path");
            int _cursorIndexOfSubtitleOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "subbtitle_offset");
            int _cursorIndexOfSubtitleTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "subbtitle_text_size");
            int _cursorIndexOfSubtitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "subbtitle_color");
            // Sized to the row count; an empty table gives an empty list, never null.
            List<VideoInfo2> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                VideoInfo2 _item = new VideoInfo2();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setVideoId(_cursor.getString(_cursorIndexOfVideoId));
                _item.setCurrentPosition(_cursor.getLong(_cursorIndexOfCurrentPosition));
                _item.setVideoType(_cursor.getInt(_cursorIndexOfVideoType));
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
                _item.setPlayTime(_cursor.getLong(_cursorIndexOfPlayTime));
                _item.setDecoderType(_cursor.getInt(_cursorIndexOfDecoderType));
                _item.setSubtitlePath(_cursor.getString(_cursorIndexOfSubtitlePath));
                _item.setSubtitleOffset(_cursor.getLong(_cursorIndexOfSubtitleOffset));
                _item.setSubtitleTextSize(_cursor.getInt(_cursorIndexOfSubtitleTextSize));
                _item.setSubtitleColor(_cursor.getInt(_cursorIndexOfSubtitleColor));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query back to Room's pool happen even when
            // mapping throws; the query must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // Acquired before the transaction and released only after endTransaction, so the statement
        // is returned whether or not the delete succeeds.
        SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public void deleteByVideoId(String videoId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteByVideoIdStatement.acquire();
        // A null videoId is bound as NULL and so deletes nothing.
        if (videoId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, videoId);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByVideoIdStatement.release(_stmt);
        }
    }

    @Override
    public VideoInfo2 getByVideoId(String videoId) {
        // The 1 reserves the single bound argument, filled below before the query runs.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PlayerVideoInfo WHERE videoid = ?", 1);
        if (videoId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, videoId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoid");
            int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "current_pos");
            int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_time");
            int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "play_time");
            int _cursorIndexOfDecoderType = CursorUtil.getColumnIndexOrThrow(_cursor, "decoder_type");
            int _cursorIndexOfSubtitlePath = CursorUtil.getColumnIndexOrThrow(_cursor, "subbtitle_path");
            int _cursorIndexOfSubtitleOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "subbtitle_offset");
            int _cursorIndexOfSubtitleTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "subbtitle_text_size");
            int _cursorIndexOfSubtitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "subbtitle_color");
            VideoInfo2 _result = null;
            // On an empty result moveToFirst is false and _result stays null.
            if (_cursor.moveToFirst()) {
                _result = new VideoInfo2();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                _result.setVideoId(_cursor.getString(_cursorIndexOfVideoId));
                _result.setCurrentPosition(_cursor.getLong(_cursorIndexOfCurrentPosition));
                _result.setVideoType(_cursor.getInt(_cursorIndexOfVideoType));
                _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
                _result.setPlayTime(_cursor.getLong(_cursorIndexOfPlayTime));
                _result.setDecoderType(_cursor.getInt(_cursorIndexOfDecoderType));
                _result.setSubtitlePath(_cursor.getString(_cursorIndexOfSubtitlePath));
                _result.setSubtitleOffset(_cursor.getLong(_cursorIndexOfSubtitleOffset));
                _result.setSubtitleTextSize(_cursor.getInt(_cursorIndexOfSubtitleTextSize));
                _result.setSubtitleColor(_cursor.getInt(_cursorIndexOfSubtitleColor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
