package gamepackage;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameScreen;
import unnamed.MainMenu;

/**
 * The MIDlet. It builds the shared objects and the title menu, then runs the loop that updates and
 * repaints the current screen and takes the messages that screens send.
 */
public class Application extends MIDlet implements Runnable {
    private static final int TICK = 50;
    private static final int LAST_LOAD_STEP = 16;

    public AppCoords coords;
    public AppStore store;
    public AppMedia media;
    public AppMessage message;
    // null once released: it is not updated or painted again
    public GameScreen screen;
    // The message the loop took last
    public int lastMessage;
    private AppCanvas canvas;

    protected void startApp() throws MIDletStateChangeException {
        // Started again after a pause: everything is there.
        if (canvas != null) {
            return;
        }
        coords = new AppCoords();
        store = new AppStore();
        store.load();
        media = new AppMedia();
        message = new AppMessage();
        canvas = new AppCanvas(this);
        Display.getDisplay(this).setCurrent(canvas);
        MainMenu menu = new MainMenu(this);
        try {
            for (int step = 0; step <= LAST_LOAD_STEP; step++) {
                menu.loadResources(step);
            }
        } catch (Exception e) {
            throw new MIDletStateChangeException(e.toString());
        }
        screen = menu;
        new Thread(this).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        store.save();
    }

    public void run() {
        while (screen != null) {
            int id;
            synchronized (this) {
                screen.update();
                id = message.id;
                message.id = 0;
                if (id != 0) {
                    lastMessage = id;
                }
                // 4 (a started week), 9, 11 and 13 name the game, gallery, help and about screens,
                // which are not part of this source, so the menu stays the current screen.
                if (id == 20) {
                    screen.release();
                    screen = null;
                    store.save();
                }
            }
            canvas.repaint();
            if (id == 20) {
                notifyDestroyed();
            }
            try {
                Thread.sleep(TICK);
            } catch (InterruptedException e) {
            }
        }
    }
}
