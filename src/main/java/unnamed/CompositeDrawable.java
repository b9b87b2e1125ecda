/*
 * Draws up to four ImageDrawables tiled within one bounds rectangle. One child fills the area, two
 * sit side by side, three form a left half plus two right quarters, and four form a two-by-two
 * grid. Each child receives the full bounds, and canvas translate or scale moves it into its cell.
 * Children that are BaseDrawables also get a gridPosition and a gap. With no children, the base
 * drawable draws itself, and with more than four, nothing is drawn.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;

import jp.quatenex.toybox.drawablefactory.CacheEntry;
import jp.quatenex.toybox.drawablefactory.ImageDrawable;
import jp.quatenex.toybox.drawablefactory.LoadListener;

/*
 * 추가된 이미지(1~4개)를 한 영역에 나누어 그리는 Composite
 */
public final class CompositeDrawable extends BaseDrawable {
    /**
     * gap between cells in pixels.
     */
    protected static final int GAP = DimensUtil.dpToPx(4.0F);
    
    /**
     * GAP / 2.
     */
    protected static final int HALF_GAP = GAP / 2;
    
    Rect tempRect = new Rect();
    /**
     * Reused on every draw call to hold the current bounds.
     */
    Rect bounds = new Rect();
    /**
     * Insertion order decides which cell each child occupies.
     */
    ArrayList drawables = new ArrayList(4);
    
    public CompositeDrawable(Resources res, CacheEntry entry, LoadListener loadListener) {
        super(res, entry, loadListener);
    }
    
    /**
     * There is no cap on how many children can be added, and a fifth child makes draw hit the
     * default case.
     */
    public final void addDrawable(ImageDrawable drawable) {
        drawables.add(drawable);
    }

