package ru.telvolin.analytics.sdk.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class AppStatic
  extends GeneratedMessageLite<AppStatic, AppStatic.Builder>
  implements AppStaticOrBuilder
{
  private static final AppStatic DEFAULT_INSTANCE;
  public static final int MA_APPLICATION_ID_FIELD_NUMBER = 11;
  public static final int MA_APP_BUILD_NUMBER_FIELD_NUMBER = 15;
  public static final int MA_APP_INSTALLATION_ID_FIELD_NUMBER = 14;
  public static final int MA_APP_PACKAGE_NAME_FIELD_NUMBER = 12;
  public static final int MA_APP_VERSION_NAME_FIELD_NUMBER = 13;
  public static final int MA_CLIENT_VERSION_FIELD_NUMBER = 16;
  public static final int MA_DEVICE_MANUFACTURER_FIELD_NUMBER = 7;
  public static final int MA_DEVICE_MODEL_FIELD_NUMBER = 8;
  public static final int MA_FINGERPRINT_TESTS_FIELD_NUMBER = 6;
  public static final int MA_GAID_FIELD_NUMBER = 2;
  public static final int MA_IDFV_FIELD_NUMBER = 5;
  public static final int MA_IFA_FIELD_NUMBER = 1;
  public static final int MA_OAID_FIELD_NUMBER = 3;
  public static final int MA_OS_NAME_FIELD_NUMBER = 9;
  public static final int MA_OS_VERSION_FIELD_NUMBER = 10;
  public static final int MA_WAID_FIELD_NUMBER = 4;
  private static volatile Parser<AppStatic> PARSER;
  private int bitField0_;
  private String maAppBuildNumber_ = "";
  private String maAppInstallationId_ = "";
  private String maAppPackageName_ = "";
  private String maAppVersionName_ = "";
  private String maApplicationId_ = "";
  private String maClientVersion_ = "";
  private String maDeviceManufacturer_ = "";
  private String maDeviceModel_ = "";
  private String maFingerprintTests_ = "";
  private String maGaid_ = "";
  private String maIdfv_ = "";
  private String maIfa_ = "";
  private String maOaid_ = "";
  private String maOsName_ = "";
  private String maOsVersion_ = "";
  private String maWaid_ = "";
  
  static
  {
    AppStatic localAppStatic = new AppStatic();
    DEFAULT_INSTANCE = localAppStatic;
    GeneratedMessageLite.registerDefaultInstance(AppStatic.class, localAppStatic);
  }
  
  private AppStatic() {}
  
  // Static accessors through which the Builder mutates the private fields
  static void applyMaClientVersion(AppStatic paramAppStatic, String paramString)
  {
    paramAppStatic.setMaClientVersion(paramString);
  }
  
  static void applyMaClientVersionBytes(AppStatic paramAppStatic, ByteString paramByteString)
  {
    paramAppStatic.setMaClientVersionBytes(paramByteString);
  }
  
  static void applyMaDeviceManufacturer(AppStatic paramAppStatic, String paramString)
  {
    paramAppStatic.setMaDeviceManufacturer(paramString);
  }
  
  static void applyMaDeviceManufacturerBytes(AppStatic paramAppStatic, ByteString paramByteString)
  {
    paramAppStatic.setMaDeviceManufacturerBytes(paramByteString);
  }
  
  static void applyMaDeviceModel(AppStatic paramAppStatic, String paramString)
  {
    paramAppStatic.setMaDeviceModel(paramString);
  }
  
  static void applyMaDeviceModelBytes(AppStatic paramAppStatic, ByteString paramByteString)
  {
    paramAppStatic.setMaDeviceModelBytes(paramByteString);
  }
  
  static void applyMaFingerprintTests(AppStatic paramAppStatic, String paramString)
  {
    paramAppStatic.setMaFingerprintTests(paramString);
  }
  
  static void applyMaFingerprintTestsBytes(AppStatic paramAppStatic, ByteString paramByteString)
  {
    paramAppStatic.setMaFingerprintTestsBytes(paramByteString);
  }
  
  static void applyMaGaid(AppStatic paramAppStatic, String paramString)
  {
    paramAppStatic.setMaGaid(paramString);
  }
  
  static void applyMaGaidBytes(AppStatic paramAppStatic, ByteString paramByteString)
  {
    paramAppStatic.setMaGaidBytes(paramByteString);
  }
  
  static void applyMaIdfv(AppStatic paramAppStatic, String paramString)
  {
    paramAppStatic.setMaIdfv(paramString);
  }
  
  static void applyMaIdfvBytes(AppStatic paramAppStatic, ByteString paramByteString)
  {
    paramAppStatic.setMaIdfvBytes(paramByteString);
  }
  
  static void applyMaIfa(AppStatic paramAppStatic, String paramString)
  {
    paramAppStatic.setMaIfa(paramString);
  }
  
  static void applyMaIfaBytes(AppStatic paramAppStatic, ByteString paramByteString)
  {
    paramAppStatic.setMaIfaBytes(paramByteString);
  }
  
  static void applyMaOaid(AppStatic paramAppStatic, String paramString)
  {
    paramAppStatic.setMaOaid(paramString);
  }
  
  static void applyMaOaidBytes(AppStatic paramAppStatic, ByteString paramByteString)
  {
    paramAppStatic.setMaOaidBytes(paramByteString);
  }
  
  static void applyMaOsName(AppStatic paramAppStatic, String paramString)
  {
    paramAppStatic.setMaOsName(paramString);
  }
  
  static void applyMaOsNameBytes(AppStatic paramAppStatic, ByteString paramByteString)
  {
    paramAppStatic.setMaOsNameBytes(paramByteString);
  }
  
  static void applyMaOsVersion(AppStatic paramAppStatic, String paramString)
  {
    paramAppStatic.setMaOsVersion(paramString);
  }
  
  static void applyMaOsVersionBytes(AppStatic paramAppStatic, ByteString paramByteString)
  {
    paramAppStatic.setMaOsVersionBytes(paramByteString);
  }
  
  static void applyMaWaid(AppStatic paramAppStatic, String paramString)
  {
    paramAppStatic.setMaWaid(paramString);
  }
  
  static void applyMaWaidBytes(AppStatic paramAppStatic, ByteString paramByteString)
  {
    paramAppStatic.setMaWaidBytes(paramByteString);
  }
  
  static AppStatic defaultInstanceForBuilder()
  {
    return DEFAULT_INSTANCE;
  }
  
  static void resetMaAppBuildNumber(AppStatic paramAppStatic)
  {
    paramAppStatic.clearMaAppBuildNumber();
  }
  
  static void resetMaAppInstallationId(AppStatic paramAppStatic)
  {
    paramAppStatic.clearMaAppInstallationId();
  }
  
  static void resetMaAppPackageName(AppStatic paramAppStatic)
  {
    paramAppStatic.clearMaAppPackageName();
  }
  
  static void resetMaAppVersionName(AppStatic paramAppStatic)
  {
    paramAppStatic.clearMaAppVersionName();
  }
  
  static void resetMaApplicationId(AppStatic paramAppStatic)
  {
    paramAppStatic.clearMaApplicationId();
  }
  
  static void resetMaClientVersion(AppStatic paramAppStatic)
  {
    paramAppStatic.clearMaClientVersion();
  }
  
  static void resetMaDeviceManufacturer(AppStatic paramAppStatic)
  {
    paramAppStatic.clearMaDeviceManufacturer();
  }
  
  static void resetMaDeviceModel(AppStatic paramAppStatic)
  {
    paramAppStatic.clearMaDeviceModel();
  }
  
  static void resetMaFingerprintTests(AppStatic paramAppStatic)
  {
    paramAppStatic.clearMaFingerprintTests();
  }
  
  static void resetMaGaid(AppStatic paramAppStatic)
  {
    paramAppStatic.clearMaGaid();
  }
  
  static void resetMaIdfv(AppStatic paramAppStatic)
  {
    paramAppStatic.clearMaIdfv();
  }
  
  static void resetMaIfa(AppStatic paramAppStatic)
  {
    paramAppStatic.clearMaIfa();
  }
  
  static void resetMaOaid(AppStatic paramAppStatic)
  {
    paramAppStatic.clearMaOaid();
  }
  
  static void resetMaOsName(AppStatic paramAppStatic)
  {
    paramAppStatic.clearMaOsName();
  }
  
  static void resetMaOsVersion(AppStatic paramAppStatic)
  {
    paramAppStatic.clearMaOsVersion();
  }
  
  static void resetMaWaid(AppStatic paramAppStatic)
  {
    paramAppStatic.clearMaWaid();
  }
  
  static void applyMaAppBuildNumber(AppStatic paramAppStatic, String paramString)
  {
    paramAppStatic.setMaAppBuildNumber(paramString);
  }
  
  static void applyMaAppBuildNumberBytes(AppStatic paramAppStatic, ByteString paramByteString)
  {
    paramAppStatic.setMaAppBuildNumberBytes(paramByteString);
  }
  
  static void applyMaAppInstallationId(AppStatic paramAppStatic, String paramString)
  {
    paramAppStatic.setMaAppInstallationId(paramString);
  }
  
  static void applyMaAppInstallationIdBytes(AppStatic paramAppStatic, ByteString paramByteString)
  {
    paramAppStatic.setMaAppInstallationIdBytes(paramByteString);
  }
  
  static void applyMaAppPackageName(AppStatic paramAppStatic, String paramString)
  {
    paramAppStatic.setMaAppPackageName(paramString);
  }
  
  static void applyMaAppPackageNameBytes(AppStatic paramAppStatic, ByteString paramByteString)
  {
    paramAppStatic.setMaAppPackageNameBytes(paramByteString);
  }
  
  static void applyMaAppVersionName(AppStatic paramAppStatic, String paramString)
  {
    paramAppStatic.setMaAppVersionName(paramString);
  }
  
  static void applyMaAppVersionNameBytes(AppStatic paramAppStatic, ByteString paramByteString)
  {
    paramAppStatic.setMaAppVersionNameBytes(paramByteString);
  }
  
  static void applyMaApplicationId(AppStatic paramAppStatic, String paramString)
  {
    paramAppStatic.setMaApplicationId(paramString);
  }
  
  static void applyMaApplicationIdBytes(AppStatic paramAppStatic, ByteString paramByteString)
  {
    paramAppStatic.setMaApplicationIdBytes(paramByteString);
  }
  
  private void clearMaAppBuildNumber()
  {
    this.bitField0_ &= 0xFFFFBFFF;
    this.maAppBuildNumber_ = getDefaultInstance().getMaAppBuildNumber();
  }
  
  private void clearMaAppInstallationId()
  {
    this.bitField0_ &= 0xFFFFDFFF;
    this.maAppInstallationId_ = getDefaultInstance().getMaAppInstallationId();
  }
  
  private void clearMaAppPackageName()
  {
    this.bitField0_ &= 0xFFFFF7FF;
    this.maAppPackageName_ = getDefaultInstance().getMaAppPackageName();
  }
  
  private void clearMaAppVersionName()
  {
    this.bitField0_ &= 0xFFFFEFFF;
    this.maAppVersionName_ = getDefaultInstance().getMaAppVersionName();
  }
  
  private void clearMaApplicationId()
  {
    this.bitField0_ &= 0xFFFFFBFF;
    this.maApplicationId_ = getDefaultInstance().getMaApplicationId();
  }
  
  private void clearMaClientVersion()
  {
    this.bitField0_ &= 0xFFFF7FFF;
    this.maClientVersion_ = getDefaultInstance().getMaClientVersion();
  }
  
  private void clearMaDeviceManufacturer()
  {
    this.bitField0_ &= 0xFFFFFFBF;
    this.maDeviceManufacturer_ = getDefaultInstance().getMaDeviceManufacturer();
  }
  
  private void clearMaDeviceModel()
  {
    this.bitField0_ &= 0xFFFFFF7F;
    this.maDeviceModel_ = getDefaultInstance().getMaDeviceModel();
  }
  
  private void clearMaFingerprintTests()
  {
    this.bitField0_ &= 0xFFFFFFDF;
    this.maFingerprintTests_ = getDefaultInstance().getMaFingerprintTests();
  }
  
  private void clearMaGaid()
  {
    this.bitField0_ &= 0xFFFFFFFD;
    this.maGaid_ = getDefaultInstance().getMaGaid();
  }
  
  private void clearMaIdfv()
  {
    this.bitField0_ &= 0xFFFFFFEF;
    this.maIdfv_ = getDefaultInstance().getMaIdfv();
  }
  
  private void clearMaIfa()
  {
    this.bitField0_ &= 0xFFFFFFFE;
    this.maIfa_ = getDefaultInstance().getMaIfa();
  }
  
  private void clearMaOaid()
  {
    this.bitField0_ &= 0xFFFFFFFB;
    this.maOaid_ = getDefaultInstance().getMaOaid();
  }
  
  private void clearMaOsName()
  {
    this.bitField0_ &= 0xFFFFFEFF;
    this.maOsName_ = getDefaultInstance().getMaOsName();
  }
  
  private void clearMaOsVersion()
  {
    this.bitField0_ &= 0xFFFFFDFF;
    this.maOsVersion_ = getDefaultInstance().getMaOsVersion();
  }
  
  private void clearMaWaid()
  {
    this.bitField0_ &= 0xFFFFFFF7;
    this.maWaid_ = getDefaultInstance().getMaWaid();
  }
  
  public static AppStatic getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  public static Builder newBuilder()
  {
    return (Builder)DEFAULT_INSTANCE.createBuilder();
  }
  
  public static Builder newBuilder(AppStatic paramAppStatic)
  {
    return (Builder)DEFAULT_INSTANCE.createBuilder(paramAppStatic);
  }
  
  public static AppStatic parseDelimitedFrom(InputStream paramInputStream)
    throws IOException
  {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, paramInputStream);
  }
  
  public static AppStatic parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws IOException
  {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, paramInputStream, paramExtensionRegistryLite);
  }
  
  public static AppStatic parseFrom(ByteBuffer paramByteBuffer)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteBuffer);
  }
  
  public static AppStatic parseFrom(ByteBuffer paramByteBuffer, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteBuffer, paramExtensionRegistryLite);
  }
  
  public static AppStatic parseFrom(ByteString paramByteString)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteString);
  }
  
  public static AppStatic parseFrom(ByteString paramByteString, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteString, paramExtensionRegistryLite);
  }
  
  public static AppStatic parseFrom(CodedInputStream paramCodedInputStream)
    throws IOException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramCodedInputStream);
  }
  
  public static AppStatic parseFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws IOException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramCodedInputStream, paramExtensionRegistryLite);
  }
  
  public static AppStatic parseFrom(InputStream paramInputStream)
    throws IOException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramInputStream);
  }
  
  public static AppStatic parseFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws IOException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramInputStream, paramExtensionRegistryLite);
  }
  
  public static AppStatic parseFrom(byte[] paramArrayOfByte)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramArrayOfByte);
  }
  
  public static AppStatic parseFrom(byte[] paramArrayOfByte, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramArrayOfByte, paramExtensionRegistryLite);
  }
  
  public static Parser<AppStatic> parser()
  {
    return DEFAULT_INSTANCE.getParserForType();
  }
  
  private void setMaAppBuildNumber(String paramString)
  {
    paramString.getClass();
    this.bitField0_ |= 0x4000;
    this.maAppBuildNumber_ = paramString;
  }
  
  private void setMaAppBuildNumberBytes(ByteString paramByteString)
  {
    AbstractMessageLite.checkByteStringIsUtf8(paramByteString);
    this.maAppBuildNumber_ = paramByteString.toStringUtf8();
    this.bitField0_ |= 0x4000;
  }
  
  private void setMaAppInstallationId(String paramString)
  {
    paramString.getClass();
    this.bitField0_ |= 0x2000;
    this.maAppInstallationId_ = paramString;
  }
  
  private void setMaAppInstallationIdBytes(ByteString paramByteString)
  {
    AbstractMessageLite.checkByteStringIsUtf8(paramByteString);
    this.maAppInstallationId_ = paramByteString.toStringUtf8();
    this.bitField0_ |= 0x2000;
  }
  
  private void setMaAppPackageName(String paramString)
  {
    paramString.getClass();
    this.bitField0_ |= 0x800;
    this.maAppPackageName_ = paramString;
  }
  
  private void setMaAppPackageNameBytes(ByteString paramByteString)
  {
    AbstractMessageLite.checkByteStringIsUtf8(paramByteString);
    this.maAppPackageName_ = paramByteString.toStringUtf8();
    this.bitField0_ |= 0x800;
  }
  
  private void setMaAppVersionName(String paramString)
  {
    paramString.getClass();
    this.bitField0_ |= 0x1000;
    this.maAppVersionName_ = paramString;
  }
  
  private void setMaAppVersionNameBytes(ByteString paramByteString)
  {
    AbstractMessageLite.checkByteStringIsUtf8(paramByteString);
    this.maAppVersionName_ = paramByteString.toStringUtf8();
    this.bitField0_ |= 0x1000;
  }
  
  private void setMaApplicationId(String paramString)
  {
    paramString.getClass();
    this.bitField0_ |= 0x400;
    this.maApplicationId_ = paramString;
  }
  
  private void setMaApplicationIdBytes(ByteString paramByteString)
  {
    AbstractMessageLite.checkByteStringIsUtf8(paramByteString);
    this.maApplicationId_ = paramByteString.toStringUtf8();
    this.bitField0_ |= 0x400;
  }
  
  private void setMaClientVersion(String paramString)
  {
    paramString.getClass();
    this.bitField0_ |= 0x8000;
    this.maClientVersion_ = paramString;
  }
  
  private void setMaClientVersionBytes(ByteString paramByteString)
  {
    AbstractMessageLite.checkByteStringIsUtf8(paramByteString);
    this.maClientVersion_ = paramByteString.toStringUtf8();
    this.bitField0_ |= 0x8000;
  }
  
  private void setMaDeviceManufacturer(String paramString)
  {
    paramString.getClass();
    this.bitField0_ |= 0x40;
    this.maDeviceManufacturer_ = paramString;
  }
  
  private void setMaDeviceManufacturerBytes(ByteString paramByteString)
  {
    AbstractMessageLite.checkByteStringIsUtf8(paramByteString);
    this.maDeviceManufacturer_ = paramByteString.toStringUtf8();
    this.bitField0_ |= 0x40;
  }
  
  private void setMaDeviceModel(String paramString)
  {
    paramString.getClass();
    this.bitField0_ |= 0x80;
    this.maDeviceModel_ = paramString;
  }
  
  private void setMaDeviceModelBytes(ByteString paramByteString)
  {
    AbstractMessageLite.checkByteStringIsUtf8(paramByteString);
    this.maDeviceModel_ = paramByteString.toStringUtf8();
    this.bitField0_ |= 0x80;
  }
  
  private void setMaFingerprintTests(String paramString)
  {
    paramString.getClass();
    this.bitField0_ |= 0x20;
    this.maFingerprintTests_ = paramString;
  }
  
  private void setMaFingerprintTestsBytes(ByteString paramByteString)
  {
    AbstractMessageLite.checkByteStringIsUtf8(paramByteString);
    this.maFingerprintTests_ = paramByteString.toStringUtf8();
    this.bitField0_ |= 0x20;
  }
  
  private void setMaGaid(String paramString)
  {
    paramString.getClass();
    this.bitField0_ |= 0x2;
    this.maGaid_ = paramString;
  }
  
  private void setMaGaidBytes(ByteString paramByteString)
  {
    AbstractMessageLite.checkByteStringIsUtf8(paramByteString);
    this.maGaid_ = paramByteString.toStringUtf8();
    this.bitField0_ |= 0x2;
  }
  
  private void setMaIdfv(String paramString)
  {
    paramString.getClass();
    this.bitField0_ |= 0x10;
    this.maIdfv_ = paramString;
  }
  
  private void setMaIdfvBytes(ByteString paramByteString)
  {
    AbstractMessageLite.checkByteStringIsUtf8(paramByteString);
    this.maIdfv_ = paramByteString.toStringUtf8();
    this.bitField0_ |= 0x10;
  }
  
  private void setMaIfa(String paramString)
  {
    paramString.getClass();
    this.bitField0_ |= 0x1;
    this.maIfa_ = paramString;
  }
  
  private void setMaIfaBytes(ByteString paramByteString)
  {
    AbstractMessageLite.checkByteStringIsUtf8(paramByteString);
    this.maIfa_ = paramByteString.toStringUtf8();
    this.bitField0_ |= 0x1;
  }
  
  private void setMaOaid(String paramString)
  {
    paramString.getClass();
    this.bitField0_ |= 0x4;
    this.maOaid_ = paramString;
  }
  
  private void setMaOaidBytes(ByteString paramByteString)
  {
    AbstractMessageLite.checkByteStringIsUtf8(paramByteString);
    this.maOaid_ = paramByteString.toStringUtf8();
    this.bitField0_ |= 0x4;
  }
  
  private void setMaOsName(String paramString)
  {
    paramString.getClass();
    this.bitField0_ |= 0x100;
    this.maOsName_ = paramString;
  }
  
  private void setMaOsNameBytes(ByteString paramByteString)
  {
    AbstractMessageLite.checkByteStringIsUtf8(paramByteString);
    this.maOsName_ = paramByteString.toStringUtf8();
    this.bitField0_ |= 0x100;
  }
  
  private void setMaOsVersion(String paramString)
  {
    paramString.getClass();
    this.bitField0_ |= 0x200;
    this.maOsVersion_ = paramString;
  }
  
  private void setMaOsVersionBytes(ByteString paramByteString)
  {
    AbstractMessageLite.checkByteStringIsUtf8(paramByteString);
    this.maOsVersion_ = paramByteString.toStringUtf8();
    this.bitField0_ |= 0x200;
  }
  
  private void setMaWaid(String paramString)
  {
    paramString.getClass();
    this.bitField0_ |= 0x8;
    this.maWaid_ = paramString;
  }
  
  private void setMaWaidBytes(ByteString paramByteString)
  {
    AbstractMessageLite.checkByteStringIsUtf8(paramByteString);
    this.maWaid_ = paramByteString.toStringUtf8();
    this.bitField0_ |= 0x8;
  }
  
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke paramMethodToInvoke, Object paramObject1, Object paramObject2)
  {
    switch (paramMethodToInvoke)
    {
    case NEW_MUTABLE_INSTANCE: 
      return new AppStatic();
    case NEW_BUILDER: 
      return new Builder();
    case BUILD_MESSAGE_INFO: 
      return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\000\020\000\001\001\020\020\000\000\000\001ဈ\000\002ဈ\001\003ဈ\002\004ဈ\003\005ဈ\004\006ဈ\005\007ဈ\006\bဈ\007\tဈ\b\nဈ\t\u000bဈ\n\fဈ\013\rဈ\f\u000eဈ\r\u000fဈ\016\020ဈ\017", new Object[] { "bitField0_", "maIfa_", "maGaid_", "maOaid_", "maWaid_", "maIdfv_", "maFingerprintTests_", "maDeviceManufacturer_", "maDeviceModel_", "maOsName_", "maOsVersion_", "maApplicationId_", "maAppPackageName_", "maAppVersionName_", "maAppInstallationId_", "maAppBuildNumber_", "maClientVersion_" });
    case GET_DEFAULT_INSTANCE: 
      return DEFAULT_INSTANCE;
    case GET_PARSER: 
    {
      Parser<AppStatic> parser = PARSER;
      if (parser == null) {
        synchronized (AppStatic.class)
        {
          parser = PARSER;
          if (parser == null)
          {
            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<AppStatic>(DEFAULT_INSTANCE);
            PARSER = parser;
          }
        }
      }
      return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: 
      return Byte.valueOf((byte)1);
    case SET_MEMOIZED_IS_INITIALIZED: 
      return null;
    default: 
      throw new UnsupportedOperationException();
    }
  }
  
  public String getMaAppBuildNumber()
  {
    return this.maAppBuildNumber_;
  }
  
  public ByteString getMaAppBuildNumberBytes()
  {
    return ByteString.copyFromUtf8(this.maAppBuildNumber_);
  }
  
  public String getMaAppInstallationId()
  {
    return this.maAppInstallationId_;
  }
  
  public ByteString getMaAppInstallationIdBytes()
  {
    return ByteString.copyFromUtf8(this.maAppInstallationId_);
  }
  
  public String getMaAppPackageName()
  {
    return this.maAppPackageName_;
  }
  
  public ByteString getMaAppPackageNameBytes()
  {
    return ByteString.copyFromUtf8(this.maAppPackageName_);
  }
  
  public String getMaAppVersionName()
  {
    return this.maAppVersionName_;
  }
  
  public ByteString getMaAppVersionNameBytes()
  {
    return ByteString.copyFromUtf8(this.maAppVersionName_);
  }
  
  public String getMaApplicationId()
  {
    return this.maApplicationId_;
  }
  
  public ByteString getMaApplicationIdBytes()
  {
    return ByteString.copyFromUtf8(this.maApplicationId_);
  }
  
  public String getMaClientVersion()
  {
    return this.maClientVersion_;
  }
  
  public ByteString getMaClientVersionBytes()
  {
    return ByteString.copyFromUtf8(this.maClientVersion_);
  }
  
  public String getMaDeviceManufacturer()
  {
    return this.maDeviceManufacturer_;
  }
  
  public ByteString getMaDeviceManufacturerBytes()
  {
    return ByteString.copyFromUtf8(this.maDeviceManufacturer_);
  }
  
  public String getMaDeviceModel()
  {
    return this.maDeviceModel_;
  }
  
  public ByteString getMaDeviceModelBytes()
  {
    return ByteString.copyFromUtf8(this.maDeviceModel_);
  }
  
  public String getMaFingerprintTests()
  {
    return this.maFingerprintTests_;
  }
  
  public ByteString getMaFingerprintTestsBytes()
  {
    return ByteString.copyFromUtf8(this.maFingerprintTests_);
  }
  
  public String getMaGaid()
  {
    return this.maGaid_;
  }
  
  public ByteString getMaGaidBytes()
  {
    return ByteString.copyFromUtf8(this.maGaid_);
  }
  
  public String getMaIdfv()
  {
    return this.maIdfv_;
  }
  
  public ByteString getMaIdfvBytes()
  {
    return ByteString.copyFromUtf8(this.maIdfv_);
  }
  
  public String getMaIfa()
  {
    return this.maIfa_;
  }
  
  public ByteString getMaIfaBytes()
  {
    return ByteString.copyFromUtf8(this.maIfa_);
  }
  
  public String getMaOaid()
  {
    return this.maOaid_;
  }
  
  public ByteString getMaOaidBytes()
  {
    return ByteString.copyFromUtf8(this.maOaid_);
  }
  
  public String getMaOsName()
  {
    return this.maOsName_;
  }
  
  public ByteString getMaOsNameBytes()
  {
    return ByteString.copyFromUtf8(this.maOsName_);
  }
  
  public String getMaOsVersion()
  {
    return this.maOsVersion_;
  }
  
  public ByteString getMaOsVersionBytes()
  {
    return ByteString.copyFromUtf8(this.maOsVersion_);
  }
  
  public String getMaWaid()
  {
    return this.maWaid_;
  }
  
  public ByteString getMaWaidBytes()
  {
    return ByteString.copyFromUtf8(this.maWaid_);
  }
  
  public boolean hasMaAppBuildNumber()
  {
    boolean bool;
    if ((this.bitField0_ & 0x4000) != 0) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasMaAppInstallationId()
  {
    boolean bool;
    if ((this.bitField0_ & 0x2000) != 0) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasMaAppPackageName()
  {
    boolean bool;
    if ((this.bitField0_ & 0x800) != 0) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasMaAppVersionName()
  {
    boolean bool;
    if ((this.bitField0_ & 0x1000) != 0) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasMaApplicationId()
  {
    boolean bool;
    if ((this.bitField0_ & 0x400) != 0) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasMaClientVersion()
  {
    boolean bool;
    if ((this.bitField0_ & 0x8000) != 0) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasMaDeviceManufacturer()
  {
    boolean bool;
    if ((this.bitField0_ & 0x40) != 0) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasMaDeviceModel()
  {
    boolean bool;
    if ((this.bitField0_ & 0x80) != 0) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasMaFingerprintTests()
  {
    boolean bool;
    if ((this.bitField0_ & 0x20) != 0) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasMaGaid()
  {
    boolean bool;
    if ((this.bitField0_ & 0x2) != 0) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasMaIdfv()
  {
    boolean bool;
    if ((this.bitField0_ & 0x10) != 0) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasMaIfa()
  {
    boolean bool;
    if ((this.bitField0_ & 0x1) != 0) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasMaOaid()
  {
    boolean bool;
    if ((this.bitField0_ & 0x4) != 0) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasMaOsName()
  {
    boolean bool;
    if ((this.bitField0_ & 0x100) != 0) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasMaOsVersion()
  {
    boolean bool;
    if ((this.bitField0_ & 0x200) != 0) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasMaWaid()
  {
    boolean bool;
    if ((this.bitField0_ & 0x8) != 0) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public static final class Builder
    extends GeneratedMessageLite.Builder<AppStatic, Builder>
    implements AppStaticOrBuilder
  {
    private Builder()
    {
      super(AppStatic.defaultInstanceForBuilder());
    }
    
    public Builder clearMaAppBuildNumber()
    {
      copyOnWrite();
      AppStatic.resetMaAppBuildNumber(this.instance);
      return this;
    }
    
    public Builder clearMaAppInstallationId()
    {
      copyOnWrite();
      AppStatic.resetMaAppInstallationId(this.instance);
      return this;
    }
    
    public Builder clearMaAppPackageName()
    {
      copyOnWrite();
      AppStatic.resetMaAppPackageName(this.instance);
      return this;
    }
    
    public Builder clearMaAppVersionName()
    {
      copyOnWrite();
      AppStatic.resetMaAppVersionName(this.instance);
      return this;
    }
    
    public Builder clearMaApplicationId()
    {
      copyOnWrite();
      AppStatic.resetMaApplicationId(this.instance);
      return this;
    }
    
    public Builder clearMaClientVersion()
    {
      copyOnWrite();
      AppStatic.resetMaClientVersion(this.instance);
      return this;
    }
    
    public Builder clearMaDeviceManufacturer()
    {
      copyOnWrite();
      AppStatic.resetMaDeviceManufacturer(this.instance);
      return this;
    }
    
    public Builder clearMaDeviceModel()
    {
      copyOnWrite();
      AppStatic.resetMaDeviceModel(this.instance);
      return this;
    }
    
    public Builder clearMaFingerprintTests()
    {
      copyOnWrite();
      AppStatic.resetMaFingerprintTests(this.instance);
      return this;
    }
    
    public Builder clearMaGaid()
    {
      copyOnWrite();
      AppStatic.resetMaGaid(this.instance);
      return this;
    }
    
    public Builder clearMaIdfv()
    {
      copyOnWrite();
      AppStatic.resetMaIdfv(this.instance);
      return this;
    }
    
    public Builder clearMaIfa()
    {
      copyOnWrite();
      AppStatic.resetMaIfa(this.instance);
      return this;
    }
    
    public Builder clearMaOaid()
    {
      copyOnWrite();
      AppStatic.resetMaOaid(this.instance);
      return this;
    }
    
    public Builder clearMaOsName()
    {
      copyOnWrite();
      AppStatic.resetMaOsName(this.instance);
      return this;
    }
    
    public Builder clearMaOsVersion()
    {
      copyOnWrite();
      AppStatic.resetMaOsVersion(this.instance);
      return this;
    }
    
    public Builder clearMaWaid()
    {
      copyOnWrite();
      AppStatic.resetMaWaid(this.instance);
      return this;
    }
    
    public String getMaAppBuildNumber()
    {
      return this.instance.getMaAppBuildNumber();
    }
    
    public ByteString getMaAppBuildNumberBytes()
    {
      return this.instance.getMaAppBuildNumberBytes();
    }
    
    public String getMaAppInstallationId()
    {
      return this.instance.getMaAppInstallationId();
    }
    
    public ByteString getMaAppInstallationIdBytes()
    {
      return this.instance.getMaAppInstallationIdBytes();
    }
    
    public String getMaAppPackageName()
    {
      return this.instance.getMaAppPackageName();
    }
    
    public ByteString getMaAppPackageNameBytes()
    {
      return this.instance.getMaAppPackageNameBytes();
    }
    
    public String getMaAppVersionName()
    {
      return this.instance.getMaAppVersionName();
    }
    
    public ByteString getMaAppVersionNameBytes()
    {
      return this.instance.getMaAppVersionNameBytes();
    }
    
    public String getMaApplicationId()
    {
      return this.instance.getMaApplicationId();
    }
    
    public ByteString getMaApplicationIdBytes()
    {
      return this.instance.getMaApplicationIdBytes();
    }
    
    public String getMaClientVersion()
    {
      return this.instance.getMaClientVersion();
    }
    
    public ByteString getMaClientVersionBytes()
    {
      return this.instance.getMaClientVersionBytes();
    }
    
    public String getMaDeviceManufacturer()
    {
      return this.instance.getMaDeviceManufacturer();
    }
    
    public ByteString getMaDeviceManufacturerBytes()
    {
      return this.instance.getMaDeviceManufacturerBytes();
    }
    
    public String getMaDeviceModel()
    {
      return this.instance.getMaDeviceModel();
    }
    
    public ByteString getMaDeviceModelBytes()
    {
      return this.instance.getMaDeviceModelBytes();
    }
    
    public String getMaFingerprintTests()
    {
      return this.instance.getMaFingerprintTests();
    }
    
    public ByteString getMaFingerprintTestsBytes()
    {
      return this.instance.getMaFingerprintTestsBytes();
    }
    
    public String getMaGaid()
    {
      return this.instance.getMaGaid();
    }
    
    public ByteString getMaGaidBytes()
    {
      return this.instance.getMaGaidBytes();
    }
    
    public String getMaIdfv()
    {
      return this.instance.getMaIdfv();
    }
    
    public ByteString getMaIdfvBytes()
    {
      return this.instance.getMaIdfvBytes();
    }
    
    public String getMaIfa()
    {
      return this.instance.getMaIfa();
    }
    
    public ByteString getMaIfaBytes()
    {
      return this.instance.getMaIfaBytes();
    }
    
    public String getMaOaid()
    {
      return this.instance.getMaOaid();
    }
    
    public ByteString getMaOaidBytes()
    {
      return this.instance.getMaOaidBytes();
    }
    
    public String getMaOsName()
    {
      return this.instance.getMaOsName();
    }
    
    public ByteString getMaOsNameBytes()
    {
      return this.instance.getMaOsNameBytes();
    }
    
    public String getMaOsVersion()
    {
      return this.instance.getMaOsVersion();
    }
    
    public ByteString getMaOsVersionBytes()
    {
      return this.instance.getMaOsVersionBytes();
    }
    
    public String getMaWaid()
    {
      return this.instance.getMaWaid();
    }
    
    public ByteString getMaWaidBytes()
    {
      return this.instance.getMaWaidBytes();
    }
    
    public boolean hasMaAppBuildNumber()
    {
      return this.instance.hasMaAppBuildNumber();
    }
    
    public boolean hasMaAppInstallationId()
    {
      return this.instance.hasMaAppInstallationId();
    }
    
    public boolean hasMaAppPackageName()
    {
      return this.instance.hasMaAppPackageName();
    }
    
    public boolean hasMaAppVersionName()
    {
      return this.instance.hasMaAppVersionName();
    }
    
    public boolean hasMaApplicationId()
    {
      return this.instance.hasMaApplicationId();
    }
    
    public boolean hasMaClientVersion()
    {
      return this.instance.hasMaClientVersion();
    }
    
    public boolean hasMaDeviceManufacturer()
    {
      return this.instance.hasMaDeviceManufacturer();
    }
    
    public boolean hasMaDeviceModel()
    {
      return this.instance.hasMaDeviceModel();
    }
    
    public boolean hasMaFingerprintTests()
    {
      return this.instance.hasMaFingerprintTests();
    }
    
    public boolean hasMaGaid()
    {
      return this.instance.hasMaGaid();
    }
    
    public boolean hasMaIdfv()
    {
      return this.instance.hasMaIdfv();
    }
    
    public boolean hasMaIfa()
    {
      return this.instance.hasMaIfa();
    }
    
    public boolean hasMaOaid()
    {
      return this.instance.hasMaOaid();
    }
    
    public boolean hasMaOsName()
    {
      return this.instance.hasMaOsName();
    }
    
    public boolean hasMaOsVersion()
    {
      return this.instance.hasMaOsVersion();
    }
    
    public boolean hasMaWaid()
    {
      return this.instance.hasMaWaid();
    }
    
    public Builder setMaAppBuildNumber(String paramString)
    {
      copyOnWrite();
      AppStatic.applyMaAppBuildNumber(this.instance, paramString);
      return this;
    }
    
    public Builder setMaAppBuildNumberBytes(ByteString paramByteString)
    {
      copyOnWrite();
      AppStatic.applyMaAppBuildNumberBytes(this.instance, paramByteString);
      return this;
    }
    
    public Builder setMaAppInstallationId(String paramString)
    {
      copyOnWrite();
      AppStatic.applyMaAppInstallationId(this.instance, paramString);
      return this;
    }
    
    public Builder setMaAppInstallationIdBytes(ByteString paramByteString)
    {
      copyOnWrite();
      AppStatic.applyMaAppInstallationIdBytes(this.instance, paramByteString);
      return this;
    }
    
    public Builder setMaAppPackageName(String paramString)
    {
      copyOnWrite();
      AppStatic.applyMaAppPackageName(this.instance, paramString);
      return this;
    }
    
    public Builder setMaAppPackageNameBytes(ByteString paramByteString)
    {
      copyOnWrite();
      AppStatic.applyMaAppPackageNameBytes(this.instance, paramByteString);
      return this;
    }
    
    public Builder setMaAppVersionName(String paramString)
    {
      copyOnWrite();
      AppStatic.applyMaAppVersionName(this.instance, paramString);
      return this;
    }
    
    public Builder setMaAppVersionNameBytes(ByteString paramByteString)
    {
      copyOnWrite();
      AppStatic.applyMaAppVersionNameBytes(this.instance, paramByteString);
      return this;
    }
    
    public Builder setMaApplicationId(String paramString)
    {
      copyOnWrite();
      AppStatic.applyMaApplicationId(this.instance, paramString);
      return this;
    }
    
    public Builder setMaApplicationIdBytes(ByteString paramByteString)
    {
      copyOnWrite();
      AppStatic.applyMaApplicationIdBytes(this.instance, paramByteString);
      return this;
    }
    
    public Builder setMaClientVersion(String paramString)
    {
      copyOnWrite();
      AppStatic.applyMaClientVersion(this.instance, paramString);
      return this;
    }
    
    public Builder setMaClientVersionBytes(ByteString paramByteString)
    {
      copyOnWrite();
      AppStatic.applyMaClientVersionBytes(this.instance, paramByteString);
      return this;
    }
    
    public Builder setMaDeviceManufacturer(String paramString)
    {
      copyOnWrite();
      AppStatic.applyMaDeviceManufacturer(this.instance, paramString);
      return this;
    }
    
    public Builder setMaDeviceManufacturerBytes(ByteString paramByteString)
    {
      copyOnWrite();
      AppStatic.applyMaDeviceManufacturerBytes(this.instance, paramByteString);
      return this;
    }
    
    public Builder setMaDeviceModel(String paramString)
    {
      copyOnWrite();
      AppStatic.applyMaDeviceModel(this.instance, paramString);
      return this;
    }
    
    public Builder setMaDeviceModelBytes(ByteString paramByteString)
    {
      copyOnWrite();
      AppStatic.applyMaDeviceModelBytes(this.instance, paramByteString);
      return this;
    }
    
    public Builder setMaFingerprintTests(String paramString)
    {
      copyOnWrite();
      AppStatic.applyMaFingerprintTests(this.instance, paramString);
      return this;
    }
    
    public Builder setMaFingerprintTestsBytes(ByteString paramByteString)
    {
      copyOnWrite();
      AppStatic.applyMaFingerprintTestsBytes(this.instance, paramByteString);
      return this;
    }
    
    public Builder setMaGaid(String paramString)
    {
      copyOnWrite();
      AppStatic.applyMaGaid(this.instance, paramString);
      return this;
    }
    
    public Builder setMaGaidBytes(ByteString paramByteString)
    {
      copyOnWrite();
      AppStatic.applyMaGaidBytes(this.instance, paramByteString);
      return this;
    }
    
    public Builder setMaIdfv(String paramString)
    {
      copyOnWrite();
      AppStatic.applyMaIdfv(this.instance, paramString);
      return this;
    }
    
    public Builder setMaIdfvBytes(ByteString paramByteString)
    {
      copyOnWrite();
      AppStatic.applyMaIdfvBytes(this.instance, paramByteString);
      return this;
    }
    
    public Builder setMaIfa(String paramString)
    {
      copyOnWrite();
      AppStatic.applyMaIfa(this.instance, paramString);
      return this;
    }
    
    public Builder setMaIfaBytes(ByteString paramByteString)
    {
      copyOnWrite();
      AppStatic.applyMaIfaBytes(this.instance, paramByteString);
      return this;
    }
    
    public Builder setMaOaid(String paramString)
    {
      copyOnWrite();
      AppStatic.applyMaOaid(this.instance, paramString);
      return this;
    }
    
    public Builder setMaOaidBytes(ByteString paramByteString)
    {
      copyOnWrite();
      AppStatic.applyMaOaidBytes(this.instance, paramByteString);
      return this;
    }
    
    public Builder setMaOsName(String paramString)
    {
      copyOnWrite();
      AppStatic.applyMaOsName(this.instance, paramString);
      return this;
    }
    
    public Builder setMaOsNameBytes(ByteString paramByteString)
    {
      copyOnWrite();
      AppStatic.applyMaOsNameBytes(this.instance, paramByteString);
      return this;
    }
    
    public Builder setMaOsVersion(String paramString)
    {
      copyOnWrite();
      AppStatic.applyMaOsVersion(this.instance, paramString);
      return this;
    }
    
    public Builder setMaOsVersionBytes(ByteString paramByteString)
    {
      copyOnWrite();
      AppStatic.applyMaOsVersionBytes(this.instance, paramByteString);
      return this;
    }
    
    public Builder setMaWaid(String paramString)
    {
      copyOnWrite();
      AppStatic.applyMaWaid(this.instance, paramString);
      return this;
    }
    
    public Builder setMaWaidBytes(ByteString paramByteString)
    {
      copyOnWrite();
      AppStatic.applyMaWaidBytes(this.instance, paramByteString);
      return this;
    }
  }
}
