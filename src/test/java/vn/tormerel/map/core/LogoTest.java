/*
 * Clicking the logo opens the vendor site in a browser view while no package named vn.tormerel.map
 * is installed; once it is, the click opens a camera link centred on the current target instead.
 * Both cases read the intent the activity last started.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.Test;

import vn.tormerel.map.R;
import vn.tormerel.map.camera.MFCameraUpdateFactory;
import vn.tormerel.types.MFLocationCoordinate;

public class LogoTest extends MapTestBase {
    @Test
    public void theLogoOpensTheSiteOrTheInstalledAppAtTheCameraTarget() {
        View logo = mapView.findViewById(R.id.logoMap4D);
        logo.performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://vendor-site.example", site.getDataString());

        PackageInfo app = new PackageInfo();
        app.packageName = "vn.tormerel.map";
        // Registering the package with the shadow package manager makes it appear installed.
        shadowOf(activity.getPackageManager()).installPackage(app);
        // The target moves so the link can be shown to carry it.
        map.moveCamera(MFCameraUpdateFactory.newCoordinate(new MFLocationCoordinate(10.5, 106.25)));
        logo.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The centre is latitude then longitude, each written with six decimals.
        assertEquals("map4d://camera?center=10.500000,106.250000", opened.getDataString());
    }
}
