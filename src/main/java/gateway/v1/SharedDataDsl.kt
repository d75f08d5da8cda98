/*
 * Builds the shared-data part of a universal request: creation and last-update times as protobuf
 * Timestamp, a Timestamps message, developer consent, personal data and the idfv bytes. The
 * finished SharedData goes to UniversalRequestDsl.setSharedData and travels with whatever payload
 * the request carries.
 */
package gateway.v1

import com.google.protobuf.ByteString
import com.google.protobuf.Timestamp

public class SharedDataDsl private constructor(
  private val builder: gateway.v1.UniversalRequestOuterClass.UniversalRequest.SharedData.Builder
) {
  public companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: gateway.v1.UniversalRequestOuterClass.UniversalRequest.SharedData.Builder): SharedDataDsl
        = SharedDataDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun build(): gateway.v1.UniversalRequestOuterClass.UniversalRequest.SharedData =
      builder.build()

  public fun setCreatedAt(`value`: Timestamp) {
    builder.setCreatedAt(value)
  }

  public fun setDeveloperConsent(`value`: gateway.v1.DeveloperConsentOuterClass.DeveloperConsent) {
    builder.setDeveloperConsent(value)
  }

  public fun setPii(`value`: gateway.v1.PiiOuterClass.Pii) {
    builder.setPii(value)
  }

  public fun setLastUpdated(`value`: Timestamp) {
    builder.setLastUpdated(value)
  }

  public fun setIdfv(`value`: ByteString) {
    builder.setIdfv(value)
  }

  /**
   * Takes the gateway Timestamps message, not the protobuf Timestamp that setCreatedAt and
   * setLastUpdated use.
   */
  public fun setTimestamps(`value`: gateway.v1.TimestampsOuterClass.Timestamps) {
    builder.setTimestamps(value)
  }
}
