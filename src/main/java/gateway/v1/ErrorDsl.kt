/*
 * Builds an Error message that carries only a text message. The companion's create is the only way
 * to get an instance, and build returns the result.
 */
package gateway.v1

public class ErrorDsl private constructor(
  private val builder: gateway.v1.ErrorOuterClass.Error.Builder
) {
  public companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: gateway.v1.ErrorOuterClass.Error.Builder): ErrorDsl = ErrorDsl(builder)}

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun build(): gateway.v1.ErrorOuterClass.Error = builder.build()
  public fun setMessage(`value`: kotlin.String){
    builder.setMessage(value)
  }
}
