package biz.quasano;

import unnamed.Toolkit;

public abstract class BackgroundTask {
    public final void start2 () {
        if (Toolkit.getInstance().isInternalCall()) {
            onForeground();
        } else {
            Runnable runnable = new ForegroundStarter(this);
            Toolkit.getInstance().callSerially(runnable);
        }
        Thread thread = new Thread(new TaskLoop(this));
        thread.start();
    }
    public abstract void doInBackground();
    public void onForeground() {

    }
    public void onFinish() {

    }
}
