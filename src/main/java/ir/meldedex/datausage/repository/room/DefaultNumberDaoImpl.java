/*
 * Writes DefaultNumber rows through Room. The constructor builds an insertion adapter against the
 * given database, and insert wraps one adapter call in a Completable that runs inside its own
 * transaction when subscribed. Under INSERT OR REPLACE, a row whose key already exists is
 * overwritten.
 */
package ir.meldedex.datausage.repository.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import io.reactivex.Completable;

public final class DefaultNumberDaoImpl implements ir.meldedex.datausage.repository.room.DefaultNumberDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ir.meldedex.datausage.repository.room.DefaultNumber> __insertionAdapterOfDefaultNumber;

  public DefaultNumberDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDefaultNumber = new EntityInsertionAdapter<ir.meldedex.datausage.repository.room.DefaultNumber>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DefaultNumber` (`id`,`phoneNumberId`,`isDefault`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ir.meldedex.datausage.repository.room.DefaultNumber value) {
        // id is a primitive int and is always bound; only phoneNumberId can become NULL.
        stmt.bindLong(1, value.getId());
        if (value.getPhoneNumberId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhoneNumberId());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        _tmp = value.isDefault() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    // Deletion adapter is created but never kept
    new EntityDeletionOrUpdateAdapter<ir.meldedex.datausage.repository.room.DefaultNumber>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DefaultNumber` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ir.meldedex.datausage.repository.room.DefaultNumber value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Completable insert(final ir.meldedex.datausage.repository.room.DefaultNumber defaultNumber) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the write back. The exception then reaches the Completable's subscriber as an
        // error.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDefaultNumber.insert(defaultNumber);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
