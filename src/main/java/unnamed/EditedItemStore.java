/*
 * Static registry of edited media items. The items live in a MediaSet bean named "editedItems",
 * which the static initializer fetches from ServiceLocatorHolder once when the class loads.
 * applyEditsTo, applyEditTo and findMatch pair items by uri and copy edits through applyEdit.
 * registerItem and removeItem work by id.
 */
package unnamed;

import java.util.ArrayList;

import jp.quatenex.gallery.android.media.MediaItem;
import jp.quatenex.gallery.android.media.MediaSet;

public final class EditedItemStore {

  private static MediaSet          editedSet;

  static {
    BeanContainer locator =  ServiceLocatorHolder.getInstance();
    editedSet = locator.getBean("editedItems", MediaSet.class);
  }

  public static void applyEditsTo(MediaSet chatSet) {
    // For each edited item, only the first chat item with an equal uri receives the edit.
    for (MediaItem item : editedSet.getItems()) {
      for (MediaItem chatItem : chatSet.getItems()) {
        if (chatItem.uri.equals(item.uri)) {
          chatItem.applyEdit(item);
          break;
        }
      }
    }
  }

  public static void applyEditTo(MediaItem item) {
    for (MediaItem chatItem : editedSet.getItems()) {
      if (item.uri.equals(chatItem.uri)) {
        item.applyEdit(chatItem);
        break;
      }
    }
  }

  public static void setItems(ArrayList items) {
    editedSet.setItems(items);
  }

  public static void registerItem(MediaItem item) {
    // The entry with the same id is removed before adding, so registering an item again replaces
    // the older entry.
    editedSet.removeById(item.id);
    editedSet.addItem(item);
  }

  public static MediaItem findMatch(MediaItem item) {
    MediaItem chatItem = null;
    for (MediaItem element : editedSet.getItems()) {
      if (item.uri.equals(element.uri)) {
        chatItem = element;
        break;
      }
    }
    // null when no stored item has an equal uri.
    return chatItem;
  }

  public static MediaSet getEditedItems() {
    return editedSet;
  }

  public static void clear() {
    // Unlike the other methods, this one tolerates a null set.
    if (editedSet != null) {
      editedSet.clear();
    }
  }

  /**
   * 編集したItemを削除する
   */
  public static void removeItem(long id) {
    editedSet.removeById(id);
  }

}
