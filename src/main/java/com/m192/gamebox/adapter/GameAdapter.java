/*
 * Binds hot-game rows for a BaseQuickAdapter list. convert fills the icon, name and description
 * through the static bindGame, which NewGameAdapter also calls, and then sets the download button
 * text. The button shows a percent only while MainFragment.isHotGame is true and the row's layout
 * position equals the value given to setDownloadPosition; every other row reads "下载". Button taps
 * go to the adapter's child-click listener.
 */
package com.m192.gamebox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.m192.gamebox.R;
import com.m192.gamebox.domain.AllGameResult;
import com.m192.gamebox.fragment.MainFragment;

import java.util.List;

/**
 * 游戏列表（首页最热游戏），一行一个游戏
 */
public class GameAdapter extends BaseQuickAdapter<AllGameResult.ListsBean> {

    /**
     * -1 matches no layout position, so no row shows a percent until setDownloadPosition is
     * called.
     */
    private int downloadPosition = -1;

    public GameAdapter(int layoutResId, List<AllGameResult.ListsBean> data) {
        super(layoutResId, data);
    }

    //---正在下载的行，它的按钮显示下载进度
    public void setDownloadPosition(int downloadPosition) {
        this.downloadPosition = downloadPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, AllGameResult.ListsBean item) {
        bindGame(helper, item);
        // Example: with downloadPosition 2 and downloadPercent 25.7, row 2 shows "25%" because
        // intValue truncates, and row 3 shows "下载". The text changes only when the row is bound
        // again.
        helper.setText(R.id.game_item_download, MainFragment.isHotGame && helper.getLayoutPosition() == downloadPosition
                ? MainFragment.downloadPercent.intValue() + "%" : "下载");
        // Registers the button as a child view, so its taps reach the item-child-click listener
        // rather than the row click.
        helper.addOnClickListener(R.id.game_item_download);
    }

    //---游戏行（game_item）的图标、名称与简介，新游列表也用它
    static void bindGame(BaseViewHolder helper, AllGameResult.ListsBean item) {
        helper.setText(R.id.game_item_name, item.getGamename());
        helper.setText(R.id.game_item_description, item.getDescription());
        Glide.with(helper.itemView.getContext()).load(item.getPic())
                .into((ImageView) helper.getView(R.id.game_item_icon));
    }
}
