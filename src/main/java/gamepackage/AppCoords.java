/*
 * Holds fixed layout numbers for a 240 by 320 screen and makes many of them relative to the screen
 * centre. The constructor first assigns every value in top-left screen pixels, then subtracts half
 * the width (120) from x tables and half the height (160) from y tables. Scalars such as
 * buttonRowY and arrowOffsetX are left as they are; they are offsets that callers add to originX
 * and originY. A field is public and has no setter, so a caller reads it directly after
 * construction.
 */
package gamepackage;

public class AppCoords {
    public int menuLeftX;
    public int buttonRowY;
    public int screenWidth;
    public int screenHeight;
    public int hintX;
    public int hintY;
    public int titleX;
    public int titleY;
    public int originX;
    public int originY;
    public int panelX;
    public int panelY;
    public int columnCount;
    public int slideStartX;
    public int textInset;
    public int arrowOffsetX;
    public int[] buttonXs;
    public int[] buttonYs;
    public int baseX;
    public int baseY;
    public int footerY;
    public int tabOffsetX;
    public int tabOffsetY;
    public int bubbleOffsetX;
    public int bubbleY;
    public int bubbleWidth;
    public int iconWidth;
    public int iconHeight;
    public int thumbX;
    public int thumbOffsetX;
    public int sliderStartX;
    public int sliderStartY;
    public int sliderEndX;
    public int sliderY;
    public int sliderStep;
    public int labelOffsetY;
    public int labelX;
    public int labelOffsetX;
    public int[] leftSpriteXs;
    public int[] leftSpriteYs;
    public int[] rightSpriteXs;
    public int[] rightSpriteYs;
    public int[] digitXs;
    public int[] digitYs;
    public int[][] labelXs;
    public int[][] labelYs;
    public int[] slotXs;
    public int[] slotYs;
    public int dialogY;
    public int[] easeTable;
    public int cardWidth;
    public int cardGap;
    public int cardStartX;
    public int cardY;
    public int[] cellXs;
    public int[] cellYs;
    public int[] swayOffsets;
    public int[] swayScales;

