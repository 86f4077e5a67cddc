/*
 * Empty completion callback for the top-up history insert; success needs no follow-up.
 */
package ir.meldedex.datausage.ui.main

import io.reactivex.functions.Action

object TopUpCompleteAction : Action {
    override fun run() {
    }
}
