/*
 * Server-side response failure that keeps its cause and the request id.
 */
package app.net.error;

import java.io.IOException;

public final class ServerResponseException extends ResponseException
{
	public ServerResponseException(String message, String reqIt, IOException cause) {
		super(message, reqIt, cause);
	}
}
