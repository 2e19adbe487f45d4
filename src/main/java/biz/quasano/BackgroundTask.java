package biz.quasano;

import unnamed.Toolkit;

public abstract class BackgroundTask {
    public final void start() {
        if (Toolkit.getInstance().isInternalCall()) {
            onForeground();
        } else {
            Toolkit.getInstance().callSerially(new ForegroundStarter(this));
        }
        // The worker thread starts whether onForeground ran inline or was queued, so a queued
        // onForeground may run after doInBackground has begun.
        new Thread(new TaskRunner(this)).start();
    }
    public abstract void doInBackground();
    public void onForeground() {

    }
    public void onFinish() {

    }
}
