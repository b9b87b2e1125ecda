/*
 * Parses a decimal string to int and returns -1 for empty or unparseable input such as "12a" or
 * "99999999999"; because "-1" also parses to -1, callers cannot tell it apart from a failure.
 */
package unnamed;

/**
 * String を int に変換するユーティリティ。<br>
 * <br>
 * ・ただし、変換できない場合 (String が空か数字以外の文字を含んでいる場合) は -1 を返す。
 * 
 */
public final class IntParser
{
    public static int parseIntOrNegative(String s)
    {
        Integer i = null;
        if (StringUtils.isNotEmpty(s))
        {
            try
            {
                i = Integer.valueOf(s);
            }
            catch (NumberFormatException nfe)
            {
            }
            catch (Exception e)
            {
            }
        }
        return (i == null) ? -1 : i;
    }
}
