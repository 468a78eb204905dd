/*
 * Wraps one integer wkid, which is 0 until setWkid is called.
 */
package com.melnetra.entity;

public class SpatialReferenceProp {
    public SpatialReferenceProp() {
    }

    int wkid;

    public int getWkid() {
        return wkid;
    }

    public void setWkid(int wkid) {
        this.wkid = wkid;
    }
}
