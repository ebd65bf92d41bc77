/*
 * Shows a mixed suggestion list in which each element's runtime class picks its row: ItemDict
 * gives a tappable word row, WrapItemImage a horizontal strip of thumbnails, and anything else a
 * phrase pair with copy buttons. getItemViewType maps the element to a DictViewType value,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * element back by the holder's view type. Taps are forwarded to one OnSuggestClickListener, and
 * image taps also open ImageDetailActivity directly. The items list is held by reference, so code
 * that changes it must notify the adapter.
 */
package timon.group.dict.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import timon.group.dict.activity.image.ImageDetailActivity;
import timon.group.dict.globle.ItemImage;
import timon.group.dict.globle.ItemPhrase;
import timon.group.dict.model.DictViewType;
import timon.group.dict.model.ItemDict;
import timon.group.dict.model.WrapItemImage;
import timon.group.dict.utils.TextViewUtils;
import timon.group.learnenglish.R;

public class WordSuggestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Lookup and copy taps check this for null and do nothing while it is unset.
     */
    OnSuggestClickListener listener;

    public interface OnSuggestClickListener {
        void onLookupClick(int position, ItemDict itemDict);
        void onPhraseCopy(String phrase);
        void onImageClick(int position, WrapItemImage itemImage);
    }

    private Context context;
    /**
     * May only hold ItemDict, WrapItemImage and ItemPhrase objects. Any other type is routed to
     * the context row and then fails the ItemPhrase cast in onBindViewHolder.
     */
    private List<Object> items;

    public WordSuggestAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public class ViewHolderLookup extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        public TextView tvTitle;
        @BindView(R.id.root)
        public LinearLayout lnlRoot;

        public ViewHolderLookup(View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds its own views in the constructor, so onCreateViewHolder does not bind it again.
     */
    public class ViewHolderContext extends RecyclerView.ViewHolder {
        @BindView(R.id.tvInput)
        public TextView tvInput;
        @BindView(R.id.tvOuput)
        TextView tvOuput;
        @BindView(R.id.imgCopyInput)
        ImageView imgCopyInput;
        @BindView(R.id.imgCopyOutput)
        ImageView imgCopyOutput;

        View rootView;

        public ViewHolderContext(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Owns an inner ImageAdapter that shares the images list by reference. onBindViewHolder
     * refills that list and notifies the inner adapter rather than creating a new one, so each
     * holder reuses one inner RecyclerView across the rows it is bound to.
     */
    public class ViewHolderImage extends RecyclerView.ViewHolder {
        @BindView(R.id.recyclerViewImage)
        RecyclerView recyclerImage;

        List<ItemImage> images = new ArrayList<>();
        ImageAdapter imageAdapter;

        public ViewHolderImage(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            imageAdapter = new ImageAdapter(context, images);
            // setHasFixedSize tells RecyclerView that the strip's size does not depend on its
            // content, so content changes skip a relayout.
            recyclerImage.setHasFixedSize(true);

            recyclerImage.setLayoutManager(new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL,
                    false));

            recyclerImage.setAdapter(imageAdapter);

            imageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, ItemImage image) {
                    Intent intent = new Intent(context, ImageDetailActivity.class);

                    // pos is the thumbnail index within the strip, while getLayoutPosition gives
                    // this row's index in the outer list, used to fetch the whole WrapItemImage.
                    // For example, tapping the third thumbnail of row 4 sends the row-4 wrapper
                    // with LIST_IMAGE_VIEW_POSITION 2.
                    WrapItemImage itemImage = (WrapItemImage) items.get(getLayoutPosition());

                    intent.putExtra("WRAP_ITEM_IMAGE", itemImage);
                    intent.putExtra("LIST_IMAGE_VIEW_POSITION", pos);
                    intent.putExtra("FROM_FLOATING", true);
                    // NEW_TASK lets startActivity work when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);

                    listener.onImageClick(getLayoutPosition(), itemImage);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder and onBindViewHolder compare against the returned value, so the three
        // DictViewType values must be distinct.
        if (items.get(position) instanceof ItemDict) {
            return DictViewType.LOOKUP.getValues();
        } else if (items.get(position) instanceof WrapItemImage) {
            return DictViewType.IMAGE.getValues();
        } else {
            return DictViewType.CONTEXT.getValues();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == DictViewType.LOOKUP.getValues()) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_word,
                    parent, false);

            ViewHolderLookup vh = new ViewHolderLookup(itemView);

            // Lookup holders are bound here rather than in their constructor, unlike the other two
            // holder types.
            ButterKnife.bind(vh, itemView);
            return vh;
        } else if (viewType == DictViewType.IMAGE.getValues()) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.list_image,
                    parent, false);

            return new ViewHolderImage(itemView);
        }

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_context,
                parent, false);

        return new ViewHolderContext(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == DictViewType.LOOKUP.getValues()) {
            final ItemDict dict = (ItemDict) items.get(position);

            ViewHolderLookup viewHolderLookup = (ViewHolderLookup) holder;

            viewHolderLookup.tvTitle.setText(dict.getName());

            // The listener captures dict and position at bind time; rebinding the row replaces it.
            viewHolderLookup.lnlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLookupClick(position, dict);
                    }
                }
            });
        } else if (holder.getItemViewType() == DictViewType.IMAGE.getValues()){
            ViewHolderImage viewHolderImage = (ViewHolderImage) holder;

            WrapItemImage wrapItemImage = (WrapItemImage) items.get(position);

            // Clearing and then calling addAll keeps the same list object that the inner
            // ImageAdapter holds, so notifyDataSetChanged makes it redraw with this row's images.
            viewHolderImage.images.clear();
            viewHolderImage.images.addAll(wrapItemImage.getItemImages());
            viewHolderImage.imageAdapter.notifyDataSetChanged();

        } else {
            ViewHolderContext viewHolderContext = (ViewHolderContext) holder;

            final ItemPhrase phrase = (ItemPhrase) items.get(position);

            // Each replace wraps every occurrence of the highlight in bold tags for setHtmlText.
            // For example, input "take a break" with highlight "break" becomes "take a
            // <b>break</b>". A null phrase or highlight throws NullPointerException.
            String inputPhrase = phrase.getInputPhrase().replace(phrase.getInputHighLight(),
                    "<b>" + phrase.getInputHighLight() + "</b>");

            String outputPhrase =  phrase.getOutputPhrase().replace(phrase.getOutputHighLight(),
                    "<b>" + phrase.getOutputHighLight() + "</b>");

            TextViewUtils.setHtmlText(viewHolderContext.tvInput, inputPhrase);
            TextViewUtils.setHtmlText(viewHolderContext.tvOuput, outputPhrase);

            viewHolderContext.imgCopyInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;

                    // The copy buttons pass the plain phrase, without the bold tags added above.
                    listener.onPhraseCopy(phrase.getInputPhrase());
                }
            });

            viewHolderContext.imgCopyOutput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;

                    listener.onPhraseCopy(phrase.getOutputPhrase());
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnSuggestClickListener(OnSuggestClickListener listener) {
        this.listener = listener;
    }
}
