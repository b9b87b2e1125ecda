/*
 * Registry of objects stored by name or by class. In ServiceLocatorHolder, getBean throws
 * NullBeanException when nothing is stored, while findBean returns null.
 */
package unnamed;

public interface BeanContainer {
    public <T> T getBean(Class<T> paramClass);

    public Object getBean(String paramString);

    public <T> T getBean(String paramString, Class<T> paramClass);

    public void setBean(Class paramClass, Object paramObject);

    public void setBean(String paramString, Object paramObject);

    public <T> T findBean(Class<T> paramClass);

    public <T> T findBean(String paramString, Class<T> paramClass);

    public void setBeanIfAbsent(String paramString, Object paramObject);
}
