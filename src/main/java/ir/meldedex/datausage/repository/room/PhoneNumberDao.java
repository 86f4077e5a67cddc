/*
 * Data access for saved phone numbers: inserts and deletes are deferred Rx calls, and lookups are
 * LiveData streams.
 */
package ir.meldedex.datausage.repository.room;

import androidx.lifecycle.LiveData;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface PhoneNumberDao {
    Completable insert(PhoneNumber phoneNumber);

    LiveData<PhoneNumber> getDefaultNumber();

    Single<Integer> delete(PhoneNumber phoneNumber);

    LiveData<List<PhoneNumber>> getPhoneNumbers();
}
