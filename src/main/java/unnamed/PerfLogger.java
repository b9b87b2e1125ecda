/*
 * Static front for timing in which each method forwards to the PerfTimer static method of the same
 * purpose, so callers need no instance.
 */
package unnamed;

public final class PerfLogger {
    private static final PerfTimer timer = new PerfTimer();
    
    public static void resetTimer() {
        PerfTimer.reset();
    }
    
    public static void startTimer() {
        PerfTimer.start();
    }
    
    public static void stopTimer() {
        PerfTimer.stop();
    }
    
    public static void logTimer() {
        PerfTimer.log();
    }
}
