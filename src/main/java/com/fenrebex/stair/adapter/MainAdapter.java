/*
 * Fills a RecyclerView with calculator entries from a list of MainBean items. Each row shows the
 * bean's image through Glide and its title, and a tap opens CalculateActivity with the row's
 * position as "index" and the title as "name". The adapter keeps the caller's list by reference
 * and reads it directly on every count and bind.
 */
package com.fenrebex.stair.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrebex.stair.R;
import com.fenrebex.stair.bean.MainBean;
import com.fenrebex.stair.calculate.CalculateActivity;
import com.bumptech.glide.Glide;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {

    /**
     * Used both to build the Intent and to start it when a row is tapped.
     */
    private Context context;
    private List<MainBean> data;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgIv;
        private TextView titleTv;

        public ViewHolder(View itemView) {
            super(itemView);

            imgIv = itemView.findViewById(R.id.iv_img);
            titleTv = itemView.findViewById(R.id.tv_title);
        }
    }

    public MainAdapter(Context context, List<MainBean> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_calculator, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewholder, int position) {
        loadItem(viewholder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The click listener captures this position and bean at bind time, so the third row, for
     * example, sends index 2 and its own title.
     */
    public void loadItem(ViewHolder holder, int position) {
        MainBean bean = data.get(position);
        // getSrc returns an int, so Glide treats it as a drawable resource id rather than a URL.
        Glide.with(holder.itemView).load(bean.getSrc()).into(holder.imgIv);
        holder.titleTv.setText(bean.getTitle());
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, CalculateActivity.class);
            intent.putExtra("index", position);
            intent.putExtra("name", bean.getTitle());
            context.startActivity(intent);
        });
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position. onCreateViewHolder ignores viewType and inflates the same layout for all of
     * them.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
