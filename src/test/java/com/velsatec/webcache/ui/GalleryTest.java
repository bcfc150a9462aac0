/*
 * Writes PNG files of known width and height into per-day folders under the collect directory,
 * opens PicListActivity on them, and checks the result through real layout and Glide loading. A
 * picture's shape, tall, square or wide, shows which file a view is drawing, so the checks compare
 * sets of shapes and do not depend on order. The tests cover grouping by day with a total,
 * selecting and deleting in edit mode, opening the full-screen pager at the tapped position, and
 * view holder reuse in both image adapters. AppContext is set to the test application, and Glide
 * is reset around each test.
 */
package com.velsatec.webcache.ui;

import static com.velsatec.webcache.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.nutsbuzz.picture.R;
import com.transsion.core.AppContext;
import com.velsatec.webcache.AppTestSupport;
import com.velsatec.webcache.adapter.EditableImageAdapter;
import com.velsatec.webcache.adapter.ImageSelectAdapter;
import com.velsatec.webcache.bean.WebImageData;
import com.velsatec.webcache.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Folder names for two days; the gallery shows them as row titles, which day() matches
     * against.
     */
    private static final String DAY1 = "2024-05-01";
    private static final String DAY2 = "2024-05-02";

    private PicListActivity gallery;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        AppTestSupport.resetGlide();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetGlide();
    }

    /** Collects a width x height picture, so that its shape tells where it is drawn. */
    private File collect(String day, String name, int width, int height) throws IOException {
        // The day becomes a subfolder of the collect directory; mkdirs creates it on first use and
        // changes nothing when it exists.
        File file = new File(FileUtils.getCollectDirPath() + File.separator + day, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), AppTestSupport.png(width, height));
        return file;
    }

    private File collect(String day, String name) throws IOException {
        // The default 40 by 30 picture is wide, for tests where the shape does not matter.
        return collect(day, name, 40, 30);
    }

    /** The shape of the picture Glide has drawn in the view, or null while it shows none. */
    private static String drawnShape(ImageView view) {
        Drawable drawable = view.getDrawable();
        // A cross-fade holds the picture being faded in as its last layer, so that layer is the
        // one measured.
        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable fade = (TransitionDrawable) drawable;
            drawable = fade.getDrawable(fade.getNumberOfLayers() - 1);
        }
        // A SquaringDrawable, for a near-square picture, gives the GlideBitmapDrawable it wraps.
        drawable = drawable == null ? null : drawable.getCurrent();
        // Anything else, such as a placeholder or no drawable at all, counts as not drawn yet.
        if (!(drawable instanceof GlideBitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
        // Example: 40 by 30 gives wide, 30 by 40 gives tall, 20 by 20 gives square.
        return bitmap.getWidth() < bitmap.getHeight() ? "tall"
                : bitmap.getWidth() == bitmap.getHeight() ? "square" : "wide";
    }

    /** Waits until every given image view shows a picture, and gives their shapes. */
    private static Set<String> drawnShapes(List<ImageView> views) throws InterruptedException {
        waitUntil("the pictures", () -> views.stream().allMatch(view -> drawnShape(view) != null));
        // A TreeSet sorts and drops duplicates, so two wide pictures give one entry and the result
        // compares as an unordered set.
        Set<String> shapes = new TreeSet<>();
        for (ImageView view : views) {
            shapes.add(drawnShape(view));
        }
        return shapes;
    }

    /** The image view of the given id in each child of the parent: a grid's cells, a pager's pages. */
    private static List<ImageView> images(ViewGroup parent, int id) {
        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Only children attached now are counted; items a RecyclerView has not laid out are
            // left out.
            views.add((ImageView) parent.getChildAt(i).findViewById(id));
        }
        return views;
    }

    private void openGallery() throws InterruptedException {
        gallery = Robolectric.buildActivity(PicListActivity.class).setup().get();
        // The outer list reports a pending layout until its pass has run, so waiting on it ensures
        // the day rows exist before the test reads them.
        waitUntil("the gallery's layout", () -> !gallery.findViewById(R.id.empty_main_rv).isLayoutRequested());
    }

    private void click(int id) throws InterruptedException {
        gallery.findViewById(id).performClick();
        // Edit, delete and back all change the list, so every click waits for the next layout pass
        // as well.
        waitUntil("the gallery's layout", () -> !gallery.findViewById(R.id.empty_main_rv).isLayoutRequested());
    }

    private String text(int id) {
        return ((TextView) gallery.findViewById(id)).getText().toString();
    }

    private String count(int pictures) {
        // Uses the app's own format string, so the check does not depend on its wording.
        return gallery.getString(R.string.image_number, pictures);
    }

    private int days() {
        // Counts laid-out child rows, not adapter items, so it matches what is actually shown.
        return ((RecyclerView) gallery.findViewById(R.id.empty_main_rv)).getChildCount();
    }

    /** The picture grid under a day's title. */
    private RecyclerView day(String day) {
        RecyclerView list = (RecyclerView) gallery.findViewById(R.id.empty_main_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are found by title, not by position, so the test does not rely on the order in
            // which days are listed.
            if (((TextView) row.findViewById(R.id.pic_list_time)).getText().toString().equals(day)) {
                return (RecyclerView) row.findViewById(R.id.pic_list_images);
            }
        }
        // Naming the missing day in the failure makes a lost group easy to spot in the test
        // output.
        throw new AssertionError("no row for " + day);
    }

    @Test
    public void groupsCollectedPicturesByDayWithTheTotalAndDrawsEach() throws Exception {
        collect(DAY1, "a.png", 40, 30);
        collect(DAY1, "b.png", 30, 40);
        collect(DAY2, "c.png", 20, 20);

        openGallery();

        assertEquals(count(3), text(R.id.textView_image_number));
        assertEquals(2, days());
        assertEquals(2, day(DAY1).getChildCount());
        assertEquals(1, day(DAY2).getChildCount());
        // Day one holds a 40 by 30 and a 30 by 40 picture, so its cells must draw one wide and one
        // tall; day two's 20 by 20 must be square.
        assertEquals(new TreeSet<>(Arrays.asList("tall", "wide")), drawnShapes(images(day(DAY1), R.id.image)));
        assertEquals(Collections.singleton("square"), drawnShapes(images(day(DAY2), R.id.image)));
    }

    @Test
    public void editModeDeletesTheSelectedPicturesThenAll() throws Exception {
        File a = collect(DAY1, "a.png");
        File b = collect(DAY1, "b.png");
        File c = collect(DAY2, "c.png");
        openGallery();

        // The first click enters edit mode: the control must then read delete, and select-all and
        // the check marks must show.
        click(R.id.textview_edit);
        assertEquals(gallery.getString(R.string.delete), text(R.id.textview_edit));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.textview_select_all).getVisibility());
        assertEquals(View.VISIBLE, day(DAY2).getChildAt(0).findViewById(R.id.image_check).getVisibility());

        day(DAY2).getChildAt(0).performClick();
        // The next click deletes what is selected. Removing a day's only picture must also remove
        // its folder and its row, leaving a total of 2 pictures in 1 row.
        click(R.id.textview_edit);
        assertFalse(c.exists());
        assertFalse(c.getParentFile().exists());
        assertTrue(a.exists() && b.exists());
        assertEquals(count(2), text(R.id.textView_image_number));
        assertEquals(1, days());

        // After the back control, a single click on the edit control is expected to delete both
        // remaining pictures and leave no rows and a total of 0.
        click(R.id.framelayout_back);
        click(R.id.textview_edit);
        assertFalse(a.exists() || b.exists());
        assertEquals(count(0), text(R.id.textView_image_number));
        assertEquals(0, days());
    }

    @Test
    public void aPictureOpensTheFullScreenViewAtItsPosition() throws Exception {
        collect(DAY1, "a.png", 40, 30);
        collect(DAY1, "b.png", 30, 40);
        openGallery();

        // Tapping the second cell must open the detail pager on index 1 of the day's two pictures.
        day(DAY1).getChildAt(1).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(DetialActivity.class.getName(), started.getComponent().getClassName());
        DetialActivity detail = Robolectric.buildActivity(DetialActivity.class, started).setup().get();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.detial_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        List<ImageView> pages = images(pager, R.id.detial_item_img);
        assertEquals(2, pages.size());
        // Both pager pages are laid out here, so both pictures, tall and wide, are checked.
        assertEquals(new TreeSet<>(Arrays.asList("tall", "wide")), drawnShapes(pages));
    }

    /**
     * Binds a cell of the adapter (items: a picture not yet loaded, then one already drawn elsewhere)
     * to the first and at once to the second, as a scrolled grid reuses it: only the second may show.
     */
    private static void reuseCell(RecyclerView.Adapter adapter) throws InterruptedException {
        // A bare parent is enough for onCreateViewHolder; no RecyclerView runs, so binding is
        // driven by hand.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder warm = adapter.onCreateViewHolder(parent, 0);
        // Loading item 1 first through its own holder lets it draw quickly later, while item 0
        // still has to load from its file.
        adapter.onBindViewHolder(warm, 1);
        drawnShapes(Collections.singletonList(warm.itemView.findViewById(R.id.image)));
        RecyclerView.ViewHolder reused = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(reused, 0);
        // Rebinding at once, before item 0 has drawn, plays the part of a cell scrolled to a new
        // item while its old load is still pending.
        adapter.onBindViewHolder(reused, 1);
        ImageView image = reused.itemView.findViewById(R.id.image);
        // Item 0 is the square picture, so only tall may appear, both now and after its load ends.
        assertEquals(Collections.singleton("tall"), drawnShapes(Collections.singletonList(image)));
        // The first picture's load ends soon after; a slower one only misses the fault.
        long end = System.currentTimeMillis() + 1000;
        // waitUntil keeps polling, so this simply lets a second pass while any late load can still
        // land in the view.
        waitUntil("a second", () -> System.currentTimeMillis() > end);
        assertEquals("tall", drawnShape(image));
    }

    @Test
    public void aReusedCellOfTheGalleryOrTheCollectDialogDrawsOnlyItsNewPicture() throws Exception {
        // Both adapters share the tall file as item 1, but each gets its own square item 0, so the
        // second run's first picture is not already loaded by the first run.
        String tall = "file://" + collect(DAY1, "b.png", 30, 40).getPath();
        EditableImageAdapter gallery = new EditableImageAdapter(RuntimeEnvironment.getApplication());
        gallery.setItems(Arrays.asList(new WebImageData("file://" + collect(DAY1, "c.png", 20, 20).getPath(), false),
                new WebImageData(tall, false)));
        reuseCell(gallery);
        reuseCell(new ImageSelectAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(
                new WebImageData("file://" + collect(DAY1, "d.png", 20, 20).getPath(), false), new WebImageData(tall, false)))));
    }
}
