/*
 * Request failure wrapping an I/O error, keeping its IOException and the request id.
 */
package app.net.error;

import java.io.IOException;

public final class IoRequestException extends RequestException
{
	public IoRequestException(String message, String reqIt, IOException cause) {
		super(message, reqIt, cause);
	}
}
