/*
 * Receives the long press with the pressed view and a copied down event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public interface LongPressListener {
  void onLongPress(View view, MotionEvent event);
}
