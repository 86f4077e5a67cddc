/*
 * Shows a plain dialog built from the alert_dialog layout, with a transparent, content-sized
 * window and the shared window animation. It wires no listeners of its own and keeps nothing
 * beyond the inflated view, so whatever the dialog shows comes from the layout alone.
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

import com.smm.datausage.R;

import java.util.HashMap;

import ir.meldedex.datausage.base.BaseDialogFragment;

public final class AlertDialogFragment extends BaseDialogFragment {
    private HashMap cache;

    private View dialogView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Runs each time the dialog is shown and sizes the window to its content in both directions,
     * unlike AddNumberDialog, which stretches to full width.
     */
    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // a missing window fails with a NullPointerException
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is kept in dialogView and returned so the fragment displays it.
        dialogView = inflater.inflate(R.layout.alert_dialog, container, false);

        // Only the animation style is set here; the transparent background is applied later, in
        // onStart.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                if (lp != null) {
                    lp.windowAnimations = R.style.MyAnimation_Window;
                }
            }
        }

        return this.dialogView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void clearViewCache() {
        if (cache != null) {
            cache.clear();
        }
    }
}
