package com.norlefen.cricingif.DataModels;

/**
 * Child row of a GroupInfo. Nothing reads its members yet.
 */
public class ChildInfo {
}
