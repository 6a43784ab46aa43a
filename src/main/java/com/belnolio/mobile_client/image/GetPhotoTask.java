/*
 * Downloads one image on a background thread and then, on the UI thread, sets it on an ImageView
 * or as a TextView background, skipping the view when its list row has scrolled out of sight. The
 * result, null or not, is stored in the shared cache map under the given key. The task is executed
 * with the image URL as its first parameter.
 */
package com.belnolio.mobile_client.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class GetPhotoTask extends AsyncTask {

    private View view;
    private Integer position;
    private ListView listView;
    private HashMap cache;
    private String key;

    /**
     * position is the row index in listView; pass a null listView for views outside a list, and
     * they are then always updated.
     */
    public GetPhotoTask(View view, int position, HashMap cache, String key, ListView listView) {
        this.view = view;
        this.position = position;
        this.cache = cache;
        this.listView = listView;
        this.key = key;
    }

    @Override
    protected Object doInBackground(Object... values) {
        return loadBitmap((String[])values);
    }

    @Override
    protected void onPostExecute(Object value) {
        showBitmap((Bitmap)value);
    }

    //在另⼀线程中加载图⽚
    protected Bitmap loadBitmap(String... url) {
        // Any exception while opening, decoding or closing yields null, and decodeStream also
        // returns null for data it cannot decode.
        Bitmap bitmap = null;
        try {
            Log.d("GetPhotoAsynctask","doInBackground,url = " + url[0]);
            InputStream in = new URL(url[0]).openStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            Log.d("GetPhotoAsynctask",(bitmap==null)+"");
            SoftReference<Bitmap> bitmapRef = new SoftReference<Bitmap>(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    //更新图⽚到UI线程中
    protected void showBitmap(Bitmap result) {
        // A null result leaves the view untouched but is still cached below.
        if (result != null) {

            if (view instanceof ImageView) {

                // Row counts as visible when first visible <= position < first visible + child
                // count; e.g. first 10 with 5 children accepts 10 to 14.
                if (listView != null && listView.getFirstVisiblePosition() <= position &&
                        position < listView.getFirstVisiblePosition()+listView.getChildCount()) {
                    if (view != null) {
                        ((ImageView) view).setImageBitmap(result);
                    }
                } else if (listView == null && view != null) {
                    ((ImageView) view).setImageBitmap(result);
                }
            } else if (view instanceof TextView && (listView == null || listView != null
                    && listView.getFirstVisiblePosition() <= position &&
                    position < listView.getFirstVisiblePosition()+listView.getChildCount())) {

                // A TextView gets the image as its background and has its text cleared.
                if (view != null) {
                    view.setBackgroundDrawable(new BitmapDrawable(result));
                }

                ((TextView) view).setText("");
            }
        }
        // Runs even when the download failed or the row was off screen, so the cache holds null
        // for failed keys and a bitmap for rows that were not drawn.
        cache.put(key, result);

        super.onPostExecute(result);
    }
}
