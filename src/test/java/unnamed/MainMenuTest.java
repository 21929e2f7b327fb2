/*
 * The main menu and its commands: keys move through the main menu and fire its items
 * through CommandsHandler; the soft-key rules of MenuScreen.handleKey/handleKeyRepeated, the
 * clamping of getMenuHeight, a pointer press on an item, and CommandsHandler's queue.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

import wmmg.MIDletBoot;

public class MainMenuTest {
    private final StringBuffer fired = new StringBuffer();

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    /** Runs the code on the display thread and passes on what it throws. */
    private static void onDisplay(Runnable code) throws Exception {
        final Throwable[] thrown = {null};
        Emulator.onDisplay(() -> {
            try {
                code.run();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        if (thrown[0] instanceof Error) {
            throw (Error) thrown[0];
        } else if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
    }

    private static int key(int gameAction) {
        return MIDletBoot.getCanvas().getKeyCode(gameAction);
    }

    /** A menu screen of three items a, b, c whose commands note their label when they run. */
    private MenuScreen newMenuScreen() {
        CommandListener listener = new CommandListener() {
            public void commandAction(Command command, Displayable displayable) {
                fired.append(command.getLabel());
            }
        };
        MenuScreen screen = new MenuScreen();
        screen.menu = new Menu();
        screen.menu.add(new MenuItem(screen, new ActionCommand("a", listener)));
        screen.menu.add(new MenuItem(screen, new ActionCommand("b", listener)));
        screen.menu.add(new MenuItem(screen, new ActionCommand("c", listener)));
        return screen;
    }

    private static void assertMenu(MenuScreen screen, int index, boolean collapsed) {
        assertEquals(index, screen.menu.currentIndex);
        assertEquals(collapsed, screen.menu.isCollapsed());
    }

    /** The command with this label that the emulator shows with the current displayable. */
    private static Command shownCommand(String label) {
        Vector ui = MIDletBridge.getMIDletAccess(Emulator.boot).getDisplayAccess().getCurrentUI().getCommandsUI();
        for (int i = 0; i < ui.size(); i++) {
            Command command = ((CommandUI) ui.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                return command;
            }
        }
        throw new AssertionError("no command " + label);
    }

    @Test
    public void downAndFireOpenTheMapAndBackReturnsToTheMenu() throws Exception {
        final MenuScreen main = (MenuScreen) Emulator.current();
        assertEquals("Search", main.menu.getItem(0).getLabel());
        assertEquals("Map", main.menu.getItem(1).getLabel());
        assertEquals(CommandLabels.EXIT, main.menu.getItem(2).getLabel());

        onDisplay(() -> main.handleKey(key(Canvas.DOWN)));
        assertEquals(1, main.menu.currentIndex);
        assertTrue(main.menu.getItem(1).selected);
        assertFalse(main.menu.getItem(0).selected);

        onDisplay(() -> main.handleKey(key(Canvas.FIRE)));
        Emulator.settle();
        assertTrue(Emulator.current() instanceof MapScreen);

        CommandsHandler.getInstance().commandAction(shownCommand(CommandLabels.BACK), null);
        Emulator.settle();
        assertSame(main, Emulator.current());
    }

    @Test
    public void softKeysOpenAndCloseTheMenuAsHandleKeySaysAndRunTheCommands() throws Exception {
        System.setProperty("Nav-Soft-Keys", "true");
        try {
            final int up = key(Canvas.UP);
            final int down = key(Canvas.DOWN);
            final int fire = key(Canvas.FIRE);
            onDisplay(() -> {
                MenuScreen s = newMenuScreen();
                CanvasScreen canvas = MIDletBoot.getCanvas();
                CommandScreen before = canvas.screen;
                canvas.screen = s;
                // Keys reach the screen through the canvas, as the phone passes them.
                // Closed and not on the first item: keys go to the menu.
                canvas.keyPressed(down);
                assertMenu(s, 1, false);
                canvas.keyPressed(up);
                assertMenu(s, 0, false);
                // Closed on the first item, UP opens; open and expanded, UP closes at the last item.
                canvas.keyPressed(up);
                canvas.keyPressed(up);
                assertMenu(s, 2, true);
                // Closed, a repeated fire moves nothing and runs nothing; a pressed fire runs c.
                canvas.keyRepeated(fire);
                canvas.keyPressed(fire);
                canvas.keyPressed(up);
                canvas.keyPressed(up);
                canvas.keyPressed(up);
                assertMenu(s, 0, false);
                // Open and expanded, DOWN closes at the first item.
                canvas.keyPressed(down);
                assertMenu(s, 0, true);
                // Open but collapsed: UP and DOWN do nothing, any other key reopens.
                canvas.keyPressed(up);
                s.menu.closeAt(1);
                canvas.keyPressed(down);
                canvas.keyPressed(up);
                assertMenu(s, 1, true);
                canvas.keyPressed(fire);
                assertMenu(s, 1, false);
                // The left soft key runs the first command, the right one the second.
                s.appendCommand(s.menu.getItem(0).command);
                s.appendCommand(s.menu.getItem(1).command);
                s.refreshCommands();
                canvas.keyPressed(SoftKeys.LEFT);
                canvas.keyPressed(SoftKeys.RIGHT);
                canvas.screen = before;
                before.refreshCommands();
            });
            Emulator.settle();
            assertEquals("cab", fired.toString());
        } finally {
            System.clearProperty("Nav-Soft-Keys");
        }
    }

    @Test
    public void pageCountIsTheMenuHeightClampedToTheScreen() {
        MenuScreen screen = new MenuScreen();
        assertEquals(0, screen.getMenuHeight());
        screen.menu = new Menu();
        screen.menu.height = screen.getMaxHeight() + 50;
        assertEquals(screen.getMaxHeight(), screen.getMenuHeight());
        screen.menu.height = 7;
        assertEquals(7, screen.getMenuHeight());
        screen.menu.height = -5;
        assertEquals(0, screen.getMenuHeight());
    }

    @Test
    public void aPointerPressOnAnItemRunsItsCommand() throws Exception {
        final MenuScreen s = newMenuScreen();
        onDisplay(() -> {
            s.paint(Image.createImage(240, 320).getGraphics(), 0, 0, 240, 320);
            MenuItem c = s.menu.getItem(2);
            s.handlePointerPressed(c.x + 5, c.y + 1);
            // A press below every item runs nothing and keeps the current item selected.
            s.handlePointerPressed(5, c.y + 3 * c.getItemHeight());
        });
        Emulator.settle();
        assertEquals("c", fired.toString());
        assertEquals(2, s.menu.currentIndex);
        assertTrue(s.menu.getItem(2).selected);
        assertFalse(s.menu.getItem(0).selected);
    }

    @Test
    public void commandsRunOneAtATimeInOrderAndOthersAreRefused() throws Exception {
        CommandsHandler handler = CommandsHandler.getInstance();
        try {
            handler.commandAction(new Command("plain", Command.SCREEN, 1), null);
            fail("a plain Command was queued");
        } catch (IllegalArgumentException expected) {
        }
        // A failing command leaves the queue and the next one still runs.
        handler.commandAction(new CommandExecutor("A", Command.SCREEN, 1) {
            public void execute() {
                fired.append("A");
                throw new RuntimeException("fails");
            }
        }, null);
        handler.commandAction(new CommandExecutor("B", Command.SCREEN, 1) {
            public void execute() {
                fired.append("B");
            }
        }, null);
        Emulator.settle();
        assertEquals("AB", fired.toString());
    }
}
