/*
 * Gives cancellable objects a volatile cancel flag and helpers that turn it into a
 * CancelledException. cancel() only sets the flag, and work stops only where subclasses call
 * checkCancelled() or throwCancelled().
 */
package unnamed;

public class AbstractCancellable implements Cancellable {
	private static final TaggedLogger logger = LoggerFactory.getLogger();

	private volatile boolean cancelled = false;

	@Override
	public void cancel() {
		cancelled = true;
	}

	@Override
	public final boolean isCancelled() {
		return cancelled;
	}

	protected final void checkCancelled() {
		if (cancelled) {
			throwCancelled();
		}
	}

	protected final void throwCancelled() {
		if (logger.isLoggable(LogLevel.VERBOSE)) {
			logger.verbose(getClass().getSimpleName() + " is canceled.");
		}

		// sneakyThrow lets the checked CancelledException leave this method, and checkCancelled,
		// without a throws clause.
		throw sneakyThrow(new CancelledException());
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
