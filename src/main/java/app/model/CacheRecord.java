/*
 * Plain data holder; callers set its public fields directly.
 */
package app.model;

public class CacheRecord {
    public String key;
    public boolean cached;
    public long timestamp;
}
