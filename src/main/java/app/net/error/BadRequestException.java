/*
 * Client-side request failure that has no underlying cause and carries a request id.
 */
package app.net.error;

public final class BadRequestException extends ClientRequestException
{
	public BadRequestException(String message, String reqIt) {
		super(message, reqIt);
	}
}
