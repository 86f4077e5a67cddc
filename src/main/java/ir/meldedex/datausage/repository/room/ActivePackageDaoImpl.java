package ir.meldedex.datausage.repository.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivePackageDaoImpl implements ActivePackageDao {
  private final androidx.room.j_2 __db;

  private final androidx.room.c_2<ActivePackage> __insertionAdapterOfActivePackage;

  private final androidx.room.b<ActivePackage> __deletionAdapterOfActivePackage;

  public ActivePackageDaoImpl(androidx.room.j_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfActivePackage = new androidx.room.c_2<ActivePackage>(__db) {
      @Override
      public String c() {
        // A row that clashes on a key is replaced. The id is bound as given, with no nullif, so an
        // id of 0 is stored as 0.
        return "INSERT OR REPLACE INTO `ActivePackage` (`id`,`startTime`,`endTime`,`packageSize`,`packageTitle`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void a(d.q.a.f_2 stmt, ActivePackage value) {
        stmt.a(1, value.getId());
        stmt.a(2, value.getStartTime());
        stmt.a(3, value.getEndTime());
        stmt.a(4, value.getPackageSize());
        // Only packageTitle is checked for null before binding.
        if (value.getPackageTitle() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getPackageTitle());
        }
      }
    };
    this.__deletionAdapterOfActivePackage = new androidx.room.b<ActivePackage>(__db) {
      @Override
      public String c() {
        return "DELETE FROM `ActivePackage` WHERE `id` = ?";
      }

      @Override
      public void a(d.q.a.f_2 stmt, ActivePackage value) {
        stmt.a(1, value.getId());
      }
    };
  }

  @Override
  public f.b.a insert(final ActivePackage remaining) {
    return f.b.a.a(
        new Callable<Void>() {
          @Override
          public Void call() throws Exception {
            __db.c();
            try {
              __insertionAdapterOfActivePackage.a(remaining);
              __db.m();
              return null;
            } finally {
              __db.e();
            }
          }
        });
  }

  @Override
  public f.b.i_2<Integer> delete(final ActivePackage resource) {
    return f.b.i_2.a(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // _total holds the result of the single deletion call and is returned after m(); e() in
        // finally runs on every path.
        int _total = 0;
        __db.c();
        try {
          _total +=__deletionAdapterOfActivePackage.a(resource);
          __db.m();
          return _total;
        } finally {
          __db.e();
        }
      }
    });
  }

  @Override
  public ActivePackage getActivePackage() {
    // Only the row with id 1 is read; a package stored under any other id is never returned here.
    final String _sql = "SELECT * FROM activepackage Where id = 1 ";
    final androidx.room.m _statement = androidx.room.m.b(_sql, 0);
    __db.b();
    final Cursor _cursor = androidx.room.t.c_2.a(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.t.b.b(_cursor, "id");
      final int _cursorIndexOfStartTime = androidx.room.t.b.b(_cursor, "startTime");
      final int _cursorIndexOfEndTime = androidx.room.t.b.b(_cursor, "endTime");
      final int _cursorIndexOfPackageSize = androidx.room.t.b.b(_cursor, "packageSize");
      final int _cursorIndexOfPackageTitle = androidx.room.t.b.b(_cursor, "packageTitle");
      final ActivePackage _result;
      // No matching row gives null rather than an exception.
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
      // This one-shot query hands its statement to b() right after closing the cursor, unlike
      // get(), whose statement lives as long as its Callable.
      _statement.b();
    }
  }

  @Override
  public LiveData<ActivePackage> get() {
    final String _sql = "SELECT * FROM activepackage Where id = 1 ";
    final androidx.room.m _statement = androidx.room.m.b(_sql, 0);
    return __db.g().a(new String[]{"activepackage"}, false, new Callable<ActivePackage>() {
      @Override
      public ActivePackage call() throws Exception {
        final Cursor _cursor = androidx.room.t.c_2.a(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.t.b.b(_cursor, "id");
          final int _cursorIndexOfStartTime = androidx.room.t.b.b(_cursor, "startTime");
          final int _cursorIndexOfEndTime = androidx.room.t.b.b(_cursor, "endTime");
          final int _cursorIndexOfPackageSize = androidx.room.t.b.b(_cursor, "packageSize");
          final int _cursorIndexOfPackageTitle = androidx.room.t.b.b(_cursor, "packageTitle");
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
        _statement.b();
      }
    });
  }
}
