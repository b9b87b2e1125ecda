/*
 * Supplies text, line limits, ellipsis settings and base style for layout.
 */
package com.linecorp.conference.common.ui;

interface TextSource {
	CharSequence getText();
	int getMaxLines();
	CharSequence getEllipsisText();
	int getEllipsisMaxLines();
	boolean isIncludeFontPadding();
	TextStyle getStyle();
}
