// Stand-in for Google Play services (common api; not served here): Api, a named API a client adds.
package com.google.android.gms.common.api;

public final class Api<O> {
    public Api(String name) {
    }
}
