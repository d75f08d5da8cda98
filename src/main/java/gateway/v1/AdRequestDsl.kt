/*
 * Collects the fields of an ad request in a wrapped protobuf builder and returns them as an
 * immutable AdRequest message. An instance comes only from create. Each setter writes one field
 * into the builder, and build is called last. Setters called after build do not change a message
 * that build has already returned.
 */
package gateway.v1

import com.google.protobuf.ByteString

public class AdRequestDsl private constructor(
  private val builder: gateway.v1.AdRequestOuterClass.AdRequest.Builder
) {
  public companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: gateway.v1.AdRequestOuterClass.AdRequest.Builder): AdRequestDsl =
        AdRequestDsl(builder)
  }

  /**
   * Internal but published, so public inline functions can call it; JvmSynthetic hides it from
   * Java callers.
   */
  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun build(): gateway.v1.AdRequestOuterClass.AdRequest = builder.build()

  public fun setCampaignState(`value`: gateway.v1.CampaignStateOuterClass.CampaignState) {
    builder.setCampaignState(value)
  }

  public fun setDynamicDeviceInfo(`value`: gateway.v1.DynamicDeviceInfoOuterClass.DynamicDeviceInfo) {
    builder.setDynamicDeviceInfo(value)
  }

  public fun setRawBytes(`value`: ByteString) {
    builder.setRawBytes(value)
  }

  public fun setAdUnitId(`value`: kotlin.String) {
    builder.setAdUnitId(value)
  }

  public fun setEnabled(`value`: kotlin.Boolean) {
    builder.setEnabled(value)
  }

  /**
   * Session counters, device info and campaign state are whole messages, and each call replaces
   * the field's earlier value.
   */
  public fun setSessionCounters(`value`: gateway.v1.SessionCountersOuterClass.SessionCounters) {
    builder.setSessionCounters(value)
  }

  public fun setStaticDeviceInfo(`value`: gateway.v1.StaticDeviceInfoOuterClass.StaticDeviceInfo) {
    builder.setStaticDeviceInfo(value)
  }
}
