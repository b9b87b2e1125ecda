/*
 * Renders a BaseEntity by reflection as an indented text dump for debugging. toDebugString starts
 * at the root under its simple class name. appendField recurses through each public non-static
 * field whose name neither starts nor ends with an underscore. Nested entities become "name <"
 * blocks closed by ">", and other values become "snake_case: value" lines. Array fields other than
 * byte[] produce one entry per element, null values are omitted, and strings are escaped and may
 * be shortened.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

public final class ProtoPrinter
{

    /**
     * indent is shared across the recursion. Each nested entity adds two spaces and removes them
     * after its block, so the buffer is back to its starting length on return.
     */
    private static void appendField(String name, Class type, Object value, StringBuffer indent, StringBuffer out)
        throws IllegalAccessException
    {
        if (BaseEntity.class.isAssignableFrom(type))
        {
            // A null entity is skipped entirely rather than printed as an empty block.
            if (value == null)
            {
                return;
            }
            out.append(indent).append(name);
            indent.append("  ");
            out.append(" <\n");
            // getFields also returns inherited public fields.
            Field fields[] = type.getFields();
            int fieldCount = fields.length;
            for (int i = 0; i < fieldCount; i++)
            {
                Field field = fields[i];
                int modifiers = field.getModifiers();
                String fieldName = field.getName();
                // Modifier bit 1 is PUBLIC and bit 8 is STATIC, so only public instance fields
                // pass this test.
                if ((modifiers & 1) != 1 || (modifiers & 8) == 8 || fieldName.startsWith("_") || fieldName.endsWith("_"))
                {
                    continue;
                }
                Class fieldType = field.getType();
                Object fieldValue = field.get(value);
                if (fieldType.isArray())
                {
                    Class componentType = fieldType.getComponentType();
                    // A byte[] is not expanded; it falls through and is printed as one value.
                    if (componentType != Byte.TYPE)
                    {
                        int length;
                        // A null array gives no entries. Each element is printed under the field's
                        // own name, so a repeated field shows one line or block per element.
                        if (fieldValue == null)
                        {
                            length = 0;
                        } else
                        {
                            length = Array.getLength(fieldValue);
                        }
                        for (int index = 0; index < length; index++)
                        {
                            appendField(fieldName, componentType, Array.get(fieldValue, index), indent, out);
                        }
                        continue;
                    }
                }
                appendField(fieldName, fieldType, fieldValue, indent, out);
            }

            // Removes the two spaces added above, so the closing bracket lines up with the opening
            // name.
            indent.delete(indent.length() - 2, indent.length());
            out.append(indent).append(">\n");
            return;
        }
        // A non-entity null value prints nothing.
        if (value != null)
        {
            // Converts camelCase to snake_case with a lowercased first letter. For example,
            // userName becomes user_name and Id becomes id, while each capital in a run gets its
            // own underscore, so URL becomes u_r_l.
            StringBuffer snakeCase = new StringBuffer();
            for (int j = 0; j < name.length(); j++)
            {
                char c = name.charAt(j);
                if (j == 0)
                {
                    snakeCase.append(Character.toLowerCase(c));
                } else
                if (Character.isUpperCase(c))
                {
                    snakeCase.append('_').append(Character.toLowerCase(c));
                } else
                {
                    snakeCase.append(c);
                }
            }

            String printedName = snakeCase.toString();
            out.append(indent).append(printedName).append(": ");
            if (value instanceof String)
            {
                String text = (String)value;
                String shown = text;
                // Strings starting with "http" are never shortened. Any other string over 200
                // chars keeps its first 200 followed by "[...]", so a 250-char text prints 200
                // chars plus the marker.
                if (!text.startsWith("http"))
                {
                    if (text.length() > 200)
                    {
                        shown = (new StringBuilder()).append(text.substring(0, 200)).append("[...]").toString();
                    }
                }
                out.append("\"").append(escape(shown)).append("\"");
            } else
            {
                // Other values, such as numbers, booleans and enums, print in their string form
                // without quotes.
                out.append(value);
            }
            out.append("\n");
            return;
        }
    }

    public static String toDebugString(BaseEntity baseentity)
    {
        if (baseentity == null)
        {
            return "null";
        }
        StringBuffer out = new StringBuffer();
        try
        {
            // The root takes the entity branch, so its class name is printed as is, without
            // snake_case conversion.
            appendField(baseentity.getClass().getSimpleName(), baseentity.getClass(), baseentity, new StringBuffer(), out);
        }
        catch (IllegalAccessException e)
        {
            // An access failure is returned as a message string instead of being thrown.
            return (new StringBuilder("Error printing proto: ")).append(e.getMessage()).toString();
        }
        return out.toString();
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
