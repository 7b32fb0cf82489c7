package app.mqtt2;

/**
 * A topic handler: the converter decodes messages, and the subclass receives results and decode
 * errors.
 */
public abstract class MessageHandler<T> {

    public MessageConverter<T> handler;

    public MessageHandler(MessageConverter<T> handler) {
        this.handler = handler;
    }

    public MessageConverter<T> getHandler() {
        return handler;
    }

    public abstract void onMessage(String topic, T message);

    public abstract void onMessageError(String topic, Exception ex);

}
