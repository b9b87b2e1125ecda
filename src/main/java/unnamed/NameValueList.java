/*
 * An untyped ArrayList of BasicNameValuePair request parameters filled through addPair. The byte
 * constructor only presizes its capacity to 10.
 */
package unnamed;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * NameValuePair를 담는 리스트. 요청 파라미터를 담는다.
 */
public final class NameValueList extends ArrayList {

	private static final long serialVersionUID = 8858917074268334427L;

	public NameValueList() {}

	public NameValueList(byte b) { super(10); }
	
	public final void addPair(String k, String v) {
		add(new BasicNameValuePair(k, v));
	}
}
