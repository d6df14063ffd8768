// Stand-in for Fabric (io.fabric.sdk.android; not served here). with() starts nothing; it only
// remembers that Fabric was set up.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) singleton = new Fabric();
        return singleton;
    }
}
