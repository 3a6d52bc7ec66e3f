/*
 * Stores and reads AudioInfoBean rows in the AudioInfoBean table of a Room database. The
 * constructor builds four reusable statements on the shared database: an insert-or-replace of
 * every column, a delete by id, a full-row update keyed by id, and a delete of all rows. Each
 * write method runs its statement inside a transaction that is marked successful only after the
 * statement returns, so a thrown exception leaves the transaction uncommitted. Each read method
 * binds its arguments, copies every cursor column onto a new bean, and then closes the cursor and
 * releases the query. Every insert, update, delete and query method first asserts that it is not
 * running inside a suspending transaction.
 */
package app.audio.history.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AudioInfoDao by delegating each operation to one of the adapters or statements
 * prepared in the constructor.
 */
public final class AudioInfoDaoImpl implements AudioInfoDao {
    /**
     * The one database that every adapter below is bound to and whose transactions each method
     * opens and ends.
     */
    public final RoomDatabase __db;

    /**
     * Inserts all thirteen columns and replaces any row that already has the same id.
     */
    public final EntityInsertionAdapter<AudioInfoBean> __insertionAdapterOfAudioInfoBean;

    /**
     * Deletes by id alone, so only the bean's audioId decides which row goes.
     */
    public final EntityDeletionOrUpdateAdapter<AudioInfoBean> __deletionAdapterOfAudioInfoBean;

    /**
     * Rewrites every column of the row whose id equals the bean's audioId.
     */
    public final EntityDeletionOrUpdateAdapter<AudioInfoBean> __updateAdapterOfAudioInfoBean;

