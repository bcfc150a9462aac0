package com.velsatec.webcache;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * What the webcache tests share: Glide's reset, a bounded wait on the paused main looper, a PNG.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Glide 3.7.0 keeps its instance, the application RequestManager and the disk cache wrapper
     * (bound to the first test's cache folder) in statics that outlive a Robolectric test.
     */
    public static void resetGlide() throws ReflectiveOperationException {
        clearField(Glide.class, null, "glide");
        clearField(RequestManagerRetriever.class, RequestManagerRetriever.get(), "applicationManager");
        clearField(DiskLruCacheWrapper.class, null, "wrapper");
    }

    private static void clearField(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, null);
    }

    /**
     * Idles the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
