package com.zenrilin.meiye.utils.luckpan;

/**
 * One slice of the lucky wheel.
 */
public class LuckPanItem {
    /**
     * The text written on the slice.
     */
    public String name;
}
