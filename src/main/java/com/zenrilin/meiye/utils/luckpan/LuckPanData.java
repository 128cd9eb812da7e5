/*
 * Holds the slice list that NewLuckView counts, colours and labels.
 */
package com.zenrilin.meiye.utils.luckpan;

import java.util.ArrayList;

/**
 * The slices of the lucky wheel, clockwise from the one under the indicator.
 */
public class LuckPanData {
    public ArrayList<LuckPanItem> items;
}
