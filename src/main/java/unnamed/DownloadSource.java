package unnamed;

import com.linecorp.conference.list.ListItem;

/**
 * Combines ServerConnection and ListItem into one type: a tile of a room's member grid.
 */
public interface DownloadSource extends ServerConnection, ListItem {
    String getTitle();

    String getDescription();

    int getViewType();

    boolean isVisible();

    boolean isLocalUser();
}
