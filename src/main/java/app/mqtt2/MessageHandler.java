/*
 * Base for per-topic consumers. It holds the converter that MessageListener decodes with, and
 * receives messages that match no request plus any decoding or handling error.
 */
package app.mqtt2;

public abstract class MessageHandler<T> {

    public MessageConverter<T> converter;

    public MessageHandler(MessageConverter<T> converter) {
        this.converter = converter;
    }

    public MessageConverter<T> getConverter() {
        return converter;
    }

    public abstract void onMessage(String topic, T message);

    public abstract void onMessageError(String topic, Exception ex);

}
