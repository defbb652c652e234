package com.norvevik.mobileaccesscore;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The location service, on its own. No Google Play services run here, so the fixes go straight to
 * the callback the service registers with the fused client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocationServiceTest {
    @Test
    public void backgroundUpdatesSlowDownOnlyOnceTheDeviceStaysNearItsLastFix() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationService service = new LocationService();
        service.removeStatusListener(application, LocationService.LocationMode.BACKGROUND);
        try {
            LocationCallback callback = (LocationCallback) field("locationCallback").get(service);
            callback.onLocationResult(LocationResult.create(Collections.singletonList(fix(42.3500, -71.0700))));
            // about 5 km north of the first fix: the device is moving
            callback.onLocationResult(LocationResult.create(Collections.singletonList(fix(42.3950, -71.0700))));
            assertEquals(LocationService.LocationMode.BACKGROUND, field("currentMode").get(service));
            // about 10 m from the last fix
            callback.onLocationResult(LocationResult.create(Collections.singletonList(fix(42.3951, -71.0700))));
            assertEquals(LocationService.LocationMode.BACKGROUND_SELF_REGULATED, field("currentMode").get(service));
        } finally {
            service.close();
        }
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = LocationService.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
