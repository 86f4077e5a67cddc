/*
 * Base fragment that injects its dependencies on attach and keeps the host activity as a listener
 * when it is a BaseActivity. Any other host leaves the listener null, so callers of getListener
 * must handle null.
 */
package ir.meldedex.datausage.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.android.support.AndroidSupportInjection;

import java.util.HashMap;

public class BaseFragment extends Fragment {

    private HashMap viewCache;

    private BaseActivity listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injected fields are only set after super.onAttach(context) returns.
        AndroidSupportInjection.inject(this);

        listener = context instanceof BaseActivity ? (BaseActivity) context : null;
    }

    public final BaseActivity getListener() {
        return listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views are dropped only after super.onDestroyView() has run.
        clearViewCache();
    }

    /**
     * Does nothing while viewCache is still null; otherwise it empties the map but keeps it for
     * reuse.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

}
