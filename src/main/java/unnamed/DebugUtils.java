/*
 * Builds readable debug text for an object's public instance fields by reflection, and renders
 * array values in brace form. toDebugString walks the fields and hands each array value to
 * toArrayString. toArrayString boxes primitive arrays through toObjectArray, recurses into nested
 * arrays and joins the elements with ArrayJoiner using SEPARATOR. All members are static and the
 * only shared state is that constant, so calls can come in any order.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * デバッグ時にオブジェクトの内容を出力するためのユーティリティクラス。
 * デバッグ時にお使いください。
 * 
 */
public final class DebugUtils {
    
    /**
     * Placed between array elements by every join in toArrayString, which gives output such as {1,
     * 2, 3}.
     */
    private static final String SEPARATOR;

    static {
        SEPARATOR = ", ";
    }
    
    /**
     * array の内容を文字列に変換して返す。
     * 呼び出し元からは利用せず、toDebugString()からのみ呼び出される。
     * 
     * @param array 文字列に変換する配列
     * @return 配列の内容を文字列化したもの
     */
    private static String toArrayString(Object array) {
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        // A null argument yields {}, and a non-array value returns its bare toString with no
        // braces, so toObjectArray below is reached only with arrays.
        if (array == null) {
            return buf.append("}").toString();
        } else if (!array.getClass().isArray()) {
            return array.toString();
        }

        Object[] value = toObjectArray(array);

        // An empty array skips the join and prints as {}.
        if (value.length > 0) {
            // Only element 0 is checked; if it is null or not an array while the later elements
            // are arrays, they print through toString.
            if (value[0] != null && value[0].getClass().isArray()) {
                // 多次元配列を含む可能性がある場合は内部配列を再帰で展開させる。
                String[] buf2 = new String[value.length];
                // Each inner array is rendered recursively, so new int[][]{{1, 2}, {3}} becomes
                // {{1, 2}, {3}}, and a null inner element becomes {}.
                for (int i = 0, size = value.length; i < size; i++) {
                    buf2[i] = toArrayString(value[i]);
                }
                String str = ArrayJoiner.join(buf2, SEPARATOR);
                buf.append(str);
            } else {
                // ArrayJoiner leaves null elements empty, so {"a", null, "b"} prints as {a, , b}.
                String str = ArrayJoiner.join(value, SEPARATOR);
                buf.append(str);
            }
        }
        return buf.append("}").toString();
    }

    /**
     * 引数で与えられた配列を変換、配列要素がプリミティブ型の場合はラッパー型に変換を行う。
     * 
     * toArrayStringからのみ呼び出される。
     * 
     * @param array 変換を行う配列
     * @return 要素がプリミティブ型の場合は変換したもの、変換に失敗した場合は、長さ0を持つ配列
     */
    private static Object[] toObjectArray(Object array) {
        Object[] value;
        // This branch builds and catches its own exception only to print a stack trace, then
        // yields an empty array, which a caller would print as {}.
        if (!array.getClass().isArray()) {
            try {
                throw new IllegalArgumentException("parameter " + array + " is not an array type");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                value = new Object[0];
            }
        } else if (array instanceof int[]) {
            int[] buf = (int[]) array;
            value = new Integer[buf.length];
            for (int i = 0, size = buf.length; i < size; i++) {
                value[i] = buf[i];
            }
        } else if (array instanceof char[]) {
            char[] buf = (char[]) array;
            value = new Character[buf.length];
            for (int i = 0, size = buf.length; i < size; i++) {
                value[i] = buf[i];
            }
        } else if (array instanceof long[]) {
            long[] buf = (long[]) array;
            value = new Long[buf.length];
            for (int i = 0, size = buf.length; i < size; i++) {
                value[i] = buf[i];
            }
        } else if (array instanceof byte[]) {
            byte[] buf = (byte[]) array;
            value = new Byte[buf.length];
            for (int i = 0, size = buf.length; i < size; i++) {
                value[i] = buf[i];
            }
        } else if (array instanceof short[]) {
            short[] buf = (short[]) array;
            value = new Short[buf.length];
            for (int i = 0, size = buf.length; i < size; i++) {
                value[i] = buf[i];
            }
        } else if (array instanceof float[]) {
            float[] buf = (float[]) array;
            value = new Float[buf.length];
            for (int i = 0, size = buf.length; i < size; i++) {
                value[i] = buf[i];
            }
        } else if (array instanceof double[]) {
            double[] buf = (double[]) array;
            value = new Double[buf.length];
            for (int i = 0, size = buf.length; i < size; i++) {
                value[i] = buf[i];
            }
        } else if (array instanceof boolean[]) {
            boolean[] buf = (boolean[]) array;
            value = new Boolean[buf.length];
            for (int i = 0, size = buf.length; i < size; i++) {
                value[i] = buf[i];
            }
        } else {
            // Reference arrays, nested arrays included, are cast and not copied, so the result is
            // the caller's own array.
            value = (Object[]) array;
        }
        return value;
    }

    /**
     * 引数で渡されたオブジェクトのクラス名、フィールド名、フィールド値を文字列にする。
     * 
     * @param obj
     * @return 引数で与えられたオブジェクトを文字列化したもの
     */
    public static String toDebugString(Object obj) {
        StringBuilder sb = new StringBuilder();
        // obj must be non-null because getClass is called on it directly.
        Class<?> clazz = obj.getClass();
        // getCanonicalName is null for anonymous and local classes, so such objects print as
        // null[.
        sb.append(clazz.getCanonicalName());
        sb.append("[");
        sb.append("\n");
        // getFields returns only public fields, inherited ones included, so private and protected
        // state never appears in the output.
        Field[] fields = clazz.getFields();
        AccessibleObject.setAccessible(fields, true);
        for (Field field : fields) {
            /*
             * 以下に合致した場合出力する。
             * 1. フィールド名に '$' を含まない
             * 2. フィールドがtransientではない
             * 3. フィールドがstaticではない
             */
            boolean isExport;
            
            // The name check runs first: a name containing '$' is excluded outright, and any other
            // field is kept only when it is neither transient nor static.
            isExport = ((field.getName().indexOf('$')!=-1) ? false : (!Modifier.isTransient(field.getModifiers())) && !(Modifier.isStatic(field.getModifiers())));
            
            if (isExport) {
                try {
                    // The value is read before anything is appended, so a field that throws
                    // IllegalAccessException leaves no partial line behind.
                    Object value = field.get(obj);
                    sb.append("\t");
                    sb.append(field.getName());
                    sb.append(" : ");
                    // Each exported field yields one line made of a tab, the name, " : " and the
                    // value; null prints as (null) and arrays go through toArrayString.
                    if (value != null) {
                        if (value.getClass().isArray()) {
                            sb.append(toArrayString(value));
                        } else {
                            sb.append(value);
                        }
                    } else {
                        sb.append("(null)");
                    }
                    sb.append("\n");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
