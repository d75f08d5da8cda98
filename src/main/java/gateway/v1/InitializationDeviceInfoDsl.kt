/*
 * Fills the device description sent inside an initialization request: model, OS version,
 * manufacturer and bundle id, each a plain string written directly to the wrapped builder.
 * InitializationRequestDsl.setDeviceInfo takes the built InitializationDeviceInfo, so this builder
 * runs first when the two are used together.
 */
package gateway.v1

public class InitializationDeviceInfoDsl private constructor(
  private val builder: gateway.v1.InitializationRequestOuterClass.InitializationDeviceInfo.Builder
) {
  public companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: gateway.v1.InitializationRequestOuterClass.InitializationDeviceInfo.Builder): InitializationDeviceInfoDsl
        = InitializationDeviceInfoDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun build(): gateway.v1.InitializationRequestOuterClass.InitializationDeviceInfo =
      builder.build()

  public fun setDeviceModel(`value`: kotlin.String) {
    builder.setDeviceModel(value)
  }

  public fun setOsVersion(`value`: kotlin.String) {
    builder.setOsVersion(value)
  }

  public fun setManufacturer(`value`: kotlin.String) {
    builder.setManufacturer(value)
  }

  public fun setBundleId(`value`: kotlin.String) {
    builder.setBundleId(value)
  }
}
