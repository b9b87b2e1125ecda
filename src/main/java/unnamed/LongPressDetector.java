/*
 * Detects a long press from the touch events given to onTouch. A down event schedules a callback
 * 700 ms later; an up event, a cancel or a move beyond the touch slop removes it before it runs.
 * The scheduled callback is a second LongPressDetector kept in pending, whose run passes its
 * stored view and event to the listener. onTouch always returns true, consuming each event it is
 * given.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class LongPressDetector implements Runnable {
  private Handler handler = new Handler();

  private float   downX   = 0;
  private float   downY   = 0;

  /**
   * Scaled slop in pixels from ViewConfiguration; a move smaller than this on both axes keeps the
   * press pending.
   */
  private int     touchSlop;

  /**
   * 長押しが発火した後 true になるフラグ。
   */
  private boolean            fired;
  /**
   * The runnable is created once, on the first down event, and is given the current view and a copy
   * of the current event on every press.
   */
  private LongPressDetector  pending;
  private LongPressListener  listener;
  private View               view;
  private MotionEvent        event;

  public LongPressDetector(Context context, LongPressListener listener) {
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    this.listener = listener;
  }

  @Override
  public final void run() {
    listener.onLongPress(view, event);
    fired = true;
  }

  private void cancelPending() {
    if (!fired && pending != null) {
      handler.removeCallbacks(pending);
    }
  }

  public final boolean onTouch(View view, MotionEvent event) {
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      downX = event.getX();
      downY = event.getY();
      fired = false;
      fired = false;
      if (pending == null) {
        pending = new LongPressDetector(view.getContext(), listener);
      }
      pending.view = view;
      // The event is copied with obtain because the delayed callback runs after this event has
      // been dispatched.
      pending.event = MotionEvent.obtain(event);
      handler.postDelayed(pending, 700L);
      break;
    case MotionEvent.ACTION_UP:
      cancelPending();
      break;
    case MotionEvent.ACTION_MOVE:
      float x = event.getX();
      float y = event.getY();
      int movedX = Math.abs((int) (downX - x));
      int movedY = Math.abs((int) (downY - y));
      // Example: with a slop of 16, a move of 10 px in x and 3 px in y keeps the press pending,
      // while 20 px in either axis cancels it.
      if (movedX < touchSlop && movedY < touchSlop) {
        break;
      }
      cancelPending();
      break;
    case MotionEvent.ACTION_CANCEL:
      cancelPending();
      break;
    }
    return true;
  }
}
