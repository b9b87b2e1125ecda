package jp.quatenex.gallery.android.crop;

import java.util.HashSet;

/**
 * The threads whose bitmap decodes a screen cancels when it pauses (DecodeThreadRegistry).
 */
public final class ThreadSet extends HashSet<Thread> {
}
