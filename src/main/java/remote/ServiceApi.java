package remote;

/** The API whose service a request goes to. */
public class ServiceApi {
}
