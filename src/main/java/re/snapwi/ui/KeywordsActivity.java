/*
 * Lets the user pick keywords from a stored catalogue and hands the chosen list back to the
 * caller. The chosen keywords arrive in the launching intent and are mirrored as names for the
 * recycler list. The catalogue is parsed from shared preferences on a background task while a
 * progress dialog shows and the text field stays disabled. Each text change rebuilds a short
 * prefix-matched suggestion list. The add button accepts only text found in that list and not
 * already chosen, and the save button returns the chosen keywords with RESULT_OK.
 */
package re.snapwi.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import re.snapwi.android.R;
import re.snapwi.io.Keyword;
import re.snapwi.util.Bus;

public class KeywordsActivity extends AppCompatActivity implements View.OnClickListener,
        KeywordsRecyclerAdapter.OnDeleteKeywordViewClickListener {

  private RecyclerView mRvKeywords;
  private KeywordsRecyclerAdapter mKeywordsRecyclerAdapter;

  private Button mBtnAddKeyword;
  private Button mBtnSaveKeywords;

  private AutoCompleteTextView mAutoCompleteTextView;

  /**
   * Full catalogue parsed from shared preferences; the background task fills it, and the text
   * field stays disabled until that is done.
   */
  private ArrayList<Keyword> mAlKeywordsInBase = new ArrayList<>();
  /**
   * Suggestions for the current text, kept index-aligned with the names in the next list so that a
   * picked name can be mapped back to its Keyword.
   */
  private ArrayList<Keyword> mAlKeywordsDropDown = new ArrayList<>();
  private ArrayList<String> mAlKeywordNamesDropDown = new ArrayList<>();

  /**
   * Chosen keywords and their names, index-aligned; the names list is shared by reference with the
   * recycler adapter, so every change needs a notify call.
   */
  private ArrayList<Keyword> mAlKeywords = new ArrayList<>();
  private ArrayList<String> mAlKeywordNames = new ArrayList<>();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_keywords);
    // The dialog is dismissed through the bus when the catalogue task finishes.
    ProgressFragment.instance(R.string.spinner_loading_keywords).show(getSupportFragmentManager());
    // Fills the chosen lists before the recycler adapter is built over them.
    loadingSavedKeywords();

    mRvKeywords = (RecyclerView) findViewById(R.id.recycler_view_keywords);
    mRvKeywords.setLayoutManager(new LinearLayoutManager(this));
    mKeywordsRecyclerAdapter = new KeywordsRecyclerAdapter(mAlKeywordNames, this);
    mRvKeywords.setAdapter(mKeywordsRecyclerAdapter);

    mBtnAddKeyword = (Button) findViewById(R.id.button_add_keyword);
    mBtnAddKeyword.setOnClickListener(this);

    mBtnSaveKeywords = (Button) findViewById(R.id.button_save_keywords);
    mBtnSaveKeywords.setOnClickListener(this);

    mAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.edit_text_keywords);
    mAutoCompleteTextView.setThreshold(1);
    // Disabled until the catalogue task finishes, so no suggestions are built from a half-filled
    // catalogue.
    mAutoCompleteTextView.setEnabled(false);
    mAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Suggestions are rebuilt from scratch for every edit.
        mAlKeywordNamesDropDown.clear();
        mAlKeywordsDropDown.clear();
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        String lowerCaseString = "";
        if (s.length() != 0) {
          // Only the first character is lowered: typing "Red Car" searches for the prefix "red
          // Car", and the prefix match below is otherwise case-sensitive.
          lowerCaseString =
              s.toString().substring(0, 1).toLowerCase() + s.toString().substring(1);
        }
        // The size check after each possible addition ends the scan at four matches, so the
        // dropdown holds at most four names.
        for (int i = 0; i < mAlKeywordsInBase.size(); i++) {
          if (mAlKeywordsDropDown.size() < 5) {
            checkLengthAndContentOfTheKeyword(i, lowerCaseString);
          }
          if (mAlKeywordsDropDown.size() == 4) break;
        }
        // A new adapter is set on each edit over the freshly filled names; its filter passes them
        // through unchanged.
        DropDownListAdapter adapter =
            new DropDownListAdapter(KeywordsActivity.this, android.R.layout.simple_dropdown_item_1line,
                mAlKeywordNamesDropDown);
        mAutoCompleteTextView.setAdapter(adapter);
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    new KeywordsDatabaseAsyncTask().execute();
  }

  /**
   * Reads and parses the catalogue off the main thread, then re-enables the input and dismisses
   * the progress dialog on the main thread.
   */
  class KeywordsDatabaseAsyncTask extends AsyncTask<Void, Void, ArrayList<Keyword>> {

    @Override protected ArrayList<Keyword> doInBackground(Void... params) {
      SharedPreferences sharedPref =
          getSharedPreferences("shared_pref_keywords", Context.MODE_PRIVATE);
      String keywordsJson =
          sharedPref.getString("keywords_database", getResources().getString(R.string.shar_pref_failed));
      // parseJsonKeywords appends into this same field and returns it, so the assignment keeps the
      // same list.
      mAlKeywordsInBase = parseJsonKeywords(keywordsJson);
      return mAlKeywordsInBase;
    }

    @Override protected void onPostExecute(ArrayList<Keyword> keywords) {
      super.onPostExecute(keywords);
      mAutoCompleteTextView.setEnabled(true);
      Bus.post(new ProgressFragment.DismissEvent());
    }
  }

  /**
   * The launching intent must carry the list under this key; a missing extra makes addAll throw.
   */
  private void loadingSavedKeywords() {
    ArrayList<Keyword> alKeywords =
        getIntent().getParcelableArrayListExtra("start_activity_add_keywords");
    mAlKeywords.addAll(alKeywords);
    for (int i = 0; i < mAlKeywords.size(); i++) {
      mAlKeywordNames.add(mAlKeywords.get(i).getKeyword());
    }
  }

  /**
   * Adds catalogue entry i to both suggestion lists when its keyword starts with the query. The
   * length check keeps substring in range: for the query "ca", "cat" matches, while "c" is skipped
   * rather than throwing. An empty query matches every keyword.
   */
  private void checkLengthAndContentOfTheKeyword(int i, CharSequence keywordQuery) {
    if (mAlKeywordsInBase.get(i).getKeyword().length() >= keywordQuery.length()) {
      if (mAlKeywordsInBase.get(i).getKeyword().substring(0, keywordQuery.length())
          .contentEquals(keywordQuery)) {
        mAlKeywordsDropDown.add(mAlKeywordsInBase.get(i));
        mAlKeywordNamesDropDown.add(mAlKeywordsInBase.get(i).getKeyword());
      }
    }
  }

  /**
   * Expects a JSON array of objects with keyword and id fields, and appends each one to the
   * catalogue.
   */
  private ArrayList<Keyword> parseJsonKeywords(String keywordsJson) {
    JsonParser jsonParser = new JsonParser();
    JsonElement jsonElement = jsonParser.parse(keywordsJson);
    if (!jsonElement.toString().equals("")) {
      JsonArray jsonArray = jsonElement.getAsJsonArray();
      for (int i = 0; i < jsonArray.size(); i++) {
        JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
        String keyword = jsonObject.get("keyword").toString();
        // The id must be a bare JSON number; a quoted id keeps its quotes in toString, and
        // parseInt then throws.
        int keyWordId = Integer.parseInt(jsonObject.get("id").toString());
        // toString() keeps the JSON quotes, strip them
        Keyword simpleKeyword = new Keyword(keyWordId, keyword.substring(1,keyword.length()-1));
        mAlKeywordsInBase.add(simpleKeyword);
      }
    }
    return mAlKeywordsInBase;
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button_add_keyword:
        // Empty text is ignored without a toast.
        if (!mAutoCompleteTextView.getText().toString().equals("")) {
          addKeywordIfValid(mAutoCompleteTextView.getText().toString());
        }
        mKeywordsRecyclerAdapter.notifyDataSetChanged();
        // Clearing the text fires the watcher, which rebuilds the suggestions for an empty query,
        // that is, the first four catalogue keywords.
        mAutoCompleteTextView.setText("");
        break;
      case R.id.button_save_keywords:
        Intent returnIntent = new Intent();
        // Returns the Keyword objects, not only the names, to the caller's onActivityResult.
        returnIntent.putParcelableArrayListExtra("activity_for_result_keywords", mAlKeywords);
        setResult(RESULT_OK, returnIntent);
        finish();
        break;
    }
  }

  /**
   * Accepts text only when it exactly equals a current suggestion and is not already chosen. The
   * Keyword is taken from the aligned suggestion list at the same index as its name.
   */
  private void addKeywordIfValid(String keywordFromDropDownList) {
    if (checkForPresenceInDatabase(keywordFromDropDownList)) {
      if (!checkForDuplicate(keywordFromDropDownList)) {
        mAlKeywordNames.add(keywordFromDropDownList);
        mAlKeywords.add(mAlKeywordsDropDown.get(mAlKeywordNamesDropDown.indexOf(keywordFromDropDownList)));
      }
    }
  }

  /**
   * Searches only the current suggestion names, so a catalogue keyword that is not among the shown
   * matches counts as absent; a toast is shown when nothing is found.
   */
  private boolean checkForPresenceInDatabase(String keywordFromDropDownList) {
    boolean existsInDatabase = false;
    for (int i = 0; i < mAlKeywordNamesDropDown.size(); i++) {
      if (mAlKeywordNamesDropDown.get(i).equals(keywordFromDropDownList)) {
        existsInDatabase = true;
        break;
      }
    }
    if (!existsInDatabase) {
      Toast.makeText(this, getResources().getString(R.string.keyword_does_not_exist),
          Toast.LENGTH_SHORT).show();
    }
    return existsInDatabase;
  }

  /**
   * Exact, case-sensitive match against the chosen names; a toast is shown on a hit.
   */
  private boolean checkForDuplicate(String keywordFromDropDownList) {
    boolean duplicate = false;
    for (int i = 0; i < mAlKeywordNames.size(); i++) {
      if (mAlKeywordNames.get(i).equals(keywordFromDropDownList)) {
        duplicate = true;
        break;
      }
    }
    if (duplicate) {
      Toast.makeText(this, getResources().getString(R.string.keyword_already_added),
          Toast.LENGTH_SHORT).show();
    }
    return duplicate;
  }

  /**
   * Removes the same index from both chosen lists to keep them aligned, then redraws the whole
   * list.
   */
  @Override public void onDeleteKeywordViewClick(int position) {
    mAlKeywordNames.remove(position);
    mAlKeywords.remove(position);
    mKeywordsRecyclerAdapter.notifyDataSetChanged();
  }

  /**
   * Its filter does not narrow the list, because matching is already done in onTextChanged; it
   * reports the whole list so the dropdown shows all of it.
   */
  private class DropDownListAdapter extends ArrayAdapter<String> implements Filterable {
    private List<String> mDataList;

    public DropDownListAdapter(Context context, int resource,
        List<String> dropDownList) {
      super(context, resource, dropDownList);
      this.mDataList = dropDownList;
    }

    @Override public Filter getFilter() {
      return new Filter() {
        @Override protected FilterResults performFiltering(CharSequence charSequence) {
          FilterResults filterResults = new FilterResults();
          // A null constraint yields zero results, which invalidates the dropdown in
          // publishResults.
          if (charSequence != null) {
            filterResults.values = mDataList;
            filterResults.count = mDataList.size();
          }
          return filterResults;
        }

        @Override protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
          if (filterResults != null && filterResults.count > 0) {
            notifyDataSetChanged();
          } else {
            notifyDataSetInvalidated();
          }
        }
      };
    }
  }
}
