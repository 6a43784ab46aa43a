/* Stand-in for the Baidu social share SDK's ShareListener (not served by any registry): the
 * outcome of BaiduSocialShare.share. */
package com.baidu.sharesdk;

import android.os.Bundle;

public interface ShareListener {
    void onApiComplete(String response);

    void onAuthComplete(Bundle values);

    void onError(BaiduShareException e);
}
