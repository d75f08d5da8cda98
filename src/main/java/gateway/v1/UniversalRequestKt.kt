/*
 * Builds the top-level universal request from two parts, shared data and payload, which are built
 * first with SharedDataDsl and PayloadDsl. Unlike the other builders, this one is nested in an
 * object and uses underscore names for its builder, factory and build method.
 */
package gateway.v1

public object UniversalRequestKt {
  public class UniversalRequestDsl private constructor(
    private val _builder: gateway.v1.UniversalRequestOuterClass.UniversalRequest.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: gateway.v1.UniversalRequestOuterClass.UniversalRequest.Builder): UniversalRequestDsl = UniversalRequestDsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): gateway.v1.UniversalRequestOuterClass.UniversalRequest = _builder.build()

    public fun setSharedData(`value`: gateway.v1.UniversalRequestOuterClass.UniversalRequest.SharedData) {
      _builder.setSharedData(value)
    }

    public fun setPayload(`value`: gateway.v1.UniversalRequestOuterClass.UniversalRequest.Payload) {
      _builder.setPayload(value)
    }
  }
}
