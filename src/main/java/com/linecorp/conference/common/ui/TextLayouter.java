/*
 * Breaks a source's text into TextLine objects made of TextRun pieces that fit a pixel width.
 * buildLines first records the offsets where character-style spans change. It then fills one line
 * at a time through buildRuns, which splits the line at those offsets, measures each character
 * with a paint styled by applySpans, and stops at a line break or the width limit. The last line
 * allowed by maxLines may instead be built from the text before the ellipsis offset, an
 * EllipsisRun and the text after it. Each line's width, height and ascent build up on the TextLine
 * itself as its runs are measured.
 */
package com.linecorp.conference.common.ui;

import android.graphics.Paint;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class TextLayouter {
    /**
     * Returns an empty array for empty text. When maxLines is positive it returns at most that
     * many lines; zero or less means no limit. A right-to-left character makes buildRuns throw
     * UnsupportedCharsetException out of here.
     */
    public static TextLine[] buildLines(TextSource textSource, int textWidth) {
        final CharSequence text = textSource.getText();
        final TextStyle baseTextStyle = textSource.getStyle();

        final int maxLines = textSource.getMaxLines();
        final Paint.FontMetricsInt fm = new Paint.FontMetricsInt();

        final List<TextLine> lines = new ArrayList<TextLine>(maxLines > 0 ? maxLines : 10);

        int lineStart = 0;
        // Offsets where span styling may change, starting at 0 and, for non-empty text, ending at
        // the text length; e.g. plain "abcd" gives [0, 4], and "ab" followed by bold "cd" gives
        // [0, 2, 4].
        final List<Integer> spanTransitions = new ArrayList<Integer>();
        spanTransitions.add(0);
        if (text instanceof SpannedString) {
            final SpannedString spanned = (SpannedString) text;

            final int last = spanned.length();
            int next = 0;
            while (next < last) {
                // nextSpanTransition returns last when no further CharacterStyle span starts or
                // ends, which ends the loop.
                next = spanned.nextSpanTransition(next, last, CharacterStyle.class);
                spanTransitions.add(next);
            }
        } else {
            spanTransitions.add(text.length());
        }

        int lineNumber = 0;
        boolean eof = false;
        // Each kept line moves lineStart past its text; the eof flag stops the loop at maxLines.
        while (lineStart >= 0 && lineStart < text.length() && !eof) {
            lineNumber++;

            // With maxLines 3 the third line sets eof, so it is the last line built and the one
            // that may carry the ellipsis.
            eof = maxLines > 0 && lineNumber >= maxLines;
            final float lineMargin = textWidth;

            final TextLine line = new TextLine();
            final TextPaint lineAdjustablePaint = new TextPaint();

            int ellipsisMaxLines = textSource.getEllipsisMaxLines();
            // getEllipsisMaxLines is used as a character offset. The ellipsis path runs only on
            // the last allowed line, when that offset is positive and still ahead of lineStart;
            // otherwise the line is laid out normally and any text past it is cut.
            if (!eof || ellipsisMaxLines <= 0 || lineStart >= ellipsisMaxLines) {
                final TextRun[] runs =
                        buildRuns(textSource, line, spanTransitions, baseTextStyle, fm,
                                lineMargin, lineStart, text.length());
                line.setRuns(runs);
            } else {
                final CharSequence ellipsisText = textSource.getEllipsisText();
                final int ellipsisLength = ellipsisText.length();
                final TextStyle ellipsisStyle =
                        applySpans(ellipsisText, 0, ellipsisLength, baseTextStyle);
                ellipsisStyle.applyTo(lineAdjustablePaint);
                final float ellipsisWidth =
                        lineAdjustablePaint.measureText(ellipsisText, 0, ellipsisLength);
                lineAdjustablePaint.getFontMetricsInt(fm);
                // The ellipsis height always uses ascent and descent, whatever
                // isIncludeFontPadding says.
                final float ellipsisLineHeight = fm.descent - fm.ascent;

                final TextRun ellipsisRun =
                        new EllipsisRun(ellipsisLength, ellipsisWidth, ellipsisLineHeight,
                                ellipsisStyle);

                // Text from the ellipsis offset to the end is measured first, so its width is
                // already on the line when the leading part fills the rest. Both calls share the
                // line and leave room for the ellipsis width.
                final TextRun[] trailingRuns =
                        buildRuns(textSource, line, spanTransitions, baseTextStyle, fm,
                                lineMargin - ellipsisRun.getX(), ellipsisMaxLines, textSource
                                        .getText().length());
                final TextRun[] leadingRuns =
                        buildRuns(textSource, line, spanTransitions, baseTextStyle, fm,
                                lineMargin - ellipsisRun.getX(), lineStart, ellipsisMaxLines);

                final List<TextRun> runs =
                        new ArrayList<TextRun>(leadingRuns.length + trailingRuns.length);
                runs.addAll(Arrays.asList(leadingRuns));

                // The ellipsis goes in only when the leading text was cut short of the offset.
                // Since lineStart is below the offset, leadingRuns holds at least one run.
                if (leadingRuns[leadingRuns.length - 1].getEnd() < ellipsisMaxLines)
                    runs.add(ellipsisRun);
                runs.addAll(Arrays.asList(trailingRuns));
                line.setRuns(runs.toArray(new TextRun[runs.size()]));
            }

            // A line that takes in any text is kept, even an empty one that holds only a line
            // break; one that takes in nothing ends the layout, as nothing after it fits either.
            if (line.getEnd() > lineStart) {
                lines.add(line);
                lineStart = line.getEnd();
            } else {
                break;
            }
        }

        return lines.toArray(new TextLine[lines.size()]);
    }

    /*
     * Lays out the runs of one line from lineStart, one run per span range.
     * A line break or a full line ends the line early.
     */
    private static TextRun[] buildRuns(TextSource textSource,
                                       TextLine line,
                                       List<Integer> spanTransitions,
                                       TextStyle baseTextStyle,
                                       Paint.FontMetricsInt fm,
                                       float lineMargin,
                                       int lineStart,
                                       int lineEnd) {
        final CharSequence text = textSource.getText();

        final boolean includeFontPadding = textSource.isIncludeFontPadding();
        // One paint is restyled for each run, and fm receives that run's font metrics.
        final TextPaint runAdjustablePaint = new TextPaint();

        final List<TextRun> runs = new ArrayList<TextRun>();

        int start = lineStart;
        while (start < lineEnd) {
            // A run ends at the next span offset or at lineEnd, whichever comes first, so each run
            // has a single style.
            final int end = Math.min(lineEnd, nextTransition(start, spanTransitions));

            final TextStyle textStyle = applySpans(text, start, end, baseTextStyle);
            textStyle.applyTo(runAdjustablePaint);
            runAdjustablePaint.getFontMetricsInt(fm);

            final int lineHeight;
            final int lineBase;
            // Font padding uses top and bottom, otherwise ascent and descent; e.g. ascent -30 and
            // descent 8 give a height of 38 and a baseline of 30.
            if (includeFontPadding) {
                lineHeight = Math.abs(fm.bottom - fm.top);
                lineBase = Math.abs(fm.top);
            } else {
                lineHeight = Math.abs(fm.descent - fm.ascent);
                lineBase = Math.abs(fm.ascent);
            }
            float width = 0;

            int spanLineEnd = start;
            while (spanLineEnd < end) {
                final char c = text.charAt(spanLineEnd);
                final boolean isLineBreak = c == '\n' || c == '\r';
                if (isLineBreak) {
                    // The break character stays in this run and lineEnd is pulled in to just after
                    // it, so no later run is built for this line.
                    lineEnd = ++spanLineEnd;
                    break;
                }

                final boolean unsupported;
                switch (Character.getDirectionality((int) c)) {
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                        unsupported = true;
                        break;
                    default:
                        unsupported = false;
                }
                if (unsupported)
                    throw new UnsupportedCharsetException("rtl_charset");

                // A high surrogate is measured together with the character after it, provided that
                // character lies before lineEnd.
                final int advance =
                        Character.isHighSurrogate(c) && spanLineEnd + 1 < lineEnd ? 2 : 1;
                final float charAdvance =
                        runAdjustablePaint.measureText(text, spanLineEnd, spanLineEnd + advance);

                // line.getX() already holds the width of earlier runs, including runs from another
                // buildRuns call on the same line, so the limit applies to the whole line. The
                // character that does not fit starts the next line; if even the line's first
                // character does not fit, the run is empty and buildLines stops.
                if (line.getX() + width + charAdvance > lineMargin) {
                    lineEnd = spanLineEnd;
                    break;
                }

                width += charAdvance;
                spanLineEnd += advance;
            }

            final TextRun run =
                    new TextRun(start, spanLineEnd, width, lineHeight, textStyle);
            line.setX(line.getX() + width);
            // Line height and ascent are the largest over the line's runs, so mixed text sizes
            // share one baseline in TextLine.draw.
            line.setY(Math.max(line.getY(), lineHeight));
            line.setMaxAscent(Math.max(line.getMaxAscent(), lineBase));
            runs.add(run);
            start = end;
        }

        return runs.toArray(new TextRun[runs.size()]);
    }

    /**
     * Returns the first recorded offset greater than start, or start itself when there is none;
     * e.g. [0, 5, 12] with start 5 gives 12.
     */
    private static int nextTransition(int start, List<Integer> spanTransitions) {
        int position = start;

        for (int i = 0; i < spanTransitions.size(); i++) {
            final int transition = spanTransitions.get(i);
            if (transition > start) {
                position = transition;
                break;
            }
        }

        return position;
    }

    /**
     * Changes go to a clone of style rather than to style itself. Every span overlapping the range
     * is applied in getSpans order, and spans of other types are ignored.
     */
    private static TextStyle applySpans(CharSequence text, int start, int end, TextStyle style) {
        final TextStyle textStyle = (TextStyle) style.clone();

        if (text instanceof SpannedString) {
            final SpannedString spanned = (SpannedString) text;

            final Object[] spans = spanned.getSpans(start, end, Object.class);
            if (spans != null) {
                for (final Object span : spans) {
                    if (span instanceof RelativeSizeSpan) {
                        // Relative sizes compound: a base of 14 with a 1.5 span gives 21, and a
                        // second 2.0 span would give 42.
                        final float currentFontSize = textStyle.getTextSize();
                        final float changeFontSize =
                                currentFontSize * ((RelativeSizeSpan) span).getSizeChange();
                        textStyle.setTextSize(changeFontSize);
                    } else if (span instanceof ForegroundColorSpan) {
                        textStyle.setColor(((ForegroundColorSpan) span).getForegroundColor());
                    } else if (span instanceof StyleSpan) {
                        textStyle.setTypefaceStyle(((StyleSpan) span).getStyle());
                    } else if (span instanceof UnderlineSpan) {
                        textStyle.setUnderline();
                    }
                }
            }
        }

        return textStyle;
    }
}
