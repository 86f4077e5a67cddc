/*
 * Prints the stack trace of any error passed to it; AddNumberDialog uses INSTANCE as the
 * phone-number insert's error callback.
 */
package ir.meldedex.datausage.ui.main.dialog;

import io.reactivex.functions.Consumer;

final class ErrorPrinter<T> implements Consumer<Throwable> {
    public static final ErrorPrinter INSTANCE = new ErrorPrinter();

    @Override
    public final void accept(Throwable it) {
        it.printStackTrace();
    }
}
