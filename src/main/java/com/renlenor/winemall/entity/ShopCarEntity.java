/*
 * A serializable record pairing an id and a count with one WineEntity; because it is Serializable,
 * it can travel in an Intent extra or Bundle.
 */
package com.renlenor.winemall.entity;

import java.io.Serializable;

public class ShopCarEntity implements Serializable {

    private int id;
    private int count;
    /**
     * Null until set; nothing in this class builds or checks it.
     */
    private WineEntity wineEntity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public WineEntity getWineEntity() {
        return wineEntity;
    }

    public void setWineEntity(WineEntity wineEntity) {
        this.wineEntity = wineEntity;
    }
}
