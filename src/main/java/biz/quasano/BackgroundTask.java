package biz.quasano;

import unnamed.w;

public abstract class BackgroundTask {
    public final void start2 () {
        if (w.a().a_3()) {
            onForeground();
        } else {
            Runnable runnable = new ForegroundStarter(this);
            w.a().b(runnable);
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
