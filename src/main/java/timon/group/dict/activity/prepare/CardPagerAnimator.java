/*
 * Scales and raises the card views of a ViewPager as the user scrolls between them, using a
 * CardProvider to find each page's CardView, the card count and a base elevation. The constructor
 * registers the animator as the pager's page change listener, and onPageScrolled blends the
 * current and next card by the scroll offset. In enlarged mode the focused card grows to 110
 * percent; setEnlarged animates the current card into or out of that size.
 */
package timon.group.dict.activity.prepare;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

public class CardPagerAnimator implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private CardProvider cardProvider;
    private ViewPager viewPager;
    /**
     * Offset from the previous scroll callback, compared with the new offset to tell the scroll
     * direction.
     */
    private float lastOffset;
    private boolean enlarged;

    public CardPagerAnimator(ViewPager viewPager, CardProvider cardProvider) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        this.cardProvider = cardProvider;
    }

    public void setEnlarged(boolean enlarged) {
        // Only a change of state animates; setting the same value again just stores it.
        if (this.enlarged && !enlarged) {
            CardView cardView = cardProvider.getCardView(viewPager.getCurrentItem());
            if (cardView != null) {
                cardView.animate().scaleY(1f);
                cardView.animate().scaleX(1f);
            }
        } else if (!this.enlarged && enlarged) {
            CardView cardView = cardProvider.getCardView(viewPager.getCurrentItem());
            if (cardView != null) {
                cardView.animate().scaleY(1.1f);
                cardView.animate().scaleX(1.1f);
            }
        }
        this.enlarged = enlarged;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realCurrentPosition;
        int nextPosition;
        float baseElevation = cardProvider.getBaseElevation();
        float realOffset;
        boolean goingLeft = lastOffset > positionOffset;
        // When scrolling backwards the reported position is the previous page,
        // so the current one is the page after it
        if (goingLeft) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            // Example going back: lastOffset was 0.6 and now position is 2 with offset 0.4, so the
            // current card is 3, the next is 2 and realOffset is 0.6.
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // Ignore positions past the last card
        if (nextPosition > cardProvider.getCount() - 1
                || realCurrentPosition > cardProvider.getCount() - 1) {
            // Returning here also skips the update of lastOffset at the end.
            return;
        }
        CardView currentCard = cardProvider.getCardView(realCurrentPosition);
        CardView nextCard = cardProvider.getCardView(nextPosition);

        if (currentCard != null) {

            if (enlarged) {
                // Example going forward from card 2 at offset 0.3: realOffset is 0.3, so card 2
                // scales to 1.07 and card 3 to 1.03.
                currentCard.setScaleX((float) (1 + .1 * (1 - realOffset)));
                currentCard.setScaleY((float) (1 + .1 * (1 - realOffset)));
            }

            // Elevation runs from baseElevation for a card fully out of focus to eight times it
            // for the focused card; at realOffset 0.3 the current card gets 5.9 times the base and
            // the next gets 3.1 times.
            currentCard.setCardElevation((baseElevation + baseElevation
                    * 7 * (1 - realOffset)));
        }

        if (nextCard != null) {
            if (enlarged) {
                nextCard.setScaleX((float) (1 + .1 * (realOffset)));
                nextCard.setScaleY((float) (1 + .1 * (realOffset)));
            }
            nextCard.setCardElevation((baseElevation + baseElevation
                    * 7 * (realOffset)));
        }

        lastOffset = positionOffset;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void transformPage(View page, float position) {

    }
}
