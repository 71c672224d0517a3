/*
 * getInstance creates a SessionState on its first call and returns that same object afterwards;
 * startTime starts at 0.
 */
package app.session;

public class SessionState {
    public static SessionState instance;

    public long startTime = 0;

    public static SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }
}
