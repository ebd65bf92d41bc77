/*
 * Lists words as tappable tags in a RecyclerView, one item_word_tag row per ItemWord.
 * onCreateViewHolder and onBindViewHolder hand off to createHolder and bindItem, which inflate and
 * bind a row and then set its text, its optional selection color and its click handler. Taps go to
 * the listener set by setOnItemClickListener.
 */
package timon.group.dict.activity.learn;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import timon.group.dict.model.ItemWord;
import timon.group.dict.model.OnItemClickListener;
import timon.group.learnenglish.R;

public class WordFlowAdapter extends RecyclerView.Adapter<WordFlowAdapter.ViewHolder> {
    private Context context;
    private List<ItemWord> items;
    /**
     * When false, bindItem never sets a text color, so rows keep the color from the layout.
     */
    private boolean highlightSelected;
    OnItemClickListener<ItemWord> listener;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public WordFlowAdapter(Context context, List<ItemWord> items, boolean highlightSelected) {
        this.context = context;
        // The list is kept as passed, not copied; later changes to it need a notify call on the
        // adapter before they show.
        this.items = items;
        this.highlightSelected = highlightSelected;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(
                R.layout.item_word_tag, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        ButterKnife.bind(viewHolder, view);
        return viewHolder;
    }

    public void bindItem(ViewHolder holder, final int position) {
        final ItemWord word = items.get(position);
        holder.tvWord.setText(word.getWord());

        // Pad single-character words so the tag stays wide enough to tap
        if (word.getWord().trim().length() == 1) {
            holder.tvWord.setText("   " + word.getWord() + "   ");
        }

        if (highlightSelected) {
            if (word.isSelected()) {
                holder.tvWord.setTextColor(context.getResources().getColor(R.color.clear_color));
            } else {
                holder.tvWord.setTextColor(context.getResources().getColor(R.color.level_color));
            }
        }

        // position is captured at bind time, so a click reports the position the row had when it
        // was last bound; clicks are ignored while no listener is set.
        holder.tvWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, word);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener<ItemWord> listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvWord)
        public TextView tvWord;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
