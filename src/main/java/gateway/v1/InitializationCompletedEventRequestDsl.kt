/*
 * Assembles an initialization-completed event request from two device-info messages, one for
 * static and one for dynamic device data. Callers build those messages first, pass them to the
 * setters and then call build. Create and build are internal but published, so public inline
 * functions can call them while Java callers cannot see them.
 */
package gateway.v1

public class InitializationCompletedEventRequestDsl private constructor(
  private val builder: gateway.v1.InitializationCompletedEventRequestOuterClass.InitializationCompletedEventRequest.Builder
) {
  public companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: gateway.v1.InitializationCompletedEventRequestOuterClass.InitializationCompletedEventRequest.Builder): InitializationCompletedEventRequestDsl =
        InitializationCompletedEventRequestDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun build(): gateway.v1.InitializationCompletedEventRequestOuterClass.InitializationCompletedEventRequest =
      builder.build()

  public fun setDynamicDeviceInfo(`value`: gateway.v1.DynamicDeviceInfoOuterClass.DynamicDeviceInfo) {
    builder.setDynamicDeviceInfo(value)
  }

  public fun setStaticDeviceInfo(`value`: gateway.v1.StaticDeviceInfoOuterClass.StaticDeviceInfo) {
    builder.setStaticDeviceInfo(value)
  }
}
