/* Stand-in for the Baidu Map SDK's BMapManager (not served by any registry): holds the access key
 * (ak) that MKSearch sends to the Baidu web service, checks no key and so tells the listener that
 * the key's permission was refused; start/stop have nothing to do. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    /** The error passed to onGetPermissionState: no key is checked here. */
    public static final int PERMISSION_DENIED = 300;

    private String key;
    private MKGeneralListener listener;

    public BMapManager(Context context) {
    }

    public boolean init(String key, MKGeneralListener listener) {
        this.key = key;
        this.listener = listener;
        if (listener != null) {
            listener.onGetPermissionState(PERMISSION_DENIED);
        }
        return true;
    }

    /** The key given to init, or null before init. */
    public String getKey() {
        return key;
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
