/*
 * Runtime-visible marker for classes, carrying an enabled flag that defaults to true and a tag
 * string that defaults to empty.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.TYPE})
public @interface LogTag
{
  public abstract boolean enabled() default true;
  
  public abstract String tag() default "";
}
