/*
 * Prints the stack trace of any error passed to it; AddNumberDialog uses its shared INSTANCE as
 * the error callback of the default-number insert.
 */
package ir.meldedex.datausage.ui.main.dialog;

import io.reactivex.functions.Consumer;

final class CompletionErrorPrinter<T> implements Consumer<Throwable> {
    public static final CompletionErrorPrinter INSTANCE = new CompletionErrorPrinter();

    @Override
    public final void accept(Throwable it) {
        it.printStackTrace();
    }
}
