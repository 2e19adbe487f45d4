package biz.quasano;

/**
 * Wraps a task so that BackgroundTask can queue onForeground through callSerially.
 */
final class ForegroundStarter
    implements Runnable {

    private final BackgroundTask task;

    ForegroundStarter(BackgroundTask task) {
        this.task = task;
    }

    public final void run() {
        task.onForeground();
    }

}
