/*
 * Drives the album picker through its screens: the grid of device pictures, the bucket list and
 * the preview screen. The selection lives in the static list BitmapHandle.tempSelectBitmap, which
 * all three screens read and change, so the tests check counts there and on buttons after moving
 * between screens. Each test puts its own pictures on the device. It then checks what the final
 * intent carries to the publish screen, the nine-picture limit, a selection passed in by intent,
 * and that title-bar text is readable.
 */
package com.master.framework.widget.AlbumPreview;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.master.framework.R;
import com.master.framework.widget.AlbumPreview.activity.AlbumActivity;
import com.master.framework.widget.AlbumPreview.activity.AllAlbumActivity;
import com.master.framework.widget.AlbumPreview.activity.PreviewActivity;
import com.master.framework.widget.AlbumPreview.util.BitmapHandle;
import com.master.framework.widget.AlbumPreview.util.ImageItem;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.DevicePictures;
import com.talrivex.car.testing.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    @Rule
    public final AppRule app = new AppRule();
    /**
     * Pictures put on the device for each test; add returns the stored path, which the tests later
     * compare with view tags and with the paths of sent ImageItems.
     */
    private DevicePictures pictures;

    @Before
    public void setUp() {
        // A fresh set of pictures is installed before any activity is built, so the grids list
        // only what each test adds.
        pictures = DevicePictures.install();
        // As MainActivity does before opening the album.
        BitmapHandle.tempSelectBitmap.clear();
    }

    @Test
    public void picksPreviewsDeletesAndSendsTheSelectionToPublish() throws Exception {
        // Two buckets: a and b in Camera, c in Screenshots; the album first shows all three
        // together.
        pictures.add("Camera", "a.png", 40, 30);
        String b = pictures.add("Camera", "b.png", 30, 40);
        pictures.add("Screenshots", "c.png", 20, 20);
        // A controller rather than a started activity, so the test can pause and resume the album
        // around the preview screen.
        ActivityController<AlbumActivity> controller = Screens.controller(AlbumActivity.class, null);
        AlbumActivity album = controller.get();
        GridView grid = shown(album, R.id.album_gridview);
        assertEquals(3, grid.getChildCount());

        // Selecting grid items 0 and 1 puts a and b in the shared selection; the preview button
        // shows the selected count over the limit of nine.
        toggle(grid, 0).performClick();
        toggle(grid, 1).performClick();
        TextView preview = album.findViewById(R.id.preview_btn);
        assertEquals("预览(2/9)", preview.getText().toString());
        readableOnTheTitleBar(album, "完成");

        preview.performClick();
        // Pausing the album as Android would when the preview covers it; the album must show the
        // post-deletion count once it is resumed.
        controller.pause();
        PreviewActivity previewer = Screens.start(PreviewActivity.class, shadowOf(album).getNextStartedActivity());
        TextView title = previewer.findViewById(R.id.tv_title);
        assertEquals("1/2", title.getText().toString());
        readableOnTheTitleBar(previewer, "删除");
        // The right-hand button deletes the picture on show, the first of the two (a), so one page
        // remains and its image carries b's path as its tag.
        previewer.findViewById(R.id.ll_right).performClick();
        ViewPager pager = previewer.findViewById(R.id.hacky_viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("1/1", title.getText().toString());
        assertEquals(b, pager.getChildAt(0).findViewById(R.id.image).getTag());
        previewer.findViewById(R.id.ll_left).performClick();
        assertTrue(previewer.isFinishing());

        // After the resume the count drops to 1/9, so the deletion in the preview changed the same
        // selection the album reads.
        controller.resume();
        assertEquals("预览(1/9)", preview.getText().toString());
        // Done in the album resolves to the publish screen, puts the selection under selectData
        // and finishes the album.
        album.findViewById(R.id.ll_right).performClick();
        Intent publish = shadowOf(album).getNextStartedActivity();
        assertEquals("com.talrivex.car.friends.activity.PublishFriendsTrendActivity",
                album.getPackageManager().resolveActivity(publish, 0).activityInfo.name);
        List<ImageItem> sent = (List<ImageItem>) publish.getSerializableExtra("selectData");
        assertEquals(1, sent.size());
        assertEquals(b, sent.get(0).imagePath);
        assertTrue(album.isFinishing());
    }

    @Test
    public void aChosenBucketIsBrowsedAndItsPictureSent() throws Exception {
        pictures.add("Camera", "a.png", 40, 30);
        String c = pictures.add("Screenshots", "c.png", 20, 20);
        AlbumActivity album = Screens.start(AlbumActivity.class, null);
        // The bucket button opens the bucket list, which shows Camera then Screenshots, so index 1
        // is Screenshots.
        album.findViewById(R.id.all_photo_btn).performClick();
        Intent chooseBucket = shadowOf(album).getNextStartedActivity();
        AllAlbumActivity buckets = Screens.start(AllAlbumActivity.class, chooseBucket);
        GridView folders = shown(buckets, R.id.fileGridView);
        assertEquals(2, folders.getChildCount());
        folders.performItemClick(folders.getChildAt(1), 1, 1);
        // Robolectric does not hand a result back by itself, so the bucket list's result intent is
        // delivered to the album by hand.
        shadowOf(album).receiveResult(chooseBucket, Activity.RESULT_OK, shadowOf(buckets).getResultIntent());
        assertEquals("Screenshots", ((TextView) album.findViewById(R.id.all_photo_btn)).getText().toString());

        GridView grid = shown(album, R.id.album_gridview);
        assertEquals(1, grid.getChildCount());
        // Tapping the picture rather than its toggle opens the preview in browse mode over the
        // bucket's single picture; checking it there selects it, and Done sends an intent with
        // action PUBLISHTREND that carries c.
        grid.getChildAt(0).findViewById(R.id.image_view).performClick();
        PreviewActivity browser = Screens.start(PreviewActivity.class, shadowOf(album).getNextStartedActivity());
        assertEquals("1/1", ((TextView) browser.findViewById(R.id.tv_title)).getText().toString());
        ((CheckBox) browser.findViewById(R.id.choosedbt)).performClick();
        assertEquals("完成(1/9)", ((TextView) browser.findViewById(R.id.tv_right)).getText().toString());
        browser.findViewById(R.id.ll_right).performClick();
        Intent publish = shadowOf(browser).getNextStartedActivity();
        assertEquals("PUBLISHTREND", publish.getAction());
        assertEquals(c, ((List<ImageItem>) publish.getSerializableExtra("selectData")).get(0).imagePath);
    }

    @Test
    public void aTenthPictureIsRefused() throws Exception {
        // Ten pictures against a limit of nine: the tenth toggle is refused, stays unchecked, and
        // a toast says at most nine photos can be chosen.
        for (int i = 0; i < 10; i++) {
            pictures.add("Camera", i + ".png", 10, 10);
        }
        AlbumActivity album = Screens.start(AlbumActivity.class, null);
        GridView grid = shown(album, R.id.album_gridview);
        for (int i = 0; i < 10; i++) {
            toggle(grid, i).performClick();
        }
        assertEquals(9, BitmapHandle.tempSelectBitmap.size());
        assertFalse(toggle(grid, 9).isChecked());
        assertEquals("您最多只能选择9张照片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSelectionPassedInShowsAsChosenAndCanBeUndone() throws Exception {
        // b is passed in as the incoming selection along with the packageName extra; the grid
        // shows it checked at position 1, while a stays unchecked.
        pictures.add("Camera", "a.png", 10, 10);
        ImageItem chosen = new ImageItem();
        chosen.setImagePath(pictures.add("Camera", "b.png", 10, 10));
        ArrayList<ImageItem> selectData = new ArrayList<>(Collections.singletonList(chosen));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("selectData", selectData).putExtra("packageName", "PublishFriendsTrendActivity");
        AlbumActivity album = Screens.start(AlbumActivity.class, intent);
        GridView grid = shown(album, R.id.album_gridview);
        assertFalse(toggle(grid, 0).isChecked());
        assertTrue(toggle(grid, 1).isChecked());
        // Unchecking it empties the shared selection, which shows the passed-in item had been
        // loaded into it.
        toggle(grid, 1).performClick();
        assertTrue(BitmapHandle.tempSelectBitmap.isEmpty());
    }

    /** The title and the right-hand text show on the title bar with a contrast of 4.5:1 or more. */
    private static void readableOnTheTitleBar(Activity screen, String right) {
        // Runs pending main-looper work so the title bar is laid out before its views are
        // measured.
        shadowOf(getMainLooper()).idle();
        // The cast requires the bar's background to be a plain ColorDrawable.
        int bar = ((ColorDrawable) screen.findViewById(R.id.rl_title).getBackground()).getColor();
        TextView rightText = screen.findViewById(R.id.tv_right);
        assertEquals(right, rightText.getText().toString());
        for (TextView text : new TextView[] {screen.findViewById(R.id.tv_title), rightText}) {
            // getGlobalVisibleRect returns false when the text is clipped away or off screen.
            assertTrue(text.getGlobalVisibleRect(new Rect()));
            // Contrast ratio: each relative luminance plus 0.05, larger over smaller. White text
            // on a black bar gives 1.05 / 0.05 = 21, and the ratio must reach 4.5.
            float a = Color.luminance(text.getCurrentTextColor()) + 0.05f;
            float b = Color.luminance(bar) + 0.05f;
            assertTrue(Math.max(a, b) / Math.min(a, b) >= 4.5f);
        }
    }

    /**
     * Lets queued looper work, such as the adapter filling the grid, run before the view is
     * returned, so child counts reflect the data.
     */
    private static <T extends android.view.View> T shown(Activity activity, int id) {
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(id);
    }

    /**
     * getChildAt counts laid-out children, so a position matches the adapter position only while
     * the grid's first item is on screen.
     */
    private static ToggleButton toggle(GridView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.toggle_button);
    }
}
