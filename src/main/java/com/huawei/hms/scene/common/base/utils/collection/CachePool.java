package com.huawei.hms.scene.common.base.utils.collection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Use delegate map pattern. Associations of A => B by A.
 *
 */
public class CachePool<K> {

    /**
     * The real cache values.
     */
    private Map<K, Object> values;

    /**
     * The dependencies of values. See {@link View#putDependent} for more
     * information.
     */
    private Map<K, List<K>> dependencies;

    /**
     * Create a {@link CachePool}.
     */
    public CachePool() {
        // Every View made by createView shares these two maps, so a put or remove through one view
        // is seen by all views of this pool.
        values = new HashMap<K, Object>();
        dependencies = new HashMap<K, List<K>>();
    }

    /**
     * The {@link View} class is an actual view of the internal values of it's
     * {@link CachePool} parent class.
     *
     * @param <K> The type of keys maintained by underlying cache pool.
     * @param <V> The actual type of this view.
     */
    public static class View<K, V> {

        /**
         * Stored values are typed as Object, so each read goes through cast to get the view's
         * type.
         */
        public interface Descriptor<V> {
            V cast(Object v);
        }

        /**
         * Cache values.
         */
        private Map<K, Object> values;

        /**
         * The dependencies of values. See {@link View#putDependent} for more
         * information.
         */
        private Map<K, List<K>> dependencies;

        /**
         * Descriptor for this view.
         */
        private Descriptor<V> descriptor;

        private View(Map<K, Object> values, Map<K, List<K>> dependencies, Descriptor<V> descriptor) {
            this.values = values;
            this.dependencies = dependencies;
            this.descriptor = descriptor;
        }

        /**
         * Get the cached value.
         *
         * @param k The key to search.
         * @return The cached value or null if no cached value associated to specify
         *         key.
         */
        public V get(K k) {
            // A key stored with a null value and a missing key both give null here. Use
            // containsKey to tell them apart.
            return values.containsKey(k) ? descriptor.cast(values.get(k)) : null;
        }

        /**
         * Get the cached value or the given default value if no cached value has the
         * specified key.
         *
         * @param k            The key to search.
         * @param defaultValue The default value to return if no cached value has the
         *                     specified key.
         * @return The cached value or the given default value.
         */
        public V getOrDefault(K k, V defaultValue) {
            // The default is used only when the key is absent. A key stored with null still
            // returns whatever cast makes of null.
            V v = values.containsKey(k) ? descriptor.cast(values.get(k)) : defaultValue;
            return v;
        }

        /**
         * Check if any cached value has the specified key.
         *
         * @param k The key to check.
         * @return True if there exists cached value associated with the specified key.
         */
        public boolean containsKey(K k) {
            return values.containsKey(k);
        }

        /**
         * Put a cached value.
         *
         * @param k The cached value's key.
         * @param v The cached value you want to put into this cache pool.
         */
        public void put(K k, V v) {
            // This does not touch dependencies. Overwriting a key keeps any dependents already
            // bound to it.
            values.put(k, v);
        }

        /**
         * Remove a cached value. The dependencies of this cached value will be remove
         * too.
         *
         * @param k The cached value's key.
         */
        public void remove(K k) {
            // Removal cascades. Each dependent is removed through this method, so the dependents
            // of a dependent go too.
            values.remove(k);
            List<K> keys = dependencies.containsKey(k) ? dependencies.get(k) : null;
            if (keys != null) {
                for (K key : keys) {
                    this.remove(key);
                }
            }
            // The dependency list is dropped only after its entries are removed. A removed
            // dependent still stays listed under its own parent key.
            dependencies.remove(k);
        }

        /**
         * Put a dependent cached value. In this case the key k2's lifecycle will be
         * bind to key k1, so it will be removed when key k1 delete from the cache.
         *
         * @param k2 The dependent cached value's key.
         * @param v2 The dependent cached value you want to put into this cache pool.
         * @param k1 The cached value's key.
         */
        public void putDependent(K k2, V v2, K k1) {
            // k1 does not need to have a value. Adding the same k2 twice lists it twice, which is
            // harmless because removing an absent key does nothing.
            values.put(k2, v2);
            List<K> keys = dependencies.containsKey(k1) ? dependencies.get(k1) : null;
            if (keys == null) {
                keys = new ArrayList<K>();
                dependencies.put(k1, keys);
            }
            keys.add(k2);
        }
    } // -- class View

    /**
     * Create a view for current cache pool.
     *
     * @param descriptor {@link View.Descriptor}
     * @param <V>        The actual type of returned view.
     * @return The cache pool.
     */
    public <V> View<K, V> createView(View.Descriptor<V> descriptor) {
        return new View<K, V>(values, dependencies, descriptor);
    }
}
