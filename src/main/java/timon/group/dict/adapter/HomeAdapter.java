/*
 * Lists sub-topics in a RecyclerView, one item_home card per ItemSubTopic, with its image, names
 * and a progress bar. Progress is the share of the largest possible correct count, taken as four
 * per card. Cards with no progress are dimmed, except the first card. onCreateViewHolder and
 * onBindViewHolder pass to inflateViewHolder and bindViewHolder, and taps on the click view reach
 * the listener through notifyItemClick.
 */
package timon.group.dict.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import timon.group.dict.model.ItemSubTopic;
import timon.group.dict.model.OnItemClickListener;
import timon.group.dict.utils.ImageLoader;
import timon.group.learnenglish.R;

public class HomeAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The list is held by reference rather than copied.
     */
    private List<ItemSubTopic> topics;
    OnItemClickListener<ItemSubTopic> itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public HomeAdapter(Context context, List<ItemSubTopic> data) {
        this.context = context;
        this.topics = data;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_home, parent, false);
        ViewHolder holder = new ViewHolder(v);
        ButterKnife.bind(holder, v);
        return holder;
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        ItemSubTopic topic = topics.get(position);
        // Each card counts for up to four correct answers. With 10 cards and 20 correct, the ratio
        // is 20 / 40 = 0.5, which is scaled to 50 below and cut to an int for the bar.
        float percent = topic.getTotalCorrect() / (float) (topic.getTotalCard() * 4);
        percent *= 100;
        holder.progressBarPercent.setProgress((int) percent);
        holder.tvLearningLanguage.setText(topic.getName());
        holder.tvNativeLanguage.setText(topic.getNameLocal());
        // A null or empty local name hides that line with GONE instead of leaving a blank row.
        if (topic.getNameLocal() != null && !topic.getNameLocal().isEmpty()) {
            holder.tvNativeLanguage.setText(topic.getNameLocal());
            holder.tvNativeLanguage.setVisibility(View.VISIBLE);
        } else {
            holder.tvNativeLanguage.setVisibility(View.GONE);
        }

        // The lambda captures the position and topic of this bind.
        holder.click.setOnClickListener(view -> notifyItemClick(position, topic, view));
        ImageLoader.loadImage(context, holder.imgImage, topic.getImage());
        // Zero progress dims the card, but the check below always leaves the card at position 0
        // undimmed.
        if (percent == 0) {
            holder.viewDim.setVisibility(View.VISIBLE);
        } else {
            holder.viewDim.setVisibility(View.INVISIBLE);
        }

        if (position == 0) {
            holder.viewDim.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing when no listener is set, and the view argument is not passed on.
     */
    private void notifyItemClick(int position, ItemSubTopic topic, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, topic);
        }
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public void setOnItemClickListener(OnItemClickListener<ItemSubTopic> listener) {
        this.itemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvLearningLanguage)
        public TextView tvLearningLanguage;
        @BindView(R.id.tvNativeLanguage)
        public TextView tvNativeLanguage;
        @BindView(R.id.root)
        public View lnlRoot;
        @BindView(R.id.progressBarPercent)
        ProgressBar progressBarPercent;
        @BindView(R.id.imgImage)
        ImageView imgImage;
        @BindView(R.id.viewDim)
        View viewDim;
        @BindView(R.id.click)
        View click;

        public ViewHolder(View v) {
            super(v);
        }
    }
}
