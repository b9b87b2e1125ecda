package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * Uses reflection to print a BaseEntity tree as indented text in the style of protobuf text
 * format.
 */
public final class ProtoPrinter
{

    private static void appendField(String s, Class class1, Object obj, StringBuffer stringbuffer, StringBuffer stringbuffer1)
        throws IllegalAccessException
    {
        // A nested entity is printed as "name <", its fields indented two more spaces, then ">"; a
        // null entity prints nothing.
        if (BaseEntity.class.isAssignableFrom(class1))
        {
            if (obj == null)
            {
                return;
            }
            stringbuffer1.append(stringbuffer).append(s);
            // The indent grows by two spaces while the children print, and the delete below
            // removes those two spaces again.
            stringbuffer.append("  ");
            stringbuffer1.append(" <\n");
            Field afield[] = class1.getFields();
            int k = afield.length;
            for (int i = 0; i < k; i++)
            {
                Field field = afield[i];
                int i1 = field.getModifiers();
                String s2 = field.getName();
                // Only public (1) non-static (8) fields are printed, and names that start or end
                // with "_" are skipped.
                if ((i1 & 1) != 1 || (i1 & 8) == 8 || s2.startsWith("_") || s2.endsWith("_"))
                {
                    continue;
                }
                Class class3 = field.getType();
                Object obj1 = field.get(obj);
                if (class3.isArray())
                {
                    Class class2 = class3.getComponentType();
                    // Byte arrays are printed as a single value; every other array prints one
                    // entry per element under the same name.
                    if (class2 != Byte.TYPE)
                    {
                        int j;
                        if (obj1 == null)
                        {
                            j = 0;
                        } else
                        {
                            j = Array.getLength(obj1);
                        }
                        for (int j1 = 0; j1 < j; j1++)
                        {
                            appendField(s2, class2, Array.get(obj1, j1), stringbuffer, stringbuffer1);
                        }
                        continue;
                    }
                }
                appendField(s2, class3, obj1, stringbuffer, stringbuffer1);
            }

            stringbuffer.delete(stringbuffer.length() - 2, stringbuffer.length());
            stringbuffer1.append(stringbuffer).append(">\n");
            return;
        }
        if (obj != null)
        {
            StringBuffer stringbuffer2 = new StringBuffer();
            // The name is changed from camelCase to snake_case, for example "lastSeenTime" becomes
            // "last_seen_time".
            for (int j = 0; j < s.length(); j++)
            {
                char c = s.charAt(j);
                if (j == 0)
                {
                    stringbuffer2.append(Character.toLowerCase(c));
                } else
                if (Character.isUpperCase(c))
                {
                    stringbuffer2.append('_').append(Character.toLowerCase(c));
                } else
                {
                    stringbuffer2.append(c);
                }
            }

            String s1 = stringbuffer2.toString();
            stringbuffer1.append(stringbuffer).append(s1).append(": ");
            if (obj instanceof String)
            {
                String s3 = (String)obj;
                String s4 = s3;
                // Strings that are not URLs and are longer than 200 characters are cut to 200
                // characters plus "[...]".
                if (!s3.startsWith("http"))
                {
                    if (s3.length() > 200)
                    {
                        s4 = (new StringBuilder()).append(s3.substring(0, 200)).append("[...]").toString();
                    }
                }
                stringbuffer1.append("\"").append(escape(s4)).append("\"");
            } else
            {
                stringbuffer1.append(obj);
            }
            stringbuffer1.append("\n");
            return;
        }
    }

    public static String toDebugString(BaseEntity baseentity)
    {
        if (baseentity == null)
        {
            return "null";
        }
        StringBuffer stringbuffer = new StringBuffer();
        try
        {
            // The root is labelled with the class's simple name.
            appendField(baseentity.getClass().getSimpleName(), baseentity.getClass(), baseentity, new StringBuffer(), stringbuffer);
        }
        catch (IllegalAccessException illegalaccessexception)
        {
            return (new StringBuilder("Error printing proto: ")).append(illegalaccessexception.getMessage()).toString();
        }
        return stringbuffer.toString();
    }

    private static String escape(String s)
    {
        int j = s.length();
        StringBuilder stringbuilder = new StringBuilder(j);
        for (int i = 0; i < j; i++)
        {
            char c = s.charAt(i);
            if (c < ' ' || c > '~' || c == '"' || c == '\'')
            {
                stringbuilder.append(String.format("\\u%04x", new Object[] {
                    Integer.valueOf(c)
                }));
            } else
            {
                stringbuilder.append(c);
            }
        }

        return stringbuilder.toString();
    }
}
