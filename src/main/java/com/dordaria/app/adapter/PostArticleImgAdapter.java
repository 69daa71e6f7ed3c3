package com.dordaria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dordaria.app.R;

import java.util.List;

/**
 * The picture grid of the release screens: one cell per path of the list the screen owns (local
 * photos, and the add tile, whose path contains the plus_icon_string text). The add tile shows
 * the hint and how many of the max photos are in; the cell at the QR position is marked.
 */
public class PostArticleImgAdapter extends RecyclerView.Adapter<PostArticleImgAdapter.Holder> {

    private final Context context;
    private final List<String> images;
    private final String hint;
    private final int max;
    /** The cell that carries the QR code; -1 for none. */
    private int position = -1;

    public PostArticleImgAdapter(Context context, List<String> images, String hint, int max) {
        this.context = context;
        this.images = images;
        this.hint = hint;
        this.max = max;
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_post_article_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int index) {
        String path = images.get(index);
        boolean addTile = path.contains(context.getString(R.string.plus_icon_string));
        Glide.with(context).load(path).into(holder.image);
        holder.hint.setVisibility(addTile ? View.VISIBLE : View.GONE);
        holder.hint.setText(hint + "\n" + (images.size() - 1) + "/" + max);
        holder.qrcode.setVisibility(index == position && !addTile ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView hint;
        final TextView qrcode;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_img);
            hint = itemView.findViewById(R.id.tv_hint);
            qrcode = itemView.findViewById(R.id.tv_qrcode);
        }
    }
}
