/*
 * Posted by FilterJob with a 500 ms delay. It creates and shows a cancelable progress dialog and
 * stores it in the job, so HideProgressTask can dismiss it.
 */
package unnamed;

import jp.quatenex.gallery.android.view.ProgressDialog;

final class ShowProgressTask implements Runnable {
    private final FilterJob filterJob;

    ShowProgressTask(FilterJob filterJob) {
        this.filterJob = filterJob;
    }

    public final void run() {
        this.filterJob.progressDialog = new ProgressDialog(this.filterJob.processor.context);
        this.filterJob.progressDialog.setCancelable(true);
        this.filterJob.progressDialog.show();
    }
}
