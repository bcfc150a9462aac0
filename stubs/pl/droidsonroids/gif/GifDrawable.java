// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif.GifDrawable): it takes GIF bytes only and shows their first frame, decoded by BitmapFactory.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class GifDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int width;
    private final int height;
    private Bitmap frame;

    /** Throws GifIOException for bytes that are not a GIF or whose first frame does not decode. */
    public GifDrawable(byte[] bytes) throws IOException {
        if (bytes == null || bytes.length < 6
                || !new String(bytes, 0, 6, StandardCharsets.US_ASCII).matches("GIF8[79]a")) {
            throw new GifIOException("not a GIF");
        }
        // BitmapFactory yields only the first frame, so this drawable stays still, unlike the
        // library's GifDrawable, which animates every frame.
        frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (frame == null) {
            throw new GifIOException("GIF does not decode");
        }
        width = frame.getWidth();
        height = frame.getHeight();
    }

    /** Releases the frame; the drawable then draws nothing. */
    public void a() {
        if (frame != null) {
            frame.recycle();
            frame = null;
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) {
            // This redraws the same bitmap and never schedules a next frame, where the library
            // advances the animation.
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
