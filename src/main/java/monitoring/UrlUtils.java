package monitoring;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides static helper methods for URLs and domain lists.
 */
public class UrlUtils {
    /**
     * Normalizes given url. Ensures following postconditions:
     * 1.  http:// or https:// prefix is retained, https:// is added when no prefix is given
     * 2.  www.  prefix is retained
     * 3.  query parameters are removed
     * 4.  trailing '/' is removed
     *
     * @param requirePath if true a bare domain name (no path) is not acceptable
     */
    static String normalizeUrl(String urlStr, boolean requirePath) {
        String trimmedUrl = UrlUtils.trimToNull(urlStr);
        if (trimmedUrl == null)
            return null;

        // Group 1 is an optional http or https scheme, group 2 the host with optional user info
        // and port, group 3 the path up to the query's question mark or the end of the string.
        Pattern pattern = Pattern.compile("^(https?://)?([^\\s/$.?#](?::?[^\\s?]*\\@)?[^\\s/:?]*(?::[\\d]+)?)(?:/|$|(?=\\?))([^\\s?]*)(?=\\?|$)");
        Matcher matcher = pattern.matcher(trimmedUrl);

        matcher.find();
        // lookingAt() tests the start of the trimmed string, so a trailing query is ignored, and
        // the groups read below come from that test.
        if (matcher.lookingAt()) {
            String protocol = matcher.group(1);
            String host = matcher.group(2);
            String path = matcher.group(3);

            if ((host == null) || (host.isEmpty()))
                //we need at least a host part
                return null;

            // With requirePath, a bare host such as "example.com" returns null.
            if (requirePath && ((path == null) || path.isEmpty()))
                return null;

            StringBuilder normalizedUrl = new StringBuilder();
            normalizedUrl.append((protocol == null) ? "https://" : protocol); //if no protocol specified, append https://
            normalizedUrl.append(host);

            if ((path != null) && (!path.isEmpty())) {
                normalizedUrl.append("/");
                if (path.endsWith("/"))
                    normalizedUrl.append(path.substring(0, path.length()-1));  //remove trailing /
                else
                    normalizedUrl.append(path);
            }

            return normalizedUrl.toString();
        }

        return null;
    }

    /**
     * trims urlStr and returns urlStr if not null after trim, and not empty string
     */
    static String trimToNull(String urlStr) {
        // Returns null for null, empty or whitespace-only input.
        String nullableTrim = null;
        if (urlStr != null) {
            String trimmedUrlStr = urlStr.trim();
            if (trimmedUrlStr.length() > 0)
                nullableTrim = trimmedUrlStr;
        }
        return nullableTrim;
    }

    /**
     * Drops null and blank entries and trims the rest; returns null, never an empty array, when
     * nothing is left. Example: {" a ", null, ""} gives {"a"}.
     */
    static String[] cleanDomains(String[] array) {
        String[] nullableCopy = null;

        if (array != null) {
            ArrayList<String> destArray = new ArrayList<>();

            for(String url : array) {
                if (url != null) {
                    String trimmedUrl = url.trim();

                    if (trimmedUrl.length() > 0)
                        destArray.add(trimmedUrl);
                }
            }

            if (destArray.size() > 0) {
                nullableCopy = destArray.toArray(new String[destArray.size()]);
            }
        }

        return nullableCopy;
    }
}
