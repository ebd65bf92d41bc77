/*
 * Backs a ViewPager with an in-memory list of fragments and a parallel list of page titles, filled
 * by the caller through the add and insert methods.
 */
package timon.group.dict.activity.learn;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LearnPagerAdapter extends FragmentPagerAdapter {
  /**
   * fragments and titles share indexes; both add methods put an item into each list at the same
   * position so they stay in step.
   */
  private final List<Fragment> fragments = new ArrayList<>();
  private final List<String> titles = new ArrayList<>();

  public LearnPagerAdapter(FragmentManager fm) {
    super(fm);
  }
  
   /**
    * Returns the live list, so any change a caller makes alters the pages this adapter serves.
    */
   public List<Fragment> getFragments() {
    return fragments;
  }

  public int addFragment(Fragment fragment, String title) {
    fragments.add(fragment);
    titles.add(title);
    // Index of the page just appended, one less than the new count.
    return fragments.size()-1;
  }
  public int insertFragment(int position, Fragment fragment, String title) {
    fragments.add(position,fragment);
    titles.add(position,title);
    return fragments.size()-1;
  }

  /**
   * Returns the fragment at the given position; getCount returns the page count.
   */
  @Override public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override public int getCount() {
    return fragments.size();
  }
}
