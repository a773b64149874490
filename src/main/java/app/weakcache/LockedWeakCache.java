/*
 * Maps primitive long keys to weak references in a LongHashMap, guarded by one ReentrantLock.
 * Values the garbage collector reclaims leave their entry behind, and a lookup on it returns null.
 * The "Locked" methods take the lock for each call. The "Unlocked" methods and peek/putWeak touch
 * the map directly, so callers that share the cache across threads bracket them with lock() and
 * unlock().
 */
package app.weakcache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.greendao.internal.LongHashMap;

public class LockedWeakCache<T> implements Cache<Long, T> {
    private final LongHashMap<Reference<T>> refs = new LongHashMap<>();
    private final ReentrantLock lock = new ReentrantLock();

    @Override
    public void removeAll(Iterable<Long> keys) {
        lock.lock();

        try {
            for (long id : keys) {
                refs.remove(id);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void clear() {
        lock.lock();

        try {
            refs.clear();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        lock.lock();

        try {
            refs.reserveRoom(level);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean removeIfEqual(Long key, T value) {
        lock.lock();

        try {
            // get and remove take the lock again, which a ReentrantLock allows for the thread
            // already holding it. Values are compared by identity, and a null value always returns
            // false.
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
    public T get(Long key) {
        return getLocked((long)key);
    }

    /**
     * Only the map lookup is under the lock; dereferencing the weak reference happens after
     * release and may yield null if the value was collected.
     */
    public T getLocked(long key) {
        Reference<T> ref;

        lock.lock();

        try {
            ref = refs.get(key);
        } finally {
            lock.unlock();
        }

        if (ref != null) {
            return ref.get();
        } else {
            return null;
        }
    }

    public T getUnlocked(long id) {
        Reference<T> ref = refs.get(id);

        if (ref != null) {
            return ref.get();
        } else {
            return null;
        }
    }

    @Override
    public T peek(Long key) {
        return getUnlocked((long)key);
    }

    @Override
    public void put(Long key, T value) {
        putLocked(key, value);
    }

    public void putLocked(long key, T value) {
        lock.lock();

        try {
            refs.put(key, new WeakReference<>(value));
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void lock() {
        lock.lock();
    }

    /**
     * No locking, and the LongHashMap is not synchronised, so this is only correct while the
     * caller holds lock() or no other thread uses the cache.
     */
    public void putUnlocked(long key, T value) {
        refs.put(key, new WeakReference<>(value));
    }

    @Override
    public void putWeak(Long key, T value) {
        putUnlocked((long)key, value);
    }

    @Override
    public void remove(Long key) {
        lock.lock();

        try {
            refs.remove(key);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void unlock() {
        lock.unlock();
    }
}
