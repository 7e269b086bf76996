/*
 * Describes a callable declaration for reflection, giving its name, parameters, return type,
 * modifiers and visibility, and invokes it positionally or with an argument map.
 */
package reflect.api

public interface Callable<out R> : Annotated {
    public val name: String

    public val parameters: List<Any>

    public val returnType: TypeRef

    public val typeParameters: List<Any>

    public val visibility: Visibility?

    public fun call(vararg args: Any?): R

    public fun callBy(args: Map<Any, Any?>): R

    public val isAbstract: Boolean

    public val isFinal: Boolean

    public val isOpen: Boolean

    public val isSuspend: Boolean
}