    @Override
    public final void draw(Canvas canvas) {
        // update GridPosition
        final int size = drawables.size();
        // No children yet, so BaseDrawable's own drawing is used instead.
        if (size <= 0) {
            super.draw(canvas);
            return;
        }
        copyBounds(bounds);
        if (bounds.width() <= 0 && bounds.height() < 0) {
            super.draw(canvas);
            return;
        }
        // Each child receives the full bounds, and the canvas transform shifts or shrinks it into
        // its cell. gridPosition and gap are set only on children that are BaseDrawables.
        switch(size) {
        case 1: {
            ImageDrawable drawable0 = (ImageDrawable) drawables.get(0);
            if (drawable0 instanceof BaseDrawable) {
                ((BaseDrawable)drawable0).gridPosition = GridPosition.FULL;
                ((BaseDrawable)drawable0).gap = GAP;
            }
            drawable0.setBounds(bounds);
            drawable0.draw(canvas);
            break;
        }
        case 2: {
            // For example, bounds 200 wide give half = 50, so shifting full-size images by -50 and
            // +50 puts their centres at 50 and 150, the middles of the two halves. It uses right
            // rather than width, and the two match only when left is 0.
            int half = bounds.right / 4;
            
            // save and restore keep each child's transform from carrying over into the next child.
            canvas.save();
            canvas.translate(-half, 0);
            ImageDrawable drawable0 = (ImageDrawable) drawables.get(0);
            if (drawable0 instanceof BaseDrawable) {
                ((BaseDrawable)drawable0).gridPosition = GridPosition.LEFT;
                ((BaseDrawable)drawable0).gap = HALF_GAP;
            }
            drawable0.setBounds(bounds);
            drawable0.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.translate(half, 0);
            ImageDrawable drawable1 = (ImageDrawable) drawables.get(1);
            if (drawable1 instanceof BaseDrawable) {
                ((BaseDrawable)drawable1).gridPosition = GridPosition.RIGHT;
                ((BaseDrawable)drawable1).gap = HALF_GAP;
            }
            drawable1.setBounds(bounds);
            drawable1.draw(canvas);
            canvas.restore();
            break;
        }
        case 3: {
            canvas.save();
            // The left image is shifted exactly as in the two-image layout.
            canvas.translate(-bounds.right / 4, 0);
            ImageDrawable drawable0 = (ImageDrawable) drawables.get(0);
            if (drawable0 instanceof BaseDrawable) {
                ((BaseDrawable)drawable0).gridPosition = GridPosition.LEFT;
                ((BaseDrawable)drawable0).gap = HALF_GAP;
            }
            drawable0.setBounds(bounds);
            drawable0.draw(canvas);
            canvas.restore();
            
            canvas.save();
            // Scaling by half about the top-right corner maps the full bounds into the top-right
            // quarter. With 200 by 200 bounds, x goes from 0..200 to 100..200 and y to 0..100.
            canvas.scale(0.5f, 0.5f, bounds.right, 0);
            ImageDrawable drawable1 = (ImageDrawable) drawables.get(1);
            if (drawable1 instanceof BaseDrawable) {
                ((BaseDrawable)drawable1).gridPosition = GridPosition.TOP_RIGHT;
                ((BaseDrawable)drawable1).gap = GAP;
            }
            drawable1.setBounds(bounds);
            drawable1.draw(canvas);
            canvas.restore();
            
            canvas.save();
            // Scaling about the bottom-right corner lands the image in the bottom-right quarter,
            // at 100..200 on both axes for 200 by 200 bounds.
            canvas.scale(0.5f, 0.5f, bounds.right, bounds.bottom);
            ImageDrawable drawable2 = (ImageDrawable) drawables.get(2);
            if (drawable2 instanceof BaseDrawable) {
                ((BaseDrawable)drawable2).gridPosition = GridPosition.BOTTOM_RIGHT;
                ((BaseDrawable)drawable2).gap = GAP;
            }
            drawable2.setBounds(bounds);
            drawable2.draw(canvas);
            canvas.restore();
            
            break;
        }
        case 4: {
            canvas.save();
            // Each pivot is the corner a cell shares with the whole area, so a half scale about
            // (0, 0) fills the top-left quarter.
            canvas.scale(0.5f, 0.5f, 0, 0);
            ImageDrawable drawable0 = (ImageDrawable) drawables.get(0);
            if (drawable0 instanceof BaseDrawable) {
                ((BaseDrawable)drawable0).gridPosition = GridPosition.TOP_LEFT;
                ((BaseDrawable)drawable0).gap = GAP;
            }
            drawable0.setBounds(bounds);
            drawable0.draw(canvas);
            canvas.restore();
            
            canvas.save();
            canvas.scale(0.5f, 0.5f, 0, bounds.bottom);
            ImageDrawable drawable1 = (ImageDrawable) drawables.get(1);
            if (drawable1 instanceof BaseDrawable) {
                ((BaseDrawable)drawable1).gridPosition = GridPosition.BOTTOM_LEFT;
                ((BaseDrawable)drawable1).gap = GAP;
            }
            drawable1.setBounds(bounds);
            drawable1.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.scale(0.5f, 0.5f, bounds.right, 0);
            ImageDrawable drawable2 = (ImageDrawable) drawables.get(2);
            if (drawable2 instanceof BaseDrawable) {
                ((BaseDrawable)drawable2).gridPosition = GridPosition.TOP_RIGHT;
                ((BaseDrawable)drawable2).gap = GAP;
            }
            drawable2.setBounds(bounds);
            drawable2.draw(canvas);
            canvas.restore();
            
            canvas.save();
            canvas.scale(0.5f, 0.5f, bounds.right, bounds.bottom);
            ImageDrawable drawable3 = (ImageDrawable) drawables.get(3);
            if (drawable3 instanceof BaseDrawable) {
                ((BaseDrawable)drawable3).gridPosition = GridPosition.BOTTOM_RIGHT;
                ((BaseDrawable)drawable3).gap = GAP;
            }
            drawable3.setBounds(bounds);
            drawable3.draw(canvas);
            canvas.restore();
            
            break;
        }
        // Five or more children draw nothing, not even the base.
        default:
            break;
        }
    }
}
