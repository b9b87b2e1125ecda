/*
 * Lazily builds and keeps one 16-byte key produced by SeedGenerator from the seed and multiplier
 * constants. getInstance is unsynchronized, so concurrent first calls may each construct an
 * instance.
 */
package unnamed;

public final class SeedHolder {
	static SeedHolder instance = null;
	final SeedGenerator generator = new SeedGenerator();
	byte[] key = null;
	final int keyLength = 16;
	final byte seed = 83;
	final byte step = -71;
	final byte initialCarry = -7;
	final long multiplier = 773141275;

	private SeedHolder() {
		this.key = SeedGenerator.generate(this.seed, this.multiplier);
	}

	public static SeedHolder getInstance() {
		if (instance == null) {
			instance = new SeedHolder();
		}
		return instance;
	}
}
