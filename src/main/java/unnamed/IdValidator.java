package unnamed;

public final class IdValidator {

    private static final String GROUP_ID_PREFIX = "g_";

    /**
     * Topics starting with "g_" are group topics. null gives false.
     */
    public static boolean isGroupTopic(String topic) {
        return (topic != null && topic.startsWith(GROUP_ID_PREFIX));
    }

    /**
     * A user id (mid), as opposed to an empty id or a group id.
     */
    public static boolean isMid(String id) {
        return id != null && id.length() > 0 && !isGroupTopic(id);
    }
}
