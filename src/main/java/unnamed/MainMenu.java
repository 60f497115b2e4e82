/*
 * Runs the title menu as a game screen. loadResources is called step by step to fetch images,
 * fonts and a MIDI track. After that, update moves the slide animation and replays the music,
 * handleKey turns keys into selectItem, moveUp or moveDown, and paint draws either the title or a
 * confirmation popup under a sliding button. menuPage chooses a row of menuLabels and itemIndex
 * chooses an entry in that row. Each move stores the old entry in savedItem and starts a slide:
 * one button carrying the old label leaves the screen while a second button carrying the new label
 * arrives. Choosing an entry either switches page, shows a popup, changes stored progress or
 * sound, or sends a message code to the application.
 */
package unnamed;

import gamepackage.AppMedia;
import gamepackage.AppStore;
import gamepackage.Application;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class MainMenu extends GameScreen {
    private Image titleImage;
    private Image buttonImage;
    private Image pointerRightImage;
    private Image pointerLeftImage;
    /**
     * Horizontal offset of the outgoing button, which shows selectedIndex. When no slide is
     * running it sits at plus or minus screenWidth, so that button is off screen.
     */
    private int slideOffset;
    /**
     * Horizontal offset of the incoming button, which shows itemIndex. Each slide ends with it at
     * 0, the centre.
     */
    private int slideX;
    private int slideStep;
    /**
     * This is recomputed in every paint call: it is savedItem while a slide runs and itemIndex
     * otherwise.
     */
    private int selectedIndex;
    private boolean slidingBack;
    private boolean slidingForward;
    private String[][] menuLabels;
    private String currentText;
    private FontRenderer grayFont;
    private FontRenderer whiteFont;
    /**
     * Row of menuLabels in use: 0 is the main menu, 1 the week choice, 2 settings, 3 the sound
     * popup, 4 the reset confirmation and 5 the current-game confirmation.
     */
    private int menuPage;
    private int itemIndex;
    /**
     * The entry that was shown before the latest move, so the outgoing button keeps its old label
     * during the slide.
     */
    private int savedItem;
    public boolean showSoundPopup;
    public boolean showResetPopup;
    public boolean showCurrentGamePopup;
    private Image popupImage;
    /**
     * The week chosen on page 1 is held here while the page 5 confirmation is open.
     */
    private int pendingItem;
    private int originX;
    private int originY;
    private Player music;
    /**
     * This is multiplied by soundOn, which the code sets only to 0 or 1, so the volume is either 0
     * or 100.
     */
    private int volumeStep;
    /**
     * Number of update calls to wait, after the track returns to PREFETCHED, before playing it
     * again.
     */
    private int musicTimer;

    public MainMenu(Application app) {
        super(app);
        slideStep = 30;
        // Row order must match the menuPage numbers used by selectItem, moveUp and moveDown. Entry
        // 0 of row 3 is rewritten whenever the sound setting changes.
        menuLabels = new String[][]{{"Продолжить", "Новая Игра", "Галерея", "Настройки", "Помощь", "Об Игре", "Выход"}, {"Назад", "Неделя 1", "Неделя 2", "Неделя 3"}, {"Назад", "Звук", "Сброс"}, {"Вкл.", "Назад"}, {"Да", "Нет"}, {"Да", "Нет"}};
        currentText = "";
        menuPage = 0;
        // The menu opens on entry 1 of the main page. Step 16 of loadResources may replace this
        // with the stored last item.
        itemIndex = 1;
        showSoundPopup = false;
        showResetPopup = false;
        showCurrentGamePopup = false;
        popupImage = null;
        music = null;
        volumeStep = 100;
        musicTimer = 1200;
        originX = app.coords.originX;
        originY = app.coords.originY;
        // At first slideOffset is 0 and slideX is screenWidth. The label under the pointers is
        // therefore drawn by the first button at the centre until the first slide ends.
        slideX = app.coords.screenWidth;
    }

    /**
     * Only the listed step numbers do anything; any other step is ignored. paint needs the images
     * from steps 1, 4, 8 and 10 and the fonts from steps 12 and 14. Step 16 plays the player
     * created in step 2, so step 2 must run before it.
     */
    public final void loadResources(int step) throws Exception {
        switch (step) {
            case 1:
                buttonImage = Image.createImage("/messages/button1.png");
                break;
            case 2:
                // The label shows the action the player can take: when sound is off it offers to
                // turn sound on.
                if (application.store.soundOn == 0) {
                    menuLabels[3][0] = "Включить";
                } else {
                    menuLabels[3][0] = "Выключить";
                }
                music = application.media.createPlayer("/sound/paparazi start.mid", "audio/midi");
                // With soundOn set to 0 the player is created but muted, so toggleSound can later
                // turn it on without creating it again.
                AppMedia.setVolume(music, volumeStep * application.store.soundOn);
                break;
            case 4:
                titleImage = Image.createImage("/title/title.png");
                break;
            case 8:
                pointerLeftImage = Image.createImage("/menu/pointerLeft.png");
                pointerRightImage = Image.createImage("/menu/pointerRight.png");
                break;
            case 10:
                popupImage = Image.createImage("/messages/popup.png");
                break;
            case 12:
                grayFont = new FontRenderer();
                grayFont.load(application, "/font/font_gray");
                break;
            case 14:
                whiteFont = new FontRenderer();
                whiteFont.load(application, "/font/font_white");
                break;
            case 16:
                itemIndex = application.store.lastMenuItem;
                if (application.store.soundOn != 0) {
                    AppMedia.play(music);
                }
                break;
        }
    }

    public final void release() {
        AppMedia.close(music);
        titleImage = null;
        buttonImage = null;
        pointerLeftImage = null;
        pointerRightImage = null;
        popupImage = null;
        grayFont.release();
        whiteFont.release();
        application = null;
    }

    public final void update() {
        // Back at PREFETCHED, the track has finished: replay it after a pause.
        if (music != null && application.store.soundOn > 0 && music.getState() == Player.PREFETCHED) {
            // The music replays roughly once per 1200 update calls spent at PREFETCHED, then the
            // countdown restarts. The countdown only runs while sound is on.
            if (musicTimer == 0) {
                AppMedia.play(music);
                musicTimer = 1200;
            } else {
                musicTimer--;
            }
        }

        // A backward slide moves both buttons right by 30 per call. Starting from offset 0 the old
        // button reaches 240 after 8 calls and the new one goes from -240 to 0. On the ninth call
        // both values are snapped into place and the slide stops.
        if (slidingBack) {
            if (slideOffset < application.coords.screenWidth) {
                slideOffset += slideStep;
                slideX += slideStep;
            } else {
                slidingBack = false;
                slideOffset = application.coords.screenWidth;
                slideX = 0;
            }
        }
        // This is the mirror of the backward slide: both buttons move left by 30 until slideOffset
        // reaches -240. The values are then snapped so the new button rests at 0.
        if (slidingForward) {
            if (slideOffset > -application.coords.screenWidth) {
                slideOffset -= slideStep;
                slideX -= slideStep;
            } else {
                slidingForward = false;
                slideOffset = -application.coords.screenWidth;
                slideX = 0;
            }
        }
    }

    public final void handleKey(int keyCode) {
        // Keys are dropped while a slide runs. A move during a slide would overwrite savedItem and
        // restart the offsets partway through the animation.
        if (slidingForward || slidingBack) {
            return;
        }
        // The negative codes are device key codes handled alongside the keypad keys.
        if (keyCode == -5 || keyCode == Canvas.KEY_NUM5) {
            selectItem();
        } else if (keyCode == Canvas.KEY_NUM6 || keyCode == -4) {
            moveUp();
        } else if (keyCode == Canvas.KEY_NUM4 || keyCode == -3) {
            moveDown();
        }
    }

    public final void paint(Graphics g) {
        if (showResetPopup || showSoundPopup || showCurrentGamePopup) {
            // The fill covers a full screen-sized rectangle centred on the origin, so it hides the
            // title behind the popup image.
            g.setColor(82045);
            g.fillRect(originX - (application.coords.screenWidth >> 1), originY - (application.coords.screenHeight >> 1), application.coords.screenWidth, application.coords.screenHeight);
            g.drawImage(popupImage, originX, originY, Graphics.HCENTER | Graphics.VCENTER);
            if (showResetPopup) {
                // gap is half the height of one glyph. The three lines are drawn 18 pixels apart
                // around originY - gap.
                int gap = grayFont.stringHeight("I") >> 1;
                currentText = "Все Ваши очки ";
                // Each line is drawn twice. The white copy is shifted one pixel right and down,
                // and the gray copy is drawn over it at the exact position, which gives a shadow.
                // Both copies are centred using the white font's width.
                whiteFont.drawString(g, currentText, originX + 1 - (whiteFont.stringWidth(currentText) >> 1), originY - gap + 1 - 18);
                grayFont.drawString(g, currentText, originX - (whiteFont.stringWidth(currentText) >> 1), originY - gap - 18);
                currentText = "будут стерты.";
                whiteFont.drawString(g, currentText, originX + 1 - (whiteFont.stringWidth(currentText) >> 1), originY - gap + 1);
                grayFont.drawString(g, currentText, originX - (whiteFont.stringWidth(currentText) >> 1), originY - gap);
                currentText = "Продолжить?";
                whiteFont.drawString(g, currentText, originX + 1 - (whiteFont.stringWidth(currentText) >> 1), originY - gap + 1 + 18);
                grayFont.drawString(g, currentText, originX - (whiteFont.stringWidth(currentText) >> 1), originY - gap + 18);
            }
            if (showSoundPopup) {
                if (application.store.soundOn == 0) {
                    currentText = "Звук выключен";
                } else {
                    currentText = "Звук включен";
                }
                // The sound message is a single line centred vertically on originY.
                whiteFont.drawString(g, currentText, originX + 1 - (whiteFont.stringWidth(currentText) >> 1), originY + 1 - (whiteFont.stringHeight(currentText) >> 1));
                grayFont.drawString(g, currentText, originX - (whiteFont.stringWidth(currentText) >> 1), originY - (whiteFont.stringHeight(currentText) >> 1));
            }
            if (showCurrentGamePopup) {
                // This uses the same three-line layout as the reset popup, with the middle line at
                // originY - gap.
                int gap = grayFont.stringHeight("I") >> 1;
                currentText = "Текущая игра";
                whiteFont.drawString(g, currentText, originX + 1 - (whiteFont.stringWidth(currentText) >> 1), originY - gap + 1 - 18);
                grayFont.drawString(g, currentText, originX - (whiteFont.stringWidth(currentText) >> 1), originY - gap - 18);
                currentText = "будет отменена.";
                whiteFont.drawString(g, currentText, originX + 1 - (whiteFont.stringWidth(currentText) >> 1), originY - gap + 1);
                grayFont.drawString(g, currentText, originX - (whiteFont.stringWidth(currentText) >> 1), originY - gap);
                currentText = "Вы уверены?";
                whiteFont.drawString(g, currentText, originX + 1 - (whiteFont.stringWidth(currentText) >> 1), originY - gap + 1 + 18);
                grayFont.drawString(g, currentText, originX - (whiteFont.stringWidth(currentText) >> 1), originY - gap + 18);
            }
        } else {
            g.drawImage(titleImage, originX, originY, Graphics.HCENTER | Graphics.VCENTER);
        }
        // The two pointer images are drawn only when no slide is running. They are placed
        // arrowOffsetX to either side of the button row.
        if (slidingForward || slidingBack) {
            selectedIndex = savedItem;
        } else {
            selectedIndex = itemIndex;
            g.drawImage(pointerLeftImage, originX + application.coords.arrowOffsetX, originY + application.coords.buttonRowY, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(pointerRightImage, originX - application.coords.arrowOffsetX, originY + application.coords.buttonRowY, Graphics.HCENTER | Graphics.VCENTER);
        }
        // First button: drawn at slideOffset with the label of selectedIndex, so during a slide it
        // carries the old entry off screen.
        g.drawImage(buttonImage, originX + slideOffset, originY + application.coords.buttonRowY, Graphics.HCENTER | Graphics.VCENTER);
        whiteFont.drawString(g, menuLabels[menuPage][selectedIndex], originX - (whiteFont.stringWidth(menuLabels[menuPage][selectedIndex]) >> 1) + 1 + slideOffset, originY + application.coords.buttonRowY - (whiteFont.stringHeight(menuLabels[menuPage][selectedIndex]) >> 1) + 1);
        grayFont.drawString(g, menuLabels[menuPage][selectedIndex], originX - (grayFont.stringWidth(menuLabels[menuPage][selectedIndex]) >> 1) + slideOffset, originY + application.coords.buttonRowY - (grayFont.stringHeight(menuLabels[menuPage][selectedIndex]) >> 1));
        // Second button: drawn at slideX with the label of itemIndex. When no slide is running
        // slideX is 0, so this button is the one seen at the centre.
        g.drawImage(buttonImage, originX + slideX, originY + application.coords.buttonRowY, Graphics.HCENTER | Graphics.VCENTER);
        whiteFont.drawString(g, menuLabels[menuPage][itemIndex], originX - (whiteFont.stringWidth(menuLabels[menuPage][itemIndex]) >> 1) + 1 + slideX, originY + application.coords.buttonRowY - (whiteFont.stringHeight(menuLabels[menuPage][selectedIndex]) >> 1) + 1);
        grayFont.drawString(g, menuLabels[menuPage][itemIndex], originX - (grayFont.stringWidth(menuLabels[menuPage][itemIndex]) >> 1) + slideX, originY + application.coords.buttonRowY - (grayFont.stringHeight(menuLabels[menuPage][itemIndex]) >> 1));
    }

    /**
     * Changes to menuPage and itemIndex take effect at once with no slide. When idle,
     * selectedIndex equals itemIndex, so both buttons show the new entry from the same row.
     */
    private void selectItem() {
        switch (menuPage) {
            case 0:
                switch (itemIndex) {
                    case 1:
                        menuPage = 1;
                        itemIndex = 1;
                        return;
                    case 3:
                        menuPage = 2;
                        itemIndex = 1;
                        return;
                    case 0:
                        // Main-menu entries other than 1 and 3 leave this screen by sending a
                        // message code to the application.
                        application.message.send(4);
                        return;
                    case 2:
                        application.message.send(9);
                        return;
                    case 4:
                        application.message.send(11);
                        return;
                    case 5:
                        application.message.send(13);
                        return;
                    case 6:
                        application.message.send(20);
                }
                return;
            case 1:
                switch (itemIndex) {
                    case 1:
                    case 2:
                    case 3:
                        // If a week is already in progress, the choice is held in pendingItem and
                        // the page 5 confirmation opens on entry 0. Otherwise the chosen week
                        // starts at once.
                        if (AppStore.currentWeek != 0) {
                            pendingItem = itemIndex;
                            itemIndex = 0;
                            menuPage = 5;
                            showCurrentGamePopup = true;
                        } else {
                            application.store.startWeek(itemIndex);
                            application.message.send(4);
                        }
                        return;
                    case 0:
                        itemIndex = 1;
                        menuPage = 0;
                        return;
                }

                return;
            case 2:
                switch (itemIndex) {
                    case 0:
                        // Returning to the main page puts the selection back on entry 3, the
                        // settings entry.
                        itemIndex = 3;
                        menuPage = 0;
                        return;
                    case 1:
                        showSoundPopup = true;
                        menuPage = 3;
                        itemIndex = 0;
                        return;
                    case 2:
                        showResetPopup = true;
                        menuPage = 4;
                        itemIndex = 0;
                        return;
                }
                return;
            case 3:
                switch (itemIndex) {
                    case 0:
                        toggleSound();
                        return;
                    case 1:
                        // After this branch the code falls through to the default case, which only
                        // returns.
                        showSoundPopup = false;
                        menuPage = 2;
                        itemIndex = 1;
                    default:
                        return;
                }
            case 4:
                switch (itemIndex) {
                    case 0:
                        menuPage = 2;
                        itemIndex = 2;
                        showResetPopup = false;
                        // Choosing yes closes the popup and returns to the reset entry on the
                        // settings page before clearing progress.
                        resetProgress();
                        return;
                    case 1:
                        menuPage = 2;
                        itemIndex = 2;
                        showResetPopup = false;
                        return;
                }
                return;
            case 5:
                switch (itemIndex) {
                    case 0:
                        // Confirmed: the held week starts and code 4 is sent, just as when no week
                        // was in progress.
                        application.store.startWeek(pendingItem);
                        application.message.send(4);
                        return;
                    case 1:
                        menuPage = 1;
                        // Cancelled: the view returns to the week list with the held week
                        // selected.
                        itemIndex = pendingItem;
                        showCurrentGamePopup = false;
                        return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Sets week to 0 and day, level, stage and unlocked day back to 1, and clears every score and
     * gallery flag. save then stores the result.
     */
    private void resetProgress() {
        AppStore.currentWeek = 0;
        AppStore.currentDay = 1;
        AppStore.currentLevel = 1;
        AppStore.currentStage = 1;
        AppStore.unlockedDay = 1;
        AppStore.totalScore = 0;
        for (int i = 0; i < AppStore.dayScores.length; i++) {
            AppStore.dayScores[i] = 0;
        }
        for (int j = 0; j < AppStore.bestScores.length; j++) {
            AppStore.bestScores[j] = 0;
        }
        for (int k = 0; k < AppStore.galleryFlags.length; k++) {
            AppStore.galleryFlags[k] = 0;
        }
        application.store.save();
    }

    /**
     * Each call flips soundOn between 0 and 1. It also swaps entry 0 of row 3, so the popup's
     * button always offers the opposite action.
     */
    private void toggleSound() {
        if (application.store.soundOn == 0) {
            application.store.soundOn = 1;
            AppMedia.setVolume(music, volumeStep * application.store.soundOn);
            AppMedia.play(music);
            menuLabels[3][0] = "Выключить";
        } else {
            application.store.soundOn = 0;
            AppMedia.stop(music);
            AppMedia.setVolume(music, 0);
            menuLabels[3][0] = "Включить";
        }
    }

    /**
     * Lowers itemIndex with wrap-around, then starts a backward slide.
     */
    private void moveUp() {
        savedItem = itemIndex;
        switch (menuPage) {
            case 0:
                // On the main page, entry 0 can be reached only while a week is in progress.
                // Moving back from entry 1 with currentWeek at 0 skips entry 0 and goes to 6.
                if (itemIndex == 1) {
                    if (0 == AppStore.currentWeek) {
                        itemIndex = 6;
                        break;
                    }
                    itemIndex = 0;
                    break;
                }
                itemIndex--;
                if (itemIndex < 0) {
                    itemIndex = 6;
                    break;
                }
                break;
            case 1:
                itemIndex--;
                if (itemIndex < 0) {
                    // The week list wraps to the last unlocked week, (unlockedDay - 1) / 6 + 1.
                    // For example, unlockedDay 1 gives 1, 7 gives 2 and 13 gives 3.
                    itemIndex = (AppStore.unlockedDay - 1) / 6 + 1;
                }
                break;
            default:
                itemIndex--;
                if (itemIndex < 0) {
                    itemIndex = menuLabels[menuPage].length - 1;
                    break;
                }
                break;
        }
        // The old button starts at the centre and the new one starts one screen width to the left.
        // Any forward slide is cancelled so that update moves the offsets in only one direction.
        slideOffset = 0;
        slideX = -application.coords.screenWidth;
        if (slidingForward) {
            slidingForward = false;
        }
        slidingBack = true;
    }

    /**
     * Raises itemIndex with wrap-around, then starts a forward slide. The page rules mirror those
     * of moveUp.
     */
    private void moveDown() {
        savedItem = itemIndex;
        switch (menuPage) {
            case 0:
                // From the last main entry the selection goes to 1 when no week is in progress,
                // skipping entry 0, and to 0 otherwise.
                if (itemIndex == 6) {
                    if (0 == AppStore.currentWeek) {
                        itemIndex = 1;
                        break;
                    }
                    itemIndex = 0;
                    break;
                }
                itemIndex++;
                break;
            case 1:
                itemIndex++;
                // Past the last unlocked week the selection goes to entry 0, the back entry. For
                // example, with unlockedDay 7 the limit is 2, so moving on from 2 gives 0.
                if (itemIndex > (AppStore.unlockedDay - 1) / 6 + 1) {
                    itemIndex = 0;
                }
                break;
            default:
                itemIndex++;
                if (itemIndex >= menuLabels[menuPage].length) {
                    itemIndex = 0;
                    break;
                }
                break;
        }
        // The new button comes in from one screen width to the right, and any backward slide is
        // cancelled.
        slideOffset = 0;
        slideX = application.coords.screenWidth;
        if (slidingBack) {
            slidingBack = false;
        }
        slidingForward = true;
    }
}
