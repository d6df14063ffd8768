package com.norlefen.cricingif.DataModels;

/**
 * A child row of a GroupInfo.
 */
public class ChildInfo {
}
