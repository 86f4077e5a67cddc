package ir.meldedex.datausage.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.android.support.AndroidSupportInjection;

import java.util.HashMap;

public class BaseFragment extends Fragment {

    private HashMap viewCache;

    private BaseActivity listener;

    @Override
    public void a(Context context) {
        super.a(context);
        // Injected fields are only set after super.a(context) returns.
        AndroidSupportInjection.inject(this);

        // Stays null when the host is not a BaseActivity.
        listener = context instanceof BaseActivity ? (BaseActivity) context : null;
    }

    public final BaseActivity getListener() {
        return listener;
    }

    @Override
    public void X() {
        super.X();
    }

    @Override
    public void U() {
        super.U();
        // Cached views are dropped only after super.U() has run.
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

}
