/*
 * Read-only protobuf-lite accessors for a string field with its byte form, two longs and one
 * optional int.
 */
package ru.telvolin.analytics.sdk.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface MetaSessionOrBuilder extends
        MessageLiteOrBuilder {

    String getMaSid();

    ByteString
    getMaSidBytes();

    long getMaMc();

    long getMaSc();

    /**
     * Check this before getMaDevSc, because an unset field also reads as zero.
     */
    boolean hasMaDevSc();

    int getMaDevSc();
}
