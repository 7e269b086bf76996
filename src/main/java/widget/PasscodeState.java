/*
 * Plain mutable holder for a passcode widget's length and its locked, visible and enabled flags,
 * with one getter and one setter per field.
 */
package widget;

public class PasscodeState {

    /**
     * The length starts at zero and each flag starts as false until set; no setter checks the
     * value it is given.
     */
    private int length;
    private boolean locked;
    private boolean visible;
    private boolean enabled;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public boolean getLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
