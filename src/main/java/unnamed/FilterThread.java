/*
 * Worker loop that takes tasks from the processor's queue one at a time until interrupted, giving
 * each the current original bitmap.
 */
package unnamed;

final class FilterThread extends Thread {
    private final FilterProcessor owner;

    FilterThread(FilterProcessor owner) {
        this.owner = owner;
    }

    public final void run() {
        ImageLog.info("===== FilterThreadWithQueue BEGIN =====");

        while (!Thread.currentThread().isInterrupted()) {
            // Starts empty, so the finally block has a bitmap to release even when take is
            // interrupted.
            SafeBitmap bitmap = new SafeBitmap();

            try {
                FilterTask task = (FilterTask) this.owner.taskQueue.take();

                bitmap = this.owner.getOriginal();
                // The retain pairs with the release in finally, holding a reference to the
                // original while the task runs.
                bitmap.retain();
                ImageLog.info(String.format("========== run filter (%s, %s) from queue ", bitmap.toString(), task));
                task.process(bitmap);
            } catch (InterruptedException e) {
                ImageLog.debug("FilterThreadWithQueue is interrupted ");
                // stopWorker interrupts the thread, which ends the loop here; the finally block
                // runs before the break.
                break;
            } finally {
                bitmap.release();
            }
        }

        ImageLog.info("===== FilterThreadWithQueue END =====");
    }
}
