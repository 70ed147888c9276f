/*
 * Keeps cart entities in memory, keyed by entity id, in two parallel containers. put writes the
 * same entity to both a SparseArray and a LinkedHashMap. Only after both are updated does it call
 * every listener's onChange, in registration order. The getters return these live containers, not
 * copies.
 */
package com.renlenor.winemall.cache;

import android.content.Context;
import android.util.SparseArray;

import com.renlenor.winemall.entity.ShopCarEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ShopCarUtils {
    private Context mContext;
    private static final String GOU_SHOP_CAR = "GOU_SHOP_CAR";
    /**
     * The SparseArray iterates by ascending id, while the map keeps the order in which ids were
     * first added.
     */
    public SparseArray<ShopCarEntity> datas = null;
    public LinkedHashMap<Integer,ShopCarEntity> mDatas=null;


    //监听物品改变
    private List<ShopCarDataChangeListener> mDataChangeListener  = new ArrayList<ShopCarDataChangeListener>();

    public interface ShopCarDataChangeListener{
        void onChange();
    }

    public ShopCarUtils(Context context) {
        datas=new SparseArray<ShopCarEntity>();
        mDatas=new LinkedHashMap<Integer, ShopCarEntity>();
        mContext = context;
    }
    /**
     * An existing id is replaced in both containers. For example, put(a with id 5) then put(b with
     * id 5) leaves only b, still at id 5's original map position.
     */
    public void put(ShopCarEntity cart) {
        datas.put(cart.getId(), cart);
        mDatas.put(cart.getId(), cart);
        //数据变化监听-通知
        if (mDataChangeListener!=null) {
            for (ShopCarDataChangeListener shopCarDataChangeListener : mDataChangeListener) {
                shopCarDataChangeListener.onChange();
            }
        }
    }

    public SparseArray<ShopCarEntity> getGouShopCar(){
        return datas;
    }
    public LinkedHashMap<Integer,ShopCarEntity> getGouMapShopCar(){
        return mDatas;
    }

    /**
     * Listeners are appended without any duplicate check, so registering the same one twice makes
     * it fire twice on each put.
     */
    public void setOnShopCarDataChangeListener(ShopCarDataChangeListener shopCarDataChangeListener) {
        mDataChangeListener.add(shopCarDataChangeListener);
    }
}
