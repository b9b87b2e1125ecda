/*
 * Declares a class-level annotation, kept at runtime and inherited by subclasses, that carries
 * settings for a logging client: server host and port, project name and version, log type and
 * source, level, send policy, retry counts and feature switches, each with a default so an
 * annotated class sets only what differs.
 */
package unnamed;

import com.nhncorp.nelo2.android.NetworkPolicy;
import com.nhncorp.nelo2.android.SilentMode;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NeloConfig {
    String host() default "log-server.example";
    int port() default 10006;
    String projectName() default "nelo2-android-test";
    String projectVersion() default "1.0.0";
    String logType() default "nelo2-log";
    String logSource() default "nelo2-android";
    SilentMode logLevel() default SilentMode.SLIENT;
    NetworkPolicy sendPolicy() default NetworkPolicy.ALL;
    int buildNumber() default 17301543;
    /**
     * Retries and retry delay both default to 0, and every boolean switch below defaults to false.
     */
    int maxRetries() default 0;
    int retryDelay() default 0;
    boolean debugMode() default false;
    boolean sendAsync() default false;
    boolean sendLocal() default false;
    boolean stackTrace() default false;
    boolean crashReport() default false;
}
