/*
 * Does nothing when run; serves as the completion callback of the default-number insert.
 */
package ir.meldedex.datausage.ui.main.dialog;

import io.reactivex.functions.Action;

final class NoOpCompletion implements Action {
    public static final NoOpCompletion INSTANCE = new NoOpCompletion();

    @Override
    public final void run() {
    }
}
