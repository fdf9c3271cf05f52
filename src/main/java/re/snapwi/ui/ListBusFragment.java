/*
 * Paged list screen that shows a retry layout while loading, fetches page by page through a
 * subclass, and appends each page delivered to updateViewsFromEvent. The loaded items, next-page
 * URL, offset and fetching flag survive recreation through the saved state. offset counts the
 * items received so far and is passed to fetchItems. A non-null nextUrl means more pages exist.
 * Subclasses supply the layout, the list id, the adapter and the fetch.
 */
package re.snapwi.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import re.snapwi.android.R;
import re.snapwi.event.ItemsEvent;
import re.snapwi.ui.widget.RetryLayout;

import retrofit.client.Response;

public abstract class ListBusFragment<T extends Parcelable> extends StickyBusFragment
    implements View.OnClickListener {

  /**
   * Null until the first page arrives; noInitialItems reads this.
   */
  private ArrayList<T> items;
  private String nextUrl;
  private boolean isFetchingItems;
  private int offset;
  private RecyclerView.Adapter adapter;
  private RecyclerView listView;
  private RetryLayout flipper;
  /**
   * Zero keeps the retry layout's own color. Like the progress-bar flag, it is read in
   * onCreateView, so it must be set before then.
   */
  private int retryTextColor = 0;
  private boolean useCircularProgressbar;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      items = savedInstanceState.getParcelableArrayList("ItemsKey");
      nextUrl = savedInstanceState.getString("NextUrlKey");
      // A request still runs only in the process that started it.
      isFetchingItems = savedInstanceState.getBoolean("FetchingItemsKey")
          && savedInstanceState.getInt("ProcessKey") == Process.myPid();
      offset = savedInstanceState.getInt("OffsetKey");
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelableArrayList("ItemsKey", items);
    outState.putString("NextUrlKey", nextUrl);
    outState.putBoolean("FetchingItemsKey", isFetchingItems);
    outState.putInt("ProcessKey", Process.myPid());
    outState.putInt("OffsetKey", offset);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // If the layout contains no RetryLayout, one is created around the content and returned in its
    // place; either way, later calls go through flipper.
    View contentView = createView(getActivity().getLayoutInflater(), null);
    flipper = (RetryLayout) contentView.findViewById(R.id.flipper);
    boolean createNewFlipper = false;
    if (flipper == null) {
      createNewFlipper = true;
      flipper = new RetryLayout(getActivity());
      flipper.setMainContent(contentView);
    }
    flipper.setButtonClickListener(this);
    listView = (RecyclerView) flipper.findViewById(listViewResourceId());
    if (retryTextColor != 0) {
      flipper.setRetryTextColor(retryTextColor);
    }
    if (useCircularProgressbar) {
      flipper.useCircularProgressBar();
    }
    // Items restored from saved state are shown at once, with no fetch.
    if (items != null) {
      setAdapter();
      flipper.showContentNoAnimate();
    }
    return createNewFlipper ? flipper : contentView;
  }

  @Override public void onResume() {
    super.onResume();
    // The fetching check avoids a second request while one from this process is still running.
    if (noInitialItems() && !isFetchingItems) {
      flipper.showProgressBar();
      startFetchingItems();
    }
  }

  public boolean noInitialItems() {
    return items == null;
  }

  public void restartFetchingItems() {
    flipper.showProgressBar();
    if (items != null) {
      items.clear();
      adapter.notifyDataSetChanged();
    }
    // Starts again from the first page.
    offset = 0;
    nextUrl = null;
    fetchItems(offset);
  }

  @Override public void onClick(View view) {
    flipper.showProgressBar();
    startFetchingItems();
  }

  public void updateViewsFromEvent(ItemsEvent<T> event) {
    // Cleared before the checks, so an error also allows the next fetch.
    isFetchingItems = false;
    if (event.hasItems()) {
      if (noInitialItems()) {
        items = new ArrayList<T>();
      }
      // Example: with 20 items shown and a page of 10, offset grows by 10, the new rows are
      // announced as inserted at position 20, and the content switches without animation. A first
      // page instead builds the adapter and animates in.
      int previousItemCount = items.size();
      int count = event.getItems().size();
      nextUrl = event.getNextUrl();
      offset += count;
      items.addAll(event.getItems());
      if (adapter != null && previousItemCount != 0) {
        adapter.notifyItemRangeInserted(previousItemCount, count);
      } else {
        setAdapter();
      }
      if (previousItemCount == 0) {
        flipper.showContent();
      } else {
        flipper.showContentNoAnimate();
      }
    } else if (event.hasError() && noInitialItems()) {
      flipper.showRetry();
    } else if (event.hasError() && items != null && items.isEmpty()) {
      flipper.showRetry();
    }
  }

  private void setAdapter() {
    adapter = createBaseAdapter(getActivity(), items);
    listView.setAdapter(adapter);
  }

  public void startFetchingItems() {
    isFetchingItems = true;
    fetchItems(offset);
  }

  public void notifyDataSetChanged() {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  public T getItemAt(int position) {
    // Returns null for an out-of-range position or before any page arrives.
    try {
      return items.get(position);
    } catch (Exception e) {
      return null;
    }
  }

  public boolean notFetchingButCanLoadMore() {
    // nextUrl is null after the last page.
    return !isFetchingItems && nextUrl != null;
  }

  public ArrayList<T> getItems() {
    return items;
  }

  protected abstract int listViewResourceId();

  protected abstract View createView(LayoutInflater inflater, ViewGroup container);

  protected abstract void fetchItems(int offset);

  protected abstract RecyclerView.Adapter createBaseAdapter(Context context, List<T> data);

  public void removeItemAt(int position) {
    items.remove(position);
    adapter.notifyItemRemoved(position);
    // Rebinds the rows that moved up: removing position 2 of 10 leaves 8 items, and rows 2 to 7
    // are refreshed.
    adapter.notifyItemRangeChanged(position, items.size() - position);

  }

  public boolean isStaleData(String url) {
    try {
      // A response for a later page while no items exist is stale, for example a URL with
      // offset=20 that arrives before any first page. A URL without an offset parameter throws
      // inside the try and counts as not stale.
      return !Uri.parse(url).getQueryParameter("offset").equals("0") && noInitialItems();
    } catch (Exception e) {
      return false;
    }
  }

  public boolean isStaleData(Response response) {
    return response != null && isStaleData(response.getUrl());
  }

  public void onItemsUpdated(int position) {
    adapter.notifyItemChanged(position);
  }

  public void setRetryTextColor(int color) {
    retryTextColor = color;
  }

  public void useCircularProgressbar() {
    useCircularProgressbar =true;
  }
}
