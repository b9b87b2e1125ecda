/*
 * Writes to android.util.Log under one fixed tag that is checked when the logger is built. Debug
 * and verbose output appears only while LineConfig.isDebug() is true. Error output instead depends
 * on Log.isLoggable for the tag at ERROR level. Every method prints a null message as the text
 * "null", and a Throwable passed as the message is logged with its own message and stack trace.
 */
package unnamed;

import android.util.Log;

/**
 * logcat 출력용 클래스. tag의 길이가 최대 23자 이내!
 */
public final class LanLog {

    public final static LanLog defaultLog = new LanLog("n");

    protected final String tag;

    /**
     * 생성자.
     * @param _tag 로그캣에 쓰일 태그
     */
    public LanLog( String _tag ){
    	// Tags over 23 characters are rejected here because Log.isLoggable throws for such tags on
    	// older Android releases. For example, a 24-character tag fails at construction instead of
    	// at the first error call.
    	if (_tag == null) throw new NullPointerException("tag is null.");
    	if (23 < _tag.length()) throw new IllegalArgumentException("tag's length is over 23. : " + _tag); // check the length of tag.
        this.tag = _tag;
    }

    public final void debug(Object message) {
        if ( LineConfig.isDebug()) {
        	if (message == null) { Log.d(tag, "null"); }
            else {
               if (message instanceof Throwable) { Throwable e = (Throwable) message; Log.d(tag, e.getMessage(), e); }
               else { Log.d(tag, message.toString()); }
            }
        }
    }

    public final void debug(Object message, Throwable t) {
        if ( LineConfig.isDebug() ) {
        	 // A null message is logged as "null" in this overload, like the
        	 // one-argument form.
        	 Log.d(tag, (message == null) ? "null" : message.toString(), t);
        }
    }
    
    public final void verbose(Object message) {
        if ( LineConfig.isDebug()) {
        	if (message == null) { Log.v(tag, "null"); }
            else {
               if (message instanceof Throwable) { Throwable e = (Throwable) message; Log.v(tag, e.getMessage(), e); }
               else { Log.v(tag, message.toString()); }
            }
        }
    }

    public final void error(Object message) {
        // This does not check the debug flag, so errors are still logged in non-debug builds
        // whenever the tag's level allows ERROR.
        if ( Log.isLoggable(tag, Log.ERROR)) {
        	if (message == null) { Log.e(tag, "null"); }
        	else {
        		if (message instanceof Throwable) { Throwable e = (Throwable) message; Log.e(tag, e.getMessage(), e); }
        		else { Log.e(tag, message.toString()); }
        	}
        }
    }

    public final void error(Object message, Throwable t) {
        if ( Log.isLoggable(tag, Log.ERROR) ) { Log.e(tag, (message == null) ? "null" : message.toString() , t); }
    }

}
