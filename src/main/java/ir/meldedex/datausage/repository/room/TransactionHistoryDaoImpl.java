/*
 * Implements TransactionHistoryDao on top of a RoomDatabase. The constructor keeps one INSERT OR
 * REPLACE adapter, which insert runs inside a transaction when its Completable is subscribed.
 * observeSuccessfulTransactions compiles one fixed query for rows with status 20 and lets Room's
 * invalidation tracker run it again, rebuilding the full list of TransactionHistory objects every
 * time the transactionhistory table changes. The write path and the read path share only the
 * database and the table.
 */
package ir.meldedex.datausage.repository.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TransactionHistoryDaoImpl implements TransactionHistoryDao {
  // Shared by the insert transaction and the observed query.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TransactionHistory> __insertionAdapterOfTransactionHistory;

  public TransactionHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Only the replacing insertion adapter is kept; the aborting one and the deletion adapter are built but unused.
    new EntityInsertionAdapter<TransactionHistory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `TransactionHistory` (`id`,`status`,`transactionType`,`refId`,`paymentRefId`,`date`,`productType`,`name`,`price`,`cellphone`,`seria`,`pin`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransactionHistory value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStatus());
        stmt.bindLong(3, value.getTransactionType());
        if (value.getRefId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRefId());
        }
        if (value.getPaymentRefId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPaymentRefId());
        }
        if (value.getDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDate());
        }
        if (value.getProductType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProductType());
        }
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPrice());
        }
        if (value.getCellphone() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCellphone());
        }
        if (value.getSeria() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSeria());
        }
        if (value.getPin() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPin());
        }
        if (value.getTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getTime());
        }
      }
    };
    // The adapter that insert actually uses; a row that clashes with a uniqueness constraint is
    // replaced rather than rejected.
    this.__insertionAdapterOfTransactionHistory = new EntityInsertionAdapter<TransactionHistory>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so a record built with the default id 0
        // does not store 0 and key assignment is left to the table's column definition; a nonzero
        // id is stored as given.
        return "INSERT OR REPLACE INTO `TransactionHistory` (`id`,`status`,`transactionType`,`refId`,`paymentRefId`,`date`,`productType`,`name`,`price`,`cellphone`,`seria`,`pin`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransactionHistory value) {
        // Positions 1 to 3 take the three int fields without a null check since they are
        // primitives; positions 4 to 13 follow the column list order above.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStatus());
        stmt.bindLong(3, value.getTransactionType());
        // Each nullable field goes through the one-argument bindNull(index) when null and the
        // two-argument form otherwise.
        if (value.getRefId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRefId());
        }
        if (value.getPaymentRefId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPaymentRefId());
        }
        if (value.getDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDate());
        }
        if (value.getProductType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProductType());
        }
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPrice());
        }
        if (value.getCellphone() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCellphone());
        }
        if (value.getSeria() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSeria());
        }
        if (value.getPin() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPin());
        }
        // time is a Long, so it needs the same null check as the strings and is bound with
        // bindLong; for example, a time of 1000 binds as the integer 1000.
        if (value.getTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getTime());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<TransactionHistory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TransactionHistory` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransactionHistory value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Completable insert(final TransactionHistory purchasingHistory) {
    return Completable.fromCallable(
        new Callable<Void>() {
          @Override
          public Void call() throws Exception {
            // setTransactionSuccessful() is reached only after the insertion returns without throwing; endTransaction() sits in
            // finally, so it runs on every path.
            __db.beginTransaction();
            try {
              __insertionAdapterOfTransactionHistory.insert(purchasingHistory);
              __db.setTransactionSuccessful();
              return null;
            } finally {
              __db.endTransaction();
            }
          }
        });
  }

  @Override
  public LiveData<List<TransactionHistory>> observeSuccessfulTransactions() {
    // The statement is acquired once here, not on each run; it has no parameters, so status 20 is
    // fixed in the SQL and only rows with that status are ever observed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM transactionhistory where status =20", 0);
    // The table name array tells the invalidation tracker which writes trigger call() again; false
    // means the query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"transactionhistory"}, false, new Callable<List<TransactionHistory>>() {
      @Override
      public List<TransactionHistory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are resolved by column name once per run, before the loop; a column missing
          // from the result throws instead of being misread.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
          final int _cursorIndexOfRefId = CursorUtil.getColumnIndexOrThrow(_cursor, "refId");
          final int _cursorIndexOfPaymentRefId = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentRefId");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "productType");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfCellphone = CursorUtil.getColumnIndexOrThrow(_cursor, "cellphone");
          final int _cursorIndexOfSeria = CursorUtil.getColumnIndexOrThrow(_cursor, "seria");
          final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          // Presizing to getCount() avoids regrowth; with no matching rows the loop never runs and
          // an empty list, not null, is delivered.
          final List<TransactionHistory> _result = new ArrayList<TransactionHistory>(_cursor.getCount());
          // moveToNext starts before the first row, so each row is visited once, in the order the
          // database returns them; the query has no ORDER BY, so that order is not guaranteed.
          while(_cursor.moveToNext()) {
            final TransactionHistory _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpTransactionType;
            _tmpTransactionType = _cursor.getInt(_cursorIndexOfTransactionType);
            final String _tmpRefId;
            _tmpRefId = _cursor.getString(_cursorIndexOfRefId);
            final String _tmpPaymentRefId;
            _tmpPaymentRefId = _cursor.getString(_cursorIndexOfPaymentRefId);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpProductType;
            _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPrice;
            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            final String _tmpCellphone;
            _tmpCellphone = _cursor.getString(_cursorIndexOfCellphone);
            final String _tmpSeria;
            _tmpSeria = _cursor.getString(_cursorIndexOfSeria);
            final String _tmpPin;
            _tmpPin = _cursor.getString(_cursorIndexOfPin);
            final Long _tmpTime;
            // getLong returns a primitive and cannot express NULL, so the column is tested first
            // to keep a missing time as null, matching the NULL that bind stores.
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            }
            // Arguments follow the constructor's parameter order, which matches the column order
            // read above; swapping two String columns would still compile but mix up the fields.
            _item = new TransactionHistory(_tmpId,_tmpStatus,_tmpTransactionType,_tmpRefId,_tmpPaymentRefId,_tmpDate,_tmpProductType,_tmpName,_tmpPrice,_tmpCellphone,_tmpSeria,_tmpPin,_tmpTime);
            _result.add(_item);
          }
          // A new list is built on every run, so each change to the table delivers a new list
          // instance even if the successful rows are unchanged.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // _statement is shared by every run of call(), so it goes to release() only when this Callable
        // is finalized, not after each run.
        _statement.release();
      }
    });
  }
}
