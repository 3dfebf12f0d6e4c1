/*
 * An immutable carrier of one int code; receivers branch on getCode().
 */
package app.util.event;

/**
 * A coded message on the default EventBus; BaseActivity hands it to the page's listener.
 */
public class EventMessage {
    private final int code;

    public EventMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
