/*
 * Turns downloaded image bytes into a Drawable, trying an animated GIF decode before a plain
 * bitmap decode, and delivers it to onRequestSuccess through the inherited handler so the subclass
 * runs on that handler's thread. Bytes that neither decoder can read end in onServerRequestFailure
 * with an internal error instead.
 */
package com.zero.iad.core.http.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.http.request.RequestBase;
import com.zero.iad.core.utils.AdLogger;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifIOException;

public abstract class DrawableResponseListener extends ResponseBaseListener {
    private String TAG = "DrawableResponseListener";

    public abstract void onRequestSuccess(int i, Drawable drawable, RequestBase requestBase);

    protected DrawableResponseListener() {
    }

    protected DrawableResponseListener(Looper looper) {
        super(looper);
    }

    /**
     * Overload for a Drawable that is already built: no decoding or null check, just the handler
     * hop.
     */
    public final void onServerRequestSuccess(final int statusCode, final Drawable rsp, final RequestBase req) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                DrawableResponseListener.this.onRequestSuccess(statusCode, rsp, req);
            }
        });
    }

    @Override
    public final void onServerRequestSuccess(final int statusCode, byte[] rsp, final RequestBase req) {
        // Bytes that are not a GIF raise GifIOException. If BitmapFactory also fails, it returns
        // null, and the listener receives an error instead.
        Drawable tmp;
        // Try to decode as GIF first, fall back to a plain bitmap
        try {
            tmp = new GifDrawable(rsp);
            AdLogger.getInstance().debug(this.TAG, "Create GifDrawable finish");
        } catch (GifIOException ex) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(rsp, 0, rsp.length);
            tmp = new BitmapDrawable(null, bitmap);
            AdLogger.getInstance().error(this.TAG, "GifIOException");
        } catch (IOException e) {
            e.printStackTrace();
            Bitmap bitmap = BitmapFactory.decodeByteArray(rsp, 0, rsp.length);
            tmp = new BitmapDrawable(null, bitmap);
            AdLogger.getInstance().error(this.TAG, "IOException");
        }
        // The check only looks at BitmapDrawable, so a GifDrawable that was built always passes.
        if (tmp instanceof BitmapDrawable && ((BitmapDrawable) tmp).getBitmap() == null) {
            onServerRequestFailure(TAdError.INTERNAL_ERROR);
            return;
        }
        final Drawable finalRsp = tmp;
        // Decoding runs on the caller's thread; only the callback is posted to the handler.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                DrawableResponseListener.this.onRequestSuccess(statusCode, finalRsp, req);
            }
        });
    }
}
