package com.drarelio.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of Google Play services' maps engine, which this machine lacks (on a phone the engine
 * sets up BitmapDescriptorFactory when a map fragment is created): the marker icons that the app makes
 * hold their bitmaps. Registered for the start and the tests in robolectric.properties.
 */
@Implements(BitmapDescriptorFactory.class)
public class ShadowBitmapDescriptorFactory {

    @Implementation
    public static BitmapDescriptor fromResource(int resourceId) {
        return fromBitmap(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), resourceId));
    }

    @Implementation
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(ObjectWrapper.wrap(bitmap));
    }
}
