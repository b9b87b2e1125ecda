/*
 * Abstract base whose toString delegates to ProtoPrinter.toDebugString; position starts at -1.
 */
package unnamed;

public abstract class BaseEntity {

    protected int position = -1;

    
    @Override
    public String toString() {
        return ProtoPrinter.toDebugString(this);
    }
}
