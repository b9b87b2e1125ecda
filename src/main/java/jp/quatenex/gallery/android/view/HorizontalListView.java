/*
 * Horizontal AdapterView that places adapter views side by side and scrolls them by a pixel
 * offset. Touches go through a GestureDetector: dragging moves nextX directly, and flinging or
 * startScrollTo drives a Scroller, and every change requests a layout. Each onLayout clamps nextX
 * to 0..maxX, removes children that have scrolled off either side into a recycle queue, fills gaps
 * from the adapter, positions the children from leftEdgeOffset and then sets currentX to nextX.
 * Child i shows adapter position leftIndex + 1 + i, and data changes are handled on the next
 * layout pass.
 */
package jp.quatenex.gallery.android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;

import unnamed.LongPressDetector;
import unnamed.LongPressListener;
import unnamed.TouchInterceptHelper;

public class HorizontalListView extends AdapterView {

    public boolean scrollable = true;
    
    /**
     * When true, dispatchTouchEvent consumes every event without passing it on.
     */
    private boolean touchPrevented;
    
    /**
     * Offset applied at the last layout; onLayout moves the children by currentX - nextX.
     */
    protected int currentX;
    
    protected int nextX;
    
    /**
     * Stays Integer.MAX_VALUE until the last adapter item has been laid out, so scrolling to the
     * right is unbounded until then.
     */
    int maxX = Integer.MAX_VALUE;
    
    protected Scroller scroller;
    
    private GestureDetector gestureDetector;
    
    protected ListAdapter adapter;
    
    Scalable scrollListener;
    
    /**
     * Adapter position just before the first child; -1 means the first child is position 0.
     */
    int leftIndex = -1;
    
    /**
     * Adapter position of the next view to append, one past the last child.
     */
    private int rightIndex = 0;
    
    /**
     * X of the first child's left edge, normally 0 or negative.
     */
    private int leftEdgeOffset = 0;
    
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    
    AdapterView.OnItemClickListener onItemClickListener;
    
    AdapterView.OnItemLongClickListener onItemLongClickListener;
    
    private Tappable itemVisibleListener;
    
    private View.OnTouchListener touchListener;
    
    /**
     * Off-screen views, handed back to adapter.getView as convertView.
     */
    private Queue<View> recycledViews  = new LinkedList<View>();
    
    private ZoomListener dataChangedListener;
    
    /**
     * Set by the data observer and cleared by the next onLayout after it rebuilds.
     */
    boolean dataChanged = false;
    
    /**
     * Collects the views added during one layout pass and is emptied at its end.
     */
    private HashSet<View> visibleViews = new HashSet<View>();

    @Override
    public Adapter getAdapter() {
        return adapter;
    }
    
    /**
     * A non-ListAdapter argument fails the cast with ClassCastException.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter((ListAdapter) adapter);
    }
    
    /**
     * Creates a new HorizontalListView object.
     * @param context
     * @param attrs
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetState();
    }
    
    /**
     * onChanged defers the rebuild to the next layout and keeps the scroll offset there, while
     * onInvalidated resets to the start immediately.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            synchronized (HorizontalListView.this) {
                dataChanged = true;
            }
            invalidate();
            requestLayout();
        }
        
        @Override
        public void onInvalidated() {
            // 即時リロード
    		reload();
            invalidate();
            requestLayout();
        }
        
    };
    
    /**
     * Replaces the Scroller and GestureDetector, so any running fling is dropped. It does not
     * remove child views; callers use removeAllViewsInLayout for that.
     */
    private synchronized void resetState() {
        leftIndex = -1;
        rightIndex = 0;
        leftEdgeOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    	recycledViews.clear();
    }
    
    /**
     * caller is not used, and the value is not checked here because onLayout clamps it.
     */
    public void setNextX(int nextX, String caller) {
        this.nextX = nextX;
    }
    
    public final int getNextX() {
        return nextX;
    }
    
    public void setOnDataChangedListener(ZoomListener listener) {
        dataChangedListener = listener;
    }
    
