/*
 * Groups balls into OverBucket objects keyed by over string. Every id is recorded, -1 included, so
 * only the first ball with a given id is kept. Over numbers are added only when new and sorted at
 * once, so getOverNum walks distinct overs in ascending order and firstOverNum reads the lowest.
 */
package com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.cache;

import android.os.Build;

import com.norlefen.cricingif.DataModels.AllBallsOfInning;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class InningIndex {
    private ArrayList<AllBallsOfInning> balls=new ArrayList<>();
    private List<Integer> ballIds=new ArrayList<>();
    private List<Integer> overNums=new ArrayList<>();
    private HashMap<String,OverBucket> overBuckets=new HashMap<>();

    public int getOverCount(){
        return overNums.size();
    }

    public int getOverNum(int overNumberIndex){
        // An index at or past the end gives 0, but a negative index is not checked and throws.
        if (overNumberIndex<overNums.size()){
            return overNums.get(overNumberIndex);
        }
        return 0;
    }

    /**
     * An unknown over yields a new empty bucket that is not stored, so the map stays unchanged.
     */
    public OverBucket getBucket(String overNum){
        if (overBuckets.containsKey(overNum)){
            return overBuckets.get(overNum);
        }
        OverBucket overBucket=new OverBucket();
        overBucket.setOverKey(overNum);
        return overBucket;
    }

    public void addBall(AllBallsOfInning ballsOfInning){
        if (!ballIds.contains(ballsOfInning.getId())){
            balls.add(ballsOfInning);
            ballIds.add(ballsOfInning.getId());
            // to add to the bucket
            if (overBuckets.containsKey(ballsOfInning.getOverNum())){
                // over already in the bucket
                OverBucket overBucket=overBuckets.get(ballsOfInning.getOverNum());
                overBucket.addBall(ballsOfInning);
                overBucket.setOverKey(ballsOfInning.getOverNum());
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
            }
            // Integer.valueOf parses the key, e.g. "12" to 12. The contains check keeps each over
            // once in overNums.
            int overNum=Integer.valueOf(ballsOfInning.getOverNum());
            if(!overNums.contains(overNum)){
                overNums.add(overNum);
                Collections.sort(overNums);
            }
        }
    }

    public int firstOverNum() {
        if (overNums.size()>0){
            return  overNums.get(0);
        }
        return 0; // meaning 0 overs have been done
    }

    /**
     * Builds a new list from the bucket keys on each call and parses them so sorting is numeric:
     * keys "10", "9", "2" give [2, 9, 10]. Changing the result does not touch the index.
     */
    public List<Integer> listOverNums(){
        List<Integer> overNums=new ArrayList<>();
        for (String overNum:overBuckets.keySet()){
            overNums.add(Integer.valueOf(overNum));
        }
        Collections.sort(overNums);
        return overNums;
    }
}
