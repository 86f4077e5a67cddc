/*
 * Implements InternetPackageDao over Room for the InternetPackage table. Writes are Completables
 * that run inside a database transaction only when subscribed: insertAll uses an INSERT OR REPLACE
 * adapter, and deleteAll uses a shared DELETE statement. Reads return LiveData built on the
 * invalidation tracker, so each query runs for an active observer and runs again whenever the
 * internetpackage table changes. Every read maps all seven columns of a row into a new
 * InternetPackage. The three reads differ only in their SQL and in whether they yield a list or a
 * single row.
 */
package ir.meldedex.datausage.repository.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class InternetPackageDaoImpl implements InternetPackageDao {
    /**
     * Database that every query runs against; beginTransaction and endTransaction on it bracket
     * each write.
     */
    private final RoomDatabase __db;
    /**
     * Adapter behind insertAll; its OR REPLACE conflict rule means a package whose key already
     * exists overwrites the stored row instead of failing the batch.
     */
    private final EntityInsertionAdapter<InternetPackage> __insertionAdapterOfInternetPackage;

    /**
     * Lets deleteAll reuse one compiled DELETE; every acquire must be paired with a release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public InternetPackageDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfInternetPackage = new EntityInsertionAdapter<InternetPackage>(__db) {
            @Override
            public String createQuery() {
                // This column order fixes the bind indexes 1 to 7 used in bind(), so adding or
                // moving a column means changing both together.
                return "INSERT OR REPLACE INTO `InternetPackage` (`id`,`name`,`price`,`ussdCode`,`operator`,`period`,`periodName`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, InternetPackage value) {
                // String fields bind as SQL NULL when null, while operator and period are
                // primitive ints and always bind as longs.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getPrice() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPrice());
                }
                if (value.getUssdCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUssdCode());
                }
                stmt.bindLong(5, value.getOperator());
                stmt.bindLong(6, value.getPeriod());
                if (value.getPeriodName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPeriodName());
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<InternetPackage>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `InternetPackage` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, InternetPackage value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row in the table is removed.
                String _query = "DELETE FROM internetpackage";
                return _query;
            }
        };
    }

    @Override
    public LiveData<List<InternetPackage>> getPackage(int operator, int period, String name) {
        // Keeps packages with the given operator and period whose name does not contain the
        // argument, with the pattern built in SQL by adding '%' on both sides. For name "night"
        // the test becomes name NOT LIKE '%night%', which also drops "Night Pack" because SQLite's
        // LIKE ignores ASCII case. A '%' or '_' inside name acts as a wildcard. If name is null,
        // the concatenation is NULL, NOT LIKE NULL is never true, and no rows come back.
        final String _sql = "SELECT * FROM internetpackage Where operator = ? AND period = ? AND name NOT LIKE '%' || ? || '%' ";
        // Taken from Room's shared statement pool with three argument slots; it stays bound until
        // the callable's finalize releases it, because the LiveData may rerun it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, operator);
        _argIndex = 2;
        _statement.bindLong(_argIndex, period);
        _argIndex = 3;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        // The table names listed are what the tracker watches, so changes to any other table never
        // refresh this list; false runs the query outside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"internetpackage"}, false, new Callable<List<InternetPackage>>() {
            @Override
            public List<InternetPackage> call() {
                // Runs each time the LiveData recomputes; the finally block closes the cursor even
                // if a column lookup throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indexes are resolved by column name once per run, so table column order does
                    // not matter; a missing column throws IllegalArgumentException.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfUssdCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ussdCode");
                    final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
                    final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
                    final int _cursorIndexOfPeriodName = CursorUtil.getColumnIndexOrThrow(_cursor, "periodName");
                    // Sized from the row count; an empty result gives an empty list, never null.
                    final List<InternetPackage> _result = new ArrayList<InternetPackage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final InternetPackage _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpPrice;
                        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                        final String _tmpUssdCode;
                        _tmpUssdCode = _cursor.getString(_cursorIndexOfUssdCode);
                        final int _tmpOperator;
                        _tmpOperator = _cursor.getInt(_cursorIndexOfOperator);
                        final int _tmpPeriod;
                        _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
                        final String _tmpPeriodName;
                        _tmpPeriodName = _cursor.getString(_cursorIndexOfPeriodName);
                        _item = new InternetPackage(_tmpId,_tmpName,_tmpPrice,_tmpUssdCode,_tmpOperator,_tmpPeriod,_tmpPeriodName);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releasing the pooled statement is tied to garbage collection of this callable,
            // because the LiveData can call it again for as long as it lives.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<InternetPackage>> getPackagesByName(String name) {
        // Keeps names that contain the argument anywhere, ignoring ASCII case; as in getPackage, a
        // null name matches no rows.
        final String _sql = "SELECT * FROM internetpackage Where name LIKE '%' || ? || '%' ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        // Watches the same table, so any insert or delete here reruns this search for active
        // observers.
        return __db.getInvalidationTracker().createLiveData(new String[]{"internetpackage"}, false, new Callable<List<InternetPackage>>() {
            @Override
            public List<InternetPackage> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfUssdCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ussdCode");
                    final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
                    final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
                    final int _cursorIndexOfPeriodName = CursorUtil.getColumnIndexOrThrow(_cursor, "periodName");
                    // Same row mapping as getPackage; only the WHERE clause and its single
                    // argument differ.
                    final List<InternetPackage> _result = new ArrayList<InternetPackage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final InternetPackage _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpPrice;
                        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                        final String _tmpUssdCode;
                        _tmpUssdCode = _cursor.getString(_cursorIndexOfUssdCode);
                        final int _tmpOperator;
                        _tmpOperator = _cursor.getInt(_cursorIndexOfOperator);
                        final int _tmpPeriod;
                        _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
                        final String _tmpPeriodName;
                        _tmpPeriodName = _cursor.getString(_cursorIndexOfPeriodName);
                        _item = new InternetPackage(_tmpId,_tmpName,_tmpPrice,_tmpUssdCode,_tmpOperator,_tmpPeriod,_tmpPeriodName);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Completable deleteAll() {
        // Nothing runs until the Completable is subscribed, and each subscription runs the delete
        // again.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                // The statement is acquired before the transaction begins and released after it
                // ends, so it is held for the whole transaction; releasing in finally returns it
                // even if the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    // Without this mark, endTransaction rolls the delete back.
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable insertAll(final List<InternetPackage> packages) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                __db.beginTransaction();
                try {
                    // The whole list goes in one transaction, so an exception partway through
                    // leaves none of the batch written.
                    __insertionAdapterOfInternetPackage.insert(packages);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public LiveData<InternetPackage> get() {
        // Returns whichever row SQLite yields first, since there is no ORDER BY; an empty table
        // gives null inside the LiveData.
        final String _sql = "SELECT * FROM internetpackage limit 1 ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The callable returns one object, so the LiveData emits a single package or null rather
        // than a list.
        return __db.getInvalidationTracker().createLiveData(new String[]{"internetpackage"}, false, new Callable<InternetPackage>() {
            @Override
            public InternetPackage call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfUssdCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ussdCode");
                    final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
                    final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
                    final int _cursorIndexOfPeriodName = CursorUtil.getColumnIndexOrThrow(_cursor, "periodName");
                    final InternetPackage _result;
                    // moveToFirst returns false on an empty cursor, which is how the null branch
                    // below is reached.
                    if(_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpPrice;
                        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                        final String _tmpUssdCode;
                        _tmpUssdCode = _cursor.getString(_cursorIndexOfUssdCode);
                        final int _tmpOperator;
                        _tmpOperator = _cursor.getInt(_cursorIndexOfOperator);
                        final int _tmpPeriod;
                        _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
                        final String _tmpPeriodName;
                        _tmpPeriodName = _cursor.getString(_cursorIndexOfPeriodName);
                        _result = new InternetPackage(_tmpId,_tmpName,_tmpPrice,_tmpUssdCode,_tmpOperator,_tmpPeriod,_tmpPeriodName);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
