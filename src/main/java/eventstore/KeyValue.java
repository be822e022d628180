package eventstore;

/** One metadata entry of an event. */
public record KeyValue(String key, String value) {
}
