package com.talrivex.car.testing;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The device's geocoder: answers every Geocoder with the addresses the test or the launcher gave. */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    private static List<Address> addresses = new ArrayList<>();

    public static void answer(List<Address> given) {
        addresses = new ArrayList<>(given);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(addresses.subList(0, Math.min(maxResults, addresses.size())));
    }

    /** No answers: each test's fresh device (Robolectric calls no resetter of a shadow it did not generate). */
    public static void reset() {
        addresses = new ArrayList<>();
    }
}
