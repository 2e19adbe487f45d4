package biz.quasano;

import unnamed.Toolkit;

final class TaskRunner
    implements Runnable {

    private final BackgroundTask task;

    TaskRunner(BackgroundTask task) {
        this.task = task;
    }

    public final void run() {
        // This is the second pass, queued by callSerially below, so onFinish runs on the event
        // thread.
        if (Toolkit.getInstance().isInternalCall()) {
            task.onFinish();
            return;
        }

        task.doInBackground();

        // Queue this runner on the event thread, where the branch above finishes the task.
        Toolkit.getInstance().callSerially(this);
    }
}
