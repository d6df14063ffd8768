// Stand-in for Google Play services (common api; not served here): Status.
package com.google.android.gms.common.api;

public final class Status implements Result {
    public static final Status RESULT_SUCCESS = new Status();

    @Override
    public Status getStatus() {
        return this;
    }
}
