/*
 * Builds the payload part of a universal request, which can carry an ad data refresh, ad,
 * diagnostic event, initialization-completed event, initialization, operative event or privacy
 * update request. Each inner request is built separately, for example with AdRequestDsl or
 * InitializationRequestDsl, and passed to the matching setter. The built Payload then goes to
 * UniversalRequestDsl.setPayload, which places it beside the shared data.
 */
package gateway.v1

public class PayloadDsl private constructor(
  private val builder: gateway.v1.UniversalRequestOuterClass.UniversalRequest.Payload.Builder
) {
  public companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: gateway.v1.UniversalRequestOuterClass.UniversalRequest.Payload.Builder): PayloadDsl
        = PayloadDsl(builder)
  }

  /**
   * Reads the shared builder, so values set after this call appear only in later builds.
   */
  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun build(): gateway.v1.UniversalRequestOuterClass.UniversalRequest.Payload =
      builder.build()

  public fun setAdDataRefreshRequest(`value`: gateway.v1.AdDataRefreshRequestOuterClass.AdDataRefreshRequest) {
    builder.setAdDataRefreshRequest(value)
  }

  public fun setAdRequest(`value`: gateway.v1.AdRequestOuterClass.AdRequest) {
    builder.setAdRequest(value)
  }

  public fun setDiagnosticEventRequest(`value`: gateway.v1.DiagnosticEventRequestOuterClass.DiagnosticEventRequest) {
    builder.setDiagnosticEventRequest(value)
  }

  public fun setInitializationCompletedEventRequest(`value`: gateway.v1.InitializationCompletedEventRequestOuterClass.InitializationCompletedEventRequest) {
    builder.setInitializationCompletedEventRequest(value)
  }

  public fun setInitializationRequest(`value`: gateway.v1.InitializationRequestOuterClass.InitializationRequest) {
    builder.setInitializationRequest(value)
  }

  public fun setOperativeEventRequest(`value`: gateway.v1.OperativeEventRequestOuterClass.OperativeEventRequest) {
    builder.setOperativeEventRequest(value)
  }

  public fun setPrivacyUpdateRequest(`value`: gateway.v1.PrivacyUpdateRequestOuterClass.PrivacyUpdateRequest) {
    builder.setPrivacyUpdateRequest(value)
  }
}
