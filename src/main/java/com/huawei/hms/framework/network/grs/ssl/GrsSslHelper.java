/*
 * Supplies a shared hostname verifier and builds an SSL socket factory from a trust store asset.
 * The asset's path is the result of getBrand("/") followed by grs_sp.bks, and it is read through
 * DeviceInfoConverter and wrapped in Emitter.
 */
package com.huawei.hms.framework.network.grs.ssl;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import ssl.DeviceInfoConverter;
import ssl.Emitter;
import verify.AnalyticsComponents;

public class GrsSslHelper {
    /**
     * One AnalyticsComponents instance is shared by every caller of getHostnameVerifier.
     */
    private static final HostnameVerifier hostnameVerifier = new AnalyticsComponents();

    public static HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public static SSLSocketFactory createSslSocketFactory(Context context) {
        try {
            InputStream is = context.getAssets().open(GrsApp.getInstance().getBrand("/") + "grs_sp.bks");
            DeviceInfoConverter trustStore =
                    new DeviceInfoConverter(is, "");
            return new Emitter(trustStore);
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            // Load or setup failures are turned into an AssertionError, so callers never receive
            // null.
            throw new AssertionError(e);
        }

    }
}
