/*
 * Supplies the flash card pager with one inflated page per ItemCard, showing the card's name,
 * pronunciation, picture and text, with buttons for normal and slow audio. Each instantiateItem
 * binds the adapter's own view fields to the new page and fills them at once through bindCard.
 * Those fields therefore always point at the page created last. The page layout itself serves as
 * the pager's key object.
 */
package timon.group.dict.activity.flashcard;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import timon.group.dict.activity.billing.ItemBillingStatus;
import timon.group.dict.model.ItemCard;
import timon.group.dict.utils.AudioPlayer;
import timon.group.dict.utils.ImageLoader;
import timon.group.learnenglish.R;

public class FlashCardsAdapter extends PagerAdapter {

    @BindView(R.id.imgSoundNormal)
    ImageView imgSoundNormal;
    @BindView(R.id.imgSoundSlow)
    ImageView imgSoundSlow;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.imgImage)
    ImageView imgImage;
    @BindView(R.id.tvUsage)
    TextView tvUsage;

    private Context context;
    private List<ItemCard> cards;
    /**
     * Read once when the adapter is built, so a later purchase does not change it for this
     * adapter.
     */
    boolean proVersion;

    public FlashCardsAdapter(Context mContext, List<ItemCard> cards) {
        this.context = mContext;
        this.cards = cards;
        proVersion = ItemBillingStatus.getInstance(mContext).isProVersion();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching; the page is added to the container only after its views are
        // filled.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_flashcards, container, false);
        ButterKnife.bind(this, layout);
        // Must follow the bind just above, because bindCard writes into whichever page was bound
        // most recently.
        bindCard(position);
        container.addView(layout);
        return layout;
    }

    public void bindCard(int position) {
        // Final, so the click listeners below play this card's audio even after the fields point
        // at another page.
        final ItemCard card = cards.get(position);

        imgSoundNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioPlayer.getInstance().playCard(context, card, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {

                    }
                });
            }
        });

        imgSoundSlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioPlayer.getInstance().playCardSlow(context, card, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {

                    }
                });
            }
        });

        tvTitle.setText(card.getCardName() + " - " + card.getCardNameLocal());
        tvSubTitle.setText(card.getCardPronounce());
        // Each card needs at least one image; only the first image's origin URL is shown.
        ImageLoader.loadImage(context, imgImage, card.getItemImageList().get(0).getOriginUrl());
        tvUsage.setText(card.getDesc() + "\n" + card.getUsage());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
