package com.norlefen.cricingif.Fragments.blog;

import static org.junit.Assert.assertEquals;

import com.norlefen.cricingif.AppTestBase;
import com.norlefen.cricingif.R;

import org.junit.Test;

import se.emilsjolander.flipview.FlipView;

/** Blogs from the side menu: one blog a page; flipping to the last loaded page loads the next. */
public class BlogJobsTest extends AppTestBase {

    @Test
    public void flippingThroughLoadsMoreBlogsUntilAnEmptyPage() {
        click(R.id.blog);
        waitForText("Why the powerplay decides T20 games");
        FlipView flip = activity.findViewById(R.id.flip_view);
        waitFor("the first page of three blogs", () -> flip.getPageCount() == 3);
        assertEquals(1, flip.getChildCount());

        flip.flipTo(1);
        waitForText("A day at the Basin Reserve");
        flip.flipTo(2); // the last one loaded: the next page (two blogs) is asked for
        waitFor("the second page", () -> flip.getPageCount() == 5);
        flip.flipTo(4); // the last again: the third page is empty, so paging ends
        waitForText("Remembering the great finishes");
        flip.flipTo(3);
        flip.flipTo(4);
        waitFor("a moment", () -> true);
        assertEquals(5, flip.getPageCount());
    }
}
