package unnamed;

import android.content.Context;
import android.graphics.Color;

public final class ResourceResolver
{
    /**
     * リソース参照の可能性がある文字列(@string/を含む文字列)を解決した値を返す。
     * 
     * @param ctx context
     * @param value リソース参照の可能性がある文字列
     * @return value が @string/ を含むとき、該当する文字列リソースの値を返す。
     *         value が @string/ を含まなければそのまま value が返る。
     */
    public static String resolveStringResource(Context ctx, String value)
    {
        // Matches "@string/" anywhere, so text before the marker is dropped from the lookup.
        int index = value.indexOf("@string/");
        if (index >= 0)
        {
            // The name passed includes the "@string/" prefix and the type "strings"; if the lookup
            // fails and returns 0, getString throws.
            int id = ctx.getResources().getIdentifier(value.substring(index), "strings", ctx.getPackageName());
            value = ctx.getResources().getString(id);
        }
        return value;
    }
    
    /**
     * リソース参照の可能性がある文字列(@color/を含む文字列か、#RGB値の文字列)を解決して、Color の int 値を返す。
     * 
     * @param ctx context
     * @param value リソース参照の可能性がある文字列
     * @return @color/XXXの場合は該当する色のint値、#RGB値の場合にはその値のColor int値、解釈できなければ -1
     */
    public static int resolveColorResource(Context ctx, String value)
    {
        // -1 is also the int for opaque white (#FFFFFFFF), so a real white cannot be told apart
        // from failure.
        int color = -1;
        int index = value.indexOf("@color/");
        if (index >= 0)
        {
            int id = ctx.getResources().getIdentifier(value.substring(index), "color", ctx.getPackageName());
            // An identifier of 0 means no such resource; the colour then stays -1.
            if (id != 0)
            {
                color = ctx.getResources().getColor(id);
            }
        }
        else
        {
            try
            {
                // A null value already fails at indexOf above, before this parse.
                color = Color.parseColor(value);
            }
            catch (IllegalArgumentException e)
            {
                // 色表現として解釈できない場合は-1のまま
            }
        }
        return color;
    }
}
