package ru.telvolin.analytics.sdk.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class MmEvent extends GeneratedMessageLite<MmEvent, MmEvent.Builder> implements MmEventOrBuilder {
    public static final int CONTENT_OBJECT_FIELD_NUMBER = 7;
    public static final int ECOMMERCE_FIELD_NUMBER = 8;
    public static final int MA_CROSS_LINK_FIELD_NUMBER = 5;
    public static final int MA_EVENT_FIELD_NUMBER = 2;
    public static final int MA_EVENT_TYPE_FIELD_NUMBER = 3;
    public static final int MA_TIMESTAMP_FIELD_NUMBER = 1;
    public static final int MA_TITLE_FIELD_NUMBER = 4;
    private static final MmEvent DEFAULT_INSTANCE;
    public static final int STACK_TRACE_FIELD_NUMBER = 6;
    private static volatile Parser<MmEvent> PARSER = null;
    private int bitField0_;
    private MapField contentObject_;
    private MapField ecommerce_;
    private String maTimestamp_ = "";
    private String maEvent_ = "";
    private String maEventType_ = "";
    private String maTitle_ = "";
    private String maCrossLink_ = "";
    private String stackTrace_ = "";

    private MmEvent() {
    }

    private void clearContentObject() {
        this.contentObject_ = null;
        this.bitField0_ &= -9;
    }

    private void clearEcommerce() {
        this.ecommerce_ = null;
        this.bitField0_ &= -17;
    }

    private void clearMaCrossLink() {
        this.bitField0_ &= -3;
        this.maCrossLink_ = getDefaultInstance().getMaCrossLink();
    }

    private void clearMaEvent() {
        this.maEvent_ = getDefaultInstance().getMaEvent();
    }

    private void clearMaEventType() {
        this.maEventType_ = getDefaultInstance().getMaEventType();
    }

    private void clearMaTimestamp() {
        this.maTimestamp_ = getDefaultInstance().getMaTimestamp();
    }

    private void clearMaTitle() {
        this.bitField0_ &= -2;
        this.maTitle_ = getDefaultInstance().getMaTitle();
    }

    private void clearStackTrace() {
        this.bitField0_ &= -5;
        this.stackTrace_ = getDefaultInstance().getStackTrace();
    }

    public static MmEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeContentObject(MapField value) {
        value.getClass();
        MapField mapField = this.contentObject_;
        if (mapField == null || mapField == MapField.getDefaultInstance()) {
            this.contentObject_ = value;
        } else {
            this.contentObject_ = MapField.newBuilder(this.contentObject_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 8;
    }

    private void mergeEcommerce(MapField value) {
        value.getClass();
        MapField mapField = this.ecommerce_;
        if (mapField == null || mapField == MapField.getDefaultInstance()) {
            this.ecommerce_ = value;
        } else {
            this.ecommerce_ = MapField.newBuilder(this.ecommerce_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 16;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static MmEvent parseDelimitedFrom(InputStream inputStream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static MmEvent parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<MmEvent> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setContentObject(MapField value) {
        value.getClass();
        this.contentObject_ = value;
        this.bitField0_ |= 8;
    }

    private void setEcommerce(MapField value) {
        value.getClass();
        this.ecommerce_ = value;
        this.bitField0_ |= 16;
    }

    private void setMaCrossLink(String value) {
        value.getClass();
        this.bitField0_ |= 2;
        this.maCrossLink_ = value;
    }

    private void setMaCrossLinkBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.maCrossLink_ = value.toStringUtf8();
        this.bitField0_ |= 2;
    }

    private void setMaEvent(String value) {
        value.getClass();
        this.maEvent_ = value;
    }

    private void setMaEventBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.maEvent_ = value.toStringUtf8();
    }

    private void setMaEventType(String value) {
        value.getClass();
        this.maEventType_ = value;
    }

    private void setMaEventTypeBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.maEventType_ = value.toStringUtf8();
    }

    private void setMaTimestamp(String value) {
        value.getClass();
        this.maTimestamp_ = value;
    }

    private void setMaTimestampBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.maTimestamp_ = value.toStringUtf8();
    }

    private void setMaTitle(String value) {
        value.getClass();
        this.bitField0_ |= 1;
        this.maTitle_ = value;
    }

    private void setMaTitleBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.maTitle_ = value.toStringUtf8();
        this.bitField0_ |= 1;
    }

    private void setStackTrace(String value) {
        value.getClass();
        this.bitField0_ |= 4;
        this.stackTrace_ = value;
    }

    private void setStackTraceBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.stackTrace_ = value.toStringUtf8();
        this.bitField0_ |= 4;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MmEvent();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\0\b\0\u0001\u0001\b\b\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u1208\0\u0005\u1208\u0001\u0006\u1208\u0002\u0007\u1009\u0003\b\u1009\u0004", new Object[]{"bitField0_", "maTimestamp_", "maEvent_", "maEventType_", "maTitle_", "maCrossLink_", "stackTrace_", "contentObject_", "ecommerce_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<MmEvent> parser = PARSER;
                if (parser == null) {
                    synchronized (MmEvent.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
    public MapField getContentObject() {
        MapField mapField = this.contentObject_;
        if (mapField == null) {
            return MapField.getDefaultInstance();
        }
        return mapField;
    }

    @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
    public MapField getEcommerce() {
        MapField mapField = this.ecommerce_;
        if (mapField == null) {
            return MapField.getDefaultInstance();
        }
        return mapField;
    }

    @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
    public String getMaCrossLink() {
        return this.maCrossLink_;
    }

    @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
    public ByteString getMaCrossLinkBytes() {
        return ByteString.copyFromUtf8(this.maCrossLink_);
    }

    @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
    public String getMaEvent() {
        return this.maEvent_;
    }

    @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
    public ByteString getMaEventBytes() {
        return ByteString.copyFromUtf8(this.maEvent_);
    }

    @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
    public String getMaEventType() {
        return this.maEventType_;
    }

    @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
    public ByteString getMaEventTypeBytes() {
        return ByteString.copyFromUtf8(this.maEventType_);
    }

    @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
    public String getMaTimestamp() {
        return this.maTimestamp_;
    }

    @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
    public ByteString getMaTimestampBytes() {
        return ByteString.copyFromUtf8(this.maTimestamp_);
    }

    @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
    public String getMaTitle() {
        return this.maTitle_;
    }

    @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
    public ByteString getMaTitleBytes() {
        return ByteString.copyFromUtf8(this.maTitle_);
    }

    @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
    public String getStackTrace() {
        return this.stackTrace_;
    }

    @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
    public ByteString getStackTraceBytes() {
        return ByteString.copyFromUtf8(this.stackTrace_);
    }

    @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
    public boolean hasContentObject() {
        return (this.bitField0_ & 8) != 0;
    }

    @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
    public boolean hasEcommerce() {
        return (this.bitField0_ & 16) != 0;
    }

    @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
    public boolean hasMaCrossLink() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
    public boolean hasMaTitle() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
    public boolean hasStackTrace() {
        return (this.bitField0_ & 4) != 0;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<MmEvent, Builder> implements MmEventOrBuilder {

        public Builder clearContentObject() {
            copyOnWrite();
            instance.clearContentObject();
            return this;
        }

        public Builder clearEcommerce() {
            copyOnWrite();
            instance.clearEcommerce();
            return this;
        }

        public Builder clearMaCrossLink() {
            copyOnWrite();
            instance.clearMaCrossLink();
            return this;
        }

        public Builder clearMaEvent() {
            copyOnWrite();
            instance.clearMaEvent();
            return this;
        }

        public Builder clearMaEventType() {
            copyOnWrite();
            instance.clearMaEventType();
            return this;
        }

        public Builder clearMaTimestamp() {
            copyOnWrite();
            instance.clearMaTimestamp();
            return this;
        }

        public Builder clearMaTitle() {
            copyOnWrite();
            instance.clearMaTitle();
            return this;
        }

        public Builder clearStackTrace() {
            copyOnWrite();
            instance.clearStackTrace();
            return this;
        }

        @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
        public MapField getContentObject() {
            return instance.getContentObject();
        }

        @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
        public MapField getEcommerce() {
            return instance.getEcommerce();
        }

        @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
        public String getMaCrossLink() {
            return instance.getMaCrossLink();
        }

        @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
        public ByteString getMaCrossLinkBytes() {
            return instance.getMaCrossLinkBytes();
        }

        @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
        public String getMaEvent() {
            return instance.getMaEvent();
        }

        @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
        public ByteString getMaEventBytes() {
            return instance.getMaEventBytes();
        }

        @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
        public String getMaEventType() {
            return instance.getMaEventType();
        }

        @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
        public ByteString getMaEventTypeBytes() {
            return instance.getMaEventTypeBytes();
        }

        @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
        public String getMaTimestamp() {
            return instance.getMaTimestamp();
        }

        @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
        public ByteString getMaTimestampBytes() {
            return instance.getMaTimestampBytes();
        }

        @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
        public String getMaTitle() {
            return instance.getMaTitle();
        }

        @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
        public ByteString getMaTitleBytes() {
            return instance.getMaTitleBytes();
        }

        @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
        public String getStackTrace() {
            return instance.getStackTrace();
        }

        @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
        public ByteString getStackTraceBytes() {
            return instance.getStackTraceBytes();
        }

        @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
        public boolean hasContentObject() {
            return instance.hasContentObject();
        }

        @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
        public boolean hasEcommerce() {
            return instance.hasEcommerce();
        }

        @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
        public boolean hasMaCrossLink() {
            return instance.hasMaCrossLink();
        }

        @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
        public boolean hasMaTitle() {
            return instance.hasMaTitle();
        }

        @Override // ru.telvolin.analytics.sdk.proto.MmEventOrBuilder
        public boolean hasStackTrace() {
            return instance.hasStackTrace();
        }

        public Builder mergeContentObject(MapField value) {
            copyOnWrite();
            instance.mergeContentObject(value);
            return this;
        }

        public Builder mergeEcommerce(MapField value) {
            copyOnWrite();
            instance.mergeEcommerce(value);
            return this;
        }

        public Builder setContentObject(MapField value) {
            copyOnWrite();
            instance.setContentObject(value);
            return this;
        }

        public Builder setEcommerce(MapField value) {
            copyOnWrite();
            instance.setEcommerce(value);
            return this;
        }

        public Builder setMaCrossLink(String value) {
            copyOnWrite();
            instance.setMaCrossLink(value);
            return this;
        }

        public Builder setMaCrossLinkBytes(ByteString value) {
            copyOnWrite();
            instance.setMaCrossLinkBytes(value);
            return this;
        }

        public Builder setMaEvent(String value) {
            copyOnWrite();
            instance.setMaEvent(value);
            return this;
        }

        public Builder setMaEventBytes(ByteString value) {
            copyOnWrite();
            instance.setMaEventBytes(value);
            return this;
        }

        public Builder setMaEventType(String value) {
            copyOnWrite();
            instance.setMaEventType(value);
            return this;
        }

        public Builder setMaEventTypeBytes(ByteString value) {
            copyOnWrite();
            instance.setMaEventTypeBytes(value);
            return this;
        }

        public Builder setMaTimestamp(String value) {
            copyOnWrite();
            instance.setMaTimestamp(value);
            return this;
        }

        public Builder setMaTimestampBytes(ByteString value) {
            copyOnWrite();
            instance.setMaTimestampBytes(value);
            return this;
        }

        public Builder setMaTitle(String value) {
            copyOnWrite();
            instance.setMaTitle(value);
            return this;
        }

        public Builder setMaTitleBytes(ByteString value) {
            copyOnWrite();
            instance.setMaTitleBytes(value);
            return this;
        }

        public Builder setStackTrace(String value) {
            copyOnWrite();
            instance.setStackTrace(value);
            return this;
        }

        public Builder setStackTraceBytes(ByteString value) {
            copyOnWrite();
            instance.setStackTraceBytes(value);
            return this;
        }

        private Builder() {
            super(MmEvent.DEFAULT_INSTANCE);
        }

        public Builder setContentObject(MapField.Builder builderForValue) {
            copyOnWrite();
            instance.setContentObject(builderForValue.build());
            return this;
        }

        public Builder setEcommerce(MapField.Builder builderForValue) {
            copyOnWrite();
            instance.setEcommerce(builderForValue.build());
            return this;
        }
    }

    public static Builder newBuilder(MmEvent prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static MmEvent parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static MmEvent parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MmEvent parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static MmEvent parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MmEvent parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static MmEvent parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MmEvent parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static MmEvent parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static MmEvent parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static MmEvent parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    static {
        MmEvent mmEvent = new MmEvent();
        DEFAULT_INSTANCE = mmEvent;
        GeneratedMessageLite.registerDefaultInstance(MmEvent.class, mmEvent);
    }
}
