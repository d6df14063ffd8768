/*
 * Models one innings: its ids, batting team, score and overs as strings, plus eleven batsman and
 * eleven bowler slots held as separate InningPlayer fields. Slots are filled through setters.
 * setActivePlayers then flattens the non-empty slots into activePlayers, counts them and marks
 * each batsman's InningPlayer with isBatsman. The list and counts are public state that only
 * setActivePlayers updates, so it must run after the slots are set and again after any slot
 * changes. String getters turn null into empty text, while slot getters return the field as is,
 * null included.
 */
package com.norlefen.cricingif.DataModels;

import java.util.ArrayList;

public class AllInnings {
    /**
     * Numeric ids stay 0 when never set.
     */
    int innsId;
    int inningsNumber;
    int battingTeamId;
    String battingTeamTitle = "";
    String Score = "";
    String Overs = "";
    /**
     * setActivePlayers treats a slot as empty when it is null or its player id is 0, and skips it
     * either way.
     */
    InningPlayer batsman1;
    InningPlayer batsman2;
    InningPlayer batsman3;
    InningPlayer batsman4;
    InningPlayer batsman5;
    InningPlayer batsman6;
    InningPlayer batsman7;
    InningPlayer batsman8;
    InningPlayer batsman9;
    InningPlayer batsman10;
    InningPlayer batsman11;
    /**
     * Bowler slots follow the same empty rule and always come after every batsman in
     * activePlayers.
     */
    InningPlayer bowler1;
    InningPlayer bowler2;
    InningPlayer bowler3;
    InningPlayer bowler4;
    InningPlayer bowler5;
    InningPlayer bowler6;
    InningPlayer bowler7;
    InningPlayer bowler8;
    InningPlayer bowler9;
    InningPlayer bowler10;
    InningPlayer bowler11;
    /**
     * Rebuilt from scratch by each setActivePlayers call, holding batsmen in slot order 1 to 11,
     * then bowlers 1 to 11. The first activeBatsmen entries are batsmen and the rest are bowlers.
     * An InningPlayer placed in both a batsman and a bowler slot appears twice.
     */
    public ArrayList<InningPlayer> activePlayers = new ArrayList<>();
    /**
     * After setActivePlayers, activeBatsmen plus activeBowlers equals activePlayers.size(); e.g.
     * batsmen 1 to 3 filled and bowler1 with id 0 gives 3 batsmen, 0 bowlers and a list of three.
     */
    public int activeBatsmen = 0;
    public int activeBowlers = 0;

    /**
     * Returns the raw slot, which may be null, unlike the string getters.
     */
    public InningPlayer getBatsman1() {
        return batsman1;
    }

    public InningPlayer getBatsman10() {
        return batsman10;
    }

    public InningPlayer getBatsman11() {
        return batsman11;
    }

    public InningPlayer getBatsman2() {
        return batsman2;
    }

    public InningPlayer getBatsman3() {
        return batsman3;
    }

    public InningPlayer getBatsman4() {
        return batsman4;
    }

    public InningPlayer getBatsman5() {
        return batsman5;
    }

    public InningPlayer getBatsman6() {
        return batsman6;
    }

    public InningPlayer getBatsman7() {
        return batsman7;
    }

    public InningPlayer getBatsman8() {
        return batsman8;
    }

    public InningPlayer getBatsman9() {
        return batsman9;
    }

    public int getBattingTeamId() {
        return battingTeamId;
    }

    /**
     * A null title reads back as an empty string, so callers can use the result without a null
     * check.
     */
    public String getBattingTeamTitle() {
        return battingTeamTitle == null ? "" : battingTeamTitle;
    }

    public InningPlayer getBowler1() {
        return bowler1;
    }

    public InningPlayer getBowler10() {
        return bowler10;
    }

    public InningPlayer getBowler11() {
        return bowler11;
    }

    public InningPlayer getBowler2() {
        return bowler2;
    }

    public InningPlayer getBowler3() {
        return bowler3;
    }

