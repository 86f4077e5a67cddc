/*
 * Backs a pager screen by handing usage-loading requests to the injected repository and holding a
 * selected index. Because a ViewModel outlives its view, the index survives configuration changes.
 * The Context and DAO are accepted for injection but never stored.
 */
package ir.meldedex.datausage.ui.main.view_pager;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import ir.meldedex.datausage.App;
import ir.meldedex.datausage.internet.AppUsageRepository;
import ir.meldedex.datausage.model.Resource;
import ir.meldedex.datausage.repository.room.AppUsageDao;

import javax.inject.Inject;

import retrofit2.Response;

public final class ManagerViewModel extends ViewModel {
    private AppUsageRepository networkAnalyzer;
    private int selectedIndex;

    @Inject
    public ManagerViewModel(final Context context, final AppUsageDao appUsageDao
            , AppUsageRepository networkAnalyzer) {
        super();
        this.networkAnalyzer = networkAnalyzer;
        selectedIndex = -2;
    }

    /**
     * Returns the repository's LiveData as is, so observers get its Resource-wrapped responses.
     * The permission flag is passed through unchanged.
     */
    public final LiveData<Resource<Response<Void>>> loadUsage(boolean applyPermission) {
        return networkAnalyzer.loadTopAppDataUsage(applyPermission);
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Log.d(App.Companion.getTag(), "ManagerFragmentViewModel is onCleared");
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }
}
