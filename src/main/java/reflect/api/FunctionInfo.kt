/*
 * Adds function-only modifier flags to Callable; implementations are also Kotlin Function values.
 */
package reflect.api

public interface FunctionInfo<out R> : Callable<R>, Function<R> {
    public val isExternal: Boolean

    public val isInfix: Boolean
    public val isInline: Boolean
    public val isOperator: Boolean

    public override val isSuspend: Boolean
}
