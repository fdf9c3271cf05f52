/*
 * Base list adapter that inflates one row layout and recycles rows through a holder stored in the
 * view tag. Subclasses build a holder for each new row and bind it to data. Before each bind, the
 * holder's item is set to that row's data.
 */
package re.snapwi.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListAdapter<T, V extends ListAdapter.ViewHolder<T>> extends BaseAdapter {

  private final LayoutInflater inflater;
  private final int rowResId;
  protected Context context;
  private List<T> list;

  public ListAdapter(List<T> list, int rowResId, Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.rowResId = rowResId;
    this.list = list;
  }

  public int getCount() {
    return list.size();
  }

  /**
   * Changes the caller's list in place and refreshes the view.
   */
  public void addItem(T item) {
    list.add(item);
    notifyDataSetChanged();
  }

  public T getItem(int pos) {
    return list.get(pos);
  }

  public long getItemId(int pos) {
    // Every row reports id 0.
    return 0;
  }

  @SuppressWarnings("unchecked") public View getView(int pos, View view, ViewGroup parent) {
    V holder;
    if (view == null) {
      view = inflater.inflate(rowResId, parent, false);
      holder = createHolder(view);
      view.setTag(holder);
    } else {
      // A recycled row already carries the holder that its first creation put in the tag.
      holder = (V) view.getTag();
    }

    holder.item = getItem(pos);

    bindHolder(holder, pos);
    return view;
  }

  protected abstract V createHolder(View row);

  protected abstract void bindHolder(V holder, int pos);

  /**
   * Equality and hash depend only on the item. Two holders are equal when their items are equal or
   * both null, and a null item hashes to 31.
   */
  public static class ViewHolder<T> {
    public T item;

    @Override public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + ((item == null) ? 0 : item.hashCode());
      return result;
    }

    @SuppressWarnings("rawtypes") @Override public boolean equals(Object obj) {
      if (this == obj) return true;
      if (obj == null) return false;
      if (getClass() != obj.getClass()) return false;
      ViewHolder other = (ViewHolder) obj;
      if (item == null) {
        if (other.item != null) return false;
      } else if (!item.equals(other.item)) return false;
      return true;
    }
  }
}
