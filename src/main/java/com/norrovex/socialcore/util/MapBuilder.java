/*
 * One-shot builder for a HashMap, where put adds entries until build is called. After that, both
 * put and build throw IllegalStateException, and build returns the builder's own map rather than a
 * copy.
 */
package com.norrovex.socialcore.util;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    private static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<>();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder<K, V> {
        private Map<K, V> map = newHashMap();
        private boolean open = true;

        private Builder() {

        }

        public Map<K, V> build() {
            if (!open) {
                throw new IllegalStateException("Underlying map has already been built");
            }
            open = false;
            return map;
        }

        /**
         * A repeated key replaces the earlier value, as HashMap.put does.
         */
        public Builder<K, V> put(K key, V value) {
            if (!open) {
                throw new IllegalStateException("Underlying map has already been built");
            }
            map.put(key, value);
            return this;
        }
    }
}
