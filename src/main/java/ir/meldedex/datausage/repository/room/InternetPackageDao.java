package ir.meldedex.datausage.repository.room;

import androidx.lifecycle.LiveData;

import java.util.List;

import io.reactivex.Completable;

public interface InternetPackageDao {

  public abstract Completable insertAll(List<ir.meldedex.datausage.repository.room.InternetPackage> internetPackage);

  public abstract Completable deleteAll();

  public abstract LiveData<ir.meldedex.datausage.repository.room.InternetPackage> get();

  public abstract LiveData<List<ir.meldedex.datausage.repository.room.InternetPackage>> getPackage(int operator, int period,
      java.lang.String excludedText);

  public abstract LiveData<List<ir.meldedex.datausage.repository.room.InternetPackage>> getPackagesByName(
      java.lang.String query);

  static final class DefaultImpls {
    // Default-argument bridge for getPackage: bit 2 of mask selects the default excludedText
    public static LiveData getPackage$default(InternetPackageDao dao, int operator, int period, String excludedText,
        int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPackage");
      }
      // Bit value 4 marks the third parameter, excludedText, as omitted. operator and period are
      // always taken as passed.
      return dao.getPackage(operator, period, (mask & 4) != 0 ? "test" : excludedText);
    }
  }
}
