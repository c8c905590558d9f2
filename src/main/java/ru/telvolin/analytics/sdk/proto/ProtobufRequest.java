/*
 * Non-instantiable holder whose registerAllExtensions adds nothing to the given registry.
 */
package ru.telvolin.analytics.sdk.proto;

public final class ProtobufRequest {
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  private ProtobufRequest() {}
}
