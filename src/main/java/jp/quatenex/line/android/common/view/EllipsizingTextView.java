/*
 * A TextView that does its own truncation: when the text wraps past maxLines, it shortens the text
 * at a word boundary and appends "...". onTextChanged records the untruncated text in fullText and
 * marks it dirty, and setMaxLines also marks it dirty. onDraw then measures and calls setText with
 * the shortened text before drawing. The settingText flag keeps that inner setText from
 * overwriting fullText, and platform ellipsizing is switched off so it cannot cut the text a
 * second time.
 */
package jp.quatenex.line.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends TextView
{
    /**
     * True only while onDraw sets the shortened text, so onTextChanged ignores that change.
     */
    private boolean settingText;
    private boolean ellipsized;
    private boolean textDirty;
    private String fullText;
	private final List listeners = new ArrayList();
	private int maxLines;
	private float lineSpacingMultiplier;
	private float lineSpacingExtra;
	private boolean maxLinesSet;
	private boolean lineSpacingSet;

    public EllipsizingTextView(final Context context)
    {
        super(context);
        applyDefaults();
    }

    public EllipsizingTextView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        applyDefaults();
    }

    public EllipsizingTextView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        applyDefaults();
    }

    /**
     * Values written by setMaxLines or setLineSpacing during the superclass constructor are kept;
     * only unset ones get defaults, with -1 meaning no line limit.
     */
    private void applyDefaults()
    {
        if (!maxLinesSet)
        {
            maxLines = -1;
        }
        if (!lineSpacingSet)
        {
            lineSpacingMultiplier = 1.0f;
            lineSpacingExtra = 0.0f;
        }
    }

    @Override
    public void setMaxLines(final int maxlines)
    {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        maxLinesSet = true;
        // Makes onDraw truncate fullText again against the new limit.
        textDirty = true;
    }

	@Override
	public void setLineSpacing(float add, float mult)
    {
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
        lineSpacingSet = true;
		super.setLineSpacing(add, mult);
	}

    // @see android.widget.TextView#setEllipsize(android.text.TextUtils.TruncateAt)
    //
    // this functionality is not supported in EllipsizingTextView
    @Override
    public void setEllipsize(final TextUtils.TruncateAt where)
    {
        // intentionally empty
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after)
    {
        super.onTextChanged(text, start, before, after);
        if (!settingText)
        {
            fullText = text.toString();
            textDirty = true;
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
	protected void onDraw(final Canvas canvas)
    {
        if (textDirty)
        {
        	// This runs on every pass, so the platform's ellipsizing never shortens the text
        	// again.
        	super.setEllipsize(null);
        	
            int maxLines = this.maxLines;
            boolean ellipsize = false;
            
            // Ellipsize text to fit into max lines
            String workingText = fullText;
            if (maxLines != -1)
            {
            	Layout layout = createLayout(workingText);
            	if (layout.getLineCount() > maxLines)
            	{
            		workingText = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
            		while (createLayout(workingText + "...").getLineCount() > maxLines)
            		{
            			int lastSpace = workingText.lastIndexOf(' ');
            			if (lastSpace == -1)
            			{
            				workingText = workingText.substring(0, workingText.length() - 1);
            			}
            			else
            			{
            				workingText = workingText.substring(0, lastSpace);
            			}
            		}
            		workingText = workingText + "...";
            		ellipsize = true;
            	}
            }
            
            // setText is skipped when the text is unchanged, which avoids another text change and
            // layout.
            if(!workingText.equals(getText()))
            {
            	try
            	{
            		settingText = true;
            		setText(workingText);
            	}
            	finally
            	{
                	settingText = false;
            	}
            }
            textDirty = false;
            if (ellipsize != ellipsized)
            {
            	ellipsized = ellipsize;
                for (Object listener : listeners)
                {
                }
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Measures with the width inside the horizontal padding and with the view's line spacing, so
     * line counts match what is drawn.
     */
    private Layout createLayout(String workingText)
    {
    	Layout layout = new StaticLayout(workingText, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
    			Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
		return layout;
	}
}
