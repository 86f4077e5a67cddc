/*
 * Prints the stack trace when inserting a top-up history row fails.
 */
package ir.meldedex.datausage.ui.main

import io.reactivex.functions.Consumer

object TopUpErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
