/*
 * Shows the user's messages in a list that refreshes on pull and loads older pages automatically
 * at the bottom. The presenter does the fetching and calls back into the show methods, which end
 * the list's refresh or load state and pass items to the adapter. Paging is keyed on the time of
 * the last shown item, and the empty view appears only when a refresh fails with nothing listed.
 */
package com.eldero.android.base.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.R;
import com.eldero.android.base.article.activity.ArticleActivity;
import com.eldero.android.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.base.message.mvp.MessageConstract;
import com.eldero.android.base.message.mvp.MessagePresenter;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class MessageActivity extends BaseActivity<MessageConstract.Presenter> implements MessageConstract.View {

    private InfoListAdapter mListAdapter;
    @ViewInject(R.id.rl_left_back)
    private RelativeLayout rl_left_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoLv;

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_activity;
    }

    @Override
    protected void initView() {
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        tv_title.setText("我的消息");
        rl_left_back.setOnClickListener(view -> finish());
        mListAdapter = new InfoListAdapter(this, "1");
        infoLv.setAdapter(mListAdapter);
        // 下拉刷新
        infoLv.setOnRefreshListener(() -> {
            presenter.requestRefresh();
        });
        // 上拉加载
        infoLv.setOnLoadListener(() -> {
            // With nothing listed there is no last item to page from, so the load ends at once
            // without a request.
            if (mListAdapter.getList().size() == 0) {
                infoLv.onLoadMoreComplete();
            } else {
                // The time of the last item is the cursor for the next page.
                InfoListEntity.InfoEntity infoEntity = mListAdapter.getList().get(mListAdapter.getCount() - 1);
                String time = infoEntity.getTime();
                presenter.requestMore(time);
            }
        });
        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            if (!DoubleClickUtils.isDoubleClick()) {
                // The double-click check drops a second quick tap so the article opens once; the
                // position is taken one lower to index the adapter's list.
                ArticleActivity.intentActivity(this, mListAdapter.getList().get(position - 1),"");
            }
        });
    }

    @Override
    protected void initData() {
        // Both calls go to the presenter in this order on start; the refresh outcome comes back
        // through showRefreshList or showRefreshError.
        presenter.queryInfoList();
        presenter.requestRefresh();
    }

    @Override
    public void setPresenter() {
        presenter = new MessagePresenter();
    }

    public static void intentActivity(Activity activity) {
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 列表刷新数据展示
     *
     * @param list
     */
    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> list) {
        infoLv.onRefreshComplete();
        mListAdapter.notifyRefresh(list);
    }

    /**
     * 列表更多数据展示
     *
     * @param list
     */
    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> list) {
        // Clears the failed flag that showMoreError sets, so a later successful load is no longer
        // marked as failed.
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyMore(list);
    }

    /**
     * 列表刷新异常
     */
    @Override
    public void showRefreshError() {
        infoLv.onRefreshComplete();
        // A failed refresh keeps any items already shown; only an empty list switches to the empty
        // view.
        if (mListAdapter.getList().size() == 0) {
            showEmptyView();
        }
    }

    /**
     * 列表加载更多异常
     */
    @Override
    public void showMoreError() {
        infoLv.setLoadFailed(true);
        infoLv.onLoadMoreComplete();
    }


    public void showEmptyView() {
        // The empty view is added once; a later failure finds it already in place.
        if (infoLv.getEmptyView() != null) {
            return;
        }
        // Inflated against the list view without attaching, sized to match its parent (-1 is
        // MATCH_PARENT), then added beside the list in the list's parent, which must be a
        // ViewGroup.
        View noDataView = LayoutInflater.from(this).inflate(R.layout.message_nodata_bg, infoLv, false);
        noDataView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        ((ViewGroup) infoLv.getParent()).addView(noDataView);
        infoLv.setEmptyView(noDataView);
    }

}
