// Stand-in for AndroidVideoCache's HttpProxyCacheServer (danikula, not served): no proxy and no
// cache; clips are played from their own url.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    /**
     * Never calls the listener; the library reports caching progress to it.
     */
    public void registerCacheListener(CacheListener cacheListener, String url) {
    }
}
