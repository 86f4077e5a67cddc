package ir.meldedex.datausage.ui.main.view_pager;

/**
 * Error callback that only prints the stack trace; the error goes no further.
 */
final class ErrorPrintConsumer<T> implements f.b.o.d_2<Throwable> {
    public static final ErrorPrintConsumer INSTANCE = new ErrorPrintConsumer();

    @Override
    public final void a(Throwable e) {
        e.printStackTrace();
    }

}
