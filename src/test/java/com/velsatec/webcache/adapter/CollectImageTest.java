package com.velsatec.webcache.adapter;

import static com.velsatec.webcache.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.nutsbuzz.picture.R;
import com.sun.net.httpserver.HttpServer;
import com.transsion.core.AppContext;
import com.velsatec.webcache.AppTestSupport;
import com.velsatec.webcache.CacheKeyGenerator;
import com.velsatec.webcache.bean.WebImageData;
import com.velsatec.webcache.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

/**
 * The collect grid (ImageSelectAdapter): selecting a page picture copies Glide's cached file into
 * today's folder, deselecting removes the copy.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectImageTest {

    private HttpServer server;
    private byte[] picture;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        AppTestSupport.resetGlide();
        picture = AppTestSupport.png(40, 30);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pic.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, picture.length);
            exchange.getResponseBody().write(picture);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        AppTestSupport.resetGlide();
    }

    @Test
    public void selectingCollectsTheCachedPictureAndDeselectingRemovesIt() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png";
        ArrayList<WebImageData> images = new ArrayList<>();
        images.add(new WebImageData(url, false));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        grid.setAdapter(new ImageSelectAdapter(activity, images));
        activity.setContentView(grid);
        waitUntil("the picture to load", () -> grid.getChildCount() == 1
                && grid.getChildAt(0).findViewById(R.id.image_check).getVisibility() == View.VISIBLE);
        File collected = new File(FileUtils.getDateDir(new Date()), new CacheKeyGenerator().toCacheKey(url));

        grid.getChildAt(0).performClick();
        waitUntil("the toast", () -> activity.getString(R.string.Added).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(images.get(0).isSelect());
        assertArrayEquals(picture, Files.readAllBytes(collected.toPath()));

        grid.getChildAt(0).performClick();
        waitUntil("the copy to go", () -> !collected.exists());
        assertFalse(images.get(0).isSelect());
    }
}
