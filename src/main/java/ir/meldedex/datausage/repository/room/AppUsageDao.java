/*
 * Declares AppUsage storage: a live list of all rows, plus deferred Rx bulk insert and delete-all.
 */
package ir.meldedex.datausage.repository.room;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface AppUsageDao {
  LiveData<List<AppUsage>> observeAll();

  io.reactivex.Completable insertAll(List<AppUsage> usage);

  io.reactivex.Completable deleteAll();
}
