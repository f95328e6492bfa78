// Stand-in for the maker's base library: a handler of a web page's JSON protocol call.
package com.blizzard.tool.web;

import android.content.Context;

public abstract class BaseModuleProtocolHandle {

    /** Handles the call described by the JSON text; true when it was this handler's. */
    public abstract boolean doLaunchSelf(Context context, String param);
}
