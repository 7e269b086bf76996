/*
 * Contract for objects that report whether they are currently enabled.
 */
package toggle

interface Toggleable {

    fun isEnabled(): Boolean

}
