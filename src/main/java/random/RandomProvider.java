package random;

import java.util.Random;

/**
 * The source of random numbers for generated ids.
 */
public class RandomProvider {
    private final Random random = new Random();

    public Random random() {
        return random;
    }
}
