/*
 * Request failure tied to a response, wrapping an IOException and the request id.
 */
package app.net.error;

import java.io.IOException;

public class ResponseException extends RequestException
{
	public ResponseException(String message, String reqIt, IOException cause) {
		super(message, reqIt, cause);
	}
}
