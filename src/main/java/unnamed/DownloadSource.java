package unnamed;

import com.linecorp.conference.list.ListItem;

/**
 * Combines ServerConnection and ListItem into one type.
 */
public interface DownloadSource extends ServerConnection, ListItem {
}
