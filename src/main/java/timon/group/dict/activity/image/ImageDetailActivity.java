/*
 * Shows a swipeable pager of images passed in through the launching Intent, with a title bar that
 * follows the selected page and a banner ad row. onCreate binds the views, starts the ad load into
 * lnlAdContain, then reads the WrapItemImage extra, hands its list to ImagePagerAdapter and jumps
 * to the requested start index. The images field is shared by the adapter and the page listener,
 * so both index the same list. Any exception while reading the extras or building the pager closes
 * the screen through onBackPressed.
 */
package timon.group.dict.activity.image;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.MobileAds;

import java.util.List;

import timon.group.dict.adapter.ImagePagerAdapter;
import timon.group.dict.globle.ItemImage;
import timon.group.dict.model.LoadAdsListener;
import timon.group.dict.model.WrapItemImage;
import timon.group.dict.utils.AdLoader;
import timon.group.learnenglish.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ImageDetailActivity extends AppCompatActivity {

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.lnlAdContain)
    LinearLayout lnlAdContain;
    ImagePagerAdapter adapter;
    List<ItemImage> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        // ButterKnife.bind must run right after setContentView and before any bound field such as
        // lnlAdContain or viewPager is used below.
        ButterKnife.bind(this);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdLoader.loadSmartBanner(this, 1, "ca-app-pub-0000000000000000/0000000000", "YOUR_FACEBOOK_PLACEMENT_ID", lnlAdContain, new LoadAdsListener() {
            @Override
            public void onClick() {
                super.onClick();
            }
        });
        try {
            // A missing extra makes the cast yield null and the getItemImages call throw, which
            // the catch turns into closing the activity.
            images = ((WrapItemImage) getIntent().getSerializableExtra("WRAP_ITEM_IMAGE")).getItemImages();
            adapter = new ImagePagerAdapter(this, images);
            viewPager.setAdapter(adapter);
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    onBackPressed();
                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // A null title leaves the previous page's title on screen rather than clearing
                    // it.
                    if (images.get(position).getTitle() != null) {
                        tvTitle.setText(images.get(position).getTitle());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The page listener is already attached, so a non-zero start index fires
            // onPageSelected and sets the title; with index 0 (also the default when the extra is
            // absent) the item does not change and the title stays as laid out.
            viewPager.setCurrentItem(getIntent().getIntExtra("LIST_IMAGE_VIEW_POSITION", 0));
        } catch (Exception ex) {
            onBackPressed();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets the layout inflated in onCreate use its
        // custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
