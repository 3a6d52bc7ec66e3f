/*
 * Plain mutable holder; callers read and write its public fields directly.
 */
package app.state;

public class StatusHolder {
    public int code;
    public String label;
    public boolean enabled;
}
