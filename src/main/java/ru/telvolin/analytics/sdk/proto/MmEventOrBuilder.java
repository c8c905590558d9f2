/*
 * Read-only accessors for an analytics event message in the protobuf lite OrBuilder style, so code
 * can read either a message or its builder through one type; each text field is readable as a
 * String or as raw ByteString.
 */
package ru.telvolin.analytics.sdk.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface MmEventOrBuilder extends MessageLiteOrBuilder {
    MapField getContentObject();

    MapField getEcommerce();

    String getMaCrossLink();

    ByteString getMaCrossLinkBytes();

    String getMaEvent();

    ByteString getMaEventBytes();

    String getMaEventType();

    ByteString getMaEventTypeBytes();

    String getMaTimestamp();

    ByteString getMaTimestampBytes();

    String getMaTitle();

    ByteString getMaTitleBytes();

    String getStackTrace();

    ByteString getStackTraceBytes();

    /**
     * Presence checks exist only for these five fields; event, event type and timestamp have no
     * has method here.
     */
    boolean hasContentObject();

    boolean hasEcommerce();

    boolean hasMaCrossLink();

    boolean hasMaTitle();

    boolean hasStackTrace();
}
