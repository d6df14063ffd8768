// Stand-in for Google Play services (common api; not served here): PendingResult. The stand-in's
// results are ready at once, so setResultCallback answers straight away.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