    /**
     * The conversion loops at the end read screenWidth and screenHeight, so those two must be
     * assigned before the loops run. Each table must also be assigned before the loops, because
     * the loops change the arrays in place.
     */
    public AppCoords() {
        menuLeftX = 96;
        buttonRowY = 145;
        // These two values drive every centre shift below. screenWidth >> 1 is 120 and
        // screenHeight >> 1 is 160; changing them moves all converted tables.
        screenWidth = 240;
        screenHeight = 320;
        hintX = 49;
        hintY = 27;
        titleX = 109;
        titleY = 121;
        originX = 0;
        originY = 0;
        panelX = 92;
        panelY = 115;
        columnCount = 3;
        slideStartX = -100;
        textInset = 45;
        arrowOffsetX = 70;
        // buttonXs and buttonYs must have at least six entries, because the loop below uses a
        // fixed bound of 6. For example, entry 2 (227, 0) becomes (107, -160).
        buttonXs = new int[]{13, 0, 227, 0, 180, 10};
        buttonYs = new int[]{0, 0, 0, 252, 226, 264};
        baseX = 0;
        baseY = 283;
        footerY = 108;
        tabOffsetX = -20;
        tabOffsetY = -28;
        bubbleOffsetX = -30;
        bubbleY = 66;
        bubbleWidth = 72;
        iconWidth = 22;
        iconHeight = 22;
        thumbX = 95;
        thumbOffsetX = -142;
        sliderStartX = -100;
        sliderStartY = -78;
        sliderEndX = -88;
        sliderY = 46;
        sliderStep = 21;
        labelOffsetY = -25;
        labelX = 96;
        labelOffsetX = -135;
        leftSpriteXs = new int[]{52, 45, 61, 48, 51, 36};
        leftSpriteYs = new int[]{27, 27, 21, 20, 21, 18};
        rightSpriteXs = new int[]{49, 45, 77, 63, 51, 56};
        rightSpriteYs = new int[]{100, 124, 105, 98, 139, 128};
        digitXs = new int[]{65, 43, 74, 63, 51, 35};
        digitYs = new int[]{105, 58, 89, 98, 132, 103};
        // These are uneven nested arrays whose rows have one, two or four entries. labelYs must
        // have the same shape as labelXs, because the loop below walks labelYs using labelXs' row
        // lengths.
        labelXs = new int[][]{{132}, {40, 81, 133, 174}, {76}, {60, 126}, {47, 81}, {118, 152}};
        labelYs = new int[][]{{131}, {122, 124, 124, 120}, {122}, {120, 123}, {145, 145}, {150, 145}};
        slotXs = new int[]{15, 77, 172, 93, 158, 158, 91, 29, 148};
        slotYs = new int[]{23, 10, 31, 97, 96, 148, 162, 198, 185};
        dialogY = 145;
        // Only the y shift is applied to this table, so its values fall from 178 to 24 and become
        // 18 down to -136.
        easeTable = new int[]{178, 147, 135, 122, 111, 102, 95, 88, 83, 78, 71, 67, 63, 59, 56, 53, 50, 47, 44, 41, 38, 35, 33, 31, 29, 28, 27, 26, 25, 24};
        cardWidth = 80;
        cardGap = 30;
        cardStartX = -100;
        cardY = 135;
        cellXs = new int[]{83, 32, 130, 45, 116, 114, 55, 18, 117};
        cellYs = new int[]{47, 22, 59, 101, 79, 122, 146, 166, 181};
        swayOffsets = new int[]{-210, -180, -160, -145, -125, -85, -70, -55, -45, -30, -20, -10, -5, -2, 0, -2, -5, -10, -15, -18, -20};
        swayScales = new int[]{175, 175, 175, 174, 173, 172, 171, 168, 163, 160, 157, 155, 153, 152, 151, 150, 149, 148, 147, 146, 145};
        // Each row is walked by its own length, which handles the uneven rows. For example,
        // labelXs[1][0] of 40 becomes -80.
        for (int i = 0; i < labelXs.length; i++) {
            for (int j = 0; j < labelXs[i].length; j++) {
                labelXs[i][j] = labelXs[i][j] - (screenWidth >> 1);
                labelYs[i][j] = labelYs[i][j] - (screenHeight >> 1);
            }
        }
        // The fixed bound 6 matches the current array lengths. A shorter array would throw here,
        // and a longer one would keep unconverted tail entries.
        for (int i = 0; i < 6; i++) {
            buttonXs[i] = buttonXs[i] - (screenWidth >> 1);
            buttonYs[i] = buttonYs[i] - (screenHeight >> 1);
        }
        // baseX of 0 becomes -120 and baseY of 283 becomes 123.
        baseX = baseX - (screenWidth >> 1);
        baseY = baseY - (screenHeight >> 1);
        for (int i = 0; i < 6; i++) {
            leftSpriteXs[i] = leftSpriteXs[i] - (screenWidth >> 1);
            leftSpriteYs[i] = leftSpriteYs[i] - (screenHeight >> 1);
            rightSpriteXs[i] = rightSpriteXs[i] - (screenWidth >> 1);
            rightSpriteYs[i] = rightSpriteYs[i] - (screenHeight >> 1);
            digitXs[i] = digitXs[i] - (screenWidth >> 1);
            digitYs[i] = digitYs[i] - (screenHeight >> 1);
        }
        // The bound 9 covers the cell and slot tables together, so all four arrays need at least
        // nine entries. For example, cell 0 at (83, 47) becomes (-37, -113).
        for (int i = 0; i < 9; i++) {
            cellXs[i] = cellXs[i] - (screenWidth >> 1);
            cellYs[i] = cellYs[i] - (screenHeight >> 1);
            slotXs[i] = slotXs[i] - (screenWidth >> 1);
            slotYs[i] = slotYs[i] - (screenHeight >> 1);
        }
        // Each entry is shifted to be relative to the vertical centre. For example, the first
        // entry 178 becomes 18 and the last entry 24 becomes -136.
        for (int i = 0; i < easeTable.length; i++) {
            easeTable[i] = easeTable[i] - (screenHeight >> 1);
        }
    }
}
