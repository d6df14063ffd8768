/*
 * Holds the data for one delivery: ball number, bowler and batsman ids, score text, timestamp,
 * extras flags, ids for innings, admin and over, media locations with transfer-status strings, two
 * Player references, a favourite flag, view counts, match score and commentary. It is a plain
 * mutable bean: setters store values as given and getters read them back, with no checks between
 * fields. Some string getters swap null for "" and others return the field as stored, so the
 * getter a caller uses decides whether it must null-check. Each extras getter reports true when
 * either of two flags for that extra is true.
 */
package com.norlefen.cricingif.DataModels;

public class BallsOfOver {
    /**
     * Defaults to "", and getBallNum also maps a null set later to "", so callers of getBallNum
     * never get null.
     */
    String BallNum = "";
    int Baller;
    int Batsman;
    String Score = "";
    String TimeStamp = "";
    boolean isNoBall = false;
    boolean isWide = false;
    boolean isFreeHit = false;
    boolean isLegBye = false;
    boolean isBye = false;
    int Id;
    int InningsId;
    String GifLocLQ = "", GifLocHQ = "";
    String GifSnapLoc = "";
    int AdminId;
    int OverNum;
    /**
     * Both fields have the type's own name. In expressions inside this class the simple name
     * Player means the field, not the class, because a variable obscures a type of the same name.
     */
    Player Player, Player1;
    boolean fav;
    int ViewCount;
    String lqTransferred = "", hqTransferred = "", snapTransferred = "";
    String GifLocHQCF = "";
    String mobileViewCount = "";
    String giflochqcf2 = "", giflochq2 = "", gifloclq2 = "";
    String MatchScore = "";
    String Admin = "";
    String commentary = "";

    public String getAdmin() {
        return Admin;
    }

    public int getAdminId() {
        return AdminId;
    }

    public String getBallNum() {
        return BallNum==null?"":BallNum;
    }

    public int getBaller() {
        return Baller;
    }

    public int getBatsman() {
        return Batsman;
    }

    public String getCommentary() {
        return commentary==null? "":commentary;
    }

    /**
     * Returns GifLocHQ unchanged, unlike getGifLocLQ, so after setGifLocHQ(null) this returns
     * null.
     */
    public String getGifLocHQ() {
        return GifLocHQ;
    }

    public String getGifLocHQCF() {
        return GifLocHQCF==null? "":GifLocHQCF;
    }

    public String getGifLocLQ() {
        return GifLocLQ==null? "":GifLocLQ;
    }

    public String getGifSnapLoc() {
        return GifSnapLoc==null? "":GifSnapLoc;

    }

    public String getGiflochq2() {
       return giflochq2==null? "":giflochq2;
    }

    public String getGiflochqcf2() {
        return giflochqcf2==null? "":giflochqcf2;

    }

    /**
     * Returns the field as stored, so null is possible here even though getGiflochq2 and
     * getGiflochqcf2 map null to "".
     */
    public String getGifloclq2() {
        return gifloclq2;
    }

    public String getHqTransferred() {
        return hqTransferred;
    }

    public int getId() {
        return Id;
    }

    public int getInningsId() {
        return InningsId;
    }

    public String getLqTransferred() {
        return lqTransferred;
    }

    public String getMatchScore() {
        return MatchScore==null?"":MatchScore;
    }

    public String getMobileViewCount() {
        return mobileViewCount==null?"":mobileViewCount;
    }

    public int getOverNum() {
        return OverNum;
    }

    public Player getPlayer() {
        return Player;
    }

    public Player getPlayer1() {
        return Player1;
    }

    public String getScore() {
        return Score==null?"":Score;
    }

    public String getSnapTransferred() {
        return snapTransferred;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public int getViewCount() {
        return ViewCount;
    }

    /**
     * True if setBye(true) was called or iB is true. For example, isBye false and iB true gives
     * true, and setBye(false) cannot make the result false while iB stays true.
     */
    public boolean isBye() {
        return (isBye)?isBye:iB;
    }

    public boolean isFav() {
        return fav;
    }

    public boolean isFreeHit() {
        return (isFreeHit)?isFreeHit:iFH;
    }

    public boolean isLegBye() {
        return (isLegBye)?isLegBye:iLB;
    }

    /**
     * Same either-flag rule over isNoBall and iNB, whereas isiNB reads iNB alone.
     */
    public boolean isNoBall() {
        return (isNoBall)?isNoBall:iNB;
    }

    /**
     * Same either-flag rule over isWide and iW.
     */
    public boolean isWide() {
        return (isWide)?isWide:iW;
    }

    public void setAdmin(String admin) {
        Admin = admin;
    }

    public void setAdminId(int adminId) {
        AdminId = adminId;
    }

    public void setBallNum(String ballNum) {
        BallNum = ballNum;
    }

    public void setBaller(int baller) {
        Baller = baller;
    }

    public void setBatsman(int batsman) {
        Batsman = batsman;
    }

    public void setBye(boolean bye) {
        isBye = bye;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public void setFreeHit(boolean freeHit) {
        isFreeHit = freeHit;
    }

    public void setGifLocHQ(String gifLocHQ) {
        GifLocHQ = gifLocHQ;
    }

    public void setGifLocHQCF(String gifLocHQCF) {
        GifLocHQCF = gifLocHQCF;
    }

    public void setGifLocLQ(String gifLocLQ) {
        GifLocLQ = gifLocLQ;
    }

    public void setGifSnapLoc(String gifSnapLoc) {
        GifSnapLoc = gifSnapLoc;
    }

    public void setGiflochq2(String giflochq2) {
        this.giflochq2 = giflochq2;
    }

    public void setGiflochqcf2(String giflochqcf2) {
        this.giflochqcf2 = giflochqcf2;
    }

    public void setGifloclq2(String gifloclq2) {
        this.gifloclq2 = gifloclq2;
    }

    public void setHqTransferred(String hqTransferred) {
        this.hqTransferred = hqTransferred;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setInningsId(int inningsId) {
        InningsId = inningsId;
    }

    public void setLegBye(boolean legBye) {
        isLegBye = legBye;
    }

    public void setLqTransferred(String lqTransferred) {
        this.lqTransferred = lqTransferred;
    }

    public void setMatchScore(String matchScore) {
        MatchScore = matchScore;
    }

    public void setMobileViewCount(String mobileViewCount) {
        this.mobileViewCount = mobileViewCount;
    }

    public void setNoBall(boolean noBall) {
        isNoBall = noBall;
    }

    public void setOverNum(int overNum) {
        OverNum = overNum;
    }

    public void setPlayer(com.norlefen.cricingif.DataModels.Player player) {
        Player = player;
    }

    public void setPlayer1(com.norlefen.cricingif.DataModels.Player player1) {
        Player1 = player1;
    }

    public void setScore(String score) {
        Score = score;
    }

    public void setSnapTransferred(String snapTransferred) {
        this.snapTransferred = snapTransferred;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    public void setViewCount(int viewCount) {
        ViewCount = viewCount;
    }

    public void setWide(boolean wide) {
        isWide = wide;
    }
    /**
     * Second flags for no-ball, wide, free hit, leg bye and bye, each ORed into the matching
     * getter above. They have no setters, so they are written by direct field access rather than
     * through this class's methods.
     */
    boolean iNB = false;
    boolean iW = false;
    boolean iFH = false;
    boolean iLB = false;
    boolean iB = false;

    /**
     * Returns iNB alone, so it can be false while isNoBall() is true because setNoBall(true) was
     * called.
     */
    public boolean isiNB() {
        return iNB;
    }
}
