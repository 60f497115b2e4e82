package unnamed;

import gamepackage.Application;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text with the device's default font in the colour that a font file holds as six hex digits.
 */
public class FontRenderer {
    private Font font;
    private int color;

    public void load(Application app, String path) throws IOException {
        DataInputStream in = new DataInputStream(app.getClass().getResourceAsStream(path));
        byte[] digits = new byte[6];
        in.readFully(digits);
        in.close();
        color = Integer.parseInt(new String(digits), 16);
        font = Font.getDefaultFont();
    }

    /**
     * (x, y) is the top-left corner of the text.
     */
    public void drawString(Graphics g, String s, int x, int y) {
        g.setColor(color);
        g.setFont(font);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }

    public int stringHeight(String s) {
        return font.getHeight();
    }

    public void release() {
        font = null;
    }
}
