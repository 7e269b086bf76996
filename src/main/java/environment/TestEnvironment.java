package environment;

/**
 * One row of the test environment list: the text the row shows.
 */
public class TestEnvironment {

    private final String text;

    public TestEnvironment(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
