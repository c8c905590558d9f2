package ru.telvolin.analytics.sdk.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class MmMeta extends GeneratedMessageLite<
    MmMeta, MmMeta.Builder> implements
    MmMetaOrBuilder {
  private MmMeta() {
    maClientId_ = "";
    maSr_ = "";
    maLanguage_ = "";
  }
  private int bitField0_;
  public static final int MA_CLIENT_ID_FIELD_NUMBER = 1;
  private java.lang.String maClientId_;
  @java.lang.Override
  public java.lang.String getMaClientId() {
    return maClientId_;
  }
  @java.lang.Override
  public com.google.protobuf.ByteString getMaClientIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(maClientId_);
  }
  private void setMaClientId(
      java.lang.String value) {
    value.getClass();
  
    maClientId_ = value;
  }
  private void clearMaClientId() {

    maClientId_ = getDefaultInstance().getMaClientId();
  }
  private void setMaClientIdBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    maClientId_ = value.toStringUtf8();

  }

  public static final int MA_R_FIELD_NUMBER = 2;
  private long maR_;
  @java.lang.Override
  public long getMaR() {
    return maR_;
  }
  private void setMaR(long value) {
    
    maR_ = value;
  }
  private void clearMaR() {

    maR_ = 0L;
  }

  public static final int MA_SR_FIELD_NUMBER = 4;
  private java.lang.String maSr_;
  @java.lang.Override
  public java.lang.String getMaSr() {
    return maSr_;
  }
  @java.lang.Override
  public com.google.protobuf.ByteString getMaSrBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(maSr_);
  }
  private void setMaSr(
      java.lang.String value) {
    value.getClass();
  
    maSr_ = value;
  }
  private void clearMaSr() {

    maSr_ = getDefaultInstance().getMaSr();
  }
  private void setMaSrBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    maSr_ = value.toStringUtf8();

  }

  public static final int MA_LANGUAGE_FIELD_NUMBER = 5;
  private java.lang.String maLanguage_;
  @java.lang.Override
  public java.lang.String getMaLanguage() {
    return maLanguage_;
  }
  @java.lang.Override
  public com.google.protobuf.ByteString getMaLanguageBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(maLanguage_);
  }
  private void setMaLanguage(
      java.lang.String value) {
    value.getClass();
  
    maLanguage_ = value;
  }
  private void clearMaLanguage() {

    maLanguage_ = getDefaultInstance().getMaLanguage();
  }
  private void setMaLanguageBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    maLanguage_ = value.toStringUtf8();

  }

  public static final int META_SESSION_FIELD_NUMBER = 6;
  private MetaSession metaSession_;
  @java.lang.Override
  public boolean hasMetaSession() {
    return metaSession_ != null;
  }
  @java.lang.Override
  public MetaSession getMetaSession() {
    return metaSession_ == null ? MetaSession.getDefaultInstance() : metaSession_;
  }
  private void setMetaSession(MetaSession value) {
    value.getClass();
  metaSession_ = value;
    
    }
  @SuppressWarnings({"ReferenceEquality"})
  private void mergeMetaSession(MetaSession value) {
    value.getClass();
  if (metaSession_ != null &&
        metaSession_ != MetaSession.getDefaultInstance()) {
      metaSession_ =
        MetaSession.newBuilder(metaSession_).mergeFrom(value).buildPartial();
    } else {
      metaSession_ = value;
    }
    
  }
  private void clearMetaSession() {  metaSession_ = null;

  }

  public static final int APP_META_FIELD_NUMBER = 7;
  private AppMeta appMeta_;
  @java.lang.Override
  public boolean hasAppMeta() {
    return ((bitField0_ & 0x00000001) != 0);
  }
  @java.lang.Override
  public AppMeta getAppMeta() {
    return appMeta_ == null ? AppMeta.getDefaultInstance() : appMeta_;
  }
  private void setAppMeta(AppMeta value) {
    value.getClass();
  appMeta_ = value;
      bitField0_ |= 0x00000001;
    }
  @SuppressWarnings({"ReferenceEquality"})
  private void mergeAppMeta(AppMeta value) {
    value.getClass();
  if (appMeta_ != null &&
        appMeta_ != AppMeta.getDefaultInstance()) {
      appMeta_ =
        AppMeta.newBuilder(appMeta_).mergeFrom(value).buildPartial();
    } else {
      appMeta_ = value;
    }
    bitField0_ |= 0x00000001;
  }
  private void clearAppMeta() {  appMeta_ = null;
    bitField0_ = (bitField0_ & ~0x00000001);
  }

  public static final int APP_STATIC_FIELD_NUMBER = 8;
  private AppStatic appStatic_;
  @java.lang.Override
  public boolean hasAppStatic() {
    return ((bitField0_ & 0x00000002) != 0);
  }
  @java.lang.Override
  public AppStatic getAppStatic() {
    return appStatic_ == null ? AppStatic.getDefaultInstance() : appStatic_;
  }
  private void setAppStatic(AppStatic value) {
    value.getClass();
  appStatic_ = value;
      bitField0_ |= 0x00000002;
    }
  @SuppressWarnings({"ReferenceEquality"})
  private void mergeAppStatic(AppStatic value) {
    value.getClass();
  if (appStatic_ != null &&
        appStatic_ != AppStatic.getDefaultInstance()) {
      appStatic_ =
        AppStatic.newBuilder(appStatic_).mergeFrom(value).buildPartial();
    } else {
      appStatic_ = value;
    }
    bitField0_ |= 0x00000002;
  }
  private void clearAppStatic() {  appStatic_ = null;
    bitField0_ = (bitField0_ & ~0x00000002);
  }

  public static MmMeta parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static MmMeta parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static MmMeta parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static MmMeta parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static MmMeta parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static MmMeta parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static MmMeta parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static MmMeta parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static MmMeta parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static MmMeta parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static MmMeta parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static MmMeta parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(MmMeta prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        MmMeta, Builder> implements
      MmMetaOrBuilder {
    // Construct using ru.telvolin.analytics.sdk.proto.MmMeta.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    @java.lang.Override
    public java.lang.String getMaClientId() {
      return instance.getMaClientId();
    }
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMaClientIdBytes() {
      return instance.getMaClientIdBytes();
    }
    public Builder setMaClientId(
        java.lang.String value) {
      copyOnWrite();
      instance.setMaClientId(value);
      return this;
    }
    public Builder clearMaClientId() {
      copyOnWrite();
      instance.clearMaClientId();
      return this;
    }
    public Builder setMaClientIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setMaClientIdBytes(value);
      return this;
    }

    @java.lang.Override
    public long getMaR() {
      return instance.getMaR();
    }
    public Builder setMaR(long value) {
      copyOnWrite();
      instance.setMaR(value);
      return this;
    }
    public Builder clearMaR() {
      copyOnWrite();
      instance.clearMaR();
      return this;
    }

    @java.lang.Override
    public java.lang.String getMaSr() {
      return instance.getMaSr();
    }
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMaSrBytes() {
      return instance.getMaSrBytes();
    }
    public Builder setMaSr(
        java.lang.String value) {
      copyOnWrite();
      instance.setMaSr(value);
      return this;
    }
    public Builder clearMaSr() {
      copyOnWrite();
      instance.clearMaSr();
      return this;
    }
    public Builder setMaSrBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setMaSrBytes(value);
      return this;
    }

    @java.lang.Override
    public java.lang.String getMaLanguage() {
      return instance.getMaLanguage();
    }
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMaLanguageBytes() {
      return instance.getMaLanguageBytes();
    }
    public Builder setMaLanguage(
        java.lang.String value) {
      copyOnWrite();
      instance.setMaLanguage(value);
      return this;
    }
    public Builder clearMaLanguage() {
      copyOnWrite();
      instance.clearMaLanguage();
      return this;
    }
    public Builder setMaLanguageBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setMaLanguageBytes(value);
      return this;
    }

    @java.lang.Override
    public boolean hasMetaSession() {
      return instance.hasMetaSession();
    }
    @java.lang.Override
    public MetaSession getMetaSession() {
      return instance.getMetaSession();
    }
    public Builder setMetaSession(MetaSession value) {
      copyOnWrite();
      instance.setMetaSession(value);
      return this;
    }
    public Builder setMetaSession(
        MetaSession.Builder builderForValue) {
      copyOnWrite();
      instance.setMetaSession(builderForValue.build());
      return this;
    }
    public Builder mergeMetaSession(MetaSession value) {
      copyOnWrite();
      instance.mergeMetaSession(value);
      return this;
    }
    public Builder clearMetaSession() {  copyOnWrite();
      instance.clearMetaSession();
      return this;
    }

    @java.lang.Override
    public boolean hasAppMeta() {
      return instance.hasAppMeta();
    }
    @java.lang.Override
    public AppMeta getAppMeta() {
      return instance.getAppMeta();
    }
    public Builder setAppMeta(AppMeta value) {
      copyOnWrite();
      instance.setAppMeta(value);
      return this;
    }
    public Builder setAppMeta(
        AppMeta.Builder builderForValue) {
      copyOnWrite();
      instance.setAppMeta(builderForValue.build());
      return this;
    }
    public Builder mergeAppMeta(AppMeta value) {
      copyOnWrite();
      instance.mergeAppMeta(value);
      return this;
    }
    public Builder clearAppMeta() {  copyOnWrite();
      instance.clearAppMeta();
      return this;
    }

    @java.lang.Override
    public boolean hasAppStatic() {
      return instance.hasAppStatic();
    }
    @java.lang.Override
    public AppStatic getAppStatic() {
      return instance.getAppStatic();
    }
    public Builder setAppStatic(AppStatic value) {
      copyOnWrite();
      instance.setAppStatic(value);
      return this;
    }
    public Builder setAppStatic(
        AppStatic.Builder builderForValue) {
      copyOnWrite();
      instance.setAppStatic(builderForValue.build());
      return this;
    }
    public Builder mergeAppStatic(AppStatic value) {
      copyOnWrite();
      instance.mergeAppStatic(value);
      return this;
    }
    public Builder clearAppStatic() {  copyOnWrite();
      instance.clearAppStatic();
      return this;
    }

  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new MmMeta();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "maClientId_",
            "maR_",
            "maSr_",
            "maLanguage_",
            "metaSession_",
            "appMeta_",
            "appStatic_",
          };
          java.lang.String info =
              "\u0000\u0007\u0000\u0001\u0001\b\u0007\u0000\u0000\u0000\u0001\u0208\u0002\u0002" +
              "\u0004\u0208\u0005\u0208\u0006\t\u0007\u1009\u0000\b\u1009\u0001";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<MmMeta> parser = PARSER;
        if (parser == null) {
          synchronized (MmMeta.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<MmMeta>(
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


  private static final MmMeta DEFAULT_INSTANCE;
  static {
    MmMeta defaultInstance = new MmMeta();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      MmMeta.class, defaultInstance);
  }

  public static MmMeta getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<MmMeta> PARSER;

  public static com.google.protobuf.Parser<MmMeta> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
