/*
 * Provides one shared Rx consumer that handles an error only by printing its stack trace.
 */
package ir.meldedex.datausage.ui.main.view_pager;

final class ErrorPrintConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {
    public static final ErrorPrintConsumer INSTANCE = new ErrorPrintConsumer();

    @Override
    public final void accept(Throwable e) {
        e.printStackTrace();
    }

}
