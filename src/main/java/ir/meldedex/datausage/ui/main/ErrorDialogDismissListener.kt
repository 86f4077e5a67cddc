/*
 * Closes the error dialog it was built with whenever its view is clicked.
 */
package ir.meldedex.datausage.ui.main

import android.app.Dialog
import android.view.View

class ErrorDialogDismissListener(private val dialog: Dialog): View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
