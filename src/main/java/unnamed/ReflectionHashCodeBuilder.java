/*
 * Computes a hash code from an object's field values by reflection, walking its runtime class and
 * every superclass. Each included field value is folded into a running total by the 17/37
 * multiply-and-add scheme, and arrays are expanded element by element. A per-thread registry of
 * identity keys marks the object whose fields are being read. A re-entrant call for the same
 * object on that thread adds nothing, and the registry is cleared once it empties.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

public class ReflectionHashCodeBuilder
{
  /**
   * Holds a Set of IdentityKey for each thread, or null while that thread is collecting nothing.
   */
  private static final ThreadLocal REGISTRY = new ThreadLocal();
  private final int multiplier;
  private int total = 0;

  private static Set getRegistry()
  {
    return (Set)REGISTRY.get();
  }

  private static void collectFields(Object object, Class clazz, ReflectionHashCodeBuilder builder)
  {
    Set registry = getRegistry();
    // Skipping an object already registered on this thread keeps hashCode methods that call back
    // in here from recursing without end.
    if (registry != null && registry.contains(new IdentityKey(object)))
      return;
    try
    {
      synchronized (ReflectionHashCodeBuilder.class)
      {
        // The set is created lazily on first use in each thread.
        if (getRegistry() == null)
          REGISTRY.set(new HashSet());
      }
      getRegistry().add(new IdentityKey(object));
      Field[] fields = clazz.getDeclaredFields();
      // Makes private fields readable, so field.get below does not throw IllegalAccessException.
      AccessibleObject.setAccessible(fields, true);
      for (int i = 0; i < fields.length; i++)
      {
        Field field = fields[i];
        field.getName();
        // Skips names containing '$', such as a captured outer instance, as well as transient and
        // static fields.
        if ((field.getName().indexOf('$') == -1) && (!Modifier.isTransient(field.getModifiers())) && (!Modifier.isStatic(field.getModifiers())))
        {
          try
          {
            builder.append(field.get(object));
          }
          catch (IllegalAccessException e)
          {
            throw new InternalError("Unexpected IllegalAccessException");
          }
        }
      }
    }
    finally
    {
      // Runs even when a field read throws, so the registry is not left with a stale entry.
      unregister(object);
    }
  }

  public static int reflectionHashCode(Object object)
  {
    if (object == null)
      throw new IllegalArgumentException("The object to build a hash code for must not be null");
    // The private constructor starts from the same 17 as the public one.
    ReflectionHashCodeBuilder builder = new ReflectionHashCodeBuilder((byte)0);
    Class clazz = object.getClass();
    collectFields(object, clazz, builder);
    // Fields are folded in order: the runtime class first, then each superclass up to Object.
    while ((clazz.getSuperclass() != null) && (clazz != null))
    {
      clazz = clazz.getSuperclass();
      collectFields(object, clazz, builder);
    }
    // For example, an object whose only field is the Integer 5 gives 37*17+5 = 634.
    return builder.total;
  }

  private static void unregister(Object object)
  {
    Set registry = getRegistry();
    // Nothing needs removing if this thread has no registry.
    if (registry == null)
      return;
    registry.remove(new IdentityKey(object));
    synchronized (ReflectionHashCodeBuilder.class)
    {
      registry = getRegistry();
      // Dropping the emptied set clears this thread's slot, so idle threads hold no set.
      if (registry != null && registry.isEmpty())
        REGISTRY.set(null);
    }
  }

  public ReflectionHashCodeBuilder()
  {
    this.multiplier = 37;
    this.total = 17;
  }

  private ReflectionHashCodeBuilder(byte unused)
  {
    this.multiplier = 37;
    this.total = 17;
  }

  private ReflectionHashCodeBuilder appendLong(long value)
  {
    // Folds both halves of the long; for example, value 1 from a total of 17 gives 37*17+1 = 630.
    this.total = (37 * this.total + (int)(value >> 32 ^ value));
    return this;
  }

  private ReflectionHashCodeBuilder append(Object value)
  {
    int i;
    if (value == null)
    {
      // A null value only multiplies the total, so null and an Integer 0 contribute the same.
      this.total *= 37;
      return this;
    }
    // Arrays are hashed by contents, not identity; each primitive element type is checked before
    // the Object[] case.
    if (value.getClass().isArray())
    {
      if ((value instanceof long[]))
      {
        long[] array = (long[])value;
        if (array == null)
        {
          this.total *= 37;
          return this;
        }
        i = 0;
        while (i < array.length)
        {
          appendLong(array[i]);
          i += 1;
        }
        return this;
      }
      if ((value instanceof int[]))
      {
        int[] array = (int[])value;
        if (array == null)
        {
          this.total *= 37;
          return this;
        }
        i = 0;
        while (i < array.length)
        {
          // For example, int[]{1,2} starting from 17 gives 37*17+1 = 630, then 37*630+2 = 23312.
          this.total = (array[i] + 37 * this.total);
          i += 1;
        }
        return this;
      }
      if ((value instanceof short[]))
      {
        short[] array = (short[])value;
        if (array == null)
        {
          this.total *= 37;
          return this;
        }
        i = 0;
        while (i < array.length)
        {
          this.total = (array[i] + 37 * this.total);
          i += 1;
        }
        return this;
      }
      if ((value instanceof char[]))
      {
        char[] array = (char[])value;
        if (array == null)
        {
          this.total *= 37;
          return this;
        }
        i = 0;
        while (i < array.length)
        {
          this.total = (array[i] + 37 * this.total);
          i += 1;
        }
        return this;
      }
      if ((value instanceof byte[]))
      {
        byte[] array = (byte[])value;
        if (array == null)
        {
          this.total *= 37;
          return this;
        }
        i = 0;
        while (i < array.length)
        {
          this.total = (array[i] + 37 * this.total);
          i += 1;
        }
        return this;
      }
      if ((value instanceof double[]))
      {
        double[] array = (double[])value;
        if (array == null)
        {
          this.total *= 37;
          return this;
        }
        i = 0;
        while (i < array.length)
        {
          // Doubles fold their raw bit pattern as a long, so 0.0 and -0.0 hash differently.
          appendLong(Double.doubleToLongBits(array[i]));
          i += 1;
        }
        return this;
      }
      if ((value instanceof float[]))
      {
        float[] array = (float[])value;
        if (array == null)
        {
          this.total *= 37;
          return this;
        }
        i = 0;
        while (i < array.length)
        {
          // Floats fold their raw int bits in the same way.
          this.total = (37 * this.total + Float.floatToIntBits(array[i]));
          i += 1;
        }
        return this;
      }
      if ((value instanceof boolean[]))
      {
        boolean[] array = (boolean[])value;
        if (array == null)
        {
          this.total *= 37;
          return this;
        }
        i = 0;
        while (i < array.length)
        {
          this.total = ((array[i] ? 0 : 1) + 37 * this.total);
          i += 1;
        }
        return this;
      }
      Object[] array = (Object[])value;
      if (array == null)
      {
        this.total *= 37;
        return this;
      }
      i = 0;
      while (i < array.length)
      {
        // Elements recurse, so nested arrays of any element type are expanded too.
        append(array[i]);
        i += 1;
      }
      return this;
    }
    // A non-array value uses its own hashCode, which may itself call back into this class.
    this.total = (37 * this.total + value.hashCode());
    return this;
  }

  @Override
  public int hashCode()
  {
    // Returns the running total, the same value reflectionHashCode returns.
    return this.total;
  }
}