    /**
     * The listener is called from dispatchTouchEvent before gesture handling, and its return value
     * is ignored.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
    }
    
    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }
    
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }
    
    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }
    
    public void setOnItemVisibleListener(Tappable listener) {
        itemVisibleListener = listener;
    }

    public void setOnScrollListener(Scalable listener) {
        scrollListener = listener;
    }
    
    @Override
    public View getSelectedView() {
        return null;
    }
    
    /**
     * The new adapter must be non-null because an observer is registered on it. Unregistering from
     * the old one first stops it from triggering layouts here.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataSetObserver);
        reload();
    }
    
    final synchronized void reload() {
    	resetState();
        removeAllViewsInLayout();
        requestLayout();
    }
    
    int scrollTarget = 0;
    
    int scrollRetries = 0;
    
    /**
     * Repeats the scroll every 100 ms until currentX reaches the target, up to 5 times, and only
     * while the target lies strictly between 0 and maxX.
     */
    Runnable scrollCorrector = new Runnable() {
        @Override
        public void run() {
            if (scrollTarget != getCurrentX() && scrollTarget < maxX && scrollTarget > 0 && scrollRetries < 5) {
                scrollRetries++;
                startScrollTo(scrollTarget);
                postDelayed(scrollCorrector, 100);
            }
        }
    };
    
    /**
     * The 100 ms delay gives children time to exist. The pair converts to an offset through the
     * first child's width: (3, 20) with width 100 gives 3*100 - 20 = 280, and with no children the
     * offset is 0.
     */
    public void setScrollPosition(final IntPair position) {
        if (position == null) return;
        // Cancels any correction left running from an earlier call.
        removeCallbacks(scrollCorrector);
        
        scrollRetries = 0;
        scrollTarget = 0;
        
        postDelayed(new Runnable() {
            @Override
            public void run() {
            
                int x = 0;  
                if (getChildCount() > 0) {
                    View view = getChildAt(0);
                    int childWidth = view.getMeasuredWidth();
                    x = position.first * childWidth - position.second;
                }
                
                startScrollTo(x);
                
                scrollTarget = x;
                postDelayed(scrollCorrector, 100);
            }
        }, 100);
    }

    private int itemLeftPadding = 5;
    
    public void setItemLeftPadding(int padding) {
        itemLeftPadding = padding;
    }
    
    /**
     * Inverse of setScrollPosition, and every step uses the first child's width. With width 100,
     * itemLeftPadding 5 and currentX 250, totals grow 100, 200, 300, 400 until they reach 340,
     * giving position 3, and 400 - 250 - 100 = 50 gives (3, 50), which maps back to 250. With no
     * children it returns (0, 0).
     */
    public final IntPair getScrollPosition() {
        int currentScroll = this.currentX;
        int childWidth = 0;

        int totalWidth = 0;
        int adapterPosition = 0;
        while (getChildCount() > 0) {
            View view = getChildAt(0);
            childWidth = view.getMeasuredWidth();
            totalWidth += childWidth;
            
            if (totalWidth >= currentScroll + childWidth - 2*itemLeftPadding) {
                break;
            } else {
                adapterPosition++;
            }
        }
        
        int pixelsToLeft = totalWidth - currentScroll - childWidth;
        int pixelsFromLeft= pixelsToLeft >= 0 ? pixelsToLeft : 0;

        return new IntPair(adapterPosition, pixelsFromLeft);
    }
    
    public final int getCurrentX() {
        return currentX;
    }
    
