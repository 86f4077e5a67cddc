/*
 * Implements ActivePackageDao on top of a RoomDatabase. The constructor builds one replacing
 * insert statement and one delete-by-id statement. insert and delete run these inside a
 * transaction once their Rx sources are subscribed. Both reads select only the row whose id is 1
 * and map its five columns into an ActivePackage, or yield null when that row is absent.
 * getActivePackage runs its query at once on the calling thread, while get hands the same mapping
 * to Room's invalidation tracker so the LiveData queries again whenever the activepackage table
 * changes.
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

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivePackageDaoImpl implements ActivePackageDao {
  private final RoomDatabase __db;

  // Built once in the constructor; its INSERT OR REPLACE makes an insert that clashes with a
  // uniqueness constraint overwrite the existing row instead of failing.
  private final EntityInsertionAdapter<ActivePackage> __insertionAdapterOfActivePackage;

  // Deletes by id alone, so only getId() of the passed entity matters and its other fields are
  // ignored.
  private final EntityDeletionOrUpdateAdapter<ActivePackage> __deletionAdapterOfActivePackage;

  public ActivePackageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActivePackage = new EntityInsertionAdapter<ActivePackage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ActivePackage` (`id`,`startTime`,`endTime`,`packageSize`,`packageTitle`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivePackage value) {
        // Values are bound by 1-based position in the order of the column list above; the four
        // numeric values are bound without a null check, and only the title can become NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStartTime());
        stmt.bindLong(3, value.getEndTime());
        stmt.bindLong(4, value.getPackageSize());
        if (value.getPackageTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPackageTitle());
        }
      }
    };
    this.__deletionAdapterOfActivePackage = new EntityDeletionOrUpdateAdapter<ActivePackage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ActivePackage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivePackage value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Completable insert(final ActivePackage remaining) {
    // Completable.fromCallable defers the work: nothing is written until the Completable is
    // subscribed, and each subscription repeats the insert. An exception from the insert skips
    // setTransactionSuccessful, so endTransaction rolls back and the Completable signals the
    // error.
    return Completable.fromCallable(
        new Callable<Void>() {
          @Override
          public Void call() throws Exception {
            __db.beginTransaction();
            try {
              __insertionAdapterOfActivePackage.insert(remaining);
              __db.setTransactionSuccessful();
              return null;
            } finally {
              __db.endTransaction();
            }
          }
        });
  }

  @Override
  public Single<Integer> delete(final ActivePackage resource) {
    // Deferred like insert; the Single emits the count of deleted rows, for example 1 when a row
    // with that id existed and 0 when none did.
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // _total holds the result of the single deletion call and is returned after setTransactionSuccessful(); endTransaction() in
        // finally runs on every path.
        int _total = 0;
        __db.beginTransaction();
        try {
          _total +=__deletionAdapterOfActivePackage.handle(resource);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public ActivePackage getActivePackage() {
    // Fixed to id 1, so only that row is ever read; the statement has no bind parameters, hence
    // the 0 passed to acquire.
    final String _sql = "SELECT * FROM activepackage Where id = 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room throws here if the call is made inside a suspending transaction, since this query runs
    // synchronously on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before reading; a column missing from the result
      // throws rather than reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfPackageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSize");
      final int _cursorIndexOfPackageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "packageTitle");
      final ActivePackage _result;
      // Only the first row is mapped; an empty cursor makes the method return null, so callers
      // must handle an absent package.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final long _tmpPackageSize;
        _tmpPackageSize = _cursor.getLong(_cursorIndexOfPackageSize);
        final String _tmpPackageTitle;
        _tmpPackageTitle = _cursor.getString(_cursorIndexOfPackageTitle);
        _result = new ActivePackage(_tmpId,_tmpStartTime,_tmpEndTime,_tmpPackageSize,_tmpPackageTitle);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This one-shot query hands its statement to release() right after closing the cursor, unlike
      // get(), whose statement lives as long as its Callable.
      _statement.release();
    }
  }

  @Override
  public LiveData<ActivePackage> get() {
    final String _sql = "SELECT * FROM activepackage Where id = 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs the Callable again whenever the activepackage table is invalidated while the
    // LiveData has observers; false means the query is not wrapped in a transaction. Each run maps
    // the row exactly as getActivePackage does and delivers null when row 1 is missing.
    return __db.getInvalidationTracker().createLiveData(new String[]{"activepackage"}, false, new Callable<ActivePackage>() {
      @Override
      public ActivePackage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfPackageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSize");
          final int _cursorIndexOfPackageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "packageTitle");
          final ActivePackage _result;
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            final long _tmpPackageSize;
            _tmpPackageSize = _cursor.getLong(_cursorIndexOfPackageSize);
            final String _tmpPackageTitle;
            _tmpPackageTitle = _cursor.getString(_cursorIndexOfPackageTitle);
            _result = new ActivePackage(_tmpId,_tmpStartTime,_tmpEndTime,_tmpPackageSize,_tmpPackageTitle);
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
