package ir.meldedex.datausage.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import dagger.android.support.AndroidSupportInjection;

import java.util.HashMap;

public class BaseDialogFragment extends DialogFragment {
  private HashMap viewCache;

  private BaseActivity listener;

  @Override
  public void a(Context context) {
    super.a(context);
    // Injection runs after super.a(context), so injected fields are unset before this point.
    AndroidSupportInjection.inject(this);

    // Null when the host is not a BaseActivity, so getListener() callers must handle null.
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
    clearViewCache();
  }

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Window features must be requested before the content is added, so this runs before super.a
    // builds the view.
    Dialog dialog = q0();
    Window window = dialog == null ? null : dialog.getWindow();

    // 1 is Window.FEATURE_NO_TITLE
    window.requestFeature(1);
    return super.a(inflater, container, savedInstanceState);
  }

  public void clearViewCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  /**
   * Does nothing when no BaseActivity is attached.
   */
  public final void notifyListener() {
    if (listener != null) {
      listener.hideKeyboard();
    }
  }
}