    /**
     * Without layout params the child fills the parent. An index of -1 appends and 0 prepends.
     * Measuring at most the view's size gives the width that onLayout uses for positioning.
     */
    private void addChildView(View child, int viewIndex) {
    	ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        }
        addViewInLayout(child, viewIndex, params, true);
        
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), 
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));        
    }
    
    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        if (adapter == null) {
            return;
        }
        
        // Rebuilds from the first item at the old offset, and the refill below recreates the
        // visible children.
        if (dataChanged) {
        	int oldCurrentX = currentX;
        	this.resetState();
        	this.removeAllViewsInLayout();
            this.setNextX(oldCurrentX, "mDataChanged");
            if (dataChangedListener != null) {
                dataChangedListener.onZoomChanged();
            }
            dataChanged = false;
        }
        
        // While a fling or animated scroll is running, its current value becomes the target.
        if (scroller.computeScrollOffset()) {
            int scrollx = scroller.getCurrX();
            setNextX(scrollx, "computeScrollOffset");
        }
        
        // Reaching either bound stops the scroller so that it does not keep pushing past the edge.
        if (nextX < 0) {
            setNextX(0, "getNextX() < 0");
            scroller.forceFinished(true);
            scheduleSettle();
        }
        
        if (nextX > maxX) {
            setNextX(maxX, "getNextX() > mMaxX");
            scroller.forceFinished(true);
            scheduleSettle();
        }
        
        // Positive dx moves content to the right, negative to the left.
        int dx = currentX - nextX;
        
        View child = getChildAt(0);
        // 画面外に出た子ビューを回収する
        while (child != null && child.getRight() + dx <= 0) {
            // The width moves into leftEdgeOffset so the remaining children keep their screen
            // positions.
            leftEdgeOffset += child.getMeasuredWidth();
            recycledViews.offer(child);
            removeViewInLayout(child);
            leftIndex++;
            
            child = getChildAt(0);
        }
        
        child = getChildAt(getChildCount() - 1);
        // Same for the right side; rightIndex steps back so that these positions are added again
        // when they come back into view.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycledViews.offer(child);
            removeViewInLayout(child);
            rightIndex--;
            
            child = getChildAt(getChildCount() - 1);
        }
        
        // 空いた領域を子ビューで埋める
        int rightEdge = 0;
        child = getChildAt(getChildCount() - 1);
        if (child != null) {
            rightEdge = child.getRight();
        }

        // Appends while the right edge, after the shift, is short of the view's width and the
        // adapter has items left.
        while (rightEdge + dx < getWidth() && rightIndex < adapter.getCount()) {
           final View newChild = adapter.getView(rightIndex, recycledViews.poll(), this);
           addChildView(newChild, -1);           
           rightEdge += newChild.getMeasuredWidth();
           
           // Once the last item is in place, maxX is known: currentX 0, rightEdge 1200 and width
           // 1000 give 200.
           if (rightIndex == adapter.getCount() - 1) {
               maxX = currentX + rightEdge - getWidth();
           }
           
           // Content narrower than the view cannot scroll.
           if (maxX < 0) {
               maxX = 0;
           }
           
           rightIndex++;
           visibleViews.add(newChild);
        }
        
        int leftEdge = 0;
        child = getChildAt(0);
        if (child != null) {
            leftEdge = child.getLeft();
         }
         
         // Prepends until the left side is covered or position 0 has been added.
         while (leftEdge + dx > 0 && leftIndex >= 0) {
            final View newChild = adapter.getView(leftIndex, recycledViews.poll(), this);

            addChildView(newChild, 0);
            leftEdge -= newChild.getMeasuredWidth();
            
            leftIndex--;
            leftEdgeOffset -= newChild.getMeasuredWidth();
            visibleViews.add(newChild);
         }
         
        
        // Lays the children end to end from the shifted left edge, all at top 0.
        int childLeft = 0;
        if (getChildCount() > 0) {
            leftEdgeOffset += dx;
            childLeft = leftEdgeOffset;
            for (int i = 0; i < getChildCount(); i++) {
                child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
        
        // Committing the offset only after positioning keeps dx correct for the next pass.
        currentX = nextX;
        
        // Keeps calling layout each frame until the Scroller is done.
        if (!scroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
        
        if (!visibleViews.isEmpty()) {
            for (Object view : visibleViews) {
            }
            visibleViews.clear();
        }
    }
    
    /**
     * Animates from nextX, not currentX, so it continues from any target that has not been applied
     * yet.
     */
    public final synchronized void startScrollTo(int targeX) {
        int scrollCount = targeX - nextX;
        scroller.startScroll(nextX, 0, scrollCount, 0);
        requestLayout();
        scheduleSettle();
    }
    
    public void setPreventTouchEvent(boolean prevent) {
        touchPrevented = prevent;
    }
    
    /**
     * Order: intercept helper, touch listener, long press, then gestures. super.dispatchTouchEvent
     * is not called, so children receive no touch events. The gesture detector's result is
     * returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchPrevented) {
            return true;
        }
        
        TouchInterceptHelper.handleTouch(this, ev);
        if (touchListener != null) {
            touchListener.onTouch(this, ev);
        }
        
        longPressDetector.onTouch(this, ev);
        boolean handled = gestureDetector.onTouchEvent(ev);

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            scheduleSettle();
        }
        
        return handled;
    }
    
    /**
     * The velocity is negated because a rightward finger motion lowers the offset; the fling is
     * bounded to 0..maxX.
     */
    protected final boolean fling(float vx) {
        int velocityX = (int) -vx;
        
        synchronized (this) {
            scroller.fling(nextX, 0, velocityX, 0, 0, maxX, 0, 0);
        }
        
        requestLayout();
        scheduleSettle();
        
        return true;
    }
    
    protected final boolean stopScrolling() {
        scroller.forceFinished(true);
        return true;
    }
    
    /**
     * Converts raw screen coordinates into this view's coordinates and hit-tests each child,
     * reporting position i + leftIndex + 1.
     */
    private LongPressListener longPressCallback = new LongPressListener() {
        @Override
        public void onLongPress(View view, MotionEvent e) {
            Rect viewRect = new Rect();
            
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);

                int left = child.getLeft();
                int right = child.getRight();
                int top = child.getTop();
                int bottom = child.getBottom();

                viewRect.set(left, top, right, bottom);
                
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                                
                if (viewRect.contains((int) (e.getRawX() - location[0]),
                        (int) (e.getRawY() - location[1]))) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(HorizontalListView.this, child, i+leftIndex + 1, adapter.getItemId(i+leftIndex + 1));
                    }
                    break;
                }
            }
        }
    };
    
    /**
     * Field initializers run in textual order after the superclass constructor, so getContext()
     * and longPressCallback are ready here; the constructor's resetState runs after all of them
     * and can use gestureListener.
     */
    private LongPressDetector longPressDetector = new LongPressDetector(getContext(), longPressCallback);
    
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        private float lastDistanceX = 0;
        
        @Override
        public boolean onDown(MotionEvent e) {
            // Stopping here lets a touch catch a list that is still flinging.
            lastDistanceX = 0;
            return stopScrolling();
        }
        
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float vx = velocityX;
            // 直前のスクロール量と速度の符号が同じ場合は、フリング方向を逆にする
            if (lastDistanceX > 0 && velocityX > 0 || lastDistanceX < 0 && velocityX < 0) {
                vx = -velocityX;
            }
            return fling(vx);
        }
        
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            lastDistanceX = distanceX;
            
            synchronized (HorizontalListView.this) {
                // distanceX is positive when the finger moves left, which raises the offset; the
                // fractional part is dropped.
                int count = (int) distanceX;
                int scrollx = getNextX() + count;
                setNextX(scrollx, "onScroll");
            }
            requestLayout();
            return true;
        }
        
        // Event coordinates are relative to this view, like the child bounds; click is reported
        // before selection.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Rect viewRect = new Rect();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);

                int left = child.getLeft();
                int right = child.getRight();
                int top = child.getTop();
                int bottom = child.getBottom();

                viewRect.set(left, top, right, bottom);
                
                if (viewRect.contains((int) e.getX(), (int) e.getY())) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(HorizontalListView.this, child, i + leftIndex + 1, adapter.getItemId(i + leftIndex + 1));
                    }

                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(HorizontalListView.this, child, i + leftIndex + 1, adapter.getItemId(i + leftIndex + 1));
                    }
                    break;
                }
            }
            return true;
        }
    };
    
    final Handler handler = new Handler();
    
    /**
     * Removing the pending runnable first keeps at most one settle check queued.
     */
    private void scheduleSettle() {
        handler.removeCallbacks(settleRunnable);
        handler.postDelayed(settleRunnable, 100);
    }
    
    /**
     * Reposts itself every 100 ms until the scroller finishes, and does nothing else.
     */
    private Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            if (!scroller.isFinished()) {
                handler.postDelayed(this, 100);
            }
        }
    };
    
    /**
     * Does nothing; this view keeps no selection.
     */
    @Override
    public void setSelection(int position) {
    }
}
