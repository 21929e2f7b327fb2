package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

/**
 * Shows either a list screen or a StatsScreen and keeps the commands on the stats screen in step
 * with the model.
 */
public final class GameScreen extends ScreenController implements KeyHandler {

    private StatsScreen detailScreen;
    private HeaderCanvas mainScreen;
    private ListRow menuList;
    private boolean commandsAdded;

    public final void show(Display display) {
        // a_9.b_2() chooses the screen; each one is built on first use and reused afterwards.
        if (this.a_9.b_2()) {
            if (this.mainScreen == null) {
                this.mainScreen = new HeaderCanvas(new LabelButton(this.a_4.getText((short)179)), ScreenColors.T);
                this.menuList = new ListRow(null, this.a_4.getText((short)190), ScreenColors.e);
                this.mainScreen.a_16(this.menuList);
                this.mainScreen.a(this.e);
                this.mainScreen.a(this.d);
            }

            this.mainScreen.a(display);
        } else {
            if (this.detailScreen == null) {
                this.detailScreen = new StatsScreen(this, (StatsScreenArg)null);
                this.detailScreen.a_20 = this;
            }

            this.detailScreen.a(display);
        }
    }

    public final boolean handleKey(int key, int gameAction) {
        // Game action 8 is Canvas.FIRE; it is handled as if the a_12 command were chosen.
        if (gameAction == 8) {
            this.commandAction(this.a_12, null);
            return true;
        } else {
            return false;
        }
    }

    public final void update() {
        // Nothing to update until the stats screen exists.
        if (this.detailScreen == null) {
            return;
        }

        // Commands a_12, b and c are present only while e_3() holds and a() is 2; commandsAdded
        // stops them being added or removed twice, and a_() runs after each change.
        if (this.a_9.e_3() && this.a_9.a() == 2) {
            if (!this.commandsAdded) {
                this.detailScreen.a(this.a_12);
                this.detailScreen.a(this.b);
                this.detailScreen.a(this.c);
                this.detailScreen.a_();
                this.commandsAdded = true;
            }
        } else if (this.commandsAdded) {
            this.detailScreen.b(this.a_12);
            this.detailScreen.b(this.b);
            this.detailScreen.b(this.c);
            this.detailScreen.a_();
            this.commandsAdded = false;
        }

        this.detailScreen.i();
    }

    /**
     * These static accessors give StatsScreen access to fields. Every getModel* returns the same
     * a_9, and every getSettings* returns a_4, so any of them may be used.
     */
    public static Texts getSettings() {
        return a_4;
    }

    public static Command getBackCommand(GameScreen screen) {
        return screen.d;
    }

    public static GpsStatus getModelA(GameScreen screen) {
        return screen.a_9;
    }

    public static GpsStatus getModelB(GameScreen screen) {
        return screen.a_9;
    }

    public static Command getOkCommand(GameScreen screen) {
        return screen.a_12;
    }

    public static Command getCancelCommand(GameScreen screen) {
        return screen.b;
    }

    public static Command getHelpCommand(GameScreen screen) {
        return screen.c;
    }

    /**
     * StatsScreen sets this when its constructor adds the commands, so update does not add them
     * again.
     */
    public static boolean setListening(GameScreen screen, boolean value) {
        return screen.commandsAdded = value;
    }

    public static Texts getSettingsCopy() {
        return a_4;
    }

    public static GpsStatus getModelC(GameScreen screen) {
        return screen.a_9;
    }

    public static GpsStatus getModelD(GameScreen screen) {
        return screen.a_9;
    }

    public static GpsStatus getModelE(GameScreen screen) {
        return screen.a_9;
    }

    public static Texts getSettingsAlt() {
        return a_4;
    }

    public static StringBuffer getTextA(GameScreen screen) {
        return screen.a_10;
    }

    public static GpsStatus getModelF(GameScreen screen) {
        return screen.a_9;
    }

    public static StringBuffer getTextB(GameScreen screen) {
        return screen.a_10;
    }

    public static StringBuffer getTextC(GameScreen screen) {
        return screen.a_10;
    }

    public static Texts getSettingsLegacy() {
        return a_4;
    }

    public static GpsStatus getModelG(GameScreen screen) {
        return screen.a_9;
    }

    public static GpsStatus getModelH(GameScreen screen) {
        return screen.a_9;
    }

    public static GpsStatus getModelI(GameScreen screen) {
        return screen.a_9;
    }

    public static GpsStatus getModelJ(GameScreen screen) {
        return screen.a_9;
    }

    public static GpsStatus getModelK(GameScreen screen) {
        return screen.a_9;
    }

    public static GpsStatus getModelL(GameScreen screen) {
        return screen.a_9;
    }

    public static GpsStatus getModelM(GameScreen screen) {
        return screen.a_9;
    }

    public static GpsStatus getModelN(GameScreen screen) {
        return screen.a_9;
    }

    public static GpsStatus getModelO(GameScreen screen) {
        return screen.a_9;
    }

    public static GpsStatus getModelP(GameScreen screen) {
        return screen.a_9;
    }

    public static GpsStatus getModelQ(GameScreen screen) {
        return screen.a_9;
    }

    public static Texts getSettingsOld() {
        return a_4;
    }
}
