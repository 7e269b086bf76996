/*
 * Concatenates a path with a list of parameter strings.
 */
package network.http;

import java.util.List;

/**
 * Query builder class
 */
public class QueryBuilder {

    public String path;

    public List<String> params;

    public QueryBuilder(String path, List<String> params) {
        this.path = path;
        this.params = params;
    }

    public String build() {
        StringBuilder sb = new StringBuilder(path);
        for (String param : params) {
            // Each parameter gets a leading ampersand, the first included, so path p with [a, b]
            // gives p&a&b, and an empty list returns the path alone.
            sb.append("&").append(param);
        }
        return sb.toString();
    }
}
