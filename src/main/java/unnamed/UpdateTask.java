/*
 * The one task a GpsReceiver hands to the EventDispatcher on a position or state change: it tells
 * every registered PositionListener.
 */
package unnamed;

import java.util.Vector;

public final class UpdateTask implements Task {
    private final GpsReceiver receiver;
    private final Vector listeners = new Vector();

    public UpdateTask(GpsReceiver receiver) {
        this.receiver = receiver;
    }

    public void addListener(PositionListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.addElement(listener);
            }
        }
    }

    public void removeListener(PositionListener listener) {
        synchronized (listeners) {
            listeners.removeElement(listener);
        }
    }

    public void execute() {
        // A copy, so a listener may remove itself while being told.
        Object[] copy;
        synchronized (listeners) {
            copy = new Object[listeners.size()];
            listeners.copyInto(copy);
        }
        for (int i = 0; i < copy.length; i++) {
            ((PositionListener) copy[i]).positionChanged(receiver);
        }
    }
}
