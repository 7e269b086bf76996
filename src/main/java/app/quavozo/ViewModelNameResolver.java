/*
 * Gives the add or edit card view model's class name passed through KeyHashes.hash, not the plain
 * name.
 */
package app.quavozo;

import keys.KeyHashes;
import providers.KeyProvider;

public final class ViewModelNameResolver implements KeyProvider {
    public static String getViewModelName() {
        return KeyHashes.hash(AddEditCardViewModelName.getClassName());
    }
}
