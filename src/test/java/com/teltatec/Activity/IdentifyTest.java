/*
 * Exercises the identification key under Robolectric. It follows the path from the main screen
 * through NodeActivity doorway rows and critter grids to CritterInfoActivity, with its image and
 * video tiles, look-alikes and found button. It also covers the zoom, video and next-critter
 * screens. Each test builds screens with the AppTest helpers and checks which screen each tap
 * starts, read back through next or follow, against the loaded Global.allData.
 */
package com.teltatec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltatec.Adapter.CritterAdapter;
import com.teltatec.Adapter.DoorwayAdapter;
import com.teltatec.AppTest;
import com.teltatec.Helper.Global;
import com.teltatec.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class IdentifyTest extends AppTest {

    /**
     * The holder only exists once the list has been laid out; for a position with no laid-out view
     * the lookup gives null.
     */
    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Drains every intent the screen has started, in the order next hands them back, keeping only
     * the target class names.
     */
    private static List<String> started(android.app.Activity from) {
        List<String> names = new ArrayList<>();
        // The loop stops at the first null, when no started intent is left.
        for (Intent intent = next(from); intent != null; intent = next(from)) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Loads data through the main screen and registers a report first, so the found button has a
     * report to add to; index 2 is the mayfly.
     */
    private CritterInfoActivity mayfly() throws Exception {
        startMain();
        registeredReport("Mill Creek");
        return start(CritterInfoActivity.class, new Intent().putExtra(Global.kNodeIndex, 2));
    }

    @Test
    public void keyLeadsFromTheRootThroughADoorwayToACritter() throws Exception {
        registeredReport("Mill Creek");
        MainActivity main = startMain();
        clickText(main.findViewById(android.R.id.content), "Identify Critters");
        NodeActivity root = follow(main, NodeActivity.class);
        assertEquals("IDENTIFY CRITTERS", root.getTitle());
        // The root has three doorway rows and hides its critter grid; row 1 leads to the legs
        // node.
        assertEquals(3, root.listDoorway.getAdapter().getItemCount());
        assertEquals(View.GONE, root.gridCritter.getVisibility());
        tap(root.listDoorway, 1);
        NodeActivity legs = follow(root, NodeActivity.class);
        assertEquals("CRITTERS WITH LEGS", legs.getTitle());
        assertEquals(3, legs.gridCritter.getAdapter().getItemCount());
        // That node splits its critters into three in the plain grid and one in the deep grid; the
        // deep one opens CritterInfoActivity with the index of CR-C6.
        assertEquals(1, legs.gridCritterDeep.getAdapter().getItemCount());
        assertEquals("Choose one of these ...", legs.txtNodeChoose.getText().toString());
        tap(legs.gridCritterDeep, 0);
        Intent info = next(legs);
        assertEquals(CritterInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("CR-C6", Global.allData.UpdatedCritters.get(info.getIntExtra(Global.kNodeIndex, -1)).Id);
    }

    @Test
    public void doorwayWithoutChildrenIsNotReady() throws Exception {
        startMain();
        NodeActivity root = start(NodeActivity.class, new Intent()
                .putExtra(Global.kNodeTitle, "Identify").putExtra(Global.kNodeIndex, 0));
        // Row 2's node has no children: a NodeActivity is still started, and the toast tells the
        // user the item isn't ready.
        tap(root.listDoorway, 2);
        follow(root, NodeActivity.class);
        assertEquals("This item isn't ready yet.", toast());
        // a row whose node id no node has
        for (RecyclerView.Adapter<?> unknown : new RecyclerView.Adapter<?>[] {
                new DoorwayAdapter(root, Arrays.asList("N-none")), new CritterAdapter(root, Arrays.asList("N-none"))}) {
            ShadowToast.reset();
            root.listDoorway.setAdapter(unknown);
            root.listDoorway.measure(0, 0);
            // The swapped-in adapter is measured and laid out by hand at 360 by 640 so position 0
            // gets a view holder to tap.
            root.listDoorway.layout(0, 0, 360, 640);
            tap(root.listDoorway, 0);
            assertEquals("This item isn't ready yet.", toast());
        }
        // Neither row with an unknown node id starts a screen.
        assertNull(next(root));
    }

    @Test
    public void critterInfoShowsImagesVideoLookAlikesAndTolerance() throws Exception {
        CritterInfoActivity info = mayfly();
        assertEquals("MAYFLY", info.getTitle());
        // One image tile and one video tile, the second showing its play icon.
        assertEquals(2, info.layoutCIImage.getChildCount());
        View video = info.layoutCIImage.getChildAt(1);
        assertEquals(View.VISIBLE, video.findViewById(R.id.imgVideo).getVisibility());
        assertEquals("Gills\non the sides", ((TextView) info.layoutCIImage.getChildAt(0).findViewById(R.id.txtC1)).getText().toString());
        assertEquals(2, info.layoutCIConfuse.getChildCount());
        assertEquals("Mostly found in clean streams.", info.txtLive.getText().toString());
        info.layoutCIConfuse.getChildAt(0).performClick();
        assertEquals("CR-C4", Global.allData.UpdatedCritters.get(next(info).getIntExtra(Global.kNodeIndex, -1)).Id);
        // Once the video thumbnail names an image id that no image has, a fresh screen shows only
        // the image tile.
        Global.allData.UpdatedCritters.get(2).Video_Thumbnail__c = "IMG-none";
        info = start(CritterInfoActivity.class, new Intent().putExtra(Global.kNodeIndex, 2));
        assertEquals(1, info.layoutCIImage.getChildCount());
    }

    @Test
    public void foundAddsTheCritterOnceAndOpensReportAndReward() throws Exception {
        CritterInfoActivity info = mayfly();
        assertEquals("Yes I've found: Mayfly", info.btnFound.getText().toString());
        click(info, R.id.btn_found);
        // most recent first: the reward video opens over the report
        assertEquals(Arrays.asList(VideoActivity.class.getName(), ReportActivity.class.getName()), started(info));
        // A second tap must not add the critter again; the report still lists CR-C3 once.
        click(info, R.id.btn_found);
        assertEquals(Arrays.asList("CR-C3"), Global.getCurrentReport().critters);
    }

    @Test
    public void imageTileZoomsAndATapCloses() throws Exception {
        CritterInfoActivity info = mayfly();
        info.layoutCIImage.getChildAt(0).performClick();
        ImageZoomActivity zoom = follow(info, ImageZoomActivity.class);
        assertEquals("MAYFLY", zoom.getTitle());
        click(zoom, R.id.imgZoom);
        assertTrue(zoom.isFinishing());
    }

    @Test
    public void videoPlaysTheCachedFileAndClosesWhenDone() throws Exception {
        CritterInfoActivity info = mayfly();
        File cached = new File(info.getCacheDir(), "mayfly.mp4");
        // The video file appears in the cache without the test asking for it, so the test polls
        // until it exists before opening it.
        waitFor(cached::exists);
        info.layoutCIImage.getChildAt(1).performClick();
        VideoActivity video = follow(info, VideoActivity.class);
        ShadowVideoView player = shadowOf(video.videoView);
        assertEquals(cached.toString(), player.getVideoPath());
        // Calling the completion listener as if playback had ended must close the screen.
        player.getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());
    }

    @Test
    public void videoStreamsWhenNotCachedAndClosesOffline() {
        String url = server.url + "/files/other.mp4";
        VideoActivity streaming = start(VideoActivity.class, new Intent().putExtra(Global.kImgUrl, url));
        // An uncached URL goes to the player as a URI, not a file path; offline the same screen
        // finishes at once.
        assertEquals(url, shadowOf(streaming.videoView).getVideoURIString());
        online(false);
        assertTrue(start(VideoActivity.class, new Intent().putExtra(Global.kImgUrl, url)).isFinishing());
    }

    @Test
    public void nextCritterGoesBackToTheRoot() {
        // Next starts NodeActivity at the root index and closes this screen.
        Global.nRootNodeIndex = 0;
        NextCritterActivity screen = start(NextCritterActivity.class, new Intent());
        clickText(screen.findViewById(android.R.id.content), "Next");
        assertEquals(0, next(screen).getIntExtra(Global.kNodeIndex, -1));
        assertTrue(screen.isFinishing());
    }
}
