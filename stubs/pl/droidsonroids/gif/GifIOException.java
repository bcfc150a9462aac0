// Stand-in for android-gif-drawable's decoding error (pl.droidsonroids.gif.GifIOException).
package pl.droidsonroids.gif;

import java.io.IOException;

public class GifIOException extends IOException {
    /**
     * The library's exception also carries a GifError reason; this one holds only a message.
     */
    GifIOException(String message) {
        super(message);
    }
}
