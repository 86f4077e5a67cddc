/*
 * Stores and reads UsageHistory rows through Room, converting every Date to and from epoch
 * milliseconds with one shared DateConverter. insert and deleteOlderThan return Completables that
 * do nothing until subscribed and then run in their own transaction. observeAllUsageHistory and
 * observeUsageBetween return LiveData that re-runs a fixed query whenever the usagehistory table
 * changes, while sumUsageBetween queries at once on the calling thread. Query arguments are bound
 * when a method is called, so a LiveData keeps the date range it was created with.
 */
package ir.meldedex.datausage.repository.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;

public final class UsageHistoryDaoImpl implements ir.meldedex.datausage.repository.room.UsageHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ir.meldedex.datausage.repository.room.UsageHistory> __insertionAdapterOfUsageHistory;

  /**
   * One converter instance serves every binding and every read in this class, and it holds no
   * state.
   */
  private final ir.meldedex.datausage.repository.room.DateConverter __dateConverter = new ir.meldedex.datausage.repository.room.DateConverter();

  private final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

  public UsageHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUsageHistory = new EntityInsertionAdapter<ir.meldedex.datausage.repository.room.UsageHistory>(__db) {
      @Override
      public String createQuery() {
        // nullif binds NULL in place of an id of 0, so 0 means no id yet. Any other id is written
        // as given and, under OR REPLACE, replaces a row that conflicts with it.
        return "INSERT OR REPLACE INTO `UsageHistory` (`id`,`startTime`,`endTime`,`packageSize`,`packageTitle`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ir.meldedex.datausage.repository.room.UsageHistory value) {
        stmt.bindLong(1, value.getId());
        // Dates are stored as epoch milliseconds, and a null start or end time is written as SQL
        // NULL.
        final Long _tmp = __dateConverter.dateToTimestamp(value.getStartTime());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Long _tmp_1 = __dateConverter.dateToTimestamp(value.getEndTime());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        // packageSize is a primitive long and is always bound, never as NULL.
        stmt.bindLong(4, value.getPackageSize());
        if (value.getPackageTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPackageTitle());
        }
      }
    };
    this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict: with a cutoff of 5000 ms, rows ending at 4999 or earlier go
        // and a row ending at 5000 stays. A NULL cutoff or a NULL endTime makes the comparison
        // unknown, so such rows are not deleted.
        final String _query = "delete  FROM usagehistory WHERE endTime < ? ";
        return _query;
      }
    };
  }

  @Override
  public Completable insert(final ir.meldedex.datausage.repository.room.UsageHistory usageHistory) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Each insert gets its own transaction. A throw skips setTransactionSuccessful, so
          // endTransaction rolls the row back and the Completable reports the error.
          __insertionAdapterOfUsageHistory.insert(usageHistory);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteOlderThan(final Date date) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The cutoff is bound on the acquired statement before the transaction. The release in
        // finally hands the statement back for reuse even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBefore.acquire();
        int _argIndex = 1;
        final Long _tmp = __dateConverter.dateToTimestamp(date);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteBefore.release(_stmt);
        }
      }
    });
  }

  @Override
  public LiveData<List<ir.meldedex.datausage.repository.room.UsageHistory>> observeAllUsageHistory() {
    // Rows with a NULL endTime sort last under DESC, so the 200 most recent dated rows come first.
    final String _sql = "SELECT *  FROM usagehistory ORDER BY endTime DESC limit 200";
    // Acquired once and reused for every re-run of the callable; finalize releases it when the
    // callable is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs again on each invalidation of usagehistory while the LiveData is observed,
    // and it rebuilds the whole list each time.
    return __db.getInvalidationTracker().createLiveData(new String[] {"usagehistory"}, false, new Callable<List<ir.meldedex.datausage.repository.room.UsageHistory>>() {
      @Override
      public List<ir.meldedex.datausage.repository.room.UsageHistory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfPackageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSize");
          final int _cursorIndexOfPackageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "packageTitle");
          final List<ir.meldedex.datausage.repository.room.UsageHistory> _result = new ArrayList<ir.meldedex.datausage.repository.room.UsageHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ir.meldedex.datausage.repository.room.UsageHistory _item;
            final int _tmpId;
            // id is read as a primitive with no isNull check. Both dates go through isNull first,
            // so a NULL column maps to a null Date via fromTimestamp.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Date _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = __dateConverter.fromTimestamp(_tmp);
            final Date _tmpEndTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            _tmpEndTime = __dateConverter.fromTimestamp(_tmp_1);
            final long _tmpPackageSize;
            _tmpPackageSize = _cursor.getLong(_cursorIndexOfPackageSize);
            final String _tmpPackageTitle;
            _tmpPackageTitle = _cursor.getString(_cursorIndexOfPackageTitle);
            _item = new ir.meldedex.datausage.repository.room.UsageHistory(_tmpId,_tmpStartTime,_tmpEndTime,_tmpPackageSize,_tmpPackageTitle);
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
  public LiveData<List<ir.meldedex.datausage.repository.room.UsageHistory>> observeUsageBetween(
      Date start, Date end) {
    // BETWEEN is inclusive at both ends: with start 1000 and end 2000 ms, rows ending at 1000 or
    // 2000 match. If start is after end, or either bound is null, no row matches.
    final String _sql = "SELECT *  FROM usagehistory WHERE endTime BETWEEN ? AND ?";
    // Both arguments are bound here, once, so a different range needs a new call and a new
    // LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp = __dateConverter.dateToTimestamp(start);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = __dateConverter.dateToTimestamp(end);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // Same mapping as observeAllUsageHistory, but the rows come in no guaranteed order because the
    // query has no ORDER BY.
    return __db.getInvalidationTracker().createLiveData(new String[] {"usagehistory"}, false, new Callable<List<ir.meldedex.datausage.repository.room.UsageHistory>>() {
      @Override
      public List<ir.meldedex.datausage.repository.room.UsageHistory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfPackageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSize");
          final int _cursorIndexOfPackageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "packageTitle");
          final List<ir.meldedex.datausage.repository.room.UsageHistory> _result = new ArrayList<ir.meldedex.datausage.repository.room.UsageHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ir.meldedex.datausage.repository.room.UsageHistory _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Date _tmpStartTime;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = __dateConverter.fromTimestamp(_tmp_2);
            final Date _tmpEndTime;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            _tmpEndTime = __dateConverter.fromTimestamp(_tmp_3);
            final long _tmpPackageSize;
            _tmpPackageSize = _cursor.getLong(_cursorIndexOfPackageSize);
            final String _tmpPackageTitle;
            _tmpPackageTitle = _cursor.getString(_cursorIndexOfPackageTitle);
            _item = new ir.meldedex.datausage.repository.room.UsageHistory(_tmpId,_tmpStartTime,_tmpEndTime,_tmpPackageSize,_tmpPackageTitle);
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
  public ir.meldedex.datausage.repository.room.SumDataUsage sumUsageBetween(Date start, Date end) {
    // This method blocks the calling thread because the query runs at once instead of being
    // deferred. Example: matching rows with packageSize 100 and 250 give a total of 350.
    final String _sql = "SELECT SUM(packageSize) as total FROM usagehistory WHERE endTime BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp = __dateConverter.dateToTimestamp(start);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = __dateConverter.dateToTimestamp(end);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final ir.meldedex.datausage.repository.room.SumDataUsage _result;
      // An aggregate without GROUP BY yields exactly one row, so the null branch is reached only
      // if the cursor comes back empty.
      if(_cursor.moveToFirst()) {
        final long _tmpTotal;
        _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
        _result = new ir.meldedex.datausage.repository.room.SumDataUsage(_tmpTotal);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after its single use, unlike the LiveData queries, whose statements live
      // until finalize.
      _statement.release();
    }
  }
}
