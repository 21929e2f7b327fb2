/*
 * A component whose checked state can be set and read.
 */
package unnamed;

public interface Checkable {
    void setChecked(boolean value);
    boolean isChecked();
}
