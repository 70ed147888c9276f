/*
 * Lists a store's wines with name, chateau, year, grade and cover image. Tapping a row opens the
 * wine's detail screen, and each row has a plus/minus control for its cart count. Counts are read
 * from and written to the shared ShopCarUtils: each button click puts a new entry keyed by wine
 * id. The adapter registers as the cart's change listener, so onChange rebinds every row, and each
 * bind reads the count back from the cart.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatstore.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.cache.ShopCarUtils;
import com.renlenor.winemall.entity.ShopCarEntity;
import com.renlenor.winemall.entity.WineEntity;
import com.renlenor.winemall.net.ImageLoader;
import com.renlenor.winemall.ui.activitys.winedetail.WineDetailActivity;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.view.NumberAddSubRedView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CloudBoatStoreDetailProductAdapter extends CommonAdapter<WineEntity> implements ShopCarUtils
        .ShopCarDataChangeListener {

    /**
     * Cart store shared with the caller; every count this list shows or changes goes through it.
     */
    private ShopCarUtils shopCarUtils;

    public CloudBoatStoreDetailProductAdapter(Context context, List<WineEntity> datas, ShopCarUtils
            shopCarUtils) {
        super(context, R.layout.item_store_detail_product, datas);
        this.shopCarUtils = shopCarUtils;
        // shopCarUtils is dereferenced here, so it must not be null. Registering lets cart changes
        // made anywhere reach onChange.
        this.shopCarUtils.setOnShopCarDataChangeListener(this);
    }

    @Override
    protected void convert(final ViewHolder holder, final WineEntity productsBean, int position) {
        holder.setText(R.id.tv_english_name, productsBean.getEn_name());
        holder.setText(R.id.tv_name, productsBean.getName());
        holder.setText(R.id.chanqu, productsBean.getChateau());
        // Appending an empty string turns the numeric age into the text that setText takes.
        holder.setText(R.id.nianfen, productsBean.getAge()+"");
        holder.setText(R.id.dengji, productsBean.getGrade());
        ImageLoader.loadImage(mContext, productsBean.getCoverimage(), (ImageView) holder.getView
                (R.id.iv_icon));
        // The last row hides its divider; every other row shows one.
        if (mDatas != null && (position + 1) == mDatas.size()) {
            holder.setVisible(R.id.view_divider, false);
        } else {
            holder.setVisible(R.id.view_divider, true);
        }
        holder.setOnClickListener(R.id.item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到详情
                WineDetailActivity.open(mContext, productsBean);
            }
        });
        NumberAddSubRedView numberAddSubView = holder.getView(R.id.num_control);
        // The control is set from the cart on every bind, so a reused row never shows another
        // wine's count.
        numberAddSubView.setValue(getWineAddNum(productsBean));
        numberAddSubView.setOnButtonClickListener(new NumberAddSubRedView.OnButtonClickListener() {
            @Override
            public void onButtonAddClick(View view, int value) {
                LogUtils.e(value + "");
                // value is the count the control reports after the click. It is written as the
                // whole count, not as a difference.
                setShopData(productsBean, value);
            }

            @Override
            public void onButtonSubClick(View view, int value) {
                LogUtils.e(value + "");
                setShopData(productsBean, value);
            }
        });
    }



    @Override
    public void onChange() {
        // Rebinding all rows re-reads every count from the cart, so the controls stay in step with
        // changes made elsewhere.
        notifyDataSetChanged();
    }

    /**
     * Builds a new entry holding the wine's id, the new count and the wine itself, then hands it
     * to the cart store.
     */
    private void setShopData(WineEntity wineBean, int value) {
        ShopCarEntity shopCarEntity = new ShopCarEntity();
        shopCarEntity.setId(wineBean.getId());
        shopCarEntity.setCount(value);
        shopCarEntity.setWineEntity(wineBean);
        shopCarUtils.put(shopCarEntity);
    }

    /**
     * 获取值
     */
    private int getWineAddNum(WineEntity wineBean) {
        // Returns 0 when there is no cart store or it gives no map. Otherwise the wine is looked
        // up by id, and a wine not in the map yields the count of a newly constructed
        // ShopCarEntity.
        SparseArray<ShopCarEntity> gouShopCar = null;
        int num;
        if (shopCarUtils != null) {
            gouShopCar = shopCarUtils.getGouShopCar();
        }
        if (gouShopCar == null) {
            num = 0;
        } else {
            ShopCarEntity shopcarEntity = gouShopCar.get(wineBean.getId(), new ShopCarEntity());
            num = shopcarEntity.getCount();
        }
        return num;
    }
}
