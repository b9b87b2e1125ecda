/*
 * Holds the status value that SpdyHandler.onWrite copies into a StatusReply frame.
 */
package unnamed;

public final class StatusResponse {

    int status;
}
