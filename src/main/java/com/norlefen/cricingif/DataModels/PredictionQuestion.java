/*
 * Plain holder of public fields for one question, with empty string defaults and predictionTimer
 * starting at -2.
 */
package com.norlefen.cricingif.DataModels;

public class PredictionQuestion {
    public String BallNum="";
    public String BatsmanName="";
    public String BowlerName="";
    public String OverNum="";
    public String Guid="";
    public int predictionTimer=-2;
}
