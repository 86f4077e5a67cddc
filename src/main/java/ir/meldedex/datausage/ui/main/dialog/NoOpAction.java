/*
 * Does nothing when run; serves as the completion callback of the phone-number insert.
 */
package ir.meldedex.datausage.ui.main.dialog;

import io.reactivex.functions.Action;

final class NoOpAction implements Action {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final void run() {
    }
}
