package biz.quasano;

import unnamed.Toolkit;

final class TaskLoop
    implements Runnable {

    private final BackgroundTask task;

    TaskLoop(BackgroundTask task) {
        this.task = task;
    }

    public final void run() {
        if (Toolkit.getInstance().isInternalCall()) {
            task.onFinish();
            return;
        }

        task.doInBackground();

        Toolkit.getInstance().callSerially(this);
    }
}
