/*
 * Shows one row per chosen keyword name and forwards a tap on a row's delete icon to a listener,
 * together with that row's position. It renders the caller's list directly, so the caller changes
 * the list and then calls a notify method.
 */
package re.snapwi.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import re.snapwi.android.R;

public class KeywordsRecyclerAdapter
    extends RecyclerView.Adapter<KeywordsRecyclerAdapter.KeywordsViewHolder> {
  private ArrayList<String> mAlKeywordNames;
  interface OnDeleteKeywordViewClickListener {
    void onDeleteKeywordViewClick(int position);
  }
  private OnDeleteKeywordViewClickListener clickListener;

  KeywordsRecyclerAdapter(ArrayList<String> keywordNames,
      OnDeleteKeywordViewClickListener clickListener) {
    // Kept by reference, not copied.
    mAlKeywordNames = keywordNames;
    this.clickListener = clickListener;
  }

  @Override public KeywordsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.recycler_item_keyword, parent, false);
    return new KeywordsViewHolder(view);
  }

  @Override public void onBindViewHolder(final KeywordsViewHolder holder, final int position) {
    holder.getTvKeywordName().setText(mAlKeywordNames.get(position));
    // The listener is set on every bind and replaces the one left from the holder's previous row.
    holder.getIvDeleteKeyword().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Passes the position captured at bind time; the activity removes that index from its
        // lists.
        clickListener.onDeleteKeywordViewClick(position);
      }
    });
  }

  @Override public int getItemCount() {
    return mAlKeywordNames.size();
  }

  /**
   * Looks up the row's name text and delete icon once per inflated view.
   */
  class KeywordsViewHolder extends RecyclerView.ViewHolder {
    private TextView mTvKeywordName;
    private ImageView mIvDeleteKeyword;

    KeywordsViewHolder(View itemView) {
      super(itemView);
      mTvKeywordName = (TextView) itemView.findViewById(R.id.text_view_keyword_name);
      mIvDeleteKeyword = (ImageView) itemView.findViewById(R.id.image_view_delete_ketword);
    }

    TextView getTvKeywordName() {
      return mTvKeywordName;
    }

    ImageView getIvDeleteKeyword() {
      return mIvDeleteKeyword;
    }
  }
}
