package ru.telvolin.analytics.sdk.proto;

/**
 * Protobuf type {@code AppMeta}
 */
public final  class AppMeta extends
    com.google.protobuf.GeneratedMessageLite<
        AppMeta, AppMeta.Builder> implements
    // @@protoc_insertion_point(message_implements:AppMeta)
    AppMetaOrBuilder {
  private AppMeta() {
    maFingerprintApp_ = "";
    maInteractionType_ = "";
    maConnectionType_ = "";
    maAppCity_ = "";
    maCountryIso_ = "";
    maOperatorName_ = "";
    maDeviceIpv6_ = "";
  }
  private int bitField0_;
  public static final int MA_FINGERPRINT_APP_FIELD_NUMBER = 1;
  private java.lang.String maFingerprintApp_;
  /**
   * <code>string ma_fingerprint_app = 1;</code>
   * @return The maFingerprintApp.
   */
  @java.lang.Override
  public java.lang.String getMaFingerprintApp() {
    return maFingerprintApp_;
  }
  /**
   * <code>string ma_fingerprint_app = 1;</code>
   * @return The bytes for maFingerprintApp.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getMaFingerprintAppBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(maFingerprintApp_);
  }
  /**
   * <code>string ma_fingerprint_app = 1;</code>
   * @param value The maFingerprintApp to set.
   */
  private void setMaFingerprintApp(
      java.lang.String value) {
    value.getClass();
  
    maFingerprintApp_ = value;
  }
  /**
   * <code>string ma_fingerprint_app = 1;</code>
   */
  private void clearMaFingerprintApp() {
    
    maFingerprintApp_ = getDefaultInstance().getMaFingerprintApp();
  }
  /**
   * <code>string ma_fingerprint_app = 1;</code>
   * @param value The bytes for maFingerprintApp to set.
   */
  private void setMaFingerprintAppBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    maFingerprintApp_ = value.toStringUtf8();
    
  }

  public static final int MA_ATTEMPT_FIELD_NUMBER = 2;
  private int maAttempt_;
  /**
   * <code>int32 ma_attempt = 2;</code>
   * @return The maAttempt.
   */
  @java.lang.Override
  public int getMaAttempt() {
    return maAttempt_;
  }
  /**
   * <code>int32 ma_attempt = 2;</code>
   * @param value The maAttempt to set.
   */
  private void setMaAttempt(int value) {
    
    maAttempt_ = value;
  }
  /**
   * <code>int32 ma_attempt = 2;</code>
   */
  private void clearMaAttempt() {
    
    maAttempt_ = 0;
  }

  public static final int MA_INTERACTION_TYPE_FIELD_NUMBER = 3;
  private java.lang.String maInteractionType_;
  /**
   * <code>string ma_interaction_type = 3;</code>
   * @return The maInteractionType.
   */
  @java.lang.Override
  public java.lang.String getMaInteractionType() {
    return maInteractionType_;
  }
  /**
   * <code>string ma_interaction_type = 3;</code>
   * @return The bytes for maInteractionType.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getMaInteractionTypeBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(maInteractionType_);
  }
  /**
   * <code>string ma_interaction_type = 3;</code>
   * @param value The maInteractionType to set.
   */
  private void setMaInteractionType(
      java.lang.String value) {
    value.getClass();
  
    maInteractionType_ = value;
  }
  /**
   * <code>string ma_interaction_type = 3;</code>
   */
  private void clearMaInteractionType() {
    
    maInteractionType_ = getDefaultInstance().getMaInteractionType();
  }
  /**
   * <code>string ma_interaction_type = 3;</code>
   * @param value The bytes for maInteractionType to set.
   */
  private void setMaInteractionTypeBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    maInteractionType_ = value.toStringUtf8();
    
  }

  public static final int MA_CONNECTION_TYPE_FIELD_NUMBER = 4;
  private java.lang.String maConnectionType_;
  /**
   * <code>optional string ma_connection_type = 4;</code>
   * @return Whether the maConnectionType field is set.
   */
  @java.lang.Override
  public boolean hasMaConnectionType() {
    return ((bitField0_ & 0x00000001) != 0);
  }
  /**
   * <code>optional string ma_connection_type = 4;</code>
   * @return The maConnectionType.
   */
  @java.lang.Override
  public java.lang.String getMaConnectionType() {
    return maConnectionType_;
  }
  /**
   * <code>optional string ma_connection_type = 4;</code>
   * @return The bytes for maConnectionType.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getMaConnectionTypeBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(maConnectionType_);
  }
  /**
   * <code>optional string ma_connection_type = 4;</code>
   * @param value The maConnectionType to set.
   */
  private void setMaConnectionType(
      java.lang.String value) {
    value.getClass();
  bitField0_ |= 0x00000001;
    maConnectionType_ = value;
  }
  /**
   * <code>optional string ma_connection_type = 4;</code>
   */
  private void clearMaConnectionType() {
    bitField0_ = (bitField0_ & ~0x00000001);
    maConnectionType_ = getDefaultInstance().getMaConnectionType();
  }
  /**
   * <code>optional string ma_connection_type = 4;</code>
   * @param value The bytes for maConnectionType to set.
   */
  private void setMaConnectionTypeBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    maConnectionType_ = value.toStringUtf8();
    bitField0_ |= 0x00000001;
  }

  public static final int MA_APP_CITY_FIELD_NUMBER = 5;
  private java.lang.String maAppCity_;
  /**
   * <code>optional string ma_app_city = 5;</code>
   * @return Whether the maAppCity field is set.
   */
  @java.lang.Override
  public boolean hasMaAppCity() {
    return ((bitField0_ & 0x00000002) != 0);
  }
  /**
   * <code>optional string ma_app_city = 5;</code>
   * @return The maAppCity.
   */
  @java.lang.Override
  public java.lang.String getMaAppCity() {
    return maAppCity_;
  }
  /**
   * <code>optional string ma_app_city = 5;</code>
   * @return The bytes for maAppCity.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getMaAppCityBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(maAppCity_);
  }
  /**
   * <code>optional string ma_app_city = 5;</code>
   * @param value The maAppCity to set.
   */
  private void setMaAppCity(
      java.lang.String value) {
    value.getClass();
  bitField0_ |= 0x00000002;
    maAppCity_ = value;
  }
  /**
   * <code>optional string ma_app_city = 5;</code>
   */
  private void clearMaAppCity() {
    bitField0_ = (bitField0_ & ~0x00000002);
    maAppCity_ = getDefaultInstance().getMaAppCity();
  }
  /**
   * <code>optional string ma_app_city = 5;</code>
   * @param value The bytes for maAppCity to set.
   */
  private void setMaAppCityBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    maAppCity_ = value.toStringUtf8();
    bitField0_ |= 0x00000002;
  }

  public static final int MA_COUNTRY_ISO_FIELD_NUMBER = 6;
  private java.lang.String maCountryIso_;
  /**
   * <code>optional string ma_country_iso = 6;</code>
   * @return Whether the maCountryIso field is set.
   */
  @java.lang.Override
  public boolean hasMaCountryIso() {
    return ((bitField0_ & 0x00000004) != 0);
  }
  /**
   * <code>optional string ma_country_iso = 6;</code>
   * @return The maCountryIso.
   */
  @java.lang.Override
  public java.lang.String getMaCountryIso() {
    return maCountryIso_;
  }
  /**
   * <code>optional string ma_country_iso = 6;</code>
   * @return The bytes for maCountryIso.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getMaCountryIsoBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(maCountryIso_);
  }
  /**
   * <code>optional string ma_country_iso = 6;</code>
   * @param value The maCountryIso to set.
   */
  private void setMaCountryIso(
      java.lang.String value) {
    value.getClass();
  bitField0_ |= 0x00000004;
    maCountryIso_ = value;
  }
  /**
   * <code>optional string ma_country_iso = 6;</code>
   */
  private void clearMaCountryIso() {
    bitField0_ = (bitField0_ & ~0x00000004);
    maCountryIso_ = getDefaultInstance().getMaCountryIso();
  }
  /**
   * <code>optional string ma_country_iso = 6;</code>
   * @param value The bytes for maCountryIso to set.
   */
  private void setMaCountryIsoBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    maCountryIso_ = value.toStringUtf8();
    bitField0_ |= 0x00000004;
  }

  public static final int MA_OPERATOR_NAME_FIELD_NUMBER = 7;
  private java.lang.String maOperatorName_;
  /**
   * <code>optional string ma_operator_name = 7;</code>
   * @return Whether the maOperatorName field is set.
   */
  @java.lang.Override
  public boolean hasMaOperatorName() {
    return ((bitField0_ & 0x00000008) != 0);
  }
  /**
   * <code>optional string ma_operator_name = 7;</code>
   * @return The maOperatorName.
   */
  @java.lang.Override
  public java.lang.String getMaOperatorName() {
    return maOperatorName_;
  }
  /**
   * <code>optional string ma_operator_name = 7;</code>
   * @return The bytes for maOperatorName.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getMaOperatorNameBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(maOperatorName_);
  }
  /**
   * <code>optional string ma_operator_name = 7;</code>
   * @param value The maOperatorName to set.
   */
  private void setMaOperatorName(
      java.lang.String value) {
    value.getClass();
  bitField0_ |= 0x00000008;
    maOperatorName_ = value;
  }
  /**
   * <code>optional string ma_operator_name = 7;</code>
   */
  private void clearMaOperatorName() {
    bitField0_ = (bitField0_ & ~0x00000008);
    maOperatorName_ = getDefaultInstance().getMaOperatorName();
  }
  /**
   * <code>optional string ma_operator_name = 7;</code>
   * @param value The bytes for maOperatorName to set.
   */
  private void setMaOperatorNameBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    maOperatorName_ = value.toStringUtf8();
    bitField0_ |= 0x00000008;
  }

  public static final int MA_DEVICE_IPV6_FIELD_NUMBER = 8;
  private java.lang.String maDeviceIpv6_;
  /**
   * <code>optional string ma_device_ipv6 = 8;</code>
   * @return Whether the maDeviceIpv6 field is set.
   */
  @java.lang.Override
  public boolean hasMaDeviceIpv6() {
    return ((bitField0_ & 0x00000010) != 0);
  }
  /**
   * <code>optional string ma_device_ipv6 = 8;</code>
   * @return The maDeviceIpv6.
   */
  @java.lang.Override
  public java.lang.String getMaDeviceIpv6() {
    return maDeviceIpv6_;
  }
  /**
   * <code>optional string ma_device_ipv6 = 8;</code>
   * @return The bytes for maDeviceIpv6.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getMaDeviceIpv6Bytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(maDeviceIpv6_);
  }
  /**
   * <code>optional string ma_device_ipv6 = 8;</code>
   * @param value The maDeviceIpv6 to set.
   */
  private void setMaDeviceIpv6(
      java.lang.String value) {
    value.getClass();
  bitField0_ |= 0x00000010;
    maDeviceIpv6_ = value;
  }
  /**
   * <code>optional string ma_device_ipv6 = 8;</code>
   */
  private void clearMaDeviceIpv6() {
    bitField0_ = (bitField0_ & ~0x00000010);
    maDeviceIpv6_ = getDefaultInstance().getMaDeviceIpv6();
  }
  /**
   * <code>optional string ma_device_ipv6 = 8;</code>
   * @param value The bytes for maDeviceIpv6 to set.
   */
  private void setMaDeviceIpv6Bytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    maDeviceIpv6_ = value.toStringUtf8();
    bitField0_ |= 0x00000010;
  }

  public static final int MA_MCC_FIELD_NUMBER = 9;
  private int maMcc_;
  /**
   * <code>optional int32 ma_mcc = 9;</code>
   * @return Whether the maMcc field is set.
   */
  @java.lang.Override
  public boolean hasMaMcc() {
    return ((bitField0_ & 0x00000020) != 0);
  }
  /**
   * <code>optional int32 ma_mcc = 9;</code>
   * @return The maMcc.
   */
  @java.lang.Override
  public int getMaMcc() {
    return maMcc_;
  }
  /**
   * <code>optional int32 ma_mcc = 9;</code>
   * @param value The maMcc to set.
   */
  private void setMaMcc(int value) {
    bitField0_ |= 0x00000020;
    maMcc_ = value;
  }
  /**
   * <code>optional int32 ma_mcc = 9;</code>
   */
  private void clearMaMcc() {
    bitField0_ = (bitField0_ & ~0x00000020);
    maMcc_ = 0;
  }

  public static final int MA_MNC_FIELD_NUMBER = 10;
  private int maMnc_;
  /**
   * <code>optional int32 ma_mnc = 10;</code>
   * @return Whether the maMnc field is set.
   */
  @java.lang.Override
  public boolean hasMaMnc() {
    return ((bitField0_ & 0x00000040) != 0);
  }
  /**
   * <code>optional int32 ma_mnc = 10;</code>
   * @return The maMnc.
   */
  @java.lang.Override
  public int getMaMnc() {
    return maMnc_;
  }
  /**
   * <code>optional int32 ma_mnc = 10;</code>
   * @param value The maMnc to set.
   */
  private void setMaMnc(int value) {
    bitField0_ |= 0x00000040;
    maMnc_ = value;
  }
  /**
   * <code>optional int32 ma_mnc = 10;</code>
   */
  private void clearMaMnc() {
    bitField0_ = (bitField0_ & ~0x00000040);
    maMnc_ = 0;
  }

  public static AppMeta parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static AppMeta parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AppMeta parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static AppMeta parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AppMeta parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static AppMeta parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AppMeta parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static AppMeta parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static AppMeta parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static AppMeta parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static AppMeta parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static AppMeta parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(AppMeta prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code AppMeta}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        AppMeta, Builder> implements
      // @@protoc_insertion_point(builder_implements:AppMeta)
      AppMetaOrBuilder {
    // Construct using AppMeta.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string ma_fingerprint_app = 1;</code>
     * @return The maFingerprintApp.
     */
    @java.lang.Override
    public java.lang.String getMaFingerprintApp() {
      return instance.getMaFingerprintApp();
    }
    /**
     * <code>string ma_fingerprint_app = 1;</code>
     * @return The bytes for maFingerprintApp.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMaFingerprintAppBytes() {
      return instance.getMaFingerprintAppBytes();
    }
    /**
     * <code>string ma_fingerprint_app = 1;</code>
     * @param value The maFingerprintApp to set.
     * @return This builder for chaining.
     */
    public Builder setMaFingerprintApp(
        java.lang.String value) {
      copyOnWrite();
      instance.setMaFingerprintApp(value);
      return this;
    }
    /**
     * <code>string ma_fingerprint_app = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearMaFingerprintApp() {
      copyOnWrite();
      instance.clearMaFingerprintApp();
      return this;
    }
    /**
     * <code>string ma_fingerprint_app = 1;</code>
     * @param value The bytes for maFingerprintApp to set.
     * @return This builder for chaining.
     */
    public Builder setMaFingerprintAppBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setMaFingerprintAppBytes(value);
      return this;
    }

    /**
     * <code>int32 ma_attempt = 2;</code>
     * @return The maAttempt.
     */
    @java.lang.Override
    public int getMaAttempt() {
      return instance.getMaAttempt();
    }
    /**
     * <code>int32 ma_attempt = 2;</code>
     * @param value The maAttempt to set.
     * @return This builder for chaining.
     */
    public Builder setMaAttempt(int value) {
      copyOnWrite();
      instance.setMaAttempt(value);
      return this;
    }
    /**
     * <code>int32 ma_attempt = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearMaAttempt() {
      copyOnWrite();
      instance.clearMaAttempt();
      return this;
    }

    /**
     * <code>string ma_interaction_type = 3;</code>
     * @return The maInteractionType.
     */
    @java.lang.Override
    public java.lang.String getMaInteractionType() {
      return instance.getMaInteractionType();
    }
    /**
     * <code>string ma_interaction_type = 3;</code>
     * @return The bytes for maInteractionType.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMaInteractionTypeBytes() {
      return instance.getMaInteractionTypeBytes();
    }
    /**
     * <code>string ma_interaction_type = 3;</code>
     * @param value The maInteractionType to set.
     * @return This builder for chaining.
     */
    public Builder setMaInteractionType(
        java.lang.String value) {
      copyOnWrite();
      instance.setMaInteractionType(value);
      return this;
    }
    /**
     * <code>string ma_interaction_type = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearMaInteractionType() {
      copyOnWrite();
      instance.clearMaInteractionType();
      return this;
    }
    /**
     * <code>string ma_interaction_type = 3;</code>
     * @param value The bytes for maInteractionType to set.
     * @return This builder for chaining.
     */
    public Builder setMaInteractionTypeBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setMaInteractionTypeBytes(value);
      return this;
    }

    /**
     * <code>optional string ma_connection_type = 4;</code>
     * @return Whether the maConnectionType field is set.
     */
    @java.lang.Override
    public boolean hasMaConnectionType() {
      return instance.hasMaConnectionType();
    }
    /**
     * <code>optional string ma_connection_type = 4;</code>
     * @return The maConnectionType.
     */
    @java.lang.Override
    public java.lang.String getMaConnectionType() {
      return instance.getMaConnectionType();
    }
    /**
     * <code>optional string ma_connection_type = 4;</code>
     * @return The bytes for maConnectionType.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMaConnectionTypeBytes() {
      return instance.getMaConnectionTypeBytes();
    }
    /**
     * <code>optional string ma_connection_type = 4;</code>
     * @param value The maConnectionType to set.
     * @return This builder for chaining.
     */
    public Builder setMaConnectionType(
        java.lang.String value) {
      copyOnWrite();
      instance.setMaConnectionType(value);
      return this;
    }
    /**
     * <code>optional string ma_connection_type = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearMaConnectionType() {
      copyOnWrite();
      instance.clearMaConnectionType();
      return this;
    }
    /**
     * <code>optional string ma_connection_type = 4;</code>
     * @param value The bytes for maConnectionType to set.
     * @return This builder for chaining.
     */
    public Builder setMaConnectionTypeBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setMaConnectionTypeBytes(value);
      return this;
    }

    /**
     * <code>optional string ma_app_city = 5;</code>
     * @return Whether the maAppCity field is set.
     */
    @java.lang.Override
    public boolean hasMaAppCity() {
      return instance.hasMaAppCity();
    }
    /**
     * <code>optional string ma_app_city = 5;</code>
     * @return The maAppCity.
     */
    @java.lang.Override
    public java.lang.String getMaAppCity() {
      return instance.getMaAppCity();
    }
    /**
     * <code>optional string ma_app_city = 5;</code>
     * @return The bytes for maAppCity.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMaAppCityBytes() {
      return instance.getMaAppCityBytes();
    }
    /**
     * <code>optional string ma_app_city = 5;</code>
     * @param value The maAppCity to set.
     * @return This builder for chaining.
     */
    public Builder setMaAppCity(
        java.lang.String value) {
      copyOnWrite();
      instance.setMaAppCity(value);
      return this;
    }
    /**
     * <code>optional string ma_app_city = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearMaAppCity() {
      copyOnWrite();
      instance.clearMaAppCity();
      return this;
    }
    /**
     * <code>optional string ma_app_city = 5;</code>
     * @param value The bytes for maAppCity to set.
     * @return This builder for chaining.
     */
    public Builder setMaAppCityBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setMaAppCityBytes(value);
      return this;
    }

    /**
     * <code>optional string ma_country_iso = 6;</code>
     * @return Whether the maCountryIso field is set.
     */
    @java.lang.Override
    public boolean hasMaCountryIso() {
      return instance.hasMaCountryIso();
    }
    /**
     * <code>optional string ma_country_iso = 6;</code>
     * @return The maCountryIso.
     */
    @java.lang.Override
    public java.lang.String getMaCountryIso() {
      return instance.getMaCountryIso();
    }
    /**
     * <code>optional string ma_country_iso = 6;</code>
     * @return The bytes for maCountryIso.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMaCountryIsoBytes() {
      return instance.getMaCountryIsoBytes();
    }
    /**
     * <code>optional string ma_country_iso = 6;</code>
     * @param value The maCountryIso to set.
     * @return This builder for chaining.
     */
    public Builder setMaCountryIso(
        java.lang.String value) {
      copyOnWrite();
      instance.setMaCountryIso(value);
      return this;
    }
    /**
     * <code>optional string ma_country_iso = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearMaCountryIso() {
      copyOnWrite();
      instance.clearMaCountryIso();
      return this;
    }
    /**
     * <code>optional string ma_country_iso = 6;</code>
     * @param value The bytes for maCountryIso to set.
     * @return This builder for chaining.
     */
    public Builder setMaCountryIsoBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setMaCountryIsoBytes(value);
      return this;
    }

    /**
     * <code>optional string ma_operator_name = 7;</code>
     * @return Whether the maOperatorName field is set.
     */
    @java.lang.Override
    public boolean hasMaOperatorName() {
      return instance.hasMaOperatorName();
    }
    /**
     * <code>optional string ma_operator_name = 7;</code>
     * @return The maOperatorName.
     */
    @java.lang.Override
    public java.lang.String getMaOperatorName() {
      return instance.getMaOperatorName();
    }
    /**
     * <code>optional string ma_operator_name = 7;</code>
     * @return The bytes for maOperatorName.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMaOperatorNameBytes() {
      return instance.getMaOperatorNameBytes();
    }
    /**
     * <code>optional string ma_operator_name = 7;</code>
     * @param value The maOperatorName to set.
     * @return This builder for chaining.
     */
    public Builder setMaOperatorName(
        java.lang.String value) {
      copyOnWrite();
      instance.setMaOperatorName(value);
      return this;
    }
    /**
     * <code>optional string ma_operator_name = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearMaOperatorName() {
      copyOnWrite();
      instance.clearMaOperatorName();
      return this;
    }
    /**
     * <code>optional string ma_operator_name = 7;</code>
     * @param value The bytes for maOperatorName to set.
     * @return This builder for chaining.
     */
    public Builder setMaOperatorNameBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setMaOperatorNameBytes(value);
      return this;
    }

    /**
     * <code>optional string ma_device_ipv6 = 8;</code>
     * @return Whether the maDeviceIpv6 field is set.
     */
    @java.lang.Override
    public boolean hasMaDeviceIpv6() {
      return instance.hasMaDeviceIpv6();
    }
    /**
     * <code>optional string ma_device_ipv6 = 8;</code>
     * @return The maDeviceIpv6.
     */
    @java.lang.Override
    public java.lang.String getMaDeviceIpv6() {
      return instance.getMaDeviceIpv6();
    }
    /**
     * <code>optional string ma_device_ipv6 = 8;</code>
     * @return The bytes for maDeviceIpv6.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMaDeviceIpv6Bytes() {
      return instance.getMaDeviceIpv6Bytes();
    }
    /**
     * <code>optional string ma_device_ipv6 = 8;</code>
     * @param value The maDeviceIpv6 to set.
     * @return This builder for chaining.
     */
    public Builder setMaDeviceIpv6(
        java.lang.String value) {
      copyOnWrite();
      instance.setMaDeviceIpv6(value);
      return this;
    }
    /**
     * <code>optional string ma_device_ipv6 = 8;</code>
     * @return This builder for chaining.
     */
    public Builder clearMaDeviceIpv6() {
      copyOnWrite();
      instance.clearMaDeviceIpv6();
      return this;
    }
    /**
     * <code>optional string ma_device_ipv6 = 8;</code>
     * @param value The bytes for maDeviceIpv6 to set.
     * @return This builder for chaining.
     */
    public Builder setMaDeviceIpv6Bytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setMaDeviceIpv6Bytes(value);
      return this;
    }

    /**
     * <code>optional int32 ma_mcc = 9;</code>
     * @return Whether the maMcc field is set.
     */
    @java.lang.Override
    public boolean hasMaMcc() {
      return instance.hasMaMcc();
    }
    /**
     * <code>optional int32 ma_mcc = 9;</code>
     * @return The maMcc.
     */
    @java.lang.Override
    public int getMaMcc() {
      return instance.getMaMcc();
    }
    /**
     * <code>optional int32 ma_mcc = 9;</code>
     * @param value The maMcc to set.
     * @return This builder for chaining.
     */
    public Builder setMaMcc(int value) {
      copyOnWrite();
      instance.setMaMcc(value);
      return this;
    }
    /**
     * <code>optional int32 ma_mcc = 9;</code>
     * @return This builder for chaining.
     */
    public Builder clearMaMcc() {
      copyOnWrite();
      instance.clearMaMcc();
      return this;
    }

    /**
     * <code>optional int32 ma_mnc = 10;</code>
     * @return Whether the maMnc field is set.
     */
    @java.lang.Override
    public boolean hasMaMnc() {
      return instance.hasMaMnc();
    }
    /**
     * <code>optional int32 ma_mnc = 10;</code>
     * @return The maMnc.
     */
    @java.lang.Override
    public int getMaMnc() {
      return instance.getMaMnc();
    }
    /**
     * <code>optional int32 ma_mnc = 10;</code>
     * @param value The maMnc to set.
     * @return This builder for chaining.
     */
    public Builder setMaMnc(int value) {
      copyOnWrite();
      instance.setMaMnc(value);
      return this;
    }
    /**
     * <code>optional int32 ma_mnc = 10;</code>
     * @return This builder for chaining.
     */
    public Builder clearMaMnc() {
      copyOnWrite();
      instance.clearMaMnc();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:AppMeta)
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new AppMeta();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "maFingerprintApp_",
            "maAttempt_",
            "maInteractionType_",
            "maConnectionType_",
            "maAppCity_",
            "maCountryIso_",
            "maOperatorName_",
            "maDeviceIpv6_",
            "maMcc_",
            "maMnc_",
          };
          java.lang.String info =
              "\u0000\n\u0000\u0001\u0001\n\n\u0000\u0000\u0000\u0001\u0208\u0002\u0004\u0003\u0208" +
              "\u0004\u1208\u0000\u0005\u1208\u0001\u0006\u1208\u0002\u0007\u1208\u0003\b\u1208" +
              "\u0004\t\u1004\u0005\n\u1004\u0006";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<AppMeta> parser = PARSER;
        if (parser == null) {
          synchronized (AppMeta.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<AppMeta>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  // @@protoc_insertion_point(class_scope:AppMeta)
  private static final AppMeta DEFAULT_INSTANCE;
  static {
    AppMeta defaultInstance = new AppMeta();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      AppMeta.class, defaultInstance);
  }

  public static AppMeta getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<AppMeta> PARSER;

  public static com.google.protobuf.Parser<AppMeta> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
