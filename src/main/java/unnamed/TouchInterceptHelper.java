package unnamed;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Keeps ancestor views from stealing a drag that a child handles.
 */
public final class TouchInterceptHelper
{
    /**
     * Call handleTouch for using ViewParent. <br>
     * You should check..
     * 
     * <ul>
     * <li>ViewParent can be null!</li>
     * <li>onTouchEvent can be called after onInterceptTouchEvent!</li>
     * </ul>
     * 
     * @param eventView View for get Event
     * @param touchEvent eventView's MotionEvent
     */
    public static void handleTouch(View eventView, MotionEvent touchEvent)
    {
        // Only DOWN and MOVE re-request, because the flag is reset by the framework at each new
        // gesture.
        if (touchEvent.getAction() == MotionEvent.ACTION_DOWN
            || touchEvent.getAction() == MotionEvent.ACTION_MOVE)
        {
            requestDisallowParents(eventView.getParent());
        }
    }

    private static void requestDisallowParents(ViewParent parentView)
    {
        if (parentView == null)
        {
            return;
        }

        // The walk stops at the first ViewPager: it and everything below it are told not to
        // intercept, but views above it may still intercept.
        if (!(parentView instanceof ViewPager))
        {
            requestDisallowParents(parentView.getParent());
        }
        parentView.requestDisallowInterceptTouchEvent(true);
    }
}
