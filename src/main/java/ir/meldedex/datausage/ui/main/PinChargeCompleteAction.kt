/*
 * Empty completion callback for the PIN-charge history insert; success needs no follow-up.
 */
package ir.meldedex.datausage.ui.main

import io.reactivex.functions.Action

object PinChargeCompleteAction : Action {
    override fun run() {
    }
}
