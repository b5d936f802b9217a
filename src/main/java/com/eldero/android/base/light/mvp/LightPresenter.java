/*
 * Builds the cached lists for a column and hands them to the view, and refreshes the column's
 * categories from the server before building them again.
 */
package com.eldero.android.base.light.mvp;

import com.eldero.android.base.column.mvp.ColumnContract;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.base.column.mvp.ColumnModel;
import com.eldero.android.config.BaseConfig;
import com.eldero.android.platform.base.BasePresenterImp;

import java.util.ArrayList;
import java.util.List;

public class LightPresenter extends BasePresenterImp<LightConstract.View> implements LightConstract.Presenter {
    private ColumnModel columnModel = new ColumnModel();

    @Override
    public void requestGovServiceList(String parid) {
        columnModel.requestCates(parid, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> list) {
                // The downloaded list itself is not used; the lists are rebuilt from the cache,
                // and a failed request leaves the view as it was.
                getLocList(parid);
            }

            @Override
            public void requestFailed(String msg) {
            }
        });
    }

    /**
     * 获取本地缓存数据
     */
    @Override
    public void getLocList(String columnid) {
        List<ColumnEntity.ResourceEntity> allList = new ArrayList<>();
        // 获取热门应用分类
        List<ColumnEntity.ResourceEntity> scrollList = columnModel.getColumnList(columnid, BaseConfig.HOT_APP);
        if (scrollList != null && scrollList.size() > 0) {
            // Only the first hot-app entry is used: it heads the combined list even when it has no
            // children, and its children become the scroll list.
            allList.add(scrollList.get(0));
            //本地查询相应缓存数据
            List<ColumnEntity.ResourceEntity> sonList = columnModel.getColumnList(scrollList.get(0).getResourceId());
            view.showScrollList(sonList);
        } else {
            //处理 当APP分类 没数据时处理
            view.showScrollList(null);
        }
        //获取栏目列表
        List<ColumnEntity.ResourceEntity> classList = columnModel.getColumnList(columnid, "1");
        // Each column listed under "1" is added followed by its children, and columns without
        // children are dropped, so columns A (a1, a2) and B (none) give [hot, A, a1, a2].
        if (classList != null && classList.size() > 0) {
            for (ColumnEntity.ResourceEntity entity : classList) {
                List<ColumnEntity.ResourceEntity> sonList = columnModel.getColumnList(entity.getResourceId());
                if (sonList != null && sonList.size() > 0) {
                    allList.add(entity);
                    allList.addAll(sonList);
                }
            }
        }
        view.showLocalList(allList);
    }
}
