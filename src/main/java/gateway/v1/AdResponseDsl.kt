/*
 * Wraps an AdResponse builder whose only exposed field is the raw data bytes: create supplies the
 * builder, setData fills it and build returns the finished message.
 */
package gateway.v1

import com.google.protobuf.ByteString

public class AdResponseDsl private constructor(
  private val builder: gateway.v1.AdResponseOuterClass.AdResponse.Builder
) {
  public companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: gateway.v1.AdResponseOuterClass.AdResponse.Builder): AdResponseDsl =
        AdResponseDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun build(): gateway.v1.AdResponseOuterClass.AdResponse = builder.build()

  public fun setData(`value`: ByteString) {
    builder.setData(value)
  }
}
