/*
 * Stores one ranking entry: a position, rank type, rating strings, player id and name, a team id
 * with a linked Team object, and a followed flag that setFollowed can flip. Ints other than teamId
 * start at 0, teamId starts at -1, and Strings start empty; no getter replaces a null.
 */
package com.norlefen.cricingif.DataModels;

import java.io.Serializable;

public class Ranking implements Serializable{
      /**
       * Named after its own type Team; in expressions the name resolves to this field, which
       * setTeam assigns and which stays null until then.
       */
      Team Team;
      int id;
      int playerId;
      int rankPosition;
      int rankType;
      /**
       * Starts at -1, unlike the other ints, so an entry whose team id was never set reports -1
       * rather than 0.
       */
      int teamId=-1;
      boolean isFollowed=false;
      String rating="";
      String playerName="";
      String highestRating="";
      String icc_player_rank_type="";

      public String getHighestRating() {
        return highestRating;
    }

    public String getIcc_player_rank_type() {
        return icc_player_rank_type;
    }

    
    public int getId() {
          return id;
    }

    public int getPlayerId() {
          return playerId;
    }

    public String getPlayerName() {
          return playerName;
    }
    public int getRankPosition() {
          return rankPosition;
    }
    public int getRankType() {
          return rankType;
    }
    public String getRating() {
          return rating;
    }

    public Team getTeam() {
          return Team;
    }
    public int getTeamId() {
          return teamId;
    }
    public boolean isFollowed() {
          return isFollowed;
    }

    public void setFollowed(boolean isFollowed) {
          this.isFollowed = isFollowed;
    }

    public void setHighestRating(String highestRating) {
          this.highestRating = highestRating;
    }

    public void setIcc_player_rank_type(String icc_player_rank_type) {
        this.icc_player_rank_type = icc_player_rank_type;
    }

    public void setId(int id) {
          this.id = id;
    }

    public void setPlayerId(int playerId) {
          this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
          this.playerName = playerName;
    }

    public void setRankPosition(int rankPosition) {
          this.rankPosition = rankPosition;
    }

    public void setRankType(int rankType) {
          this.rankType = rankType;
    }

    public void setRating(String rating) {
          this.rating = rating;
    }

    public void setTeam(Team team) {
          Team = team;
    }

    public void setTeamId(int teamId) {
          this.teamId = teamId;
    }

      
}
