package unnamed;

/**
 * 配列の要素を指定の文字列をセパレータとして結合するユーティリティ。
 */
@Deprecated
public final class ArrayJoiner
{
    /**
     * 引数で与えられた配列を指定の文字列をセパレータとして結合して返す。
     * 各要素は toString() により文字列に変換される。null の要素は何も結合されない。
     * 
     * @param array
     *            結合する配列
     * @param separator
     *            セパレータとなる文字列。null の場合は空文字列
     * @return セパレータが array の要素間に挿入された文字列。array が null の場合は null
     */
    @Deprecated
    public static String join(final Object[] array, String separator)
    {
        if (array == null)
        {
            return null;
        }
        
        final int length = array.length;

        if (separator == null)
        {
            separator = "";
        }

        final int startIndex = 0;
        final int endIndex = startIndex + length;
        // An empty array gives "".
        if (endIndex <= 0) {
            return "";
        }

        // 文字数（の大まかな当たり）を出して、内部バッファの初期確保サイズを決める。
        final int elementSize = (array[0] /* startIndex が 0 からスタートのため */ == null ? 16 : array[0].toString()
            .length());
        final int size = /* 要素数 */ (endIndex - startIndex) * (
        /* 1要素当たりの文字数 */(elementSize)
        /* 区切り文字分のプラス文字数 */
        + separator.length());

        // 文字結合用ビルダ。
        final StringBuilder buf = new StringBuilder(size);

        for (int i = startIndex; i < endIndex; i++)
        {
            if (i > startIndex)
            {
                buf.append(separator);
            }

            // A null element adds nothing, but its separators stay, so {a,null,b} becomes "a,,b".
            if ((array[i] != null)) // null 参照の場合は append() せずに次に進む。
            {
                buf.append(array[i]);
            }
        }

        return buf.toString();
    }
}
