/*
 * Shows stored usage-history records in a full-screen dialog with a transparent background.
 * onViewCreated picks one DAO query from the date fields: the whole history when fromDate is null,
 * otherwise the records between fromDate and toDate. It observes the resulting LiveData for the
 * life of the view. Each emission goes to showHistory, which either shows the no-data panel or
 * fills the RecyclerView through the injected adapter. View lookups go through a per-id cache that
 * onDestroyView empties.
 */
package ir.meldedex.datausage.ui.main.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smm.datausage.R;

import ir.meldedex.datausage.ResourceIds;
import ir.meldedex.datausage.base.BaseDialogFragment;
import ir.meldedex.datausage.repository.room.PhoneNumber;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;
import ir.meldedex.datausage.repository.room.UsageHistory;
import ir.meldedex.datausage.repository.room.UsageHistoryDao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * A [DialogFragment] subclass
 */
public final class UsageHistoryDialogFragment extends BaseDialogFragment {
    /**
     * A null fromDate selects the unfiltered query. The query is chosen once in onViewCreated, so
     * both dates must be set through the setters before the view is created.
     */
    private Date fromDate;
    private Date toDate;

    public UsageHistoryDialogFragment() {
        // Builds a default entry that is not kept
        new PhoneNumber("", 0, 0);
    }

    @Inject
    public PhoneNumberDao phoneNumberDao;

    @Inject
    public UsageHistoryDao usageHistoryDao;

    @Inject
    public UsageHistoryAdapter usageHistoryAdapter;

    private View rootView;

    /**
     * Runs on every LiveData emission. For example, an empty emission shows cl_noData and hides
     * rv_history, and a later emission of 3 records reverses both. Each non-empty emission
     * attaches a fresh LinearLayoutManager and the adapter again before replacing the items.
     */
    private final void showHistory(List<UsageHistory> list) {
        if (list.isEmpty()) {
            ConstraintLayout constraintLayout = (ConstraintLayout) findViewCached(ResourceIds.cl_noData);
            constraintLayout.setVisibility(View.VISIBLE);

            RecyclerView rv = (RecyclerView) findViewCached(ResourceIds.rv_history);
            rv.setVisibility(View.GONE);
        } else {
            ConstraintLayout constraintLayout = (ConstraintLayout) findViewCached(ResourceIds.cl_noData);
            constraintLayout.setVisibility(View.GONE);

            RecyclerView rv = (RecyclerView) findViewCached(ResourceIds.rv_history);
            rv.setVisibility(View.VISIBLE);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false);

            RecyclerView recyclerView = (RecyclerView) findViewCached(ResourceIds.rv_history);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(linearLayoutManager);
            }

            recyclerView = (RecyclerView) findViewCached(ResourceIds.rv_history);
            if (recyclerView != null) {
                recyclerView.setAdapter(usageHistoryAdapter);
            }

            // The items must be replaced before notifyDataSetChanged, so the full redraw it
            // triggers binds the new list.
            usageHistoryAdapter.setItems(list);
            RecyclerView.Adapter adapter = usageHistoryAdapter;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache holds views of the destroyed hierarchy. Without clearing it, a re-created view
        // would get those old objects back from findViewCached for every id already cached.
        clearViewCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized MATCH_PARENT in both directions so the dialog fills the screen.
        // ColorDrawable(0) is ARGB 0, a fully transparent background.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            Window w = dialog.getWindow();
            w.setLayout(width, height);
            Window w2 = dialog.getWindow();
            w2.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false; the fragment attaches the returned view itself.
        rootView = inflater.inflate(R.layout.usage_history_dialog_layout, container, false);

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
        }

        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            Window window = dialog2.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    // Applies the window enter and exit animation style to this dialog's window
                    // attributes.
                    attributes.windowAnimations = R.style.MyAnimation_Window;
                }
            }
        }

        Dialog dialog3 = getDialog();
        if (dialog3 != null) {
            // Lets the back key cancel the dialog.
            dialog3.setCancelable(true);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The query is chosen from fromDate alone; toDate is passed through as it stands.
        LiveData<List<UsageHistory>> observeData = null;
        if (fromDate == null) {
            observeData = usageHistoryDao.observeAllUsageHistory();
        } else {
            observeData = usageHistoryDao.observeUsageBetween(fromDate, toDate);
        }
        // Uses the view lifecycle owner, so the observer is removed when the view is destroyed.
        // showHistory is then never called against a cleared view cache.
        observeData.observe(getViewLifecycleOwner(), new Observer<List<UsageHistory>>() {
            @Override
            public void onChanged(List<UsageHistory> usageHistories) {
                showHistory(usageHistories);
            }
        });

        ((ImageView) findViewCached(ResourceIds.img_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Tapping img_back closes the dialog.
                dismiss();
            }
        });
    }

    public final void setToDate(Date date) {
        this.toDate = date;
    }

    public final void setFromDate(Date date) {
        this.fromDate = date;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Raw map from view id to View, created on first lookup; values may be null for ids not found.
     */
    private HashMap viewIdCache;

    /**
     * Looks a view up once and keeps it by id. When getView() is null it returns null and caches
     * nothing. An id that is not found is stored as null, counts as a miss, and is searched again
     * on the next call.
     */
    public View findViewCached(int resourceIdToCache) {
        if (viewIdCache == null)
            viewIdCache = new HashMap();

        View view = (View) viewIdCache.get(resourceIdToCache);
        if (view == null) {
            View view_frag = getView();
            if (view_frag == null)
                return null;

            view = view_frag.findViewById(resourceIdToCache);
            viewIdCache.put(resourceIdToCache, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        // The map exists only after the first lookup, so it may still be null here.
        if (viewIdCache != null)
            viewIdCache.clear();
    }
}
