/*
 * Loads one company icon bitmap, taking it from the shared cache when it is there and otherwise
 * downloading it in the background. On the UI thread the result is stored in the cache under the
 * task's URL, and the activity is asked to add the matching company overlay.
 */
package com.belnolio.mobile_client.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class PhotoLoadTask extends AsyncTask
{

    final BelnolioMapActivity activity;
    private HashMap cache;
    private String url;

    public PhotoLoadTask(BelnolioMapActivity activity, HashMap cache, String url)
    {
        this.activity = activity;
        this.cache = cache;
        this.url = url;
    }

    protected Bitmap downloadBitmap(String urls[])
    {
        Bitmap bitmap;
        try
        {
            // The cache lookup uses the url field while the download uses urls[0], so both must
            // name the same icon.
            bitmap = (Bitmap)cache.get(url);
            if (bitmap == null)
            {
                Log.d("GetPhotoAsynctask", (new StringBuilder("doInBackground,url = ")).append(urls[0]).toString());
                String address = urls[0].replace("\\", "");
                InputStream inputstream = new URL("http://" + address).openStream();
                bitmap = BitmapFactory.decodeStream(inputstream);
                inputstream.close();
                Log.d("GetPhotoAsynctask", String.valueOf(bitmap == null));
                new SoftReference(bitmap);
                return bitmap;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            // Any failure yields null, which onBitmapLoaded still caches and passes to
            // addCorpOverlay.
            bitmap = null;
        }
        return bitmap;
    }

    protected void onBitmapLoaded(Bitmap bitmap)
    {
        cache.put(url, bitmap);
        activity.addCorpOverlay(url);
        super.onPostExecute(bitmap);
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        return downloadBitmap((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onBitmapLoaded((Bitmap)result);
    }
}
