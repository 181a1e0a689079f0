/*
 * Base for client request failures; it is created without a cause and keeps the request id.
 */
package app.net.error;

public class ClientRequestException extends RequestException
{
	public ClientRequestException(String message, String requestId) {
		super(message, requestId);
	}
}
