/*
 * A key string paired with optional start and end times, equal and hashed by all three; the times
 * can be changed, the key cannot.
 */
package app.data.db;

import java.io.Serializable;
import java.util.Objects;

public class TimedKey implements Serializable {
    private String key;
    private Long startTime;
    private Long endTime;

    public TimedKey(String key, Long startTime, Long endTime) {
        this.key = key;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getKey() {
        return key;
    }

    public Long getStartTime() {
        return startTime;
    }

    /**
     * Changing a time changes equals and hashCode, so don't change an instance stored in a
     * hash-based set or map.
     */
    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test means a subclass instance never equals a TimedKey.
        if (o == null || getClass() != o.getClass()) return false;

        TimedKey timedKey = (TimedKey) o;

        // Objects.equals treats two nulls as equal, e.g. two instances with the same key and null
        // times are equal.
        if (!Objects.equals(key, timedKey.key)) return false;
        if (!Objects.equals(startTime, timedKey.startTime)) return false;
        return Objects.equals(endTime, timedKey.endTime);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, with nulls counted as 0, so equal instances get equal
        // hashes.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        return result;
    }
}
