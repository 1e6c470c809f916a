package com.priridex.bluetoolslibrary.listener;

import com.priridex.bluetoolslibrary.request.Request;

/**
 * Handler for one incoming request type. ListenerManager calls handle on a pool thread that has
 * its own Looper.
 */
public interface BleListener<R extends Request> {

    void handle(R request);
}
