/*
 * Describes one player: names, born text, team, batting and bowling styles, CIProfile and TwHandle
 * strings, a description and an active flag. Two team fields exist side by side: Team holds a
 * String and Team1 holds a Team object, each with its own accessor pair, and neither is derived
 * from the other. All String fields start empty, isActive starts false and Team1 starts null.
 */
package com.norlefen.cricingif.DataModels;

import java.io.Serializable;

public class Player implements Serializable {
    int Id;
    String FullName="";
    /**
     * Declared as a String while Team1 below uses the Team type; because this field has the type's
     * name, the bare name Team in an expression within this class means this String field.
     */
    String Team="";
    Team Team1;
    boolean isActive=false;
    String Name="";
    String Born="";
    String MajorTeams="";
    String Nickname="";
    String BattingStyle="";
    String BowlingStyle="";
    String CIProfile="";
    String TwHandle="";
    String description="";
    /**
     * Getters return the stored value as is, including null if a setter was given null; nothing
     * here substitutes an empty string.
     */
    public String getBattingStyle() {
        return BattingStyle;
    }



    public String getBorn() {
        return Born;
    }



    public String getBowlingStyle() {
        return BowlingStyle;
    }



    public String getCIProfile() {
        return CIProfile;
    }



    public String getDescription() {
        return description;
    }



    public String getFullName() {
        return FullName;
    }



    public int getId() {
        return Id;
    }



    public String getMajorTeams() {
        return MajorTeams;
    }



    public String getName() {
        return Name;
    }



    public String getNickname() {
        return Nickname;
    }



    public String getTeam() {
        return Team;
    }



    public Team getTeam1() {
        return Team1;
    }



    public String getTwHandle() {
        return TwHandle;
    }



    public boolean isActive() {
        return isActive;
    }



    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }



    public void setBattingStyle(String battingStyle) {
        BattingStyle = battingStyle;
    }



    public void setBorn(String born) {
        Born = born;
    }



    public void setBowlingStyle(String bowlingStyle) {
        BowlingStyle = bowlingStyle;
    }



    public void setCIProfile(String cIProfile) {
        CIProfile = cIProfile;
    }



    public void setDescription(String description) {
        this.description = description;
    }



    public void setFullName(String fullName) {
        FullName = fullName;
    }



    public void setId(int id) {
        Id = id;
    }



    public void setMajorTeams(String majorTeams) {
        MajorTeams = majorTeams;
    }



    public void setName(String name) {
        Name = name;
    }



    public void setNickname(String nickname) {
        Nickname = nickname;
    }



    public void setTeam(String team) {
        Team = team;
    }



    public void setTeam1(Team team) {
        Team1 = team;
    }



    public void setTwHandle(String twHandle) {
        TwHandle = twHandle;
    }

}
