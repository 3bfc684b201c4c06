/*
 * Screen with filter controls (two amount fields, a range seek bar and four switches) and three
 * buttons that switch a RecyclerView of results between a two-column grid, a list and a compact
 * list. The chosen mode is written to private preferences and replayed on the next onCreate by
 * calling the same click method. All three modes share one ResultAdapter: each mode swaps the
 * layout manager, reattaches the adapter and sets its view state. The button with the green border
 * marks the active mode.
 */
package ru.galrivik.franchising;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.util.AQUtility;
import com.jaygoo.widget.RangeSeekBar;
import com.suke.widget.SwitchButton;

import ru.galrivik.franchising.adapters.result.ResultAdapter;
import ru.galrivik.franchising.presenters.ResultPresenter;

public class SearchFilterFragment extends AppCompatActivity {
  private ResultAdapter resultAdapter;
  private ResultPresenter presenter;
  private RecyclerView recyclerView;
  private SwitchButton switchWithDiscount, switchWithTrademark, switchWithReviews, switchWithVideo;
  private EditText amountFrom, amountUpTo;
  private ImageView accept, sortBigList, sortTableList, sortLittleList, clear;
  private Button accept1;
  private RangeSeekBar rangeSeekBar;
  private SharedPreferences preferences;
  /**
   * Held for the activity's lifetime; each mode write calls apply, which saves asynchronously.
   */
  private SharedPreferences.Editor editorPrf;
  /**
   * Serves as the preferences file name; the mode itself is stored in that file under the literal
   * key "sort_list".
   */
  public static final String APP_PREFERENCES = "sort_list";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.search_filter);
    preferences = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
    editorPrf = preferences.edit();
    presenter = new ResultPresenter(new FranchiseResultActivity());
    resultAdapter = new ResultAdapter(presenter, null);
    accept = findViewById(R.id.accept);
    accept1 = findViewById(R.id.accept1);
    clear = findViewById(R.id.clear);
    amountFrom = findViewById(R.id.amount_from);
    amountFrom.setOnClickListener(v -> {
      Toast.makeText(AQUtility.getContext(), "amountFrom", Toast.LENGTH_SHORT).show();
      //TODO
    });
    amountUpTo = findViewById(R.id.amount_up_to);
    amountUpTo.setOnClickListener(v -> {
      Toast.makeText(AQUtility.getContext(), "amountUpTo", Toast.LENGTH_SHORT).show();
      //TODO
    });
    rangeSeekBar = findViewById(R.id.sales_amount_per_month);
    // The range runs from 0 to 200000000, and the initial selection covers 0 to 20000000, one
    // tenth of it.
    rangeSeekBar.setRange(0, 200000000);
    rangeSeekBar.setProgress(0, 20000000);
    switchWithDiscount = findViewById(R.id.switch_with_discount);
    switchWithDiscount.setOnClickListener(v -> {
      //TODO
    });
    switchWithTrademark = findViewById(R.id.switch_with_trademark);
    switchWithTrademark.setOnClickListener(v -> {
      //TODO
    });
    switchWithReviews = findViewById(R.id.switch_with_reviews);
    switchWithReviews.setOnClickListener(v -> {
      //TODO
    });
    switchWithVideo = findViewById(R.id.switch_with_video);
    switchWithVideo.setOnClickListener(v -> {
      //TODO
    });
    sortBigList = findViewById(R.id.sort_big_list);
    sortTableList = findViewById(R.id.sort_table_list);
    sortLittleList = findViewById(R.id.sort_little_list);
    recyclerView = findViewById(R.id.recyclerview_result_search);
    // Each button runs the same method that is used below to restore the saved mode.
    sortBigList.setOnClickListener(v -> {
      sortBigListClick();
    });
    sortTableList.setOnClickListener(v -> {
      sortTableListClick();
    });
    sortLittleList.setOnClickListener(v -> {
      sortLittleListClick();
    });
    // The saved mode is applied once the views and the adapter it uses are there.
    if (preferences.contains("sort_list")){
      String sortMode = preferences.getString("sort_list", "");
      // These strings match what the three click methods write; any other value is ignored and no
      // layout manager is set.
      switch (sortMode) {
        case "sortBigList":
          sortBigListClick();
          break;
        case "sortTableList":
          sortTableListClick();
          break;
        case "sortLittleList":
          sortLittleListClick();
          break;
        default: /*NOP*/
      }
    }
  }

  /**
   * If sortBigList does not already have a background equal to green_border, the mode is applied
   * and saved. Otherwise the click only removes this button's border and leaves the layout as it
   * is.
   */
  private void sortBigListClick() {
    if (!getResources().getDrawable(R.drawable.green_border).equals(sortBigList.getBackground())) {
      editorPrf.putString("sort_list", "sortBigList").apply();
      sortBigList.setBackgroundResource(R.drawable.green_border);
      sortTableList.setBackgroundResource(R.drawable.green_border);
      GridLayoutManager gridLayoutManager = new GridLayoutManager(AQUtility.getContext(), 2, RecyclerView.VERTICAL, false);
      gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          // A span of 2 fills both columns. Position 8 gives 8 % 9 == 8, so it is full width,
          // while positions 0 to 7 take one column each. The pattern repeats at 17, 26 and so on:
          // eight half-width cells, then one full-width cell in every nine items.
          return (position % 9 != 8 && (position + 1) % 9 != 0) ? 1 : 2;
        }
      });
      recyclerView.setLayoutManager(gridLayoutManager);
      recyclerView.setAdapter(resultAdapter);
      // The grid and table modes both use view state 1; only the compact mode uses 0.
      resultAdapter.setViewState(1);
      sortTableList.setBackgroundResource(0);
      sortLittleList.setBackgroundResource(0);
    } else {
      sortBigList.setBackgroundResource(0);
    }
  }

  /**
   * Same toggle rule as the big-list mode, using a single-column vertical list.
   */
  private void sortTableListClick() {
    if (!getResources().getDrawable(R.drawable.green_border).equals(sortTableList.getBackground())) {
      editorPrf.putString("sort_list", "sortTableList").apply();
      sortBigList.setBackgroundResource(0);
      sortTableList.setBackgroundResource(R.drawable.green_border);
      recyclerView.setLayoutManager(new LinearLayoutManager(AQUtility.getContext(), RecyclerView.VERTICAL, false));
      recyclerView.setAdapter(resultAdapter);
      resultAdapter.setViewState(1);
      sortLittleList.setBackgroundResource(0);
    } else {
      sortTableList.setBackgroundResource(0);
    }
  }

  /**
   * Same toggle rule. The layout manager is the same as in the table mode, so only view state 0
   * gives the compact look.
   */
  private void sortLittleListClick() {
    if (!getResources().getDrawable(R.drawable.green_border).equals(sortLittleList.getBackground())) {
      editorPrf.putString("sort_list", "sortLittleList").apply();
      sortBigList.setBackgroundResource(0);
      sortTableList.setBackgroundResource(0);
      sortLittleList.setBackgroundResource(R.drawable.green_border);
      recyclerView.setLayoutManager(new LinearLayoutManager(AQUtility.getContext(), RecyclerView.VERTICAL, false));
      recyclerView.setAdapter(resultAdapter);
      resultAdapter.setViewState(0);
    } else {
      sortLittleList.setBackgroundResource(0);
    }
  }
}
