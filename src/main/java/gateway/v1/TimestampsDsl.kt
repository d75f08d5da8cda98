/*
 * Builds the gateway Timestamps message, which pairs a seconds count stored as a Long with a
 * protobuf Timestamp. The CampaignDsl start and end time setters and SharedDataDsl.setTimestamps
 * take the result.
 */
package gateway.v1

import com.google.protobuf.Timestamp

public class TimestampsDsl private constructor(
  private val builder: gateway.v1.TimestampsOuterClass.Timestamps.Builder
) {
  public companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: gateway.v1.TimestampsOuterClass.Timestamps.Builder): TimestampsDsl =
        TimestampsDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun build(): gateway.v1.TimestampsOuterClass.Timestamps = builder.build()

  public fun setSeconds(`value`: kotlin.Long) {
    builder.setSeconds(value)
  }

  public fun setTimestamp(`value`: Timestamp) {
    builder.setTimestamp(value)
  }
}
