/*
 * Holds one over's balls, re-sorts them by ball number after every add, and merges later data into
 * the ball with a matching id. addBall first drops id -1 placeholder entries, so a placeholder
 * stands in only until another ball arrives for the over. When a ball has no BallsOfOver, the two
 * GIF update methods create one seeded with the ball's own over, ball number and id, then copy the
 * GIF fields in.
 */
package com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.cache;

import com.norlefen.cricingif.DataModels.AllBallsOfInning;
import com.norlefen.cricingif.DataModels.BallsOfOver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OverBucket {
    private String overKey="";
    private int ballCount=0;
    private ArrayList<AllBallsOfInning> balls=new ArrayList<>();

    /**
     * ArrayList.clone is a shallow copy. Callers can add to or reorder the returned list without
     * touching this bucket, but the ball objects are shared, so edits to a ball show here too.
     */
    public ArrayList<AllBallsOfInning> copyBalls(){
        return (ArrayList<AllBallsOfInning>) balls.clone();
    }
    public void addBall(AllBallsOfInning ballsOfInning){
        // lets remove all the placeholder balls for
        // all the balls we have
        try {
            for (int i=0;i<balls.size();i++){
                if (balls.get(i).getId()==-1){
                    balls.remove(i);
                    ballCount--;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        balls.add(ballsOfInning);
        ballCount++;
        // lets sort based on ball num (as numbers: the shorter digit string is the smaller, so "10"
        // comes after "9")
        Collections.sort(balls, new Comparator<AllBallsOfInning>() {
            @Override
            public int compare(AllBallsOfInning o1, AllBallsOfInning o2) {
                // Ball numbers compare as digit strings: a shorter string sorts first, and equal
                // lengths fall back to string order, so "3" precedes "12" and "12" precedes "14".
                if (o1.getBallNum().length() != o2.getBallNum().length())
                    return o1.getBallNum().length() - o2.getBallNum().length();
                return o1.getBallNum().compareTo(o2.getBallNum());
            }
        });
    }
    /**
     * Matches by id and stops at the first match. The ball object itself receives the BallsOfOver,
     * so set puts that same object back.
     */
    public void attachOver(BallsOfOver ballsOfOver){
        for (int i=0;i<balls.size();i++){
            if (balls.get(i).getId()==ballsOfOver.getId()){
                AllBallsOfInning inning=balls.get(i);
                inning.setBallsOfOver(ballsOfOver);
                balls.set(i,inning);
                break;
            }
        }
    }

    public void setOverKey(String overKey) {
        this.overKey = overKey;
    }

    public String getOverKey() {
        return overKey;
    }
    public void updateLowQualityGif(BallsOfOver ballsOfOver){
        for (int i=0;i<balls.size();i++){
            if (balls.get(i).getId()==ballsOfOver.getId()){
                // we have a ball which requires update
                AllBallsOfInning inning=balls.get(i);
                // Only the low-quality GIF and snapshot fields are overwritten; the rest of an
                // existing BallsOfOver is left as it was.
                if (inning.getBallsOfOver()!=null){
                    // balls of over has data already
                    inning.getBallsOfOver().setGifLocLQ(ballsOfOver.getGifLocLQ());
                    inning.getBallsOfOver().setGifSnapLoc(ballsOfOver.getGifSnapLoc());
                }else {
                    // balls of over is null
                    inning.setBallsOfOver(new BallsOfOver());
                    // Integer.valueOf parses the ball's over string; a non-numeric value throws
                    // NumberFormatException out of this method.
                    inning.getBallsOfOver().setOverNum(Integer.valueOf(inning.getOverNum()));
                    inning.getBallsOfOver().setBallNum(inning.getBallNum());
                    inning.getBallsOfOver().setId(inning.getId());
                    // now lets assign data
                    inning.getBallsOfOver().setGifLocLQ(ballsOfOver.getGifLocLQ());
                    inning.getBallsOfOver().setGifSnapLoc(ballsOfOver.getGifSnapLoc());
                }
                // now lets assign this ball back to list
                balls.set(i,inning);
                // ball updated break here
                break;
            }
        }
    }

    /**
     * Counts the list itself, so it matches the size of what copyBalls returns.
     */
    public int getBallCount() {
        return balls.size();
    }

    public void updateHighQualityGif(BallsOfOver ballsOfOver) {
        for (int i=0;i<balls.size();i++){
            AllBallsOfInning inning=balls.get(i);
            if (inning.getId()==ballsOfOver.getId()){
                // Only the high-quality GIF field is copied in; the other fields of an existing
                // BallsOfOver stay as they were.
                if (inning.getBallsOfOver()!=null){
                    inning.getBallsOfOver().setGifLocHQCF(ballsOfOver.getGifLocHQCF());
                    balls.set(i,inning);
                }else {
                    inning.setBallsOfOver(new BallsOfOver());
                    inning.getBallsOfOver().setOverNum(Integer.valueOf(inning.getOverNum()));
                    inning.getBallsOfOver().setBallNum(inning.getBallNum());
                    inning.getBallsOfOver().setId(inning.getId());
                    inning.getBallsOfOver().setGifLocHQCF(ballsOfOver.getGifLocHQCF());
                    balls.set(i,inning);
                }
                break;
            }
        }
    }
    /**
     * Runs the same placeholder pass as the start of addBall, for when no new ball is being added.
     */
    public void removePlaceholders(){
        try {
            for (int i=0;i<balls.size();i++){
                if (balls.get(i).getId()==-1){
                    balls.remove(i);
                    ballCount--;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
