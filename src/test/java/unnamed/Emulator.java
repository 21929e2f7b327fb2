/*
 * Test helper: starts the navigation server stand-in and the program in MicroEmulator (headless,
 * RMS in memory), once per test JVM, and waits for the main menu.
 */
package unnamed;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;

import wmmg.MIDletBoot;

public final class Emulator {
    public static File record;
    public static MIDletBoot boot;

    public static synchronized void start() throws Exception {
        if (boot != null) {
            return;
        }
        int port = freePort();
        record = File.createTempFile("navserver", ".txt");
        String[] args = {"127.0.0.1", String.valueOf(port), "src/main/resources/strings.txt",
                "stubs/servers/places.txt", record.getPath()};
        Thread server = new Thread(() -> {
            try {
                stubs.NavServer.main(args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        server.setDaemon(true);
        server.start();
        System.setProperty("Nav-Server", "http://127.0.0.1:" + port);
        System.setProperty("pim.contacts", "stubs/devices/contacts.txt");
        Thread.sleep(300);
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "wmmg.MIDletBoot"});
        waitFor(() -> App.getInstance() != null && App.getInstance().navigator != null
                && App.getInstance().navigator.getCurrentScreen() instanceof MenuScreen);
        boot = App.getInstance().boot;
    }

    public static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(50);
        }
    }

    /** Runs the code on the display thread, as commands run, and waits for it. */
    public static void onDisplay(Runnable code) throws Exception {
        final boolean[] done = {false};
        Display.getDisplay(boot).callSerially(() -> {
            try {
                code.run();
            } finally {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    /** Waits until the queued commands have run. */
    public static void settle() throws Exception {
        onDisplay(() -> { });
    }

    public static String recorded() throws Exception {
        return new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8);
    }

    public static AppScreen current() {
        return App.getInstance().navigator.getCurrentScreen();
    }
}
