// Stand-in for Fabric: keeps the kits it is started with and whether it has been started.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Fabric {
    private static final List<Object> kits = new ArrayList<>();
    private static boolean initialized;

    private Fabric() {
    }

    public static synchronized void with(Context context, Object... kits) {
        // Every call adds kits, whereas real Fabric keeps only the first call's kits.
        Fabric.kits.addAll(Arrays.asList(kits));
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized List<Object> getKits() {
        return Collections.unmodifiableList(new ArrayList<>(kits));
    }
}
