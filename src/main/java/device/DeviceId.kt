/*
 * Models a device identity made of twelve string properties. The identity is filled field by field
 * through DeviceIdBuilder, and toJson2 turns it into Gson JSON that is then passed through
 * CipherUtil.encrypt. The companion object is the entry point: create hands a builder to
 * DeviceIdGenerator, migrate rebuilds an existing value there, and fromJson reverses toJson2 by
 * decrypting and then parsing. equals and hashCode both cover all twelve properties, so instances
 * with identical values compare and hash equally, including when nullable fields are both null.
 */
package device

import android.content.Context
import com.google.gson.Gson
import app.util.CipherUtil
import w8.c_2

/**
 * Represents a unique device identifier
 */
class DeviceId(
    @c_2("uuid") val uuid: String,
    @c_2("platform") val platform: String,
    @c_2("vendor") val vendor: String,
    @c_2("model") val model: String,
    @c_2("name") val name: String,
    @c_2("ip") val ipAddress: String,
    @c_2("timezone") val timeZone: String,
    @c_2("locale") val language: String,
    @c_2("useragent") val useragent: String,
    @c_2("version") var version: String?,
    @c_2("screenSize") var screenSize: String?,
    @c_2("systemVersion") var systemVersion: String?
) {

    /**
     * A fresh Gson instance serializes every property, and the method returns CipherUtil.encrypt
     * of that JSON. fromJson expects exactly this form back.
     */
    fun toJson2(): String {
        val json = Gson().toJson(this)

        return CipherUtil.encrypt(json)
    }

    /**
     * Checks all twelve properties in declaration order and stops at the first mismatch. Nullable
     * properties count as equal when both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceId) return false

        if (uuid != other.uuid) return false
        if (platform != other.platform) return false
        if (vendor != other.vendor) return false
        if (model != other.model) return false
        if (name != other.name) return false
        if (ipAddress != other.ipAddress) return false
        if (timeZone != other.timeZone) return false
        if (language != other.language) return false
        if (useragent != other.useragent) return false
        if (version != other.version) return false
        if (screenSize != other.screenSize) return false
        if (systemVersion != other.systemVersion) return false

        return true
    }

    /**
     * Uses the same twelve properties as equals, combined with the multiply-by-31 scheme. A null
     * nullable property adds 0, so equal instances always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + platform.hashCode()
        result = 31 * result + vendor.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + ipAddress.hashCode()
        result = 31 * result + timeZone.hashCode()
        result = 31 * result + language.hashCode()
        result = 31 * result + useragent.hashCode()
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + (screenSize?.hashCode() ?: 0)
        result = 31 * result + (systemVersion?.hashCode() ?: 0)
        return result
    }

    /**
     * The text labels screenSize as screen and systemVersion as osVersion, so the keys differ from
     * the property names.
     */
    override fun toString(): String {
        return "DeviceId(uuid=$uuid, " +
                "platform=$platform, " +
                "vendor=$vendor, " +
                "model=$model, " +
                "name=$name, " +
                "ipAddress=$ipAddress, " +
                "timeZone=$timeZone, " +
                "language=$language, " +
                "useragent=$useragent, " +
                "version=$version, " +
                "screen=$screenSize, " +
                "osVersion=$systemVersion)"
    }

    /**
     * Factory for different DeviceId
     */
    companion object DeviceIdFactory {

        /**
         * Produces a new identity with a random uuid; the fields are filled as described in
         * DeviceIdGenerator.generate.
         */
        fun create(context: Context) : DeviceId {
            return DeviceIdGenerator.generate(context)
        }

        /**
         * Returns a new instance and leaves the argument unchanged.
         */
        fun migrate(oldDeviceId: DeviceId) : DeviceId {
            return DeviceIdGenerator.migrate(oldDeviceId)
        }

        fun fromJson(data: String) : DeviceId? {
            // An empty string returns null before any decryption is attempted.
            if (data.isEmpty()) return null

            // Any exception from decryption or Gson parsing is printed and turned into null.
            // Callers therefore get the same result for unreadable data as for empty data.
            return try {

                val decrypt = CipherUtil.decrypt(data)

                Gson().fromJson(decrypt, DeviceId::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Builder for collecting different IDs
     */
    class DeviceIdBuilder {
        /**
         * Every field starts as an empty string, so a field that no setter touched is built as
         * empty rather than null.
         */
        @JvmField var uuid = ""
        @JvmField var platform = ""
        @JvmField var vendor = ""
        @JvmField var model = ""
        @JvmField var name = ""
        @JvmField var ipAddress = ""
        @JvmField var timeZone = ""
        @JvmField var language = ""
        @JvmField var useragent = ""
        /**
         * Typed as nullable but starts empty. setDefaultVersion writes the same fixed literal that
         * DeviceIdGenerator.migrate uses.
         */
        @JvmField var version: String? = ""
        @JvmField var screenSize = ""
        @JvmField var systemVersion = ""

        fun setUuid(uuid: String) {
            this.uuid = uuid
        }

        /**
         * Writes a fixed platform name; no setter takes an arbitrary platform.
         */
        fun setAndroidPlatform() {
            this.platform = "Android"
        }

        fun setVendor(vendor: String) {
            this.vendor = vendor
        }

        fun setModel(model: String) {
            this.model = model
        }

        fun setName(name: String) {
            this.name = name
        }

        fun setIpAddress(ipAddress: String) {
            this.ipAddress = ipAddress
        }

        fun setTimeZone(timeZone: String) {
            this.timeZone = timeZone
        }

        fun setLanguage(language: String) {
            this.language = language
        }

        fun setUseragent(useragent: String) {
            this.useragent = useragent
        }

        fun setDefaultVersion() {
            this.version = "5.2.4"
        }

        fun setScreenSize(screenSize: String) {
            this.screenSize = screenSize
        }

        fun setSystemVersion(systemVersion: String) {
            this.systemVersion = systemVersion
        }

        /**
         * Can be called at any point. Fields not yet set stay empty, and each call returns a
         * separate instance.
         */
        fun build(): DeviceId {
            return DeviceId(
                uuid = uuid,
                platform = platform,
                vendor = vendor,
                model = model,
                name = name,
                ipAddress = ipAddress,
                timeZone = timeZone,
                language = language,
                useragent = useragent,
                version = version,
                screenSize = screenSize,
                systemVersion = systemVersion
            )
        }

        companion object {
            @JvmStatic
            fun validateValue(value: String) {
                // No validation is applied.
            }
        }
    }
}
