package ir.meldedex.datausage.ui.main.dialog;

/**
 * A shared, stateless error handler. It only prints the stack trace.
 */
final class ErrorPrinter implements f.b.o.d_2<Throwable> {

    public static final ErrorPrinter INSTANCE = new ErrorPrinter();

    @Override
    public final void a(Throwable error) {
        error.printStackTrace();
    }

}
