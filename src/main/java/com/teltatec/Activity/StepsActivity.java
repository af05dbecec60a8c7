/*
 * Walks the user through the stream collection steps as a ten-page image pager. onCreate pairs
 * each drawable in imgID with the title at the same index in sTitle. The page listener callbacks
 * keep the action bar title and the arrow, info and next buttons in step with the current page.
 * The arrow and home buttons move one page, the info button shows the text for the current step,
 * and onNext opens NodeActivity at the root node.
 */
package com.teltatec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltatec.Adapter.StepViewPagerAdapter;
import com.teltatec.Helper.Global;
import com.teltatec.R;

/**
 * Show a ImageView pager with stream collection steps
 * and info for each step.
 */

public class StepsActivity
        extends BaseActivity
        implements ViewPager.OnPageChangeListener {
    @BindView (R.id.galleryPager)
    ViewPager galleryPager;
    @BindView (R.id.btnStepNext)
    Button btnStepNext;
    @BindView (R.id.btnStepLeft)
    ImageButton btnStepLeft;
    @BindView (R.id.btnStepRight)
    ImageButton btnStepRight;
    @BindView (R.id.btnStepInfo)
    ImageButton btnStepInfo;

    // Titles for each page.
    String sTitle[] = {
            "COLLECT CRITTERS",
            "1. Find a Good Spot",
            "2. Set-up in Stream",
            "3. Rub Rocks",
            "4. Rub Sand or Sediments",
            "5. Move to Shore",
            "6. Empty Net into Bucket",
            "7. Rinse Net",
            "8. Repeat Collection",
            "9. Put Critter in Bugbox"
    };

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_steps);
        setupActionBar ();
        setTitle (sTitle[0]);

        // Binding must follow setContentView so the ids are found in the inflated layout; the
        // listener callbacks below rely on these views.
        ButterKnife.bind (this);

        // One image per page, in the same order as sTitle and the sMessage array in onInfo. All
        // three are indexed by page position 0 to 9, so adding a step means adding to each.
        int[] imgID = {
                R.drawable.imgcollect,
                R.drawable.img_step_1,
                R.drawable.img_step_2,
                R.drawable.img_step_3,
                R.drawable.img_step_4,
                R.drawable.img_step_5,
                R.drawable.img_step_6,
                R.drawable.img_step_7,
                R.drawable.img_step_8,
                R.drawable.img_step_9
        };
        StepViewPagerAdapter adapter = new StepViewPagerAdapter (this, imgID);

        galleryPager.setAdapter (adapter);
        // Registers this activity for page events, which drive the title and button visibility. No
        // callback fires for the first page until the user moves, so page 0 starts with the title
        // set above and the layout's button states.
        galleryPager.addOnPageChangeListener (this);
    }

    public void onInfo (View view)
    {
        // Entry 0 is empty because page 0 is the intro; the scroll state callback only makes the
        // info button visible on pages above 0.
        String[] sMessage = {
                "",
                "Find a spot where it is easy and safe to get into and out of the stream.\n\nSafety: Rainfall can cause streams to flood. Never enter a stream that looks flooded or has fast moving water.\n\nA good spot has riffles and pools. Riffles look like mini-waterfalls. Pools are quiet where water moves more slowly.\n\nDifferent critters live in riffles vs. pools.\n\nRiffles have higher oxygen levels.",
                "To catch critters that live in water, you need to get into the stream!\n\nNet person holds net with opening facing upstream.\n\nUpstream is the direction that the water comes from.\n\nDownstream is the direction water flows to.",
                "Some stream critters make their homes on rocks.\n\nUpstream Person holds the rock under water in front of the net opening so current carries critters into net.\n\nThe more rocks you rub in 45 seconds the more critters you’ll find.\n\nSafety: Rocks can be slippery so walk carefully in the stream.",
                "Some stream critters make their homes in sand and mud.\n\nTo catch them, use fingers to gently rub the sand at the bottom of the stream right in front of the opening of the net.\n\nTry not to let mud or sand get into net.\n\nWater may turn cloudy when you rub the stream bottom.",
                "Congratulations! You finished one collection.\n\nHold the net opening facing up to make sure critters stay in the net.",
                "When you invert the net over the bucket, critters and debris will fall in.",
                "Some critters can really cling to the net!\n\nRinsing sends clinging critters into the bucket.\n\nFun fact: Clinging helps critters hold on in flowing streams.\n\nIf you see critters clinging on the net after rinsing, use your finger to gently scrape them into the bucket.",
                "Repeat the collection steps two more times in different parts of the stream.\n\nYour new spots don’t have to be far away. 12 inches away is far enough.",
                "It may take five minutes for cloudy water to clear.\n\nIt’s worth the wait. You’ll see more critters in clearer water.\n\nLook in the bucket for critters swimming or moving.\n\nSlowly remove rocks and leaves from bucket. Carefully examine them for critters.\n\nWhen you find one critter, put it in the bugbox. You’re ready to use the \"Identify Critters\" tool.\n\nAfter you’ve identified a critter, return it to the creek. Scoop another from the bucket for ID.\n\nWhen you are finished, put all critters, rocks, and leaves back in the creek."
        };
        // Both arrays are read at the pager's current index, so on page 3 the alert shows "3. Rub
        // Rocks" with the rock rubbing instructions.
        showAlert (sTitle[galleryPager.getCurrentItem ()], sMessage[galleryPager.getCurrentItem ()]);
    }

    public void onNext (View view)
    {
        Intent intent = new Intent (this, NodeActivity.class);
        // REORDER_TO_FRONT brings an existing NodeActivity to the top of the task instead of
        // creating another instance.
        intent.setFlags (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Start at the root node
        intent.putExtra (Global.kNodeTitle, getString(R.string.title_activity_identify));
        intent.putExtra (Global.kNodeIndex, Global.nRootNodeIndex);
        startActivity (intent);
    }

    public void onLeft (View view)
    {
        int nPageIndex = galleryPager.getCurrentItem ();
        // On the first page the left arrow leaves the steps by finishing the activity instead of
        // paging.
        if (nPageIndex > 0) {
            galleryPager.setCurrentItem (nPageIndex - 1, true);
        } else {
            finish ();
        }
    }

    public void onRight (View view)
    {
        int nPageIndex = galleryPager.getCurrentItem ();

        // There is no upper bound check here; ViewPager clamps an index past the last page, so
        // pressing right on page 9 stays on page 9.
        galleryPager.setCurrentItem (nPageIndex + 1, true);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        int id = item.getItemId ();

        // The home arrow behaves like the left arrow: it pages back, and on page 0 it finishes the
        // activity.
        if (id == android.R.id.home) {
            // Home goes back one page
            onLeft (null);
        }

        // Returns true for every item, so this activity consumes all option menu events, not only
        // home.
        return true;
    }

    //region ViewPager Listener Callbacks

    @Override
    public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels)
    {
    }

    /**
     * Set title and hide/show navigation buttons.
     * When at end, only left is enabled.
     * @param position index of page command
     */
    @Override
    public void onPageSelected (int position)
    {
        // position indexes sTitle directly, so the adapter must not report more pages than the ten
        // titles.
        setTitle (sTitle[position]);

        // Show bottom button if at end
        btnStepNext.setVisibility ((position == 9) ? View.VISIBLE : View.INVISIBLE);
        // This only hides the right arrow; it is shown again when scrolling comes to rest on a
        // page below 9.
        if (position == 9) {
            btnStepRight.setVisibility (View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged (int state)
    {
        // While dragging or settling, all three small buttons are hidden. At rest the left arrow
        // always returns, the right arrow only below page 9, and info only above page 0. Info is
        // never re-shown on page 0, so after swiping back from page 1 it stays hidden.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Set visible at rest
            btnStepLeft.setVisibility (View.VISIBLE);
            if (galleryPager.getCurrentItem () < 9) {
                btnStepRight.setVisibility (View.VISIBLE);
            }
            if (galleryPager.getCurrentItem () > 0) {
                btnStepInfo.setVisibility (View.VISIBLE);
            }
        } else {
            btnStepInfo.setVisibility (View.INVISIBLE);
            btnStepLeft.setVisibility (View.INVISIBLE);
            btnStepRight.setVisibility (View.INVISIBLE);
        }
    }

    //endregion
}
