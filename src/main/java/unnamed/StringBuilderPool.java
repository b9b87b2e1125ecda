package unnamed;

import java.util.ArrayDeque;

/**
 * A small pool of StringBuilders for building thread names without garbage.
 */
public final class StringBuilderPool {
    private static final int MAX_POOLED = 8;
    private static final StringBuilderPool instance = new StringBuilderPool();

    private final ArrayDeque<StringBuilder> pool = new ArrayDeque<StringBuilder>();

    private StringBuilderPool() {
    }

    public static StringBuilderPool getInstance() {
        return instance;
    }

    public synchronized StringBuilder obtain() {
        StringBuilder sb = pool.poll();
        return sb != null ? sb : new StringBuilder();
    }

    public synchronized void recycle(StringBuilder sb) {
        sb.setLength(0);
        if (pool.size() < MAX_POOLED) {
            pool.push(sb);
        }
    }
}
