package com.priridex.bluetoolslibrary.listener;

import com.priridex.bluetoolslibrary.request.Request;

/**
 * Handler for one incoming request type. ListenerManager calls handle on a thread of its own that
 * has a Looper, which quits once handle returns.
 */
public interface BleListener<R extends Request> {

    void handle(R request);
}
