/*
 * Supplies the card views, their count and a base elevation for the pager animation.
 */
package timon.group.dict.activity.prepare;

import android.support.v7.widget.CardView;

public interface CardProvider {
    float getBaseElevation();

    CardView getCardView(int position);

    int getCount();
}
