package app.weakcache;

/**
 * Key-value cache whose values may disappear; get and peek can return null for a key that is still
 * stored.
 */
public interface Cache<K, T> {

    void removeAll(Iterable<K> keys);

    /**
     * Add a value without acquiring the cache's lock
     */
    void putWeak(K key, T value);

    T peek(K key);

    void clear();

    void onTrimMemory(int level);

    boolean removeIfEqual(K key, T value);

    T get(K key);

    /**
     * Acquires the cache's lock until {@link Cache#unlock()} is called
     */
    void lock();

    void put(K key, T value);

    void remove(K key);

    /**
     * Releases one hold taken by lock(); every lock() call needs its own matching unlock().
     */
    void unlock();
}
