/*
 * Shows dictionary entries in a RecyclerView, one item_dict row per ItemDict, with the entry's
 * name and, for favorites only, a favorite icon. onCreateViewHolder and onBindViewHolder pass to
 * inflateViewHolder and bindViewHolder. Row taps are passed with their position and item to the
 * FavoriteItemClickListener when one is set.
 */
package timon.group.dict.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import timon.group.dict.model.DictionaryType;
import timon.group.dict.model.ItemDict;
import timon.group.learnenglish.R;

public class FavoriteDictionaryAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The list is held by reference rather than copied.
     */
    private List<ItemDict> items;
    FavoriteItemClickListener itemClickListener;

    public interface FavoriteItemClickListener {
        void onItemClick(int position, ItemDict item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public FavoriteDictionaryAdapter(Context context, List<ItemDict> data) {
        this.context = context;
        this.items = data;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_dict, parent, false);
        ViewHolder holder = new ViewHolder(v);
        // Fills the holder's annotated fields so bindViewHolder can use them.
        ButterKnife.bind(holder, v);
        return holder;
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        final ItemDict item = items.get(position);
        holder.tvTitle.setText(item.getName());

        // An entry counts as a favorite when its type equals DictionaryType.FAVORITE.getValues().
        // Any other type hides the icon with GONE, which also clears an icon left visible on a
        // reused holder.
        if (item.getType() == DictionaryType.FAVORITE.getValues()) {
            holder.imgState.setVisibility(View.VISIBLE);
            holder.imgState.setImageResource(R.mipmap.ic_favorite_search_box_selected);
        } else {
            holder.imgState.setVisibility(View.GONE);
        }

        // The listener reports the position and item as they were when the row was bound.
        holder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(position, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(FavoriteItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        public TextView tvTitle;
        @BindView(R.id.root)
        public LinearLayout lnlRoot;
        @BindView(R.id.imgState)
        ImageView imgState;

        public ViewHolder(View v) {
            super(v);
        }
    }
}
