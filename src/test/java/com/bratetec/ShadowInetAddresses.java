package com.bratetec;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part: on Android only a literal IPv4 or IPv6 address is numeric, while Robolectric's check also accepts a
 * name it can resolve, such as "localhost" (the OSS SDK would then take the backend stand-in for an address).
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+|\\[?[0-9a-fA-F:.]*:[0-9a-fA-F:.]*]?");
    }
}
