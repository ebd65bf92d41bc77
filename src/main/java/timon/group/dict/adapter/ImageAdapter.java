/*
 * Shows a list of ItemImage thumbnails, one ImageView per row, loading each thumbnail URL with
 * Glide and reporting taps to an optional listener. The list is held by reference, so code that
 * changes it must call a notify method itself; WordSuggestAdapter does this by refilling the
 * shared list and calling notifyDataSetChanged.
 */
package timon.group.dict.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import timon.group.dict.globle.ItemImage;
import timon.group.learnenglish.R;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    /**
     * Optional; taps are ignored while it is null.
     */
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int imagePos, ItemImage item);
    }

    private Context context;
    private List<ItemImage> items;

    public ImageAdapter(Context context, List<ItemImage> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Its field is filled by ButterKnife.bind in onCreateViewHolder, not by this constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgImage)
        public ImageView imgImage;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_image, parent,
                false);

        ViewHolder vh = new ViewHolder(itemView);

        ButterKnife.bind(vh, itemView);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ItemImage item = items.get(position);

        // centerCrop fills the square cell, and the placeholder shows while the thumbnail loads.
        Glide.with(context)
                .load(item.getThumbnailUrl())
                .centerCrop()
                .placeholder(R.mipmap.ic_holder_square)
                .into(holder.imgImage);

        // Each bind sets a new click listener that replaces the old one, so a recycled view
        // reports only the item it was last bound to.
        holder.imgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
