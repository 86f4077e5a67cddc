/*
 * Implements PhoneNumberDao over Room for the PhoneNumber table, with phoneNumber as the column
 * that deletes match on. insert and delete return Rx types that do nothing until subscribed and
 * then run inside a transaction; insert replaces any row with the same key. getPhoneNumbers lists
 * every row, and getDefaultNumber joins phonenumber to defaultnumber to find the number linked to
 * defaultnumber id 1. Both reads are LiveData driven by Room's invalidation tracker.
 */
package ir.meldedex.datausage.repository.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PhoneNumberDaoImpl implements PhoneNumberDao {
    /**
     * Database used for every query and for bracketing each write in a transaction.
     */
    private final RoomDatabase __db;

    /**
     * Insertion adapter used by insert(); its OR REPLACE rule makes inserting a row with an
     * existing key overwrite that row's operator and pay type.
     */
    private final EntityInsertionAdapter<PhoneNumber> __insertionAdapterOfPhoneNumber_1;

    /**
     * Deletes by phoneNumber only, so the operator and payType of the argument are ignored.
     */
    private final EntityDeletionOrUpdateAdapter<PhoneNumber> __deletionAdapterOfPhoneNumber;

    public PhoneNumberDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        new EntityInsertionAdapter<PhoneNumber>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `PhoneNumber` (`phoneNumber`,`operator`,`payType`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PhoneNumber value) {
                if (value.getPhoneNumber() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPhoneNumber());
                }
                if (value.getOperator() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getOperator());
                }
                if (value.getPayType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getPayType());
                }
            }
        };
        this.__insertionAdapterOfPhoneNumber_1 = new EntityInsertionAdapter<PhoneNumber>(__db) {
            @Override
            public String createQuery() {
                // Bind indexes 1 to 3 follow this column order; a null operator or payType is
                // stored as SQL NULL.
                return "INSERT OR REPLACE INTO `PhoneNumber` (`phoneNumber`,`operator`,`payType`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PhoneNumber value) {
                if (value.getPhoneNumber() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPhoneNumber());
                }
                if (value.getOperator() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getOperator());
                }
                if (value.getPayType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getPayType());
                }
            }
        };
        this.__deletionAdapterOfPhoneNumber = new EntityDeletionOrUpdateAdapter<PhoneNumber>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `PhoneNumber` WHERE `phoneNumber` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PhoneNumber value) {
                if (value.getPhoneNumber() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPhoneNumber());
                }
            }
        };
    }

    @Override
    public Completable insert(final PhoneNumber phoneNumber) {
        // Each subscription runs the insert in its own transaction; without
        // setTransactionSuccessful, endTransaction would roll it back.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfPhoneNumber_1.insert(phoneNumber);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public LiveData<List<PhoneNumber>> getPhoneNumbers() {
        // No ORDER BY, so the list comes back in whatever order SQLite returns.
        final String _sql = "SELECT * FROM phonenumber";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Only the phonenumber table is watched, so changes to defaultnumber do not refresh this
        // list.
        return __db.getInvalidationTracker().createLiveData(new String[]{"phonenumber"}, false, new Callable<List<PhoneNumber>>() {
            @Override
            public List<PhoneNumber> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
                    final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
                    final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "payType");
                    final List<PhoneNumber> _result = new ArrayList<PhoneNumber>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final PhoneNumber _item;
                        final String _tmpPhoneNumber;
                        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                        final Integer _tmpOperator;
                        // operator and payType are nullable columns, so isNull is checked before
                        // getInt to keep NULL distinct from 0.
                        if (_cursor.isNull(_cursorIndexOfOperator)) {
                            _tmpOperator = null;
                        } else {
                            _tmpOperator = _cursor.getInt(_cursorIndexOfOperator);
                        }
                        final Integer _tmpPayType;
                        if (_cursor.isNull(_cursorIndexOfPayType)) {
                            _tmpPayType = null;
                        } else {
                            _tmpPayType = _cursor.getInt(_cursorIndexOfPayType);
                        }
                        // The stored phoneNumber goes straight to the constructor, which throws if
                        // that column holds NULL.
                        _item = new PhoneNumber(_tmpPhoneNumber,_tmpOperator,_tmpPayType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled statement is released only when this callable is garbage-collected,
            // because the LiveData may rerun it for as long as it lives.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Single<Integer> delete(final PhoneNumber number) {
        // Emits the count of rows the delete affected, for example 0 when no stored row has that
        // number.
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                __db.beginTransaction();
                try {
                    int _total = 0;
                    _total +=__deletionAdapterOfPhoneNumber.handle(number);
                    __db.setTransactionSuccessful();
                    return _total;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public LiveData<PhoneNumber> getDefaultNumber() {
        // The left join keeps every phone number and attaches the defaultnumber row whose
        // phoneNumberId equals it. The WHERE id=1 then keeps only the number linked to the
        // defaultnumber row with id 1, since unmatched rows carry a NULL id. If no number is
        // linked, the result is empty and the LiveData holds null.
        final String _sql = "SELECT * from phonenumber left join defaultnumber on phoneNumber.phoneNumber = phoneNumberId  Where id=1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Both joined tables are watched, so changing which number is linked, or editing the
        // number itself, refreshes this value.
        return __db.getInvalidationTracker().createLiveData(new String[]{"phonenumber","defaultnumber"}, false, new Callable<PhoneNumber>() {
            @Override
            public PhoneNumber call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are looked up by name in the joined result; only the three
                    // PhoneNumber columns are read, and the defaultnumber columns are ignored.
                    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
                    final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
                    final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "payType");
                    final PhoneNumber _result;
                    // Only the first row is used; if several numbers link to id 1, the query does
                    // not fix which one appears.
                    if(_cursor.moveToFirst()) {
                        final String _tmpPhoneNumber;
                        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                        final Integer _tmpOperator;
                        if (_cursor.isNull(_cursorIndexOfOperator)) {
                            _tmpOperator = null;
                        } else {
                            _tmpOperator = _cursor.getInt(_cursorIndexOfOperator);
                        }
                        final Integer _tmpPayType;
                        if (_cursor.isNull(_cursorIndexOfPayType)) {
                            _tmpPayType = null;
                        } else {
                            _tmpPayType = _cursor.getInt(_cursorIndexOfPayType);
                        }
                        _result = new PhoneNumber(_tmpPhoneNumber,_tmpOperator,_tmpPayType);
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
