/*
 * Request failure for a connection error, wrapping the IOException and the request id.
 */
package app.net.error;

import java.io.IOException;

public final class ConnectionException extends RequestException
{
	public ConnectionException(String message, String reqIt, IOException cause) {
		super(message, reqIt, cause);
	}
}
