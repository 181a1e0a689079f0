/*
 * Abstract BaseHandler subclass whose implementations turn a Request into a result object or throw
 * HandlerException.
 */
package app.components;

import errors.HandlerException;

import handlers.BaseHandler;

import requests.Request;

public abstract class AbstractRequestHandler extends BaseHandler {
	public abstract Object handle(Request request) throws HandlerException;
}
