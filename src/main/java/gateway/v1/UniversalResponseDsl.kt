/*
 * Builds a universal response whose only settable field is an Error made with ErrorDsl: create
 * wraps the builder, setError fills it and build returns the message.
 */
package gateway.v1

public class UniversalResponseDsl private constructor(
  private val builder: gateway.v1.UniversalResponseOuterClass.UniversalResponse.Builder
) {
  public companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: gateway.v1.UniversalResponseOuterClass.UniversalResponse.Builder): UniversalResponseDsl
        = UniversalResponseDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun build(): gateway.v1.UniversalResponseOuterClass.UniversalResponse = builder.build()

  public fun setError(`value`: gateway.v1.ErrorOuterClass.Error) {
    builder.setError(value)
  }
}
