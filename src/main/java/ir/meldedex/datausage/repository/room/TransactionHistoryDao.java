/*
 * Declares a live list of transactions whose status marks them successful, and a deferred Rx
 * insert.
 */
package ir.meldedex.datausage.repository.room;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface TransactionHistoryDao {
    LiveData<List<TransactionHistory>> observeSuccessfulTransactions();

    io.reactivex.Completable insert(TransactionHistory purchasingHistory);
}
