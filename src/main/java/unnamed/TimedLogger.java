/*
 * Logs messages prefixed by milliseconds elapsed since construction; logElapsed stops the
 * stopwatch before reading it.
 */
package unnamed;

public final class TimedLogger
{
	StopWatch timer = new StopWatch();
	
	Logger2 logger;
	
	public TimedLogger( Logger2 parLog )
	{
		logger = parLog;
		timer.start();
	}
	
	public final void logElapsed( String msg )
	{
		timer.stop();
		logger.info( "[" + TimedLogger.this.timer.getElapsedTime() + " ms], " + msg );
	}
	
}
