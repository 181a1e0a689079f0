/*
 * Base checked exception for request failures; it carries an optional request id and shows it in
 * toString.
 */
package app.net.error;

import factories.LinearLayoutFactory;

import java.io.IOException;

public abstract class RequestException extends Exception
{
	public final String requestId;


	public RequestException(String message, String reqIt)
	{
		super(message, null);
		requestId = reqIt;
	}

	public RequestException(String message, String reqIt, IOException cause)
	{
		super(message, cause);
		requestId = reqIt;
	}


	@Override
	public final String toString()
	{
		// A null id adds nothing; otherwise a request-id suffix follows Throwable's usual text.
		String reqId = requestId != null ? LinearLayoutFactory.concat("; request-id: ", requestId) : "";

		return LinearLayoutFactory.join(new StringBuilder(), super.toString(), reqId);
	}
}
