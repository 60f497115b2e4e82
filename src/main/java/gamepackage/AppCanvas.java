package gamepackage;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas. It hands keys and paints to the Application's current screen.
 */
public class AppCanvas extends Canvas {
    private Application application;

    public AppCanvas(Application app) {
        application = app;
        setFullScreenMode(true);
    }

    protected void keyPressed(int keyCode) {
        synchronized (application) {
            if (application.screen != null) {
                application.screen.handleKey(keyCode);
            }
        }
    }

    protected void paint(Graphics g) {
        synchronized (application) {
            if (application.screen != null) {
                // Screens draw around AppCoords' origin (0, 0), which is the screen centre.
                g.translate(application.coords.screenWidth >> 1, application.coords.screenHeight >> 1);
                application.screen.paint(g);
            }
        }
    }
}
