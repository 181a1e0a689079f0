package handlers;

/**
 * The base of the request handlers (app.components.AbstractRequestHandler).
 */
public abstract class BaseHandler {
}
