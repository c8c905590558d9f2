/*
 * Read-only accessors shared by a protobuf-lite message and its builder; each string field comes
 * as a String or its ByteString bytes.
 */
package ru.telvolin.analytics.sdk.proto;

public interface MmMetaOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  java.lang.String getMaClientId();
  com.google.protobuf.ByteString
      getMaClientIdBytes();

  long getMaR();

  java.lang.String getMaSr();
  com.google.protobuf.ByteString
      getMaSrBytes();

  java.lang.String getMaLanguage();
  com.google.protobuf.ByteString
      getMaLanguageBytes();

  /**
   * Each nested message field pairs with a has check telling whether it is set.
   */
  boolean hasMetaSession();
  MetaSession getMetaSession();

  boolean hasAppMeta();
  AppMeta getAppMeta();

  boolean hasAppStatic();
  AppStatic getAppStatic();
}
