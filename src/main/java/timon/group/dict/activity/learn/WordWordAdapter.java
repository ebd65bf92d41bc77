/*
 * Shows a list of ItemCard choices in a RecyclerView, one item_word_image cell per card. Each cell
 * shows the card's local name and a state icon that reflects whether the card is selected. Holders
 * get their view fields through ButterKnife when they are created. Binding a position attaches a
 * click handler that passes the position and card to the OnItemClickListener, if one is set. The
 * adapter reads the list it was given on every bind, so callers change cards in place and then
 * notify the adapter.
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

public class WordWordAdapter extends RecyclerView.Adapter<WordWordAdapter.ViewHolder> {
    /**
     * The constructor stores this reference as given; getItemCount and onBindViewHolder both read
     * it directly.
     */
    private List<ItemCard> items;
    private Context context;
    RequestManager requestManager;

    /**
     * Null until setOnItemClickListener is called; clicks before then do nothing.
     */
    OnItemClickListener<ItemCard> itemClickListener;

    public WordWordAdapter(Context context, List<ItemCard> items, RequestManager requestManager) {
        this.context = context;
        this.items = items;
        this.requestManager = requestManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to the parent itself; the
        // parent is still passed so the cell's layout params come from it.
        final View view = LayoutInflater.from(this.context).inflate(R.layout.item_word_image, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Fills the holder's annotated view fields; without this they stay null and
        // onBindViewHolder fails on lnlRoot.
        ButterKnife.bind(viewHolder, view);
        return viewHolder;
    }

    void loadImages(final ItemCard card, ViewHolder holder) {
        if (card.getItemImageList().isEmpty()) {
            return;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ItemCard card = this.items.get(position);
        loadImages(card, holder);
        // Holders are recycled for other positions, so a new listener replaces the old one on each
        // bind; it captures this bind's position and card.
        holder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, card);
                }
            }
        });
        // Both branches set an image, so a recycled holder never keeps the icon of the card it
        // showed before.
        if (card.isSelected()) {
            holder.imgState.setImageResource(R.drawable.ic_state_selected);
        } else {
            holder.imgState.setImageResource(R.drawable.ic_state_normal);
        }

        switch (card.getDoLessonsStatus()) {
            case DEFAULT:
                break;
            case CORRECT:
                break;
            case WRONG:
                break;
        }
        holder.tvTitle.setText(card.getCardNameLocal());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Also applies to cells bound before the call, because the click handler reads the field only
     * when the click fires.
     */
    public void setOnItemClickListener(OnItemClickListener<ItemCard> listener) {
        this.itemClickListener = listener;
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

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
