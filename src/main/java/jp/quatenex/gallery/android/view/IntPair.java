/*
 * Mutable holder for two ints, both public and reassignable.
 */
package jp.quatenex.gallery.android.view;

public final class IntPair {
    public int first;
    public int second;
    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
