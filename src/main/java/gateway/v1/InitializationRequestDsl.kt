/*
 * Collects the fields of an initialization request in a protobuf builder and returns the built
 * message. Nested values, such as client info and the device info from
 * InitializationDeviceInfoDsl, must be built before they are passed in. Byte fields take
 * ByteString, so callers convert raw arrays first. Each setter overwrites only its own field, so
 * the calls may come in any order before build.
 */
package gateway.v1

import com.google.protobuf.ByteString

public class InitializationRequestDsl private constructor(
  private val builder: gateway.v1.InitializationRequestOuterClass.InitializationRequest.Builder
) {
  public companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: gateway.v1.InitializationRequestOuterClass.InitializationRequest.Builder): InitializationRequestDsl
        = InitializationRequestDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun build(): gateway.v1.InitializationRequestOuterClass.InitializationRequest =
      builder.build()

  public fun setSdkVersion(`value`: kotlin.String) {
    builder.setSdkVersion(value)
  }

  /**
   * Token and salt are separate byte fields, and setting one leaves the other untouched.
   */
  public fun setSessionToken(`value`: ByteString) {
    builder.setSessionToken(value)
  }

  public fun setSessionSalt(`value`: ByteString) {
    builder.setSessionSalt(value)
  }

  public fun setClientInfo(`value`: gateway.v1.ClientInfoOuterClass.ClientInfo) {
    builder.setClientInfo(value)
  }

  public fun setDeviceInfo(`value`: gateway.v1.InitializationRequestOuterClass.InitializationDeviceInfo) {
    builder.setDeviceInfo(value)
  }

  public fun setGameId(`value`: kotlin.String) {
    builder.setGameId(value)
  }

  public fun setTestMode(`value`: kotlin.Boolean) {
    builder.setTestMode(value)
  }

  public fun setConfigUrl(`value`: kotlin.String) {
    builder.setConfigUrl(value)
  }

  public fun setPublicKey(`value`: ByteString) {
    builder.setPublicKey(value)
  }

  public fun setSignature(`value`: ByteString) {
    builder.setSignature(value)
  }
}
