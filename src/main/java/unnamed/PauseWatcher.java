package unnamed;

import wmmg.MIDletBoot;

public final class PauseWatcher implements Waitable {
    private final ResourceHost game;
    private final qr view;
    private final MIDletBoot midlet;
    private boolean started;

    public PauseWatcher(ResourceHost game, MIDletBoot midlet, qr view) {
        this.view = view;
        this.game = game;
        this.midlet = midlet;
    }

    /**
     * Returns true, ending the wait, unless one of the two conditions holds; then it acts on the
     * game, yields and returns false to be polled again.
     */
    public final boolean tick() {
        started = true;
        if (dv.c() && this.view.a_5()) {
            this.game.f();
        } else {
            if (!dv.g() || !this.midlet.a_2()) {
                return true;
            }
            this.game.c(false);
        }
        Thread.yield();
        return false;
    }

    /**
     * True until tick has run once.
     */
    public final boolean isNotStarted() {
        if (!started) {
            return true;
        }
        return false;
    }
}
