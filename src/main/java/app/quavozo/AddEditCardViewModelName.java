/*
 * Returns the fully qualified class name of the add or edit card view model as one concatenated
 * string.
 */
package app.quavozo;

public final class AddEditCardViewModelName {
    public static String getClassName() {
        return "com.raldevan.mobile.phase2.webview.viewmodels."
                + "AddOrEditCardViewModel";
    }
}
