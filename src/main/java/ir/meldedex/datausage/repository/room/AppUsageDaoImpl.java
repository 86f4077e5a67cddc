/*
 * Implements AppUsageDao on top of a RoomDatabase. An insertion adapter binds each AppUsage to an
 * INSERT OR REPLACE statement, a shared statement empties the table, and a query maps rows back
 * into AppUsage objects. The two writes are wrapped in Completables, so nothing touches the
 * database until a subscriber runs them, and each write runs in its own transaction. The read
 * returns LiveData that re-runs the same query whenever the AppUsage table is invalidated, so
 * observers get the five rows with the largest total again after each write.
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;

public final class AppUsageDaoImpl implements ir.meldedex.datausage.repository.room.AppUsageDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insertAll call, which binds and executes
   * the same statement one row at a time.
   */
  private final EntityInsertionAdapter<ir.meldedex.datausage.repository.room.AppUsage> __insertionAdapterOfAppUsage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AppUsageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppUsage = new EntityInsertionAdapter<ir.meldedex.datausage.repository.room.AppUsage>(__db) {
      @Override
      public String createQuery() {
        // Under OR REPLACE, a row that clashes with an existing key replaces the old row instead
        // of failing the insert, so re-inserting a row with an existing key overwrites it.
        return "INSERT OR REPLACE INTO `AppUsage` (`Uid`,`PackageName`,`AppName`,`icon`,`Rx`,`Tx`,`total`,`updateTime`,`startTime`,`percentUse`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ir.meldedex.datausage.repository.room.AppUsage value) {
        // Placeholders are numbered from 1 in the column order of the query above. Uid is a
        // primitive int and is always bound, while every other field is boxed or a String and
        // becomes SQL NULL when null.
        stmt.bindLong(1, value.getUid());
        if (value.getPackageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPackageName());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppName());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIcon());
        }
        if (value.getRx() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getRx());
        }
        if (value.getTx() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getTx());
        }
        if (value.getTotal() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getTotal());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getUpdateTime());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getStartTime());
        }
        if (value.getPercentUse() == null) {
          stmt.bindNull(10);
        } else {
          // percentUse is a Float widened to double for binding, and observeAll reads it back with
          // getFloat, so the value returns as the same Float.
          stmt.bindDouble(10, value.getPercentUse());
        }
      }
    };
    // Deletion adapter is created but never kept
    new EntityDeletionOrUpdateAdapter<ir.meldedex.datausage.repository.room.AppUsage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AppUsage` WHERE `Uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ir.meldedex.datausage.repository.room.AppUsage value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AppUsage";
        return _query;
      }
    };
  }

  @Override
  public Completable insertAll(final List<ir.meldedex.datausage.repository.room.AppUsage> appUsage) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // All rows go in one transaction. If any insert throws, setTransactionSuccessful is
        // skipped and endTransaction in finally rolls the whole list back, so a list is stored
        // completely or not at all. An empty list commits no rows.
        __db.beginTransaction();
        try {
          __insertionAdapterOfAppUsage.insert(appUsage);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it is handed back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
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
  public LiveData<List<ir.meldedex.datausage.repository.room.AppUsage>> observeAll() {
    // Rows are sorted by total, largest first, and cut to five. SQLite ranks NULL below every
    // value, so rows with a null total come last under DESC.
    final String _sql = "SELECT * FROM AppUsage  ORDER BY total DESC LIMIT 5 ";
    // Acquired once per observeAll call and reused for every re-run of the query. It is released
    // only in finalize below, when the callable is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable re-runs on each change to the AppUsage table while the LiveData is observed.
    // false means Room does not wrap the query in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"AppUsage"}, false, new Callable<List<ir.meldedex.datausage.repository.room.AppUsage>>() {
      @Override
      public List<ir.meldedex.datausage.repository.room.AppUsage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name, so the mapping does not depend on the column order of
          // SELECT *, but a renamed column makes this throw.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "Uid");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "PackageName");
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "AppName");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfRx = CursorUtil.getColumnIndexOrThrow(_cursor, "Rx");
          final int _cursorIndexOfTx = CursorUtil.getColumnIndexOrThrow(_cursor, "Tx");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfPercentUse = CursorUtil.getColumnIndexOrThrow(_cursor, "percentUse");
          final List<ir.meldedex.datausage.repository.room.AppUsage> _result = new ArrayList<ir.meldedex.datausage.repository.room.AppUsage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ir.meldedex.datausage.repository.room.AppUsage _item;
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            final String _tmpIcon;
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            final Long _tmpRx;
            // isNull is checked before each boxed field, so a SQL NULL stays null in AppUsage
            // rather than being read as a number.
            if (_cursor.isNull(_cursorIndexOfRx)) {
              _tmpRx = null;
            } else {
              _tmpRx = _cursor.getLong(_cursorIndexOfRx);
            }
            final Long _tmpTx;
            if (_cursor.isNull(_cursorIndexOfTx)) {
              _tmpTx = null;
            } else {
              _tmpTx = _cursor.getLong(_cursorIndexOfTx);
            }
            final Long _tmpTotal;
            if (_cursor.isNull(_cursorIndexOfTotal)) {
              _tmpTotal = null;
            } else {
              _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
            }
            final Long _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            }
            final Long _tmpStartTime;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmpStartTime = null;
            } else {
              _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final Float _tmpPercentUse;
            if (_cursor.isNull(_cursorIndexOfPercentUse)) {
              _tmpPercentUse = null;
            } else {
              _tmpPercentUse = _cursor.getFloat(_cursorIndexOfPercentUse);
            }
            _item = new ir.meldedex.datausage.repository.room.AppUsage(_tmpUid,_tmpPackageName,_tmpAppName,_tmpIcon,_tmpRx,_tmpTx,_tmpTotal,_tmpUpdateTime,_tmpStartTime,_tmpPercentUse);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is released even when a column lookup or the AppUsage
          // constructor throws.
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
