/*
 * Fixture fields for a series with no accessors, so only same-package code can reach them
 * directly; strings start as "" and matchId at -1.
 */
package com.norlefen.cricingif.DataModels;

public class FixturesBySeries {
    String msTitle = "", HostTeam = "", VisitingTeam = "";
    String Description = "";
    int msId;
    String seriesStartingDate = "";
    String description1 = "";
    String HostNickname = "", VisitingNickname = "";
    int matchId = -1;
    String time = "";
    String closingcomment = "";
    String headline = "";
    String startingdatetime = "";
}
