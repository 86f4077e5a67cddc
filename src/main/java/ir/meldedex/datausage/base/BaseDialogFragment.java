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
  public void onAttach(Context context) {
    super.onAttach(context);
    // Injection runs after super.onAttach(context), so injected fields are unset before this point.
    AndroidSupportInjection.inject(this);

    // Null when the host is not a BaseActivity, so getListener() callers must handle null.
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
    clearViewCache();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Window features must be requested before the content is added, so this runs before
    // super.onCreateView builds the view.
    Dialog dialog = getDialog();
    Window window = dialog == null ? null : dialog.getWindow();

    // 1 is Window.FEATURE_NO_TITLE
    window.requestFeature(1);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  public void clearViewCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  /**
   * Does nothing when no BaseActivity is attached.
   */
  public final void hideKeyboard() {
    if (listener != null) {
      listener.hideKeyboard();
    }
  }
}
