/*
 * One award entry with a name, a time text and a draw value, all strings with getters only.
 */
package com.zenrilin.meiye.model.award;

public class AwardItemVo {
    private String name;
    private String abstractTime;
    private String draw;

    public String getName() {
        return name;
    }

    public String getAbstractTime() {
        return abstractTime;
    }

    public String getDraw() {
        return draw;
    }
}
