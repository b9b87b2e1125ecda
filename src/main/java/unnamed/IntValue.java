package unnamed;

/**
 * Immutable wrapper holding a single int, read back through getValue.
 */
public final class IntValue {
    final int value;

	public IntValue(int value) {
		this.value = value;
	}

	public final int getValue() {
		return this.value;
	}
}
