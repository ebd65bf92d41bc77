/*
 * Lists downloadable databases in a RecyclerView, one item_database row per ItemDatabase. Each row
 * shows the names, the download progress and a state icon chosen from the item's download,
 * selection, version and error flags. onCreateViewHolder and onBindViewHolder pass straight to
 * inflateViewHolder and bindViewHolder, which do the work. Row taps go to the
 * DatabaseItemClickListener, and the state icon of the row bound at position 0 is kept in
 * firstItemIcon.
 */
package timon.group.dict.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import timon.group.dict.model.ItemDatabase;
import timon.group.learnenglish.R;

public class DatabaseAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The list is held by reference rather than copied, so changes to it appear once the adapter
     * is notified.
     */
    private List<ItemDatabase> items;
    DatabaseItemClickListener itemClickListener;
    /**
     * State icon of the holder most recently bound to position 0; it is replaced whenever a holder
     * is bound there.
     */
    public View firstItemIcon;

    public interface DatabaseItemClickListener {
        void onItemClick(int position, ItemDatabase item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder is created by inflateViewHolder.
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public DatabaseAdapter(Context context, List<ItemDatabase> data) {
        this.context = context;
        this.items = data;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_database, parent, false);
        ViewHolder holder = new ViewHolder(v);
        // Fills the holder's annotated fields before it is returned, so bindViewHolder can use
        // them.
        ButterKnife.bind(holder, v);
        return holder;
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        final ItemDatabase item = items.get(position);
        holder.tvTitle.setText(item.getName());
        holder.tvSubTitle.setText(item.getLocalName());

        // Reset first because holders are reused, so an unzip bar shown for another row would
        // otherwise stay visible.
        holder.progressUnzip.setVisibility(View.GONE);
        if (item.isDownloading()) {
            holder.circleView.setVisibility(View.VISIBLE);
            // From 98 percent on the unzip bar appears as well: 97 shows only the circle, while 98
            // shows both.
            holder.circleView.setValue(item.getPercent());
            if (item.getPercent() >= 98) {
                holder.progressUnzip.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE keeps the circle's space, so the row layout does not shift.
            holder.circleView.setVisibility(View.INVISIBLE);
        }

        // Icon order: a row that is not downloaded gets the download icon. A downloaded row gets
        // the active or cloud-success icon depending on selection, each swapped for its update
        // variant when a newer version exists. An error then overrides whatever was chosen.
        if (item.isDownloaded()) {
            if (item.isSelected()) {
                holder.imgState.setImageResource(R.mipmap.ic_actived);
                if (item.isNewVersion()) {
                    holder.imgState.setImageResource(R.mipmap.ic_actived_update);
                }
            } else {
                holder.imgState.setImageResource(R.mipmap.ic_clound_success);
                if (item.isNewVersion()) {
                    holder.imgState.setImageResource(R.mipmap.ic_clound_update);
                }
            }
        } else {
            holder.imgState.setImageResource(R.mipmap.ic_clound_download);
        }

        if (item.isDownloadError()) {
            holder.imgState.setImageResource(R.mipmap.ic_clound_error);
        }

        // The listener captures the position and item of this bind.
        holder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item);
                }
            }
        });
        if (position == 0) {
            firstItemIcon = holder.imgState;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(DatabaseItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        public TextView tvTitle;
        @BindView(R.id.tvSubTitle)
        public TextView tvSubTitle;
        @BindView(R.id.lnlRoot)
        public LinearLayout lnlRoot;
        @BindView(R.id.imgState)
        public ImageView imgState;

        @BindView(R.id.circleView)
        CircleProgressView circleView;
        @BindView(R.id.progressUnzip)
        ProgressBar progressUnzip;

        public ViewHolder(View v) {
            super(v);
        }
    }
}
