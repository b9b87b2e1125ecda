/*
 * Immutable position and length pair with a shared zero-length EMPTY instance; toString prints,
 * for example, TextSpan[position = 3, length = 4].
 */
package unnamed;

final class TextSpan {

	static final TextSpan EMPTY = new TextSpan(0, 0);

	final int position;
	final int length;

	TextSpan(int startIndex, int spanCount) {
		this.position = startIndex;
		this.length = spanCount;
	}

	@Override
	public final String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append(getClass().getSimpleName());
		buffer.append("[");
		buffer.append("position").append(" = ").append(position).append(", ");
		buffer.append("length").append(" = ").append(length);
		buffer.append("]");
		String result = buffer.toString();
		return result;
	}

}
