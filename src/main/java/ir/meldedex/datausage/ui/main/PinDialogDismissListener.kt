/*
 * Dismisses the PIN-charge receipt dialog when its return view is clicked.
 */
package ir.meldedex.datausage.ui.main

import android.app.Dialog
import android.view.View

class PinDialogDismissListener(private val dialog: Dialog): View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
