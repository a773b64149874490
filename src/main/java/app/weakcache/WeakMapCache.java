/*
 * Generic-key counterpart of the long-keyed cache: a HashMap from keys to weak references, guarded
 * by one ReentrantLock. Entries whose values are collected stay in the map until they are removed
 * or cleared, and reading one returns null. put, get, remove, removeAll, clear and removeIfEqual
 * lock per call, while putWeak and peek do not, relying on the caller's own lock() and unlock().
 */
package app.weakcache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class WeakMapCache<K, T> implements Cache<K, T> {
    private final HashMap<K, Reference<T>> map = new HashMap<>();
    private final ReentrantLock lock = new ReentrantLock();

    @Override
    public void removeAll(Iterable<K> keys) {
        lock.lock();

        try {
            for (K key : keys) {
                map.remove(key);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void putWeak(K key, T value) {
        // Unguarded HashMap write, so it is only correct under an outer lock() or with a single
        // thread.
        map.put(key, new WeakReference<>(value));
    }

    @Override
    public T peek(K key) {
        Reference<T> ref = map.get(key);

        if (ref != null) {
            return ref.get();
        } else {
            return null;
        }
    }

    @Override
    public void clear() {
        lock.lock();

        try {
            map.clear();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Empty body, so memory pressure leaves the map untouched.
     */
    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public boolean removeIfEqual(K key, T value) {
        lock.lock();

        try {
            // The nested get and remove relock the ReentrantLock this thread already holds. The
            // identity check means an equal but distinct object is not removed.
            if (get(key) == value && value != null) {
                remove(key);
                return true;
            } else {
                return false;
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public T get(K key) {
        Reference<T> ref;
        lock.lock();

        try {
            ref = map.get(key);
        } finally {
            lock.unlock();
        }

        if (ref != null) {
            return ref.get();
        } else {
            return null;
        }
    }

    @Override
    public void lock() {
        lock.lock();
    }

    @Override
    public void put(K key, T value) {
        lock.lock();

        try {
            map.put(key, new WeakReference<>(value));
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void remove(K key) {
        lock.lock();

        try {
            map.remove(key);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void unlock() {
        lock.unlock();
    }
}
