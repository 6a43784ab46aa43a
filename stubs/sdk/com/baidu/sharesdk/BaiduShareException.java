/* Stand-in for the Baidu social share SDK's BaiduShareException (not served by any registry). */
package com.baidu.sharesdk;

public class BaiduShareException extends Exception {
    private static final long serialVersionUID = 1L;

    public BaiduShareException(String message) {
        super(message);
    }
}
