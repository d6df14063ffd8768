/*
 * Indexes an inning's balls by over. addBall skips an id it has already recorded, keeps the ball
 * in a flat list, files it into an OverBucket keyed by its over-number string, and keeps a sorted
 * list of distinct over numbers so callers can walk overs by position. The GIF update methods find
 * a ball's bucket through the same string key, so addBall must already have run for that over.
 */
package com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.cache;

import android.os.Build;

import com.norlefen.cricingif.DataModels.AllBallsOfInning;
import com.norlefen.cricingif.DataModels.BallsOfOver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class InningCache {
    private ArrayList<AllBallsOfInning> balls=new ArrayList<>();
    private List<Integer> ballIds=new ArrayList<>();
    private HashMap<String,OverBucket> overBuckets=new HashMap<>();
    private List<Integer> overNums=new ArrayList<>();

    public int getOverCount(){
        if (overNums!=null && overNums.size()>0){
            return  overNums.size();
        }
        return 0;
    }

    /**
     * Out-of-range positions give 0 instead of throwing. An index at or past the end fails the
     * size check, and a negative one throws inside the try and is caught.
     */
    public int getOverNum(int overNumberIndex){
        int overNum=0;
        try {
            if (overNums!=null && overNums.size()>overNumberIndex){
                overNum=overNums.get(overNumberIndex);
            }


        }catch (Exception e){
            e.printStackTrace();
        }
        return overNum;
    }

    /**
     * Gives -1 when the over was never added.
     */
    public int indexOfOver(Integer overNum){
        return overNums.indexOf(overNum);
    }

    /**
     * For an unknown over this returns a new empty bucket that carries the key but is never put in
     * the map, so balls added to it are not kept.
     */
    public OverBucket getBucket(String overNum){
        try {
            if (overBuckets.containsKey(overNum)){
                return  overBuckets.get(overNum);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        OverBucket overBucket=new OverBucket();
        overBucket.setOverKey(overNum);
        return overBucket;
    }

    /**
     * Id -1 is never recorded in ballIds, so every ball with that id passes this check and is
     * added.
     */
    public void addBall(AllBallsOfInning ballsOfInning){
        if (!ballIds.contains(ballsOfInning.getId())){
            balls.add(ballsOfInning);
            if (ballsOfInning.getId()!=-1) {
                // lets add balls that are containing some data only.
                ballIds.add(ballsOfInning.getId());
            }
            // to add to the bucket
            if (overBuckets.containsKey(ballsOfInning.getOverNum())){
                // over already in the bucket
                OverBucket overBucket=overBuckets.get(ballsOfInning.getOverNum());
                // OverBucket.addBall drops id -1 placeholder entries before appending, then
                // re-sorts by ball number.
                overBucket.addBall(ballsOfInning);
                overBucket.setOverKey(ballsOfInning.getOverNum());
                // Both branches store the same bucket object under the same key, but Map.replace
                // exists only from API 24.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    overBuckets.replace(ballsOfInning.getOverNum(),overBucket);
                }else {
                    overBuckets.put(ballsOfInning.getOverNum(),overBucket);
                }
            }else {
                // over not in the bucket
                OverBucket overBucket=new OverBucket();
                overBucket.addBall(ballsOfInning);
                overBucket.setOverKey(ballsOfInning.getOverNum());
                overBuckets.put(ballsOfInning.getOverNum(),overBucket);
                // Integer.valueOf parses the over string, e.g. "12" to 12. A non-numeric over
                // throws here, after the ball and bucket are already stored.
                overNums.add(Integer.valueOf(ballsOfInning.getOverNum()));
            }
            // Keeps overNums ascending, e.g. adds of 3, 1, 2 give [1, 2, 3], so lastOverNum reads
            // the highest.
            Collections.sort(overNums);
        }
    }

    /**
     * Expects addBall to have made a bucket for this over already.
     */
    public void updateLowQualityGif(BallsOfOver ballsOfOver){
        // String.valueOf turns over 7 into "7", which must equal the string the ball was filed
        // under.
        OverBucket overBucket=overBuckets.get(String.valueOf(ballsOfOver.getOverNum()));
        overBucket.updateLowQualityGif(ballsOfOver);
    }

    public int lastOverNum() {
        if (overNums!=null && overNums.size()>=1){
            return  overNums.get(overNums.size()-1);
        }
        return  0;
    }

    public void updateHighQualityGif(BallsOfOver ballsOfOver){
        OverBucket overBucket=overBuckets.get(String.valueOf(ballsOfOver.getOverNum()));
        overBucket.updateHighQualityGif(ballsOfOver);
    }
}
