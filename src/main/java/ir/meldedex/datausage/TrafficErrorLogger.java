package ir.meldedex.datausage;

/**
 * Error handler for the one-second traffic timer. It only prints the stack trace.
 */
final class TrafficErrorLogger<T> implements f.b.o.d_2<Throwable> {
    public static final TrafficErrorLogger INSTANCE = new TrafficErrorLogger();

    TrafficErrorLogger() {
    }

    @Override
    public final void a(Throwable th) {
        th.printStackTrace();
    }
}
