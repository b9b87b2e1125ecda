/*
 * Abstract BaseEntity base that gives subclasses one protected, untyped list of items.
 */
package unnamed;

import java.util.List;

public abstract class ListContainer extends BaseEntity {

    protected List items;
    
}
