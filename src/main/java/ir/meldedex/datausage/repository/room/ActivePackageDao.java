/*
 * Declares access to the ActivePackage row: one observable read, one blocking read, and deferred
 * Rx insert and delete.
 */
package ir.meldedex.datausage.repository.room;

import androidx.lifecycle.LiveData;

public interface ActivePackageDao {
    LiveData<ActivePackage> get();
    ActivePackage getActivePackage();
    io.reactivex.Completable insert(ActivePackage remaining);
    io.reactivex.Single<Integer> delete(ActivePackage resource);
}