    public InningPlayer getBowler4() {
        return bowler4;
    }

    public InningPlayer getBowler5() {
        return bowler5;
    }

    public InningPlayer getBowler6() {
        return bowler6;
    }

    public InningPlayer getBowler7() {
        return bowler7;
    }

    public InningPlayer getBowler8() {
        return bowler8;
    }

    public InningPlayer getBowler9() {
        return bowler9;
    }

    public int getInningsNumber() {
        return inningsNumber;
    }

    public int getInnsId() {
        return innsId;
    }

    public String getOvers() {
        return Overs == null ? "" : Overs;
    }

    public String getScore() {
        return Score == null ? "" : Score;
    }

    /**
     * Clears the list and both counters before adding, so two calls in a row give the same list
     * and counts rather than doubled ones.
     */
    public void setActivePlayers() {
        activePlayers.clear();
        activeBatsmen = 0;
        activeBowlers = 0;
        // Gaps are allowed: with batsman1 and batsman3 filled and batsman2 null, the list is
        // [batsman1, batsman3] and activeBatsmen is 2.
        if (batsman1 != null && batsman1.getId() != 0) {
            // isBatsman is set on the InningPlayer object itself, so anyone else holding that
            // object sees the change; nothing here sets it back to false.
            batsman1.isBatsman = true;
            activeBatsmen++;
            activePlayers.add(batsman1);
        }
        if (batsman2 != null && batsman2.getId() != 0) {
            batsman2.isBatsman = true;
            activeBatsmen++;
            activePlayers.add(batsman2);
        }
        if (batsman3 != null && batsman3.getId() != 0) {
            batsman3.isBatsman = true;
            activeBatsmen++;
            activePlayers.add(batsman3);
        }
        if (batsman4 != null && batsman4.getId() != 0) {
            batsman4.isBatsman = true;
            activeBatsmen++;
            activePlayers.add(batsman4);
        }
        if (batsman5 != null && batsman5.getId() != 0) {
            batsman5.isBatsman = true;
            activeBatsmen++;
            activePlayers.add(batsman5);
        }
        if (batsman6 != null && batsman6.getId() != 0) {
            batsman6.isBatsman = true;
            activeBatsmen++;
            activePlayers.add(batsman6);
        }
        if (batsman7 != null && batsman7.getId() != 0) {
            batsman7.isBatsman = true;
            activeBatsmen++;
            activePlayers.add(batsman7);
        }
        if (batsman8 != null && batsman8.getId() != 0) {
            batsman8.isBatsman = true;
            activeBatsmen++;
            activePlayers.add(batsman8);
        }
        if (batsman9 != null && batsman9.getId() != 0) {
            batsman9.isBatsman = true;
            activeBatsmen++;
            activePlayers.add(batsman9);
        }
        if (batsman10 != null && batsman10.getId() != 0) {
            batsman10.isBatsman = true;
            activeBatsmen++;
            activePlayers.add(batsman10);
        }
        if (batsman11 != null && batsman11.getId() != 0) {
            batsman11.isBatsman = true;
            activeBatsmen++;
            activePlayers.add(batsman11);
        }

        // Bowler entries leave isBatsman as it was, so a bowler object keeps any true value from
        // an earlier pass as a batsman.
        if (bowler1 != null && bowler1.getId() != 0) {
            activeBowlers++;
            activePlayers.add(bowler1);
        }
        if (bowler2 != null && bowler2.getId() != 0) {
            activeBowlers++;
            activePlayers.add(bowler2);
        }
        if (bowler3 != null && bowler3.getId() != 0) {
            activeBowlers++;
            activePlayers.add(bowler3);
        }
        if (bowler4 != null && bowler4.getId() != 0) {
            activeBowlers++;
            activePlayers.add(bowler4);
        }
        if (bowler5 != null && bowler5.getId() != 0) {
            activeBowlers++;
            activePlayers.add(bowler5);
        }
        if (bowler6 != null && bowler6.getId() != 0) {
            activeBowlers++;
            activePlayers.add(bowler6);
        }
        if (bowler7 != null && bowler7.getId() != 0) {
            activeBowlers++;
            activePlayers.add(bowler7);
        }
        if (bowler8 != null && bowler8.getId() != 0) {
            activeBowlers++;
            activePlayers.add(bowler8);
        }
        if (bowler9 != null && bowler9.getId() != 0) {
            activeBowlers++;
            activePlayers.add(bowler9);
        }
        if (bowler10 != null && bowler10.getId() != 0) {
            activeBowlers++;
            activePlayers.add(bowler10);
        }
        if (bowler11 != null && bowler11.getId() != 0) {
            activeBowlers++;
            activePlayers.add(bowler11);
        }
    }

