/*
 * Stand-in for the native map engine's side of MapRenderer. No machine here has the engine, so
 * this Robolectric shadow passes the density, access key and surface size to the engine stand-in
 * (ShadowMapNative) that the application pointer names. The update and render calls only draw, so
 * they have no shadow and do nothing.
 */
package vn.tormerel.map.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "vn.tormerel.map.core.MapRenderer")
public class ShadowMapRenderer {

    @Implementation
    protected void nativeInit(long androidApplication, int iosApplication, int view, float mapDensity, String apiKey, String appIdentifier, String appVersion, String platform, String appName, String appMode) {
        ShadowMapNative engine = ShadowMapNative.engines.get(androidApplication);
        engine.density = mapDensity;
        engine.accessKey = apiKey;
    }

    @Implementation
    protected void nativeResize(long androidApplication, int width, int height) {
        ShadowMapNative engine = ShadowMapNative.engines.get(androidApplication);
        engine.width = width;
        engine.height = height;
    }
}
