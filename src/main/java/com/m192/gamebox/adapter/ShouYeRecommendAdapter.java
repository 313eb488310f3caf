/*
 * Lays out recommended games as recommend_item cells, each with a name and an icon loaded by
 * Glide. Taps and long presses go to an OnItemClickListener along with the adapter position.
 * setData swaps the backing list but sends no notify, so the caller must notify afterwards for the
 * grid to redraw. The list must be non-null whenever the RecyclerView asks for getItemCount.
 */
package com.m192.gamebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.m192.gamebox.R;
import com.m192.gamebox.domain.RecommendedGameBean;

import java.util.List;

/**
 * 首页推荐游戏，横向一格一个游戏
 */
public class ShouYeRecommendAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Not final because setData replaces it, and getItemCount dereferences it on every layout.
     */
    private List<RecommendedGameBean.Bean> datas;
    private final Context context;
    private OnItemClickListener onItemClickListener;

    public ShouYeRecommendAdapter(List<RecommendedGameBean.Bean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setData(List<RecommendedGameBean.Bean> datas) {
        // Replaces the reference only; no change is announced to the RecyclerView here.
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.recommend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        RecommendedGameBean.Bean bean = datas.get(position);
        holder.setText(R.id.recommend_item_name, bean.getGameName());
        Glide.with(context).load(bean.getPic()).into((ImageView) holder.getView(R.id.recommend_item_icon));
        // The listener reads holder.getAdapterPosition() at tap time instead of the bound
        // position, so a cell that has shifted reports its current index. While a layout is
        // pending it can be RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemLongClick(v, holder.getAdapterPosition());
                // Returning true consumes the long press even when no listener is set, so it is
                // not also delivered as a plain click.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
