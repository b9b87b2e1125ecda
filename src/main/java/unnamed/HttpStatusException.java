/*
 * Reports an HTTP status as an IOException, with a message such as "http status code = 404".
 */
package unnamed;

import java.io.IOException;

public final class HttpStatusException extends IOException {

	private static final long serialVersionUID = 2159912409288976686L;
	
	public final int statusCode;
	
	public HttpStatusException(final int statusCode) {
		super(new StringBuilder(24).append("http status code = ").append(statusCode).toString());
		this.statusCode = statusCode;
	}

}
