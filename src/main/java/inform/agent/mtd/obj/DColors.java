package inform.agent.mtd.obj;

/**
 * The named colours a font colour may take: VALUES[i] is the RGB value of the colour NAMES[i].
 */
public final class DColors {

    private DColors() {
    }

    public static final int[] VALUES = {0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0x808080};
    public static final String[] NAMES = {"colBlack", "colWhite", "colRed", "colGreen", "colBlue", "colYellow", "colGray"};
}