    /**
     * Changing a slot does not touch activePlayers or the counts until setActivePlayers runs
     * again.
     */
    public void setBatsman1(InningPlayer batsman1) {
        this.batsman1 = batsman1;
    }

    public void setBatsman10(InningPlayer batsman10) {
        this.batsman10 = batsman10;
    }

    public void setBatsman11(InningPlayer batsman11) {
        this.batsman11 = batsman11;
    }

    public void setBatsman2(InningPlayer batsman2) {
        this.batsman2 = batsman2;
    }

    public void setBatsman3(InningPlayer batsman3) {
        this.batsman3 = batsman3;
    }

    public void setBatsman4(InningPlayer batsman4) {
        this.batsman4 = batsman4;
    }

    public void setBatsman5(InningPlayer batsman5) {
        this.batsman5 = batsman5;
    }

    public void setBatsman6(InningPlayer batsman6) {
        this.batsman6 = batsman6;
    }

    public void setBatsman7(InningPlayer batsman7) {
        this.batsman7 = batsman7;
    }

    public void setBatsman8(InningPlayer batsman8) {
        this.batsman8 = batsman8;
    }

    public void setBatsman9(InningPlayer batsman9) {
        this.batsman9 = batsman9;
    }

    public void setBattingTeamId(int battingTeamId) {
        this.battingTeamId = battingTeamId;
    }

    public void setBattingTeamTitle(String battingTeamTitle) {
        this.battingTeamTitle = battingTeamTitle;
    }

    /**
     * As with batsman slots, activePlayers and activeBowlers keep their old values until
     * setActivePlayers runs again.
     */
    public void setBowler1(InningPlayer bowler1) {
        this.bowler1 = bowler1;
    }

    public void setBowler10(InningPlayer bowler10) {
        this.bowler10 = bowler10;
    }

    public void setBowler11(InningPlayer bowler11) {
        this.bowler11 = bowler11;
    }

    public void setBowler2(InningPlayer bowler2) {
        this.bowler2 = bowler2;
    }

    public void setBowler3(InningPlayer bowler3) {
        this.bowler3 = bowler3;
    }

    public void setBowler4(InningPlayer bowler4) {
        this.bowler4 = bowler4;
    }

    public void setBowler5(InningPlayer bowler5) {
        this.bowler5 = bowler5;
    }

    public void setBowler6(InningPlayer bowler6) {
        this.bowler6 = bowler6;
    }

    public void setBowler7(InningPlayer bowler7) {
        this.bowler7 = bowler7;
    }

    public void setBowler8(InningPlayer bowler8) {
        this.bowler8 = bowler8;
    }

    public void setBowler9(InningPlayer bowler9) {
        this.bowler9 = bowler9;
    }

    public void setInningsNumber(int inningsNumber) {
        this.inningsNumber = inningsNumber;
    }

    public void setInnsId(int innsId) {
        this.innsId = innsId;
    }

    /**
     * A null passed here reads back as empty text through getOvers, and the same holds for Score
     * through getScore.
     */
    public void setOvers(String overs) {
        Overs = overs;
    }

    public void setScore(String score) {
        Score = score;
    }
}
