package biz.quasano;

import unnamed.Toolkit;

public abstract class BackgroundTask {
    public final void start() {
        if (Toolkit.getInstance().isInternalCall()) {
            onForeground();
        } else {
            Runnable runnable = new ForegroundStarter(this);
            Toolkit.getInstance().callSerially(runnable);
        }
        Thread thread = new Thread(new TaskRunner(this));
        thread.start();
    }
    public abstract void doInBackground();
    public void onForeground() {

    }
    public void onFinish() {

    }
}
