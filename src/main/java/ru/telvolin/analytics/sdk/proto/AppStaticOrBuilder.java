package ru.telvolin.analytics.sdk.proto;

public interface AppStaticOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  String getMaIfa();
  com.google.protobuf.ByteString getMaIfaBytes();
  String getMaGaid();
  com.google.protobuf.ByteString getMaGaidBytes();
  String getMaOaid();
  com.google.protobuf.ByteString getMaOaidBytes();
  String getMaWaid();
  com.google.protobuf.ByteString getMaWaidBytes();
  String getMaIdfv();
  com.google.protobuf.ByteString getMaIdfvBytes();
  String getMaFingerprintTests();
  com.google.protobuf.ByteString getMaFingerprintTestsBytes();
  String getMaDeviceManufacturer();
  com.google.protobuf.ByteString getMaDeviceManufacturerBytes();
  String getMaDeviceModel();
  com.google.protobuf.ByteString getMaDeviceModelBytes();
  String getMaOsName();
  com.google.protobuf.ByteString getMaOsNameBytes();
  String getMaOsVersion();
  com.google.protobuf.ByteString getMaOsVersionBytes();
  String getMaApplicationId();
  com.google.protobuf.ByteString getMaApplicationIdBytes();
  String getMaAppPackageName();
  com.google.protobuf.ByteString getMaAppPackageNameBytes();
  String getMaAppVersionName();
  com.google.protobuf.ByteString getMaAppVersionNameBytes();
  String getMaAppInstallationId();
  com.google.protobuf.ByteString getMaAppInstallationIdBytes();
  String getMaAppBuildNumber();
  com.google.protobuf.ByteString getMaAppBuildNumberBytes();
  String getMaClientVersion();
  com.google.protobuf.ByteString getMaClientVersionBytes();
}
