/*
 * Serializable summary of one match for a live-score listing: team ids, titles and nicknames,
 * scores and overs for up to two innings per team, match details, state, batting team, series
 * title, a video flag and two stream addresses. Every string getter except getCustomOvers returns
 * "" for null, so callers can concatenate or compare results without null checks. Int fields start
 * at -1, except PKStream at 0. customType and customOvers are declared after the accessors, and
 * customOvers has only a getter, so it is written by field access rather than a setter.
 */
package com.norlefen.cricingif.DataModels;

import java.io.Serializable;

public class LiveScoresMobile implements Serializable {
    int matchId = -1;
    /**
     * Starts at 0 rather than -1 like the other int fields, and has no getter or setter here.
     */
    int PKStream = 0;
    /**
     * False until setShowVideo(true) is called, and isShowVideo reads it back unchanged.
     */
    boolean showVideo = false;
    String team1Id = "";
    String team1Title = "";
    String team1Nick = "";
    /**
     * Scores and overs are kept as text per team and innings, eight fields in all (two teams by
     * two innings). Each defaults to "" and is returned as "" when null.
     */
    String team1Inns1Score = "";
    String team1Inns2Score = "";
    String team1Inns1Overs = "";
    String team1Inns2Overs = "";
    String team2Id = "";
    String team2Title = "";
    String team2Nick = "";
    String team2Inns1Score = "";
    String team2Inns2Score = "";
    String team2Inns1Overs = "";
    String team2Inns2Overs = "";
    /**
     * Match info, date, time, type, location and closing comment are free text with "" defaults,
     * and none is parsed here.
     */
    String matchInfo = "";
    String matchDate = "";
    String time = "";
    String matchType = "";
    String matchLocation = "";
    String closingComment = "";
    /**
     * -1 until setMatchState is called; the class attaches no meaning to particular values.
     */
    int matchState = -1;
    int pk = -1;
    /**
     * Starts at -1 until setBattingTeam is called, and the class does not relate it to team1Id or
     * team2Id.
     */
    int BattingTeam = -1;
    String seriesTitle = "";
    /**
     * Two stream addresses are kept side by side. getStream and getStreamHLS each map null to "",
     * so an empty result means either unset or null.
     */
    String stream = "";
    String streamHLS = "";

    public int getBattingTeam() {
        return BattingTeam;
    }

    public String getClosingComment() {
        return closingComment == null ? "" : closingComment;
    }

    /**
     * Returns customType, which starts at -1 until setCustomType is called.
     */
    public int getCustomType() {
        return customType;
    }

    public String getMatchDate() {
        return matchDate == null ? "" : matchDate;
    }

    public int getMatchId() {
        return matchId;
    }

    public String getMatchInfo() {
        return matchInfo == null ? "" : matchInfo;
    }

    public String getMatchLocation() {
        return matchLocation == null ? "" : matchLocation;
    }

    public int getMatchState() {
        return matchState;
    }

    public String getMatchType() {
        return matchType == null ? "" : matchType;
    }

    public int getPk() {
        return pk;
    }

    public String getSeriesTitle() {
        return seriesTitle == null ? "" : seriesTitle;
    }

    public String getStream() {
        return stream == null ? "" : stream;
    }

    public String getStreamHLS() {
        return streamHLS == null ? "" : streamHLS;
    }

    public String getTeam1Id() {
        return team1Id == null ? "" : team1Id;
    }

    public String getTeam1Inns1Overs() {
        return team1Inns1Overs == null ? "" : team1Inns1Overs;
    }

    public String getTeam1Inns1Score() {
        return team1Inns1Score == null ? "" : team1Inns1Score;
    }

    public String getTeam1Inns2Overs() {
        return team1Inns2Overs == null ? "" : team1Inns2Overs;
    }

    public String getTeam1Inns2Score() {
        return team1Inns2Score == null ? "" : team1Inns2Score;
    }

    public String getTeam1Nick() {
        return team1Nick == null ? "" : team1Nick;
    }

    public String getTeam1Title() {
        return team1Title == null ? "" : team1Title;
    }

    public String getTeam2Id() {
        return team2Id == null ? "" : team2Id;
    }

    public String getTeam2Inns1Overs() {
        return team2Inns1Overs == null ? "" : team2Inns1Overs;
    }

    public String getTeam2Inns1Score() {
        return team2Inns1Score == null ? "" : team2Inns1Score;
    }

    public String getTeam2Inns2Overs() {
        return team2Inns2Overs == null ? "" : team2Inns2Overs;
    }

    public String getTeam2Inns2Score() {
        return team2Inns2Score == null ? "" : team2Inns2Score;
    }

    public String getTeam2Nick() {
        return team2Nick == null ? "" : team2Nick;
    }

    public String getTeam2Title() {
        return team2Title == null ? "" : team2Title;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public void setBattingTeam(int battingTeam) {
        BattingTeam = battingTeam;
    }

    public void setClosingComment(String closingComment) {
        this.closingComment = closingComment;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setMatchInfo(String matchInfo) {
        this.matchInfo = matchInfo;
    }

    public void setMatchLocation(String matchLocation) {
        this.matchLocation = matchLocation;
    }

    public void setMatchState(int matchState) {
        this.matchState = matchState;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public void setPk(int pk) {
        this.pk = pk;
    }

    public void setSeriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public void setStreamHLS(String streamHLS) {
        this.streamHLS = streamHLS;
    }

    public void setTeam1Id(String team1Id) {
        this.team1Id = team1Id;
    }

    public void setTeam1Inns1Overs(String team1Inns1Overs) {
        this.team1Inns1Overs = team1Inns1Overs;
    }

    public void setTeam1Inns1Score(String team1Inns1Score) {
        this.team1Inns1Score = team1Inns1Score;
    }

    public void setTeam1Inns2Overs(String team1Inns2Overs) {
        this.team1Inns2Overs = team1Inns2Overs;
    }

    public void setTeam1Inns2Score(String team1Inns2Score) {
        this.team1Inns2Score = team1Inns2Score;
    }

    public void setTeam1Nick(String team1Nick) {
        this.team1Nick = team1Nick;
    }

    public void setTeam1Title(String team1Title) {
        this.team1Title = team1Title;
    }

    public void setTeam2Id(String team2Id) {
        this.team2Id = team2Id;
    }

    public void setTeam2Inns1Overs(String team2Inns1Overs) {
        this.team2Inns1Overs = team2Inns1Overs;
    }

    public void setTeam2Inns1Score(String team2Inns1Score) {
        this.team2Inns1Score = team2Inns1Score;
    }

    public void setTeam2Inns2Overs(String team2Inns2Overs) {
        this.team2Inns2Overs = team2Inns2Overs;
    }

    public void setTeam2Inns2Score(String team2Inns2Score) {
        this.team2Inns2Score = team2Inns2Score;
    }

    public void setTeam2Nick(String team2Nick) {
        this.team2Nick = team2Nick;
    }

    public void setTeam2Title(String team2Title) {
        this.team2Title = team2Title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Declared after the setters; field order in Java has no effect on the accessors that use it.
     */
    int customType = -1;

    /**
     * Overs of a match with a custom length (the scorecard's sMatch), as sent by the server.
     */
    String customOvers = "";

    /**
     * Returns customOvers as stored, without the null-to-"" step of the other string getters, so
     * it returns null if the field is assigned null.
     */
    public String getCustomOvers() {
        return customOvers;
    }

}
