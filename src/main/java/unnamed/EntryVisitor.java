/*
 * Declares a callback that receives one entry's stats per call.
 */
package unnamed;

public interface EntryVisitor {

	public void visit(final EntryStats stats);

}
