/*
 * Reports a named server error as an IOException, with a message such as "name: value".
 */
package unnamed;

import java.io.IOException;

public final class ServerErrorException extends IOException {

	private static final long serialVersionUID = 8169980988520446471L;
	
	public final String name;
	public final String value;
	
	public ServerErrorException(final String name, final String value) {
		super(new StringBuilder(48).append(name).append(':').append(' ').append(value).toString());
		this.name = name;
		this.value = value;
	}

}
