package biz.quasano;

import unnamed.w;

final class TaskLoop
    implements Runnable {

    private final BackgroundTask task;

    TaskLoop(BackgroundTask task) {
        this.task = task;
    }

    public final void run() {
        if (w.a().a_3()) {
            task.onFinish();
            return;
        }

        task.doInBackground();

        w.a().a(this);
    }
}
