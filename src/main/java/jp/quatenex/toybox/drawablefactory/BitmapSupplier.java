/*
 * Supplies a request as an IntPair together with the wrapped image.
 */
package jp.quatenex.toybox.drawablefactory;

import unnamed.IntPair;

public interface BitmapSupplier {

	IntPair getRequest();

	BitmapWrapper getImageSource();
}
