/*
 * Turns the active flag of a FlagSource into rising-edge events: registered as a state listener at
 * construction, it sends a message built with code 4 only when the flag is true after being false
 * at the previous callback.
 */
package unnamed;

// Monitors an attribute of a component and sends events
// upon the attributes state transitioning from "false" to "true".

public final class StateWatcher extends Node implements StateListener {
    // internal state
    private boolean wasActive = false;

    // subordinate component for which attribute is evaluated
    private FlagSource stateSource;

    // Constructor

    public StateWatcher(GameContext context, FlagSource stateSource) {
        super(context);
        this.stateSource = stateSource;
        Services.stateListeners.register(this);
    }

    // Callback as per state listener interface

    public final void onStateChanged() {
        if (stateSource.active && wasActive == false) {
            Message message = createMessage(4, null, 0, null, 0, 0);
            dispatcher.send(message);
        }

        // Updated on every callback, so the flag must drop to false before another message is
        // sent.
        wasActive = stateSource.active;
    }
}
