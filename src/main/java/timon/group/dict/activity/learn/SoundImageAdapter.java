/*
 * Shows the answer choices of a picture exercise as tiles with an image, the card name and a
 * selected or normal state icon. Each tap goes to one listener with the tile's position and card;
 * the listener changes card state and calls notifyDataSetChanged, and bindItem then redraws every
 * state icon from isSelected. Tiles come from item_game_image and images are loaded through
 * ImageLoader with the stored context.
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

import timon.group.dict.globle.ItemImage;
import timon.group.dict.model.ItemCard;
import timon.group.dict.model.OnItemClickListener;
import timon.group.dict.utils.ImageLoader;
import timon.group.learnenglish.R;

public class SoundImageAdapter extends RecyclerView.Adapter<SoundImageAdapter.ViewHolder> {
    private List<ItemCard> items;
    private Context context;
    /**
     * May stay null; taps are then ignored.
     */
    OnItemClickListener<ItemCard> itemClickListener;
    RequestManager glideManager;

    public SoundImageAdapter(Context context, List<ItemCard> items, RequestManager glideManager) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_game_image, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // Fills the holder fields right after inflation; bindItem reads imgImage, lnlRoot,
        // imgState and tvTitle from them.
        ButterKnife.bind(vh, view);
        return vh;
    }

    /**
     * Shows only the first image; a card with an empty image list returns without changing
     * imgImage.
     */
    void loadImage(ItemCard item, ViewHolder holder) {
        if (item.getItemImageList().isEmpty()) {
            return;
        }
        ItemImage image = item.getItemImageList().get(0);
        ImageLoader.loadImage(context, holder.imgImage, image.getOriginUrl());
    }

    public void bindItem(final ViewHolder holder, final int position) {
        final ItemCard item = items.get(position);

        loadImage(item, holder);

        // The listener is set again on every bind and replaces the one from the row's earlier
        // card, so a tap reports the position and card the tile shows now.
        holder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item);
                }
            }
        });

        // Selection is the only state drawn; a DoLessonsStatus set on the card does not change the
        // tile here.
        if (item.isSelected()) {
            holder.imgState.setImageResource(R.drawable.ic_state_selected);
        } else {
            holder.imgState.setImageResource(R.drawable.ic_state_normal);
        }

        holder.tvTitle.setText(item.getCardName());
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
