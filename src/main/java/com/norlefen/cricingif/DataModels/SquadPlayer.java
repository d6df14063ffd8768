/*
 * Serializable record of one squad member, read and written through public fields; the ints start
 * at -1, the booleans at false and the strings at "".
 */
package com.norlefen.cricingif.DataModels;

import java.io.Serializable;

public class SquadPlayer  implements Serializable{
    public int PlayerId = -1;
    public int BattingTeam  = -1;
    public int Innings  = -1;
    public String description = "";
    public String fullname = "";
    public int team = -1;
    public int Id = -1;
    public int isCap  = -1;
    public boolean didBat  = false;
    public boolean didBowl  = false;
    public boolean isActive  = false;
    public String Name = "";
}
