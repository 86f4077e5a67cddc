/*
 * Declares UsageHistory access by Date: live lists for a range or for every row, a SumDataUsage
 * returned directly for a range, and deferred Rx delete-older-than and insert.
 */
package ir.meldedex.datausage.repository.room;

import androidx.lifecycle.LiveData;

import java.util.Date;
import java.util.List;

public interface UsageHistoryDao {

    LiveData<List<UsageHistory>> observeUsageBetween(Date startTime, Date endTime);

    LiveData<List<UsageHistory>> observeAllUsageHistory();

    SumDataUsage sumUsageBetween(Date startTime, Date endTime);

    io.reactivex.Completable deleteOlderThan(Date date);

    io.reactivex.Completable insert(UsageHistory usageHistory);
}
