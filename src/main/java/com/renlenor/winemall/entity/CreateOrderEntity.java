/*
 * Holds the data for an order being created: a count, an order number, one contract entry, a list
 * of cart entries and a store detail, each with a plain getter and setter. Because it implements
 * Serializable, Java serialization of an instance works only if every referenced field type is
 * serializable too.
 */
package com.renlenor.winemall.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateOrderEntity implements Serializable {

    /**
     * Plain int, so it reads 0 until setCount is called.
     */
    private int count;
    private String order_number;
    private WineEntity.ContractsBean contractsBean;
    /**
     * The setter stores the given list reference as is, so later changes to that list show through
     * this object.
     */
    private ArrayList<ShopCarEntity> shopCarEntities;
    /**
     * The field and its accessors use the shopDetail name, but the type and the setter's parameter
     * are StoreDetailEntity.
     */
    private StoreDetailEntity shopDetailEntity;

    public WineEntity.ContractsBean getContractsBean() {
        return contractsBean;
    }

    public void setContractsBean(WineEntity.ContractsBean contractsBean) {
        this.contractsBean = contractsBean;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getOrder_number() {
        return order_number;
    }

    public ArrayList<ShopCarEntity> getShopCarEntities() {
        return shopCarEntities;
    }

    public void setShopCarEntities(ArrayList<ShopCarEntity> shopCarEntities) {
        this.shopCarEntities = shopCarEntities;
    }

    public StoreDetailEntity getShopDetailEntity() {
        return shopDetailEntity;
    }

    public void setShopDetailEntity(StoreDetailEntity storeDetailEntity) {
        this.shopDetailEntity = storeDetailEntity;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }
}
