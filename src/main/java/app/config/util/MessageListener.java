package app.config.util;

import j.a.a.b.a.o;

public interface MessageListener {
    /**
     * Called on the client callback thread for each message on the topic.
     */
    void onMessage(o message);
}
