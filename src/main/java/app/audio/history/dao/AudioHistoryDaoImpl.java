/*
 * Implements AudioHistoryDao against a RoomDatabase with hand-written SQL for the AudioHistoryInfo
 * table. The constructor builds reusable statement adapters once. Each write runs inside its own
 * transaction, which commits only if the statement finishes without throwing. Reads acquire a
 * pooled query, map each cursor row into a new AudioHistory, and release both cursor and query in
 * finally. Every method first asserts that it is not running inside a suspending transaction.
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

import app.audio.history.model.AudioHistory;

import java.util.ArrayList;
import java.util.List;

public final class AudioHistoryDaoImpl implements AudioHistoryDao {

    public final RoomDatabase database;
    /**
     * Binds an AudioHistory to the INSERT OR REPLACE statement, so a row that conflicts on a
     * unique key is replaced rather than rejected.
     */
    public final EntityInsertionAdapter<AudioHistory> insertionAdapter;
    /**
     * Binds an AudioHistory to an UPDATE that matches the row by its id.
     */
    public final EntityDeletionOrUpdateAdapter<AudioHistory> updateAdapter;
    /**
     * Compiled once and reused; each use must acquire it and then release it.
     */
    public final SharedSQLiteStatement deleteStatement;

    public AudioHistoryDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<AudioHistory>(database) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so an entity still holding the default
                // id does not insert the literal key 0.
                return "INSERT OR REPLACE INTO `AudioHistoryInfo` (`id`,`audio_id`,`start_time`,`play_count`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AudioHistory value) {
                // Binding positions follow the column list above: 1 id, 2 audio_id, 3 start_time,
                // 4 play_count.
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getAudioId());
                statement.bindLong(3, value.getStartTime());
                statement.bindLong(4, value.getPlayCount());
            }
        };

        new EntityDeletionOrUpdateAdapter<AudioHistory>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `AudioHistoryInfo` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AudioHistory value) {
                statement.bindLong(1, value.getId());
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<AudioHistory>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail the statement; the first four
                // parameters set the columns and the fifth selects the row.
                return "UPDATE OR ABORT `AudioHistoryInfo` SET `id` = ?,`audio_id` = ?,`start_time` = ?,`play_count` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AudioHistory value) {
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getAudioId());
                statement.bindLong(3, value.getStartTime());
                statement.bindLong(4, value.getPlayCount());
                // Binding the same id here means the update targets the row whose key equals the
                // entity's id.
                statement.bindLong(5, value.getId());
            }
        };

        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM AudioHistoryInfo";
            }
        };
        deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM AudioHistoryInfo WHERE audio_id = ?";
            }
        };
    }

    @Override
    public Long insert(final AudioHistory history) {
        // Room throws here when called inside a suspending transaction, before any database work
        // starts.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long l = insertionAdapter.insertAndReturnId(history);
            // Marks the transaction for commit; if insertAndReturnId throws, this line is skipped
            // and endTransaction rolls back.
            database.setTransactionSuccessful();
            return l;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int update(final AudioHistory audioInfo) {
        database.assertNotSuspendingTransaction();
        int total = 0;
        database.beginTransaction();
        try {
            // handle returns the number of rows changed, so 0 means no row had this id.
            total += updateAdapter.handle(audioInfo);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return total;
    }

    @Override
    public List<AudioHistory> getAll() {
        final String sql = "SELECT * FROM AudioHistoryInfo ORDER BY start_time DESC";
        // Takes a query object from Room's shared pool; the 0 is the number of bind arguments.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Throws if the result lacks one of these columns, rather than reading a wrong index
            // later.
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int audioIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_id");
            final int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int playCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "play_count");
            // Sized to the row count; with no rows the method returns an empty list, not null.
            final List<AudioHistory> result = new ArrayList<AudioHistory>(cursor.getCount());
            while (cursor.moveToNext()) {
                final AudioHistory temp;
                temp = new AudioHistory();
                temp.setId(cursor.getLong(idIndex));
                temp.setAudioId(cursor.getLong(audioIdIndex));
                temp.setStartTime(cursor.getLong(startTimeIndex));
                temp.setPlayCount(cursor.getLong(playCountIndex));
                result.add(temp);
            }
            return result;
        } finally {
            cursor.close();
            // Returns the query to the pool, after which it must not be used.
            statement.release();
        }
    }

    @Override
    public AudioHistory findByAudioId(final long audioId) {
        final String sql = "SELECT * FROM AudioHistoryInfo WHERE audio_id = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        int index = 1;
        // Bind positions are 1-based, so audio_id fills the single placeholder.
        statement.bindLong(index, audioId);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int audioIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_id");
            final int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int playCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "play_count");
            final AudioHistory result;
            // Only the first matching row is mapped; any further rows for the same audio_id are
            // ignored, and no row gives null.
            if (cursor.moveToFirst()) {
                result = new AudioHistory();
                result.setId(cursor.getLong(idIndex));
                result.setAudioId(cursor.getLong(audioIdIndex));
                result.setStartTime(cursor.getLong(startTimeIndex));
                result.setPlayCount(cursor.getLong(playCountIndex));
            } else {
                result = null;
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void deleteByAudioId(final long id) {
        database.assertNotSuspendingTransaction();
        // Takes the compiled statement; it must be released in finally so later calls can reuse
        // it.
        final SupportSQLiteStatement stmt = deleteStatement.acquire();
        int index = 1;
        stmt.bindLong(index, id);
        database.beginTransaction();
        try {
            // The count of deleted rows is discarded, so deleting an absent audio_id does nothing
            // and raises no error.
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(stmt);
        }
    }

}
