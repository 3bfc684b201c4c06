/*
 * Drives a search filter pop-up with a category spinner and an investment spinner. Each spinner
 * has an "any" entry at index 0. Selections are published through static LiveData shared app-wide,
 * plus Sections.CategoryPosition for the category index. The category list starts as one
 * placeholder and is filled from the API once, on a background thread. The stored category
 * position is then re-selected after loading.
 */
package ru.galrivik.franchising;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.galrivik.franchising.components.BaseActivity;
import ru.galrivik.franchising.databinding.SearchAdvancedPopUpBinding;
import ru.galrivik.franchising.models.Category;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.Tools;

public class SearchAdvanced {

    /**
     * Static, so every instance and every observer shares the same current filter values.
     */
    public static MutableLiveData<Integer> InvestPositionData = new MutableLiveData<Integer>();
    public static MutableLiveData<Integer> FrIdData = new MutableLiveData<Integer>();
    public static MutableLiveData<String> InvestNameData = new MutableLiveData<String>();
    /**
     * Last category index published through Sections.CategoryPosition, or 0 for null. Used to
     * restore the selection once categories load.
     */
    private int mCatPosition;

    private BaseActivity activity;

    private ArrayAdapter<String> adapterInvest;
    private ArrayAdapter<String> adapterCat;
    private List<String> dataInvest = new ArrayList<String>();
    private List<String> dataCat = new ArrayList<String>();
    private List<Category> categories = new ArrayList<Category>();

    private SearchAdvancedPopUpBinding binding;
    private Context ctx;

    public SearchAdvanced(Context ctx, SearchAdvancedPopUpBinding binding) {

        this.ctx = ctx;
        // ctx must be a BaseActivity: it is cast here and used as the lifecycle owner for the
        // observer below.
        activity = (BaseActivity) ctx;
        this.binding = binding;

        Sections.CategoryPosition.observe(activity, position -> {
            mCatPosition = position == null ? 0 : position.intValue();
        });

    }

    public void fillParams() {

        // The investment list is rebuilt on each call, with "any" inserted ahead of the resource
        // entries.
        dataInvest = new ArrayList<String>(Arrays.asList(ctx.getResources().getStringArray(R.array.filterInvests)));
        dataInvest.add(0, ctx.getString(R.string.any_invest));

        // On the first call the list holds only a placeholder category with id 0. That size of 1
        // later triggers the load at the end of this method.
        if (categories.size() == 0) {
            categories.add(0, new Category(0, ctx.getString(R.string.any_cat)));
            dataCat.add(categories.get(0).getName());
        } else {
            for (Category cat : categories) {
                dataCat.add(cat.getName());
            }
        }

        adapterCat = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item, dataCat);
        adapterCat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerCat.setAdapter(adapterCat);

        binding.spinnerCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Ignored while only the placeholder exists. After loading, pos indexes categories
                // directly, because dataCat mirrors it: with the placeholder and 3 loaded
                // categories both lists have 4 entries, and pos 2 is categories.get(2).
                if (categories.size() > 1) {
                    Sections.CategoryPosition.setValue(pos);
                    FrIdData.setValue(categories.get(pos).getId());
                    activity.newEvent(categories.get(pos).getName(), "filters", "text", "set_category");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                FrIdData.setValue(0);
            }
        });

        adapterInvest = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item, dataInvest);
        adapterInvest.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerInvest.setAdapter(adapterInvest);

        binding.spinnerInvest.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The position is always published. The name is the selected label, or "0" for
                // index 0, which means any investment.
                InvestPositionData.setValue(pos);

                if (pos > 0) {
                    InvestNameData.setValue((String) binding.spinnerInvest.getSelectedItem());
                    activity.newEvent((String) binding.spinnerInvest.getSelectedItem(), "filters", "text", "set_invest");
                } else {
                    InvestNameData.setValue("0");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                InvestPositionData.setValue(0);
                InvestNameData.setValue("0");
            }
        });

        // Loads only while nothing but the placeholder is present. After a failed load the size
        // stays 1, so the next call tries again.
        if (categories.size() == 1) {
            startThread();
        }
    }

    /**
     * Publishes the default values directly. Moving the spinners to index 0 also lets their
     * listeners republish when the selection actually changes.
     */
    public void resetFilters() {
        FrIdData.setValue(0);
        InvestNameData.setValue("0");
        binding.spinnerCat.setSelection(0);
        binding.spinnerInvest.setSelection(0);
    }

    private void startThread() {
        final Handler handler = new Handler();
        binding.loadingCats.setVisibility(View.VISIBLE);

        new Thread(() -> {
            // Loaded on a background thread; the handler created on the calling thread applies the
            // result.
            final List<Category> data = API.getFranchiseCategories(ctx);
            handler.post(() -> {
                binding.loadingCats.setVisibility(View.GONE);
                if (data != null) {

                    // Loaded categories follow the placeholder, so names are copied from index 1
                    // to keep dataCat aligned with categories.
                    categories.addAll(data);
                    for (int i = 1; i < categories.size(); i++) {
                        dataCat.add(categories.get(i).getName());
                    }
                    // The adapter is set again so the spinner picks up the entries appended to its
                    // list.
                    binding.spinnerCat.setAdapter(adapterCat);
                    // mCatPosition must fall inside the loaded list, since it indexes categories
                    // here.
                    binding.spinnerCat.setSelection(mCatPosition);
                    FrIdData.setValue(categories.get(mCatPosition).getId());

                } else {
                    Tools.makeToastDefault(ctx, ctx.getString(R.string.error_message), Toast.LENGTH_SHORT);
                }
            });
        }).start();

    }


}
