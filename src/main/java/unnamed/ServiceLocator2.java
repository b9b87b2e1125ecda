package unnamed;

/**
 * Lookup by key: getBean requires a value, while findBean may return null.
 */
public interface ServiceLocator2 {
    public Object getBean(Class paramClass);

    public Object getBean(String paramString);

    public Object getBean(String paramString, Class paramClass);

    public void setBean(Class paramClass, Object paramObject);

    public void setBean(String paramString, Object paramObject);

    public Object findBean(Class paramClass);

    public Object findBean(String paramString, Class paramClass);

    public void setBeanIfAbsent(String paramString, Object paramObject);
}
