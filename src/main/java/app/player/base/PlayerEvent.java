/*
 * Holds a named event with up to two optional arguments taken from the varargs. Any arguments
 * after the second are dropped, and missing ones stay null.
 */
package app.player.base;

public final class PlayerEvent {
    public String name;
    public Object firstArg;
    public Object secondArg;

    public PlayerEvent(String eventName, Object... obj) {
        name = eventName;
        // For example, new PlayerEvent("x", a) sets only firstArg.
        if (obj.length != 0) {
            firstArg = obj[0];
        }
        if (obj.length > 1) {
            secondArg = obj[1];
        }
    }

    public final String getName() {
        return name;
    }

    public final Object getFirstArg() {
        return firstArg;
    }

    public final Object getSecondArg() {
        return secondArg;
    }

    public final void setFirstArg(Object obj) {
        this.firstArg = obj;
    }
}
