package holder;

/**
 * Carries one value out of a synchronous Rx callback, so the caller can read it right after
 * subscribe returns. Holds null until a value is set.
 */
public class ResultHolder {
    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
