// Stand-in for Google Play services (common api; not served here): Result.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
