package unnamed;

import gamepackage.Application;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that the Application loads step by step, then updates, paints and hands keys to until it
 * is released.
 */
public abstract class GameScreen {
    protected Application application;

    public GameScreen(Application app) {
        application = app;
    }

    public abstract void loadResources(int step) throws Exception;

    public abstract void release();

    public abstract void update();

    public abstract void handleKey(int keyCode);

    public abstract void paint(Graphics g);
}
