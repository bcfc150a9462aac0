/*
 * Checks that DownLoadRequest turns downloaded GIF bytes into a GifDrawable and PNG bytes into a
 * BitmapDrawable. A local HttpServer serves two 6 by 4 images made with ImageIO, and each
 * download's listener stores its drawable under the URL it asked for. The test waits until both
 * have arrived.
 */
package com.zero.iad.core.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sun.net.httpserver.HttpServer;
import com.transsion.core.AppContext;
import com.zero.iad.core.Await;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.http.callback.DrawableResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class DownLoadRequestTest {
    /**
     * Keyed by URL, so the two answers can be told apart whichever finishes first.
     */
    private final Map<String, Drawable> drawables = new HashMap<>();

    private void download(String url) {
        new DownLoadRequest().setListener(new DrawableResponseListener() {
            @Override
            public void onRequestSuccess(int code, Drawable drawable, RequestBase request) {
                drawables.put(url, drawable);
            }

            // Errors are dropped, so a failed download leaves the map short and the test ends with
            // "timed out".
            @Override
            protected void onRequestError(TAdError error) {
            }
        }).setUrl(url).netRequestPreExecute();
    }

    private static byte[] image(String format) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The same 6 by 4 size in both formats; the test checks the width of the GIF and the
        // height of the PNG.
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), format, bytes);
        return bytes.toByteArray();
    }

    @Test
    public void gifBytesBecomeAGifDrawableAndPngBytesABitmapDrawable() throws IOException {
        AppContext.init(RuntimeEnvironment.getApplication());
        Map<String, byte[]> files = new HashMap<>();
        files.put("/ad.gif", image("gif"));
        files.put("/ad.png", image("png"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            download(base + "/ad.gif");
            download(base + "/ad.png");
            // Both downloads run at once; the wait ends only when both drawables are in the map.
            Await.until(() -> drawables.size() == 2);
            Drawable gif = drawables.get(base + "/ad.gif");
            assertTrue(gif instanceof GifDrawable);
            // 6 is the width the GIF was made with, so the frame was decoded and not just wrapped.
            assertEquals(6, gif.getIntrinsicWidth());
            Drawable png = drawables.get(base + "/ad.png");
            assertTrue(png instanceof BitmapDrawable);
            // 4 is the height the PNG was made with, read from the decoded bitmap.
            assertEquals(4, ((BitmapDrawable) png).getBitmap().getHeight());
        } finally {
            server.stop(0);
        }
    }
}
