/*
 * Shows answer choices as word tiles with the card's local name and a selected or normal state
 * icon, and reports each tap with its position and card to one listener. onCreateViewHolder
 * inflates item_word_image and binds the holder, and onBindViewHolder fills it from the card at
 * that position. No image is drawn on these tiles: loadImage only checks the image list and
 * returns.
 */
package timon.group.dict.activity.learn;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import java.util.List;

import timon.group.dict.model.ItemCard;
import timon.group.dict.model.OnItemClickListener;
import timon.group.learnenglish.R;

public class SoundWordAdapter extends RecyclerView.Adapter<SoundWordAdapter.ViewHolder> {
    private List<ItemCard> items;
    private Context context;
    /**
     * May stay null; taps are then ignored.
     */
    OnItemClickListener<ItemCard> itemClickListener;
    RequestManager glideManager;

    public SoundWordAdapter(Context context, List<ItemCard> items, RequestManager glideManager) {
        super();
        this.context = context;
        this.items = items;
        this.glideManager = glideManager;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }



    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_word_image, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // Fills the holder fields right after inflation; bindItem reads lnlRoot, imgState and
        // tvTitle from them.
        ButterKnife.bind(vh, view);
        return vh;
    }

    void loadImage(ItemCard item, ViewHolder holder) {
        if (item.getItemImageList().isEmpty()) {
            return;
        }
    }

    public void bindItem(final ViewHolder holder, final int position) {
        // Position must be within items; the click handler below captures this position and card.
        final ItemCard item = items.get(position);

        loadImage(item, holder);

        // Set again on every bind, replacing the previous handler, so a tap reports the card the
        // tile shows now.
        holder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item);
                }
            }
        });

        // Selection is redrawn from isSelected each bind, so notifyDataSetChanged after a tap
        // updates every tile's icon.
        if (item.isSelected()) {
            holder.imgState.setImageResource(R.drawable.ic_state_selected);
        } else {
            holder.imgState.setImageResource(R.drawable.ic_state_normal);
        }

        switch (item.getDoLessonsStatus()) {
            default:
                break;
        }

        // The title uses getCardNameLocal, where the picture adapter shows getCardName.
        holder.tvTitle.setText(item.getCardNameLocal());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener<ItemCard> listener) {
        itemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgImage)
        public ImageView imgImage;
        @BindView(R.id.lnlRoot)
        public RelativeLayout lnlRoot;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.imgState)
        ImageView imgState;
        @BindView(R.id.cardView)
        CardView cardView;

        public ViewHolder(View v) {
            super(v);
        }
    }
}
