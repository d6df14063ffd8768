/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.norlefen.cricingif.DataModels;

public class AddMob_Banner {
}
