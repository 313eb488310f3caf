/*
 * Shows at most maxCount new games, using the same game_item row as the hot list with the download
 * button hidden. Each row tap is passed to an optional OnItemClickListener together with the
 * tapped bean. The list is held by reference, so items the owner adds later appear only after a
 * notify call. The cap is applied on every getItemCount call.
 */
package com.m192.gamebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.m192.gamebox.R;
import com.m192.gamebox.domain.NewGameResult;

import java.util.List;

/**
 * 首页新游列表，最多显示 maxCount 行
 */
public class NewGameAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    private final List<NewGameResult.ListsBean> datas;
    private final int maxCount;
    private OnItemClickListener onItemClickListener;

    public NewGameAdapter(Context context, List<NewGameResult.ListsBean> datas, int maxCount) {
        this.context = context;
        this.datas = datas;
        this.maxCount = maxCount;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.game_item, parent, false));
        // New-game rows never offer downloading, so the button is set to GONE once for each
        // created holder. Binding never shows it again, so recycled holders keep it hidden.
        holder.getView(R.id.game_item_download).setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        final NewGameResult.ListsBean bean = datas.get(position);
        GameAdapter.bindGame(holder, bean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setOnItemClickListener is called does nothing.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(v, position, bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 6 items with maxCount 3 give 3 rows, 2 items give 2 rows, and an empty list
        // gives 0.
        return Math.min(datas.size(), maxCount);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, NewGameResult.ListsBean bean);
    }
}
