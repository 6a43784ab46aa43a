/* Stand-in for the Baidu Map SDK's BMapManager (not served by any registry): holds the access key
 * (ak) that MKSearch sends to the Baidu web service; start/stop have nothing to do. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    private String key;
    private MKGeneralListener listener;

    public BMapManager(Context context) {
    }

    public boolean init(String key, MKGeneralListener listener) {
        this.key = key;
        this.listener = listener;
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
