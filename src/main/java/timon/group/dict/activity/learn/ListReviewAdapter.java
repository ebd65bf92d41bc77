/*
 * Shows a list of cards as rows with an image, the card name and the local name, and passes a tap
 * on a row to one listener. RecyclerView calls onCreateViewHolder, which inflates item_list_review
 * and binds the holder's fields, then onBindViewHolder, which fills that holder from the card at
 * the given position. The list is stored as the caller passed it, so getItemCount and bindItem
 * read whatever the caller's list holds at that moment.
 */
package timon.group.dict.activity.learn;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import timon.group.dict.globle.ItemImage;
import timon.group.dict.model.ItemCard;
import timon.group.dict.model.OnItemClickListener;
import timon.group.dict.utils.ImageLoader;
import timon.group.learnenglish.R;

public class ListReviewAdapter extends RecyclerView.Adapter<ListReviewAdapter.ViewHolder> {
    private List<ItemCard> items;
    private Context context;
    /**
     * May stay null; row taps are then ignored until setOnItemClickListener sets it.
     */
    OnItemClickListener<ItemCard> itemClickListener;

    public ListReviewAdapter(Context context, List<ItemCard> items) {
        super();
        this.context = context;
        this.items = items;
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_review, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // Fills the holder's annotated fields; without this step every field is null and bindItem
        // throws on the first setText.
        ButterKnife.bind(vh, view);
        return vh;
    }

    public void bindItem(final ViewHolder holder, final int position) {
        // Position must be within items. The click handler captures this position and card, and a
        // later bind of the same row sets a new handler, so a tap reports the card shown in that
        // row now.
        final ItemCard item = items.get(position);
        loadImage(item, holder);
        holder.tvCardName.setText(item.getCardName());
        holder.tvCardNameLocal.setText(item.getCardNameLocal());

        holder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item);
                }
            }
        });
    }

    /**
     * Only the first image of the card is loaded; with an empty image list the method returns
     * without touching imgImage.
     */
    void loadImage(ItemCard item, ViewHolder holder) {
        if (item.getItemImageList().isEmpty()) {
            return;
        }
        ItemImage image = item.getItemImageList().get(0);
        ImageLoader.loadImage(context, holder.imgImage, image.getOriginUrl());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener<ItemCard> listener) {
        itemClickListener = listener;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter; fields are filled
     * by ButterKnife.bind in inflateViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvCardName)
        public TextView tvCardName;
        @BindView(R.id.tvCardNameLocal)
        public TextView tvCardNameLocal;
        @BindView(R.id.lnlRoot)
        public View lnlRoot;
        @BindView(R.id.imgImage)
        ImageView imgImage;

        public ViewHolder(View v) {
            super(v);
        }
    }
}
