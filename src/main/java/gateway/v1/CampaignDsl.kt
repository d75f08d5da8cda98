/*
 * Fills a Campaign protobuf builder field by field and returns the built message. Id and data take
 * raw bytes, name takes a string and version an Int. The start and end times each take a
 * Timestamps message built separately, for example with TimestampsDsl.
 */
package gateway.v1

import com.google.protobuf.ByteString

public class CampaignDsl private constructor(
  private val builder: gateway.v1.CampaignStateOuterClass.Campaign.Builder
) {
  public companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: gateway.v1.CampaignStateOuterClass.Campaign.Builder): CampaignDsl =
        CampaignDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun build(): gateway.v1.CampaignStateOuterClass.Campaign = builder.build()

  public fun setId(`value`: ByteString) {
    builder.setId(value)
  }

  public fun setVersion(`value`: kotlin.Int) {
    builder.setVersion(value)
  }

  public fun setData(`value`: ByteString) {
    builder.setData(value)
  }

  /**
   * Replaces any start time set earlier on the same builder; the end time is set independently.
   */
  public fun setStartTime(`value`: gateway.v1.TimestampsOuterClass.Timestamps) {
    builder.setStartTime(value)
  }

  public fun setName(`value`: kotlin.String) {
    builder.setName(value)
  }

  public fun setEndTime(`value`: gateway.v1.TimestampsOuterClass.Timestamps) {
    builder.setEndTime(value)
  }
}