    /**
     * Reusable statement that empties the table, used only by deleteAll.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public AudioInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // With INSERT OR REPLACE, a bean whose id matches an existing row deletes that row and
        // inserts the new one instead of failing. nullif(?, 0) sends an id of 0 as NULL: a bean
        // with audioId 0 inserts with a NULL id, while audioId 42 inserts as 42 and replaces any
        // row 42.
        this.__insertionAdapterOfAudioInfoBean = new EntityInsertionAdapter<AudioInfoBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `AudioInfoBean` (`id`,`size`,`duration`,`album`,`artist`,`path`,`date_add`,`date_modify`,`title`,`cover`,`audio_order`,`audio_mediaId`,`is_video`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AudioInfoBean value) {
                // Bind positions 1 to 13 must follow the column order in the INSERT list above;
                // moving a column in one place without the other writes values into the wrong
                // columns.
                stmt.bindLong(1, value.getAudioId());
                stmt.bindLong(2, value.getSize());
                stmt.bindLong(3, value.getDuration());
                // Each nullable string is checked first so that a null field is stored as SQL NULL
                // through bindNull rather than passed to bindString.
                if (value.getAlbum() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAlbum());
                }
                if (value.getArtist() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getArtist());
                }
                if (value.getPath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPath());
                }
                stmt.bindLong(7, value.getDateAdded());
                stmt.bindLong(8, value.getDateModified());
                if (value.getTitle() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTitle());
                }
                if (value.getCover() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCover());
                }
                stmt.bindLong(11, value.getAudioOrder());
                stmt.bindLong(12, value.getMediaId());
                // The boolean is stored as an integer, 1 for true and 0 for false; the readers
                // below treat any non-zero value as true.
                final int _tmp = value.isVideo() ? 1 : 0;
                stmt.bindLong(13, _tmp);
            }
        };
        // Binds only the id; a bean whose id matches no row deletes nothing and is counted as
        // zero, not reported as an error.
        this.__deletionAdapterOfAudioInfoBean = new EntityDeletionOrUpdateAdapter<AudioInfoBean>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `AudioInfoBean` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AudioInfoBean value) {
                stmt.bindLong(1, value.getAudioId());
            }
        };
        // UPDATE OR ABORT makes a constraint violation abort this statement. The SET list also
        // writes id, but to the same value that the WHERE clause matches, so the row keeps its id.
        this.__updateAdapterOfAudioInfoBean = new EntityDeletionOrUpdateAdapter<AudioInfoBean>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `AudioInfoBean` SET `id` = ?,`size` = ?,`duration` = ?,`album` = ?,`artist` = ?,`path` = ?,`date_add` = ?,`date_modify` = ?,`title` = ?,`cover` = ?,`audio_order` = ?,`audio_mediaId` = ?,`is_video` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AudioInfoBean value) {
                // Unlike the insert, the id here is bound as is, with no nullif, so an audioId of
                // 0 can only match a row whose id is literally 0.
                stmt.bindLong(1, value.getAudioId());
                stmt.bindLong(2, value.getSize());
                stmt.bindLong(3, value.getDuration());
                if (value.getAlbum() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAlbum());
                }
                if (value.getArtist() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getArtist());
                }
                if (value.getPath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPath());
                }
                stmt.bindLong(7, value.getDateAdded());
                stmt.bindLong(8, value.getDateModified());
                if (value.getTitle() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTitle());
                }
                if (value.getCover() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCover());
                }
                stmt.bindLong(11, value.getAudioOrder());
                stmt.bindLong(12, value.getMediaId());
                final int _tmp = value.isVideo() ? 1 : 0;
                stmt.bindLong(13, _tmp);
                // Position 14 is the WHERE key and repeats the bean's audioId that position 1 also
                // wrote.
                stmt.bindLong(14, value.getAudioId());
            }
        };
        // A SharedSQLiteStatement compiles this delete once and hands the same statement back
        // through acquire and release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM AudioInfoBean";
                return _query;
            }
        };
    }

    /**
     * Inserts the whole list in one transaction, so either every bean is written or, if one
     * throws, none is committed. The returned ids follow the list order.
     */
    @Override
    public List<Long> insertAll(final List<AudioInfoBean> audiosBean) {
        // Room rejects a blocking call made while a suspending transaction is open, so each method
        // checks this before touching the database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final List<Long> _result = __insertionAdapterOfAudioInfoBean.insertAndReturnIdsList(audiosBean);
            // Marks the work for commit; endTransaction in the finally block commits only when
            // this line was reached, otherwise it rolls back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Single-bean form of insertAll; returns the row id of the inserted or replacing row.
     */
    @Override
    public Long insertAudio(final AudioInfoBean audioInfoBean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Long _result = __insertionAdapterOfAudioInfoBean.insertAndReturnId(audioInfoBean);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * handleMultiple runs the update once per bean and adds up the changed-row counts, e.g. three
     * beans of which one has no matching id returns 2.
     */
    @Override
    public int updateAudios(final List<AudioInfoBean> audiosBean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            _total += __updateAdapterOfAudioInfoBean.handleMultiple(audiosBean);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns every row, highest audio_order first: stored orders 5, 9 and 2 come back as 9, 5, 2.
     * An empty table gives an empty list, not null.
     */
    @Override
    public List<AudioInfoBean> getAll() {
        final String _sql = "SELECT * FROM AudioInfoBean ORDER BY audio_order DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once before the loop, and a missing column
            // throws instead of reading the wrong field.
            final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
            final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_add");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modify");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfAudioOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_order");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_mediaId");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
            // The cursor's row count only presizes the list; rows are still added one at a time as
            // the cursor advances.
            final List<AudioInfoBean> _result = new ArrayList<AudioInfoBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AudioInfoBean _item;
                _item = new AudioInfoBean();
                _item.setAudioId(_cursor.getLong(_cursorIndexOfAudioId));
                _item.setSize(_cursor.getLong(_cursorIndexOfSize));
                _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
                // getString returns null for a NULL cell, so nullable text comes back as null on
                // the bean.
                _item.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                _item.setArtist(_cursor.getString(_cursorIndexOfArtist));
                _item.setPath(_cursor.getString(_cursorIndexOfPath));
                _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
                _item.setDateModified(_cursor.getLong(_cursorIndexOfDateModified));
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setCover(_cursor.getString(_cursorIndexOfCover));
                _item.setAudioOrder(_cursor.getLong(_cursorIndexOfAudioOrder));
                _item.setMediaId(_cursor.getLong(_cursorIndexOfMediaId));
                final int _tmp;
                // The stored integer is turned back into the boolean, so 1 reads as true and 0 as
                // false.
                _tmp = _cursor.getInt(_cursorIndexOfVideo);
                _item.setVideo(_tmp != 0);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query in finally frees both even when
            // mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns 1 when a row with the bean's audioId existed and was rewritten, and 0 when none
     * matched.
     */
    @Override
    public int updateAudio(final AudioInfoBean audioInfoBean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            _total += __updateAdapterOfAudioInfoBean.handle(audioInfoBean);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of rows removed, 1 or 0, since the delete matches on id only.
     */
    @Override
    public int deleteAudio(final AudioInfoBean audioInfoBean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            _total += __deletionAdapterOfAudioInfoBean.handle(audioInfoBean);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes bean by bean inside one transaction and returns the summed count, e.g. four beans
     * with one unknown id returns 3.
     */
    @Override
    public int deleteAudios(final List<AudioInfoBean> audiosBean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            _total += __deletionAdapterOfAudioInfoBean.handleMultiple(audiosBean);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes every row and reports no count. The shared statement is acquired before the
     * transaction begins and released only after it ends, so another caller cannot reuse it
     * mid-delete.
     */
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the affected-row count, which this method discards.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Returns the first row whose id equals the argument, or null when no row matches.
     */
    @Override
    public AudioInfoBean findById(final long id) {
        final String _sql = "SELECT * FROM AudioInfoBean WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The query has a single placeholder, so the id always binds at position 1.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
            final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_add");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modify");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfAudioOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_order");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_mediaId");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
            final AudioInfoBean _result;
            // Only the first row is read; moveToFirst returns false on an empty result, which
            // leads to the null below.
            if(_cursor.moveToFirst()) {
                _result = new AudioInfoBean();
                _result.setAudioId(_cursor.getLong(_cursorIndexOfAudioId));
                _result.setSize(_cursor.getLong(_cursorIndexOfSize));
                _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
                _result.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                _result.setArtist(_cursor.getString(_cursorIndexOfArtist));
                _result.setPath(_cursor.getString(_cursorIndexOfPath));
                _result.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
                _result.setDateModified(_cursor.getLong(_cursorIndexOfDateModified));
                _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _result.setCover(_cursor.getString(_cursorIndexOfCover));
                _result.setAudioOrder(_cursor.getLong(_cursorIndexOfAudioOrder));
                _result.setMediaId(_cursor.getLong(_cursorIndexOfMediaId));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfVideo);
                _result.setVideo(_tmp != 0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the first row with this exact path or null when none matches. With no ORDER BY,
     * which of several rows sharing a path is returned is not fixed.
     */
    @Override
    public AudioInfoBean findByPath(final String path) {
        final String _sql = "SELECT * FROM AudioInfoBean WHERE path = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null path binds SQL NULL, and in SQL "path = NULL" is never true, so a null argument
        // always yields null even for rows whose path is NULL.
        if (path == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, path);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
            final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_add");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modify");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfAudioOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_order");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_mediaId");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
            final AudioInfoBean _result;
            // Same column-by-column mapping as getAll, applied to the first row only.
            if(_cursor.moveToFirst()) {
                _result = new AudioInfoBean();
                _result.setAudioId(_cursor.getLong(_cursorIndexOfAudioId));
                _result.setSize(_cursor.getLong(_cursorIndexOfSize));
                _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
                _result.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                _result.setArtist(_cursor.getString(_cursorIndexOfArtist));
                _result.setPath(_cursor.getString(_cursorIndexOfPath));
                _result.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
                _result.setDateModified(_cursor.getLong(_cursorIndexOfDateModified));
                _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _result.setCover(_cursor.getString(_cursorIndexOfCover));
                _result.setAudioOrder(_cursor.getLong(_cursorIndexOfAudioOrder));
                _result.setMediaId(_cursor.getLong(_cursorIndexOfMediaId));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfVideo);
                _result.setVideo(_tmp != 0);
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
