package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The toolkit's screen and its event thread. The event thread takes the keys
 * from the backend, runs the queued calls in order and paints the current
 * form.
 */
public final class Toolkit implements Runnable {

    private static Toolkit instance;

    /**
     * The backend is also cast to Displayable and Canvas below, so it must be a Canvas.
     */
    private final Backend backend = ToolkitFactory.create();

    /**
     * Queued calls (<code>Runnable</code>) and keys (<code>Integer</code>).
     */
    private final Vector queue = new Vector();

    private final Thread thread = new Thread(this);

    private Form current;

    /**
     * Whether the screen needs painting.
     */
    private boolean dirty = true;

    private Toolkit() {
    }

    /**
     * Make the toolkit's canvas current on the MIDlet's display and start the
     * event thread.
     */
    public static void init(MIDlet midlet) {
        instance = new Toolkit();
        Display.getDisplay(midlet).setCurrent((Displayable) instance.backend);
        // The thread starts after the canvas is made current.
        instance.thread.start();
    }

    public static Toolkit getInstance() {
        return instance;
    }

    /**
     * @return whether the caller runs on the event thread.
     */
    public boolean isInternalCall() {
        return Thread.currentThread() == thread;
    }

    /**
     * Run the call later on the event thread, after the calls queued before it.
     */
    public void callSerially(Runnable runnable) {
        post(runnable);
    }

    public Backend getBackend() {
        return backend;
    }

    public void setFullScreen(boolean fullScreen) {
        ((Canvas) backend).setFullScreenMode(fullScreen);
    }

    /**
     * The event loop; it ends when another toolkit is made.
     */
    public void run() {
        // The loop re-checks the instance at each step, so a later init makes this loop stop after
        // its current step.
        while (instance == this) {
            step();
        }
    }

    final Form getCurrent() {
        return current;
    }

    final void setCurrent(Form form) {
        current = form;
        repaint();
    }

    final void keyPressed(int key) {
        // Keys share the queue with calls, so they are handled in the order posted.
        post(new Integer(key));
    }

    final void repaint() {
        synchronized (queue) {
            // Only sets a flag; many repaints before the next step make one paint.
            dirty = true;
            queue.notifyAll();
        }
    }

    /**
     * Wait for the next key or call and handle it, or paint the screen when
     * nothing is queued.
     */
    final void step() {
        Object next = null;
        synchronized (queue) {
            // Waits in a loop in case of early wakeups; an interrupt is ignored.
            while (queue.isEmpty() && !dirty) {
                try {
                    queue.wait();
                } catch (InterruptedException e) {
                }
            }
            // Painting waits until no key or call is queued. The flag is cleared before painting,
            // so a repaint during painting paints again.
            if (queue.isEmpty()) {
                dirty = false;
            } else {
                next = queue.elementAt(0);
                queue.removeElementAt(0);
            }
        }
        // Read once, so a call that switches forms doesn't change the form mid-step. Keys and
        // paints with no form are dropped.
        Form form = current;
        try {
            if (next instanceof Runnable) {
                ((Runnable) next).run();
            } else if (form != null && next != null) {
                form.handleKey(((Integer) next).intValue());
            } else if (form != null) {
                // A new Widget each paint over the backend's graphics; flushGraphics puts it on
                // screen.
                form.paintScreen(new Widget(backend.getGraphics()));
                backend.flushGraphics();
            }
        } catch (RuntimeException e) {
            // A failing call or key is logged and the loop goes on. An Error is not caught and
            // ends the thread.
            e.printStackTrace();
        }
    }

    private void post(Object item) {
        synchronized (queue) {
            queue.addElement(item);
            queue.notifyAll();
        }
    }
}
