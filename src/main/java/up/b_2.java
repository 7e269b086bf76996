package up;

import injection.ComponentHolder;

/**
 * A {@link ComponentHolder} whose component is returned by {@link #Y8()}.
 */
public interface b_2 extends ComponentHolder {

    Object Y8();

    @Override
    default Object generatedComponent() {
        return Y8();
    }
}
