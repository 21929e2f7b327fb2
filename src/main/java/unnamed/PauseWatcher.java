package unnamed;

import wmmg.MIDletBoot;

public final class PauseWatcher implements Waitable {
    private final ResourceHost host;
    private final qr view;
    private final MIDletBoot midlet;
    private boolean started;

    public PauseWatcher(ResourceHost host, MIDletBoot midlet, qr view) {
        this.view = view;
        this.host = host;
        this.midlet = midlet;
    }

    /**
     * Returns true, ending the wait, unless one of the two conditions holds; then it acts on the
     * host, yields and returns false to be polled again.
     */
    public final boolean tick() {
        started = true;
        if (dv.c() && this.view.a_5()) {
            this.host.f();
        } else {
            if (!dv.g() || !this.midlet.a_2()) {
                return true;
            }
            this.host.c(false);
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
