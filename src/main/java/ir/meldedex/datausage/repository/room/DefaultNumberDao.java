/*
 * Declares a single DefaultNumber insert that returns a Completable.
 */
package ir.meldedex.datausage.repository.room;

import io.reactivex.Completable;

public interface DefaultNumberDao {

  public abstract Completable insert(ir.meldedex.datausage.repository.room.DefaultNumber defaultNumber);
}
