package app.version2;

/**
 * Holds an immutable long version code and name, built only through create, which gives null
 * rather than an object for codes below 1.
 */
public class VersionInfo {
    private final long versionCode;
    private final String versionName;

    private VersionInfo(long versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public static VersionInfo create(long versionCode, String versionName) {
        // For example, 0 or -1 yields null, so callers must check the result; versionName is not
        // checked and is stored as given.
        if (versionCode < 1) {
            return null;
        }
        return new VersionInfo(versionCode, versionName);
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
