/*
 * Drives the title menu through MicroEmulator's headless runner, on the one Application that a
 * @BeforeClass method starts once and every test then shares. Keys go through
 * AppCanvas.keyPressed, followed by extra updates, all under the Application's monitor. choose()
 * waits for the Application's loop thread to record the message that a choice sends, and paint()
 * renders the canvas into a 240x320 image for pixel checks. Tests run in name order, and each
 * restores the static AppStore fields and the menu position it changed. t99 ends the MIDlet, so it
 * has to sort last.
 */
package gamepackage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.GameScreen;
import unnamed.MainMenu;

/**
 * The jobs of the title menu, run in order on the one Application that MicroEmulator starts. Each
 * test begins and ends on the main page at Новая Игра with no week in progress.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ApplicationTest {
    /**
     * Key codes passed straight to AppCanvas.keyPressed; the traces below show NEXT stepping down
     * the item list, PREVIOUS stepping up and FIRE choosing.
     */
    private static final int NEXT = -3;
    private static final int PREVIOUS = -4;
    private static final int FIRE = -5;
    /**
     * Expected pixel colours, compared against paint()'s alpha-masked values at fixed sample
     * points.
     */
    private static final int TITLE = 0x203050;
    private static final int BUTTON = 0xC06020;
    private static final int POPUP = 0xE0D0A0;
    private static final int GRAY = 0x808080;

    private static Application app;
    private static AppCanvas canvas;

    @BeforeClass
    public static void start() {
        // Once set, app stays set for the JVM, so the emulator and its MIDlet are never started a
        // second time.
        if (app == null) {
            // An in-memory record store keeps records from earlier runs out. With the system class
            // loader, the MIDlet's classes are the test's own, so the cast below works and the
            // AppStore statics the tests set are the ones the menu sees.
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "gamepackage.Application"});
            app = (Application) MIDletBridge.getCurrentMIDlet();
            canvas = (AppCanvas) Display.getDisplay(app).getCurrent();
        }
    }

    /** Each key as the canvas gets it, then enough updates to end the slide it starts. */
    private static void press(int... keys) {
        for (int i = 0; i < keys.length; i++) {
            // run() and AppCanvas lock the same monitor, so the loop thread cannot update or take
            // a message between the key and these updates.
            synchronized (app) {
                canvas.keyPressed(keys[i]);
                // The loop also updates every tick; these nine make the end of the slide
                // independent of its timing.
                for (int tick = 0; tick < 9; tick++) {
                    app.screen.update();
                }
            }
        }
    }

    /** Chooses the current item and gives the message that the Application's loop took, or 0. */
    private static int choose() throws InterruptedException {
        synchronized (app) {
            // The loop only writes lastMessage for nonzero ids, so a value left by an earlier test
            // would otherwise be returned at once.
            app.lastMessage = 0;
        }
        press(FIRE);
        // Polls about one second in 20 ms steps, longer than the loop's 50 ms tick; 0 means no
        // message came, as t05 expects after Нет.
        for (int i = 0; i < 50; i++) {
            synchronized (app) {
                if (app.lastMessage != 0) {
                    return app.lastMessage;
                }
            }
            Thread.sleep(20);
        }
        return 0;
    }

    private static int[] paint() {
        // getRGB includes the alpha byte, which the mask below clears so that values match the RGB
        // constants; index y*240+x addresses pixel (x, y).
        Image image = Image.createImage(240, 320);
        canvas.paint(image.getGraphics());
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    /** The rows where the button stands, its label included. */
    private static int[] buttonRows() {
        int[] rgb = paint();
        // copyOfRange's end is exclusive, so these are rows 291 to 318 inclusive.
        return Arrays.copyOfRange(rgb, 291 * 240, 319 * 240);
    }

    private static Player music() throws Exception {
        // Reads the private music field by reflection, which only works while app.screen is still
        // the MainMenu.
        Field field = MainMenu.class.getDeclaredField("music");
        field.setAccessible(true);
        return (Player) field.get(app.screen);
    }

    @Test
    public void t01StartShowsTheMenuOnNewGameWithMusic() throws Exception {
        assertTrue(app.screen instanceof MainMenu);
        assertEquals(Player.STARTED, music().getState());
        int[] rgb = paint();
        assertEquals(TITLE, rgb[5 * 240 + 5]);
        assertEquals(BUTTON, rgb[293 * 240 + 67]);
        boolean label = false;
        // The label only has to show somewhere in the button rows, so any single gray pixel
        // passes.
        for (int i = 291 * 240; i < 319 * 240; i++) {
            label |= rgb[i] == GRAY;
        }
        assertTrue(label);
        // Назад on the week page puts the main page back on Новая Игра.
        press(FIRE, PREVIOUS, FIRE);
        assertArrayEquals(rgb, paint());
    }

    @Test
    public void t02ContinueIsSkippedWithoutAWeekInProgress() throws Exception {
        // Down to Выход, wrapping to Новая Игра and on to Галерея.
        press(Canvas.KEY_NUM4, Canvas.KEY_NUM4, Canvas.KEY_NUM4, Canvas.KEY_NUM4, Canvas.KEY_NUM4, Canvas.KEY_NUM4, Canvas.KEY_NUM4);
        assertEquals(9, choose());
        // Up past Новая Игра wraps to Выход, then Об Игре.
        press(Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM6);
        assertEquals(13, choose());
        // The menu is given a week in progress only through this shared static field, and the test
        // clears it again before returning.
        AppStore.currentWeek = 1;
        // From Выход down to Продолжить, and from Новая Игра up to Продолжить.
        press(NEXT, NEXT);
        assertEquals(4, choose());
        press(NEXT, PREVIOUS);
        assertEquals(4, choose());
        // One step down from Продолжить puts the cursor back on Новая Игра, the position each test
        // starts from.
        press(NEXT);
        AppStore.currentWeek = 0;
    }

    @Test
    public void t03NewGameStartsTheChosenWeek() throws Exception {
        press(FIRE);
        assertEquals(4, choose());
        assertEquals(1, AppStore.currentWeek);
        assertEquals(1, AppStore.currentDay);
        AppStore.currentWeek = 0;
        // The cleared field comes back as 1 after load, which shows that choosing the week saved
        // the store.
        app.store.load();
        assertEquals(1, AppStore.currentWeek);
        press(PREVIOUS, FIRE);
        AppStore.currentWeek = 0;
    }

    @Test
    public void t04ContinueSendsTheGameMessage() throws Exception {
        AppStore.currentWeek = 1;
        press(PREVIOUS);
        assertEquals(4, choose());
        press(NEXT);
        AppStore.currentWeek = 0;
    }

    @Test
    public void t05ChoosingAWeekAsksBeforeReplacingTheCurrentGame() throws Exception {
        AppStore.currentWeek = 1;
        AppStore.currentDay = 1;
        // Week 2 starts on day (2-1)*6+1 = 7, so unlocking day 7 makes it choosable.
        AppStore.unlockedDay = 7;
        press(FIRE, NEXT, FIRE);
        assertEquals(POPUP, paint()[115 * 240 + 25]);
        // Нет: back on the week page, on Неделя 2.
        press(NEXT);
        assertEquals(0, choose());
        assertEquals(TITLE, paint()[115 * 240 + 25]);
        assertEquals(1, AppStore.currentWeek);
        press(FIRE);
        assertEquals(4, choose());
        assertEquals(2, AppStore.currentWeek);
        // Choosing week 2 gives currentDay (2-1)*6+1 = 7.
        assertEquals(7, AppStore.currentDay);
        press(NEXT, FIRE, PREVIOUS, PREVIOUS, FIRE);
        AppStore.currentWeek = 0;
        AppStore.unlockedDay = 1;
    }

    @Test
    public void t06SoundTogglesTheSettingTheMusicAndTheLabel() throws Exception {
        press(NEXT, NEXT, FIRE, FIRE);
        // Taken while the label reads as sound on; turning sound off must change these rows and
        // turning it back on must restore them exactly.
        int[] turnOff = buttonRows();
        press(FIRE);
        assertEquals(0, app.store.soundOn);
        // Stopping a started player returns it to PREFETCHED, so this shows the music was stopped
        // and not closed.
        assertEquals(Player.PREFETCHED, music().getState());
        assertFalse(Arrays.equals(turnOff, buttonRows()));
        press(FIRE);
        assertEquals(1, app.store.soundOn);
        assertEquals(Player.STARTED, music().getState());
        assertArrayEquals(turnOff, buttonRows());
        press(NEXT, FIRE, PREVIOUS, FIRE, PREVIOUS, PREVIOUS);
    }

    @Test
    public void t07ResetClearsTheProgressOnlyOnYes() throws Exception {
        AppStore.currentWeek = 2;
        AppStore.currentDay = 8;
        AppStore.currentLevel = 3;
        AppStore.currentStage = 2;
        AppStore.unlockedDay = 9;
        AppStore.totalScore = 500;
        AppStore.dayScores[17] = 5;
        AppStore.bestScores[0] = 7;
        AppStore.galleryFlags[4] = 1;
        // This route answers Нет to the reset, so the progress set above must be unchanged.
        press(NEXT, NEXT, FIRE, NEXT, FIRE, NEXT, FIRE);
        assertEquals(2, AppStore.currentWeek);
        assertEquals(500, AppStore.totalScore);
        press(FIRE, FIRE);
        // A nonzero value in memory makes the load below show that the cleared progress really
        // reached the saved record.
        AppStore.totalScore = 1;
        app.store.load();
        assertEquals(0, AppStore.currentWeek);
        assertEquals(1, AppStore.currentDay);
        assertEquals(1, AppStore.currentLevel);
        assertEquals(1, AppStore.currentStage);
        assertEquals(1, AppStore.unlockedDay);
        assertEquals(0, AppStore.totalScore);
        assertEquals(0, AppStore.dayScores[17]);
        assertEquals(0, AppStore.bestScores[0]);
        assertEquals(0, AppStore.galleryFlags[4]);
        press(NEXT, FIRE, PREVIOUS, PREVIOUS);
    }

    @Test
    public void t08GalleryHelpAndAboutSendTheirMessages() throws Exception {
        GameScreen menu = app.screen;
        press(NEXT);
        assertEquals(9, choose());
        press(NEXT, NEXT);
        assertEquals(11, choose());
        press(NEXT);
        assertEquals(13, choose());
        // The loop keeps the menu as the screen for ids 9, 11 and 13, so the same object must
        // still be current.
        assertSame(menu, app.screen);
        press(PREVIOUS, PREVIOUS, PREVIOUS, PREVIOUS);
    }

    @Test
    public void t10SavedStateComesBackInALoad() {
        app.store.soundOn = 0;
        app.store.lastMenuItem = 3;
        AppStore.currentWeek = 2;
        AppStore.dayScores[0] = 30;
        AppStore.bestScores[5] = 40;
        AppStore.galleryFlags[17] = 1;
        app.store.save();
        // Each value is changed after the save, so each assertion after load can only pass from
        // the saved record.
        app.store.soundOn = 1;
        app.store.lastMenuItem = 1;
        AppStore.currentWeek = 0;
        AppStore.dayScores[0] = 0;
        AppStore.bestScores[5] = 0;
        AppStore.galleryFlags[17] = 0;
        app.store.load();
        assertEquals(0, app.store.soundOn);
        assertEquals(3, app.store.lastMenuItem);
        assertEquals(2, AppStore.currentWeek);
        assertEquals(30, AppStore.dayScores[0]);
        assertEquals(40, AppStore.bestScores[5]);
        assertEquals(1, AppStore.galleryFlags[17]);
        app.store.soundOn = 1;
        app.store.lastMenuItem = 1;
        AppStore.currentWeek = 0;
    }

    @Test
    public void t11CoordsAreOffsetsFromTheScreenCentre() {
        assertEquals(-107, app.coords.buttonXs[0]);
        assertEquals(123, app.coords.baseY);
        assertEquals(18, app.coords.easeTable[0]);
        assertEquals(-136, app.coords.easeTable[app.coords.easeTable.length - 1]);
    }

    @Test
    public void t12WeekPageReachesTheLastUnlockedWeek() throws Exception {
        // Opens the week page and moves to Назад, where each pass of the loop starts.
        press(FIRE, PREVIOUS);
        int[] unlockedDays = {6, 7, 12, 13, 18};
        // The last week is the one whose first day, (w-1)*6+1, is at most unlockedDay: day 6 gives
        // week 1, 7 and 12 give week 2, 13 and 18 give week 3.
        int[] lastWeeks = {1, 2, 2, 3, 3};
        for (int i = 0; i < unlockedDays.length; i++) {
            AppStore.currentWeek = 0;
            AppStore.unlockedDay = unlockedDays[i];
            // Up from Назад wraps to the last week, down from it wraps back to Назад.
            press(PREVIOUS);
            assertEquals(4, choose());
            assertEquals(lastWeeks[i], AppStore.currentWeek);
            press(NEXT);
        }
        press(FIRE);
        AppStore.currentWeek = 0;
        AppStore.unlockedDay = 1;
    }

    @Test
    public void t13KeysAreDroppedMidSlide() throws Exception {
        // With the monitor held, the first NEXT starts a slide without any updates, so the second
        // NEXT arrives mid-slide. Had both been taken, the cursor would be two items down and not
        // on Галерея (id 9).
        synchronized (app) {
            canvas.keyPressed(NEXT);
            press(NEXT);
        }
        assertEquals(9, choose());
        press(PREVIOUS);
    }

    @Test
    public void t99ExitReleasesTheMenuSavesAndEnds() throws Exception {
        // Taken now, because the exit sets app.screen to null.
        Player music = music();
        AppStore.totalScore = 42;
        press(PREVIOUS);
        assertEquals(20, choose());
        assertNull(app.screen);
        assertEquals(Player.CLOSED, music.getState());
        AppStore.totalScore = 0;
        // Finding 42 after the load shows that the exit saved the store.
        app.store.load();
        assertEquals(42, AppStore.totalScore);
        // notifyDestroyed runs after the loop releases the monitor, so the MIDlet's end is awaited
        // for up to about a second.
        for (int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() == app; i++) {
            Thread.sleep(20);
        }
        assertNotSame(app, MIDletBridge.getCurrentMIDlet());
    }
}
