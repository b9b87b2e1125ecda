/*
 * Sticker kinds, each with a letter code and a number that matches its position in declaration
 * order.
 */
package jp.quatenex.line.android.common.access;

public enum StickerType {
    NONE("", 0),
    ANIMATION_TYPE("A", 1),
    SOUND_TYPE("S", 2),
    ANIMATION_SOUND_TYPE("AS", 3);

    public static StickerType fromId(int typeId) {
        StickerType[] values = values();
        // Looks a kind up by array index, not by the typeId field; the two agree for all four
        // constants. For example, 3 gives ANIMATION_SOUND_TYPE and 7 gives NONE.
        return (typeId < 0 || typeId >= values.length) ? NONE : values[typeId];
    }

    private String code;
    private int typeId;

    private StickerType(String code, int typeId) {
        this.code = code;
        this.typeId = typeId;
    }
}
