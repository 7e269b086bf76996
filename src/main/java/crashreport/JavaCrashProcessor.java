/*
 * Builds CrashDetails from a Java throwable: a class name, an exception fragment and a stack trace
 * text. buildStackTrace walks the cause chain, writing each throwable's toString and its frames,
 * and stops at the line limit or the total character limit. truncateLine shrinks each message to
 * what the remaining budget allows, and process caps the name and fragment separately.
 */
package crashreport;

import utils.Utility;

public class JavaCrashProcessor implements CrashProcessor {
    private static final int MAX_TOTAL_CHARACTERS = 128000;
    private static final int DEFAULT_MAX_LINE_CHARS = 1000;
    private static final int MAX_CLASS_NAME_LENGTH = 250;
    // Length of "\nCaused by: "
    private static final int CAUSED_BY_PREFIX_LENGTH = 12;

    private final Throwable throwable;
    private final int maxLines;
    private final int maxTotalChars;
    private final int maxLineChars;
    private final int maxClassNameChars;

    public JavaCrashProcessor(Throwable throwable, int maxLines) {
        this(throwable, maxLines, MAX_TOTAL_CHARACTERS, DEFAULT_MAX_LINE_CHARS, MAX_CLASS_NAME_LENGTH);
    }

    /**
     * Package-private so code in this package can pass other limits; the public constructor uses
     * 128000 total, 1000 per line and 250 for the class name.
     */
    JavaCrashProcessor(Throwable throwable, int maxLines, int maxTotalChars, int maxLineChars, int maxClassNameChars) {
        this.throwable = throwable;
        this.maxLines = maxLines;
        this.maxTotalChars = maxTotalChars;
        this.maxLineChars = maxLineChars;
        this.maxClassNameChars = maxClassNameChars;
    }

    private String truncateLine(String line, int stackTraceSize, boolean isCauseLine) {
        if (line == null) {
            return "";
        }
        // The budget is what remains after earlier output and, for a cause, the prefix: with
        // 127500 used on a cause line, 128000-127500-12=488, and min(488, 1000) keeps 488
        // characters. A negative remainder is clamped to 0.
        int maxAllowedChars = Math.max(0, maxTotalChars - stackTraceSize - (isCauseLine ? CAUSED_BY_PREFIX_LENGTH : 0));
        int effectiveMaxChars = Math.min(maxAllowedChars, maxLineChars);
        if (line.length() > effectiveMaxChars) {
            return line.substring(0, effectiveMaxChars);
        }
        return line;
    }

    private String buildStackTrace() {
        int totalLinesCount = 0;
        int previousStackTraceSize = 0;
        StringBuilder stackTraceBuilder = new StringBuilder();
        int stackTraceSize = 0;
        Throwable currentThrowable = throwable;
        while (currentThrowable != null && totalLinesCount < maxLines && stackTraceSize <= maxTotalChars) {
            // A counted line means this throwable is a cause, since the first toString always
            // yields at least one line, even when empty.
            if (totalLinesCount > 0) {
                stackTraceBuilder.append("\nCaused by: ");
                stackTraceSize += CAUSED_BY_PREFIX_LENGTH;
            }
            String throwableString = currentThrowable.toString();
            throwableString = truncateLine(throwableString, previousStackTraceSize, totalLinesCount > 0);

            String[] lines = throwableString.split("\n");

            // The whole message fits the remaining line budget, so it is appended at once and
            // previousStackTraceSize moves to its end.
            if (lines.length <= maxLines - totalLinesCount) {
                stackTraceBuilder.append(throwableString);
                stackTraceSize = stackTraceBuilder.length();
                previousStackTraceSize = stackTraceSize;
                totalLinesCount += lines.length;
            } else {
                // Not enough lines left for the whole message: keep what fits and stop
                for (int i = 0; i < lines.length && totalLinesCount < maxLines; i++) {
                    if (i > 0) {
                        stackTraceBuilder.append("\n");
                    }
                    stackTraceBuilder.append(lines[i]);
                    stackTraceSize = stackTraceBuilder.length();
                    totalLinesCount++;
                }
                break;
            }

            StackTraceElement[] stackTraceElements = currentThrowable.getStackTrace();
            if (stackTraceElements != null) {
                // The size check runs before each append, so the last frame may push the text past
                // maxTotalChars.
                int elementLimit = Math.min(stackTraceElements.length, maxLines - totalLinesCount);
                for (int i = 0; i < elementLimit
                        && stackTraceSize < maxTotalChars; i++) {
                    stackTraceBuilder.append("\n");
                    stackTraceBuilder.append("\tat ");
                    stackTraceBuilder.append(stackTraceElements[i]);
                    // Remembers the end before this frame so that an overshoot can be cut back.
                    previousStackTraceSize = stackTraceSize;
                    stackTraceSize = stackTraceBuilder.length();
                    totalLinesCount += 1;
                }
            }

            currentThrowable = currentThrowable.getCause();
        }

        // On overshoot the text is cut to the last recorded end: limit 100, size 95 plus a
        // 30-character frame gives 125, so the first 95 characters are kept.
        if (stackTraceSize > maxTotalChars) {
            return stackTraceBuilder.substring(0, previousStackTraceSize).trim();
        }

        return stackTraceBuilder.toString().trim();
    }

    @Override
    public CrashDetails process() {
        String className = Utility.truncate(throwable.getClass().getName(),
                maxClassNameChars);

        String exceptionFragment = Utility.truncate(throwable.toString(), maxLineChars);

        String stackTrace = buildStackTrace();
        return new CrashDetails(className, exceptionFragment, stackTrace, CrashType.JAVA);
    }
}
