package ir.meldedex.datausage.repository.room;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface AppUsageDao {
  LiveData<List<AppUsage>> observeAll();

  f.b.a insertAll(List<AppUsage> usage);

  f.b.a deleteAll();
}
