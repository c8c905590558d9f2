package ru.telvolin.analytics.sdk.proto;

public interface AppMetaOrBuilder extends
    // @@protoc_insertion_point(interface_extends:AppMeta)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string ma_fingerprint_app = 1;</code>
   * @return The maFingerprintApp.
   */
  java.lang.String getMaFingerprintApp();
  /**
   * <code>string ma_fingerprint_app = 1;</code>
   * @return The bytes for maFingerprintApp.
   */
  com.google.protobuf.ByteString
      getMaFingerprintAppBytes();

  /**
   * <code>int32 ma_attempt = 2;</code>
   * @return The maAttempt.
   */
  int getMaAttempt();

  /**
   * <code>string ma_interaction_type = 3;</code>
   * @return The maInteractionType.
   */
  java.lang.String getMaInteractionType();
  /**
   * <code>string ma_interaction_type = 3;</code>
   * @return The bytes for maInteractionType.
   */
  com.google.protobuf.ByteString
      getMaInteractionTypeBytes();

  /**
   * <code>optional string ma_connection_type = 4;</code>
   * @return Whether the maConnectionType field is set.
   */
  boolean hasMaConnectionType();
  /**
   * <code>optional string ma_connection_type = 4;</code>
   * @return The maConnectionType.
   */
  java.lang.String getMaConnectionType();
  /**
   * <code>optional string ma_connection_type = 4;</code>
   * @return The bytes for maConnectionType.
   */
  com.google.protobuf.ByteString
      getMaConnectionTypeBytes();

  /**
   * <code>optional string ma_app_city = 5;</code>
   * @return Whether the maAppCity field is set.
   */
  boolean hasMaAppCity();
  /**
   * <code>optional string ma_app_city = 5;</code>
   * @return The maAppCity.
   */
  java.lang.String getMaAppCity();
  /**
   * <code>optional string ma_app_city = 5;</code>
   * @return The bytes for maAppCity.
   */
  com.google.protobuf.ByteString
      getMaAppCityBytes();

  /**
   * <code>optional string ma_country_iso = 6;</code>
   * @return Whether the maCountryIso field is set.
   */
  boolean hasMaCountryIso();
  /**
   * <code>optional string ma_country_iso = 6;</code>
   * @return The maCountryIso.
   */
  java.lang.String getMaCountryIso();
  /**
   * <code>optional string ma_country_iso = 6;</code>
   * @return The bytes for maCountryIso.
   */
  com.google.protobuf.ByteString
      getMaCountryIsoBytes();

  /**
   * <code>optional string ma_operator_name = 7;</code>
   * @return Whether the maOperatorName field is set.
   */
  boolean hasMaOperatorName();
  /**
   * <code>optional string ma_operator_name = 7;</code>
   * @return The maOperatorName.
   */
  java.lang.String getMaOperatorName();
  /**
   * <code>optional string ma_operator_name = 7;</code>
   * @return The bytes for maOperatorName.
   */
  com.google.protobuf.ByteString
      getMaOperatorNameBytes();

  /**
   * <code>optional string ma_device_ipv6 = 8;</code>
   * @return Whether the maDeviceIpv6 field is set.
   */
  boolean hasMaDeviceIpv6();
  /**
   * <code>optional string ma_device_ipv6 = 8;</code>
   * @return The maDeviceIpv6.
   */
  java.lang.String getMaDeviceIpv6();
  /**
   * <code>optional string ma_device_ipv6 = 8;</code>
   * @return The bytes for maDeviceIpv6.
   */
  com.google.protobuf.ByteString
      getMaDeviceIpv6Bytes();

  /**
   * <code>optional int32 ma_mcc = 9;</code>
   * @return Whether the maMcc field is set.
   */
  boolean hasMaMcc();
  /**
   * <code>optional int32 ma_mcc = 9;</code>
   * @return The maMcc.
   */
  int getMaMcc();

  /**
   * <code>optional int32 ma_mnc = 10;</code>
   * @return Whether the maMnc field is set.
   */
  boolean hasMaMnc();
  /**
   * <code>optional int32 ma_mnc = 10;</code>
   * @return The maMnc.
   */
  int getMaMnc();
}
