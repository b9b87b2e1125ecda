/*
 * Keys for EnumKeyedMap, where each constant's name is the literal key that gets looked up.
 */
package unnamed;

public enum PayloadKey {

    fi,
    ri,
    loc_key,
    loc_args
    
}
