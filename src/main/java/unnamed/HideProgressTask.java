/*
 * Runs on the processor's handler after a FilterJob ends. It removes the pending show task and
 * dismisses any dialog already shown, clearing the reference.
 */
package unnamed;

final class HideProgressTask implements Runnable {
    private final FilterJob filterJob;

    HideProgressTask(FilterJob filterJob) {
        this.filterJob = filterJob;
    }

    public final void run() {
        this.filterJob.processor.handler.removeCallbacks(this.filterJob.timeoutTask);
        if (this.filterJob.progressDialog != null) {
            this.filterJob.progressDialog.dismiss();
            this.filterJob.progressDialog = null;
        }

    }
}
