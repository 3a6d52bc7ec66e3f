/*
 * Room DAO implementation that stores and reads recent search terms through suspend functions.
 * Each method wraps its SQL in a Callable handed to CoroutinesRoom.execute, which runs it on
 * Room's executors and resumes the coroutine with the result. The constructor builds one insertion
 * adapter and two reusable delete statements tied to the database. Each use acquires a statement,
 * binds it, runs it inside a transaction and releases it in finally. Reads return at most fifteen
 * rows, newest id first.
 */
package com.galrifen.player.search.data;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galrifen.player.room.entity.SearchHistoryInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class SearchHistoryDao_Impl implements SearchHistoryDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<SearchHistoryInfo> __insertionAdapterOfSearchHistoryInfo;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public final SharedSQLiteStatement __preparedStmtOfDeleteBySearchKey;

    public SearchHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSearchHistoryInfo = new EntityInsertionAdapter<SearchHistoryInfo>(__db) {
            @Override
            public String createQuery() {
                // The id is bound through nullif(?, 0), so an unset id of 0 becomes NULL and
                // SQLite assigns a fresh rowid. Because searchKey has a unique index, re-inserting
                // the term "cats" deletes its old row and adds one with a higher id, which moves
                // it to the top of getAll.
                return "INSERT OR REPLACE INTO `SearchHistoryInfo` (`id`,`searchKey`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SearchHistoryInfo value) {
                // The bind order must match the placeholders in the query: position 1 is id and
                // position 2 is searchKey.
                stmt.bindLong(1, value.getId());
                if (value.getSearchKey() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSearchKey());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM SearchHistoryInfo";
            }
        };
        this.__preparedStmtOfDeleteBySearchKey = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM SearchHistoryInfo WHERE searchKey = ?";
            }
        };
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> $continuation) {
        // The true flag makes Room run this callable in a transaction context.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Released in finally, even after a failed delete, so the next call can reuse
                    // the compiled statement.
                    __preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, $continuation);
    }

    @Override
    public Object deleteBySearchKey(final String searchKey, Continuation<? super Integer> $continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySearchKey.acquire();
                // A null key binds SQL NULL, and searchKey = NULL matches no row, so the returned
                // count is 0.
                if (searchKey == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, searchKey);
                }
                __db.beginTransaction();
                try {
                    // The number of rows removed is 0 or 1, because searchKey is unique.
                    Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteBySearchKey.release(_stmt);
                }
            }
        }, $continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<SearchHistoryInfo>> $continuation) {
        // Acquired outside the callable with zero bind arguments, and released in the callable's
        // finally after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SearchHistoryInfo ORDER BY id DESC LIMIT 15", 0);
        return CoroutinesRoom.execute(this.__db, false, new Callable<List<SearchHistoryInfo>>() {
            @Override
            public List<SearchHistoryInfo> call() {
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfSearchKey = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKey");
                    // Sized from the cursor count, which LIMIT 15 caps.
                    List<SearchHistoryInfo> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        SearchHistoryInfo _item;
                        String tmpSearchKey = _cursor.getString(_cursorIndexOfSearchKey);
                        _item = new SearchHistoryInfo(tmpSearchKey);
                        // The id is set after construction because the constructor takes only the
                        // key.
                        _item.setId(_cursor.getLong(_cursorIndexOfId));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $continuation);
    }

    @Override
    public Object insert(final SearchHistoryInfo obj, Continuation<? super Long> $continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                __db.beginTransaction();
                try {
                    // Returns the new row's id as reported by executeInsert.
                    Long _result = __insertionAdapterOfSearchHistoryInfo.insertAndReturnId(obj);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $continuation);
    }

    // The type converters this DAO needs (none); the generated database registers them per DAO.
    public static List<Class<?>> getRequiredConverters() {
        // The list is empty because the two columns are a long and a String, which SQLite stores
        // directly.
        return new ArrayList<>();
    }
}
