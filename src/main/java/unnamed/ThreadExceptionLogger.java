/*
 * Uncaught-exception handler that logs a warning with the thread's name, the throwable's message
 * and the throwable itself, without rethrowing.
 */
package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.LocoThread;

public class ThreadExceptionLogger implements Thread.UncaughtExceptionHandler {

	final LocoThread locoThread;

	private ThreadExceptionLogger(final LocoThread locoThread){
		super();
		this.locoThread = locoThread;
	}

	/**
	 * The second parameter is ignored; this constructor only delegates to the private one.
	 */
	public ThreadExceptionLogger(final LocoThread locoThread, final ThreadExceptionLogger ignored){
		this(locoThread);
	}

	@Override
	public final void uncaughtException(final Thread paramThread, final Throwable paramThrowable) {
		// Example: thread worker with message boom logs Thread:worker, Desc:boom; a null message
		// prints as null.
		Logger.w(String.format("Thread:%s, Desc:%s", paramThread.getName(), paramThrowable.getMessage()), paramThrowable);
	}
}
