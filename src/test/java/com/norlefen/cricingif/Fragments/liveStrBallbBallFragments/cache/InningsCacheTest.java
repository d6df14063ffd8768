/*
 * Unit tests of the innings cache types, built from bare AllBallsOfInning records. OverBucket
 * keeps one over's balls in ball-number order and treats id -1 as a placeholder that a newer
 * placeholder or a real ball replaces. InningCache groups balls into buckets by over number,
 * ignores repeated balls and attaches GIF updates by ball id. InningIndex keeps sorted over
 * numbers and a single placeholder per over. In every type, a position past the end gives over
 * number 0, and an unknown over gives an empty bucket.
 */
package com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.norlefen.cricingif.DataModels.AllBallsOfInning;
import com.norlefen.cricingif.DataModels.BallsOfOver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InningsCacheTest {

    /**
     * Only the id, over number and ball number are set; the model takes both numbers as strings.
     */
    private static AllBallsOfInning ball(int id, String over, String ballNum) {
        AllBallsOfInning b = new AllBallsOfInning();
        b.setId(id);
        b.setOverNum(over);
        b.setBallNum(ballNum);
        return b;
    }

    private static List<Integer> ids(OverBucket bucket) {
        List<Integer> ids = new ArrayList<>();
        // Ids are read through copyBalls in bucket order.
        for (AllBallsOfInning b : bucket.copyBalls()) ids.add(b.getId());
        return ids;
    }

    @Test
    public void overBucketSortsByBallNumberAndKeepsArrivalOrderOfEqualNumbers() {
        OverBucket bucket = new OverBucket();
        bucket.addBall(ball(10, "3", "10"));
        bucket.addBall(ball(3, "3", "3"));
        bucket.addBall(ball(9, "3", "9"));
        bucket.addBall(ball(1, "3", "1"));
        bucket.addBall(ball(2, "3", "1")); // a wide then the legal ball, same number
        // The order is numeric: a string sort would put "10" before "3". Ids 1 and 2 share ball
        // "1" and stay in the order they arrived.
        assertEquals(Arrays.asList(1, 2, 3, 9, 10), ids(bucket));
    }

    @Test
    public void overBucketDropsPlaceholderWhenAnyBallArrives() {
        OverBucket bucket = new OverBucket();
        bucket.addBall(ball(1, "0", "1"));
        bucket.addBall(ball(-1, "0", "2"));
        // A placeholder goes after the real balls.
        assertEquals(Arrays.asList(1, -1), ids(bucket));
        bucket.addBall(ball(-1, "0", "3")); // a new placeholder replaces the old one
        // Adding a second placeholder leaves only one, and it is the newer one, at ball 3.
        assertEquals(Arrays.asList(1, -1), ids(bucket));
        assertEquals("3", bucket.copyBalls().get(1).getBallNum());
        bucket.addBall(ball(2, "0", "2"));
        // The real ball 2 drops the placeholder, even though the placeholder was at ball 3.
        assertEquals(Arrays.asList(1, 2), ids(bucket));
        bucket.addBall(ball(-1, "0", "3"));
        // removePlaceholders clears a placeholder without any real ball arriving.
        bucket.removePlaceholders();
        assertEquals(Arrays.asList(1, 2), ids(bucket));
    }

    @Test
    public void inningCacheGroupsOversIgnoresRepeatsAndAddsEveryPlaceholder() {
        InningCache cache = new InningCache();
        cache.addBall(ball(7, "12", "1"));
        cache.addBall(ball(1, "2", "1"));
        cache.addBall(ball(1, "2", "1"));
        cache.addBall(ball(2, "2", "2"));
        // The repeated ball 1 counts once, giving over 2 its two balls.
        assertEquals(2, cache.getOverCount());
        assertEquals(2, cache.getOverNum(0));
        // Overs are sorted ascending, so 2 comes before 12 even though 12 arrived first.
        assertEquals(12, cache.getOverNum(1));
        // Index 5 lies past the two overs, so 0 is returned.
        assertEquals(0, cache.getOverNum(5));
        assertEquals(12, cache.lastOverNum());
        assertEquals(1, cache.indexOfOver(12));
        assertEquals(2, cache.getBucket("2").getBallCount());

        cache.addBall(ball(-1, "12", "2"));
        cache.addBall(ball(-1, "12", "3"));
        // Both placeholders reach the bucket, and the bucket keeps only the later one.
        assertEquals(Arrays.asList(7, -1), ids(cache.getBucket("12")));
        assertEquals("3", cache.getBucket("12").copyBalls().get(1).getBallNum());

        cache.getBucket("40").addBall(ball(40, "40", "1"));
        // A bucket handed out for an unknown over is not stored, so a fresh lookup of over 40 is
        // still empty.
        assertEquals(0, cache.getBucket("40").getBallCount());
    }

    @Test
    public void inningCacheGifUpdatesReachTheBallById() {
        InningCache cache = new InningCache();
        cache.addBall(ball(5, "4", "2"));
        BallsOfOver update = new BallsOfOver();
        update.setId(5);
        update.setOverNum(4);
        update.setGifLocHQCF("http://clip/5.mp4");
        // The update is matched by over 4 and id 5 and attaches to that ball as its BallsOfOver.
        cache.updateHighQualityGif(update);
        BallsOfOver attached = cache.getBucket("4").copyBalls().get(0).getBallsOfOver();
        assertNotNull(attached);
        assertEquals("http://clip/5.mp4", attached.getGifLocHQCF());
        assertEquals(4, attached.getOverNum());
        assertEquals(5, attached.getId());
    }

    @Test
    public void inningIndexRecordsOnePlaceholderAndSortsOvers() {
        InningIndex index = new InningIndex();
        index.addBall(ball(-1, "9", "1"));
        index.addBall(ball(-1, "9", "2"));
        index.addBall(ball(3, "1", "1"));
        index.addBall(ball(4, "20", "1"));
        // Two placeholders in over 9 leave a single placeholder entry.
        assertEquals(Arrays.asList(-1), ids(index.getBucket("9")));
        assertEquals(1, index.firstOverNum());
        // The over numbers come back sorted as 1, 9, 20, although they were added as 9, 1, 20.
        assertEquals(Arrays.asList(1, 9, 20), index.listOverNums());
        assertEquals(3, index.getOverCount());
        assertEquals(20, index.getOverNum(2));
        // Index 3 is past the three overs, so 0 is returned.
        assertEquals(0, index.getOverNum(3));
        assertEquals(0, index.getBucket("8").getBallCount());
    }
}
