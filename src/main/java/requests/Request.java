package requests;

/**
 * A request that a request handler handles.
 */
public class Request {
}
