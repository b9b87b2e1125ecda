/*
 * Singleton bean registry backed by a ConcurrentHashMap; getInstance creates the one instance
 * under a class lock. Class-based methods key on Class.toString(), e.g. "class
 * unnamed.LineConfig", and share entries with the string-keyed methods. getBean throws
 * NullBeanException when the key is missing, and findBean returns null. A wrong type raises
 * ClassCastException.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class ServiceLocatorHolder
        implements BeanContainer {
    static ServiceLocatorHolder instance;
    private static final Logger2 LOG = new Logger2("BeanContainer");
    ConcurrentHashMap beans = new ConcurrentHashMap();

    private ServiceLocatorHolder() {
    }

    public static BeanContainer getInstance() {
        synchronized (ServiceLocatorHolder.class) {
            if (instance == null) {
                instance = new ServiceLocatorHolder();
            }
            return instance;
        }
    }

    @Override
    public final <T> T getBean(Class<T> type) {
        return type.cast(getBean(type.toString()));
    }

    @Override
    public final Object getBean(String name) {
        Object bean = beans.get(name);
        NullBeanException.checkNotNull(bean);
        return bean;
    }

    @Override
    public final <T> T getBean(String name, Class<T> type) {
        return type.cast(getBean(name));
    }

    @Override
    public final void setBean(Class type, Object instance) {
        setBean(type.toString(), instance);
    }

    @Override
    public final void setBean(String name, Object instance) {
        LOG.debug(String.format("registerBean (%s)", name));
        // ConcurrentHashMap rejects null keys and values, so a null name or instance throws a
        // NullPointerException.
        beans.put(name, instance);
    }

    @Override
    public final <T> T findBean(Class<T> type) {
        return type.cast(beans.get(type.toString()));
    }

    @Override
    public final <T> T findBean(String name, Class<T> type) {
        return type.cast(beans.get(name));
    }

    @Override
    public final void setBeanIfAbsent(String name, Object instance) {
        // An existing entry is left untouched; only a missing key is filled.
        if (beans.get(name) == null) {
            setBean(name, instance);
        }
    }
}
