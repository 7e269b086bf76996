/*
 * Pairs a list position with a checked flag as plain mutable fields, with no bounds check on the
 * position.
 */
package app.model;

public class SelectionState {
    private int position;
    private boolean checked;

    public int getPosition() {
        return position;
    }

    public void setChecked(boolean value) {
        checked = value;
    }

    public void setPosition(int value) {
        position = value;
    }

    public boolean isChecked() {
        return checked;
    }
}
