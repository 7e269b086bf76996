/*
 * IOException that keeps an HTTP status code and appends it to the message. For example, new
 * HttpException2(404) gives "Http request failed, status code: 404" with no cause.
 */
package options;

import androidx.annotation.Nullable;

import java.io.IOException;

public final class HttpException2 extends IOException
{
	private static final long serialVersionUID = 1L;
	private final int         statusCode;

	public HttpException2(int statusCode)
	{
		this("Http request failed", statusCode);
	}

	public HttpException2(String message, int statusCode)
	{
		this(message, statusCode, null);
	}

	public HttpException2(String message, int statusCode, @Nullable Throwable cause)
	{
		super(message + ", status code: " + statusCode, cause);
		this.statusCode = statusCode;
	}

}
