package ir.meldedex.datausage.repository.room;

import androidx.lifecycle.LiveData;

public interface ActivePackageDao {
    LiveData<ActivePackage> get();
    /**
     * Returns null when no row with id 1 exists.
     */
    ActivePackage getActivePackage();
    f.b.a insert(ActivePackage remaining);
    f.b.i_2<Integer > delete(ActivePackage resource);
}
