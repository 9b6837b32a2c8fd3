/*
 * Robolectric replaces GameNativeHelper's native method with this one in any test class that lists
 * this class in @Config shadows. received is static and shared by all tests, so each test clears
 * it itself.
 */
package com.dradaza;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's C++ side of the bridge: receives _JNative_GWNativeCallback, prints and keeps each code.
 */
@Implements(GameNativeHelper.class)
public class NativeCallbackShadow {
    public static final List<Integer> received = new ArrayList<>();

    @Implementation
    protected static void _JNative_GWNativeCallback(int what) {
        System.out.println("native: _JNative_GWNativeCallback(" + what + ")");
        received.add(what);
    }
}
