/*
 * Renders ItemNativeLanguage entries as rows with a name and a flag image, and reports row taps to
 * one optional listener. The untyped RecyclerView callbacks cast to the inner ViewHolder and
 * forward to createHolder and bindHolder, so every holder must come from createHolder. The adapter
 * keeps the caller's list reference, so getItemCount follows changes made to that list.
 */
package timon.group.dict.activity.language;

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

import timon.group.dict.model.ItemNativeLanguage;
import timon.group.dict.model.OnItemClickListener;
import timon.group.learnenglish.R;

public class NativeLanguageAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<ItemNativeLanguage> items;
    OnItemClickListener<ItemNativeLanguage> listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NativeLanguageAdapter(Context context, List<ItemNativeLanguage> dataList) {
        this.context = context;
        this.items = dataList;

    }

    /**
     * Inflating with attachToRoot false lets RecyclerView add the row itself; ButterKnife.bind
     * then fills the holder's annotated fields.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_native_language, parent, false);
        ViewHolder holder = new ViewHolder(view);
        ButterKnife.bind(holder, view);

        return holder;
    }

    /**
     * The position and item are captured when the row is bound, and a tap reports exactly those
     * values.
     */
    public void bindHolder(ViewHolder viewHolder, final int position) {
        final ItemNativeLanguage data = items.get(position);
        viewHolder.tvTitle.setText(data.getName());
        viewHolder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive before setOnItemClickListener is called are ignored.
                if (listener != null) {
                    listener.onItemClick(position, data);
                }
            }
        });
        // getFlag is used directly as a drawable resource id.
        viewHolder.imgFlag.setImageResource(data.getFlag());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener<ItemNativeLanguage> listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTitle)
        public TextView tvTitle;
        @BindView(R.id.lnlRoot)
        public LinearLayout lnlRoot;
        @BindView(R.id.imgFlag)
        ImageView imgFlag;

        public ViewHolder(View view) {
            super(view);
        }
    }

}
