/*
 * PagerAdapter that keeps one fragment per page, tagged by container id and position, and detaches
 * and reattaches fragments instead of destroying them. instantiateItem and destroyItem queue their
 * work on one shared transaction opened on first need. finishUpdate commits that transaction,
 * allowing state loss, and runs it at once, so each update pass must end with finishUpdate.
 * Subclasses supply new fragments through getItem; no adapter state is saved or restored.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;

public abstract class FragmentSwitcherAdapter extends PagerAdapter {
  private final FragmentManager fragmentManager;

  /**
   * Shared across one update pass: null until instantiateItem or destroyItem needs it, and reset
   * to null by finishUpdate.
   */
  private FragmentTransaction transaction = null;

  public FragmentSwitcherAdapter(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
  }

  @Override
  public void startUpdate(View container) {
  }

  @Override
  public Object instantiateItem(View container, int position) {
    if (transaction == null) {
      transaction = fragmentManager.beginTransaction();
    }

    Fragment fragment;
    String tag = makeFragmentTag(container.getId(), position);
    // A fragment already known under the tag is reattached; getItem is called only when none is
    // found.
    if ((fragment = fragmentManager.findFragmentByTag(tag)) != null) {
      transaction.attach(fragment);
    } else {
      fragment = getItem(position);
      transaction.add(container.getId(), fragment, makeFragmentTag(container.getId(), position));
    }

    return fragment;
  }

  @Override
  public void destroyItem(View container, int position, Object object) {
    if (transaction == null) {
      transaction = fragmentManager.beginTransaction();
    }

    // Detach keeps the fragment in the manager under its tag, so a later instantiateItem for the
    // same position finds and reattaches it.
    transaction.detach((Fragment) object);
  }

  @Override
  public void finishUpdate(View container) {
    if (transaction != null) {
      transaction.commitAllowingStateLoss();
      transaction = null;
      // Runs the committed work now rather than later, so the attached fragments are in place when
      // finishUpdate returns.
      fragmentManager.executePendingTransactions();
    }
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return ((Fragment) object).getView() == view;
  }

  @Override
  public Parcelable saveState() {
    return null;
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {
  }

  private static String makeFragmentTag(int viewId, int position) {
    // Example: container id 5 and position 2 give "photoAlbum:switcher:5:2".
    return "photoAlbum:switcher:" + viewId + ":" + position;
  }

  @Override
  public int getItemPosition(Object object) {
    String tag = ((Fragment) object).getTag();
    // A fragment no longer in the manager, for example after removeAllFragments, reports
    // POSITION_NONE.
    return fragmentManager.findFragmentByTag(tag) == null ? POSITION_NONE : POSITION_UNCHANGED;
  }

  /**
   * container の各 position に対応する Fragment を remove する。
   */
  public final void removeAllFragments(View container) {
    // Uses its own transaction, separate from the shared field, and runs it at once; positions
    // from 0 to getCount() - 1 are checked.
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    for (int i = 0; i < getCount(); i++) {
      String tag = makeFragmentTag(container.getId(), i);
      Fragment previous = fragmentManager.findFragmentByTag(tag);
      if (previous != null) {
        transaction.remove(previous);
      }
    }
    transaction.commitAllowingStateLoss();
    fragmentManager.executePendingTransactions();
  }

  public abstract Fragment getItem(int position);
}
