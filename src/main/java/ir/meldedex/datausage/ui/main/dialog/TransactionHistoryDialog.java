/*
 * Shows the successful transaction history entries in a full-screen dialog. A LiveData list from
 * transactionHistoryDao drives the screen: an empty list shows the no-data layout and hides the
 * list, and a non-empty one does the reverse and hands the list to the injected adapter. Views are
 * found through an id-keyed cache that is cleared with the view, and the back image dismisses the
 * dialog.
 */
package ir.meldedex.datausage.ui.main.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smm.datausage.R;

import ir.meldedex.datausage.ResourceIds;
import ir.meldedex.datausage.base.BaseDialogFragment;
import ir.meldedex.datausage.repository.room.PhoneNumber;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;
import ir.meldedex.datausage.repository.room.TransactionHistory;
import ir.meldedex.datausage.repository.room.TransactionHistoryDao;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public final class TransactionHistoryDialog extends BaseDialogFragment {

    @Inject
    public PhoneNumberDao phoneNumberDao;

    @Inject
    public TransactionHistoryDao transactionHistoryDao;

    @Inject
    public TransactionHistoryAdapter allPackageAdapter;

    private View rootView;

    private HashMap<Integer, View> viewCache;

    public TransactionHistoryDialog() {
        Integer zero = 0;
        new PhoneNumber("", zero, zero);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the views of the destroyed layout so that a recreated view is searched again.
        clearViewCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Both dimensions fill the screen here, and the transparent background is applied
            // again on every start.
            dialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
            );
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        super.onCreateView(inflater, group, bundle);
        rootView = inflater.inflate(R.layout.transaction_history_dialog_layout, group, false);
        // The transparent background and the animation style are applied only when the dialog and
        // its window exist.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        Dialog dialog1 = getDialog();
        if (dialog1 != null) {
            Window window = dialog1.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    attributes.windowAnimations = R.style.MyAnimation_Window;
                }
            }
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            // Lets the back key cancel the dialog.
            dialog2.setCancelable(true);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Tied to the view lifecycle, so updates stop once the view is destroyed and
        // findCachedViewById always has a view to search.
        transactionHistoryDao.observeSuccessfulTransactions().observe(getViewLifecycleOwner(),
                new Observer<List<TransactionHistory>>() {
                    @Override
                    public void onChanged(List<TransactionHistory> list) {
                        showHistory(list);
                    }

                    public final void showHistory(List<TransactionHistory> list) {
                        // Each emission replaces what is shown. An empty list switches to the
                        // no-data layout without touching the adapter, so the adapter keeps its
                        // previous items.
                        if (list.isEmpty()) {
                            ((ConstraintLayout) findCachedViewById(ResourceIds.cl_noData)).setVisibility(View.VISIBLE);
                            ((RecyclerView) findCachedViewById(ResourceIds.rv_history)).setVisibility(View.GONE);

                        } else {
                            ((ConstraintLayout) findCachedViewById(ResourceIds.cl_noData)).setVisibility(View.GONE);
                            ((RecyclerView) findCachedViewById(ResourceIds.rv_history)).setVisibility(View.VISIBLE);
                            // Each non-empty emission installs a new vertical, non-reversed layout
                            // manager and sets the same adapter again before the items are
                            // replaced.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(
                                    getContext(),
                                    LinearLayoutManager.VERTICAL, false
                            );
                            RecyclerView historyList = (RecyclerView) findCachedViewById(ResourceIds.rv_history);
                            if (historyList != null) {
                                historyList.setLayoutManager(layoutManager);
                            }
                            RecyclerView historyList1 = (RecyclerView) findCachedViewById(ResourceIds.rv_history);
                            if (historyList1 != null) {
                                historyList1.setAdapter(getAllPackageAdapter());
                            }
                            // notifyDataSetChanged rebinds every row after the new list is handed
                            // over.
                            getAllPackageAdapter().setItems(list);
                            getAllPackageAdapter().notifyDataSetChanged();
                        }
                    }
                });

        ((ImageView) findCachedViewById(ResourceIds.img_back)).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    /**
     * Finds a view under the fragment's root view, caching the result by id.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A miss triggers findViewById and caches the result, even a null one. With no view yet,
        // it returns null without caching.
        if (view == null) {
            View fragmentView = getView();
            if (fragmentView == null) {
                return null;
            }
            view = fragmentView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public final TransactionHistoryAdapter getAllPackageAdapter() {
        return allPackageAdapter;
    }

}
