package gamepackage;

/**
 * The channel through which a screen asks the Application for another screen or for the exit. The
 * Application's loop takes the id on its next tick.
 */
public class AppMessage {
    // 0 while nothing has been sent since the loop last took a message
    int id;

    public void send(int messageId) {
        id = messageId;
    }
}
