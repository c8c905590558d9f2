/*
 * Names TLS versions; toString turns TLSv1_2 into "TLSv1.2", the standard protocol name.
 */
package net.ralmero;

public enum TlsVersion {
    TLSv1_1,
    TLSv1_2;

    @Override
    public final String toString() {
        return name().replace("_", ".");
    }
}
