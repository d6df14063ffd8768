/*
 * One leaderboard row with string fields uName, cntry and lvlName and several integer fields, read
 * only through getters.
 */
package com.norlefen.cricingif.DataModels;

public class PredictionLeaderBoard {
    int uId=0;
    String uName="";
    String cntry="";
    String lvlName="";
    int xp=0;
    int ap=0;
    int tp=0;
    int lId=0;
    int pc=0;
    int pCr=0;
    /**
     * With no setters or constructor, values are written only by field access within this package
     * or by reflection; the String getters turn null into "".
     */
    public int getAp() {
        return ap;
    }
    public String getCntry() {
        return cntry==null?"":cntry;
    }
    public String getLvlName() {
        return lvlName==null?"":lvlName;
    }
    public int getPc() {
        return pc;
    }
    public int getTp() {
        return tp;
    }
    public int getXp() {
        return xp;
    }
    public int getlId() {
        return lId;
    }
    public int getpCr() {
        return pCr;
    }
    public int getuId() {
        return uId;
    }
    public String getuName() {
        return uName==null?"":uName;
    }
}
