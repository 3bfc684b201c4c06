/*
 * Dialog with two spinners, one for category and one for investment range, each preselected from
 * the values handed to newInstance. The investment list comes from a string-array resource with an
 * "any" entry put first. The category list uses the categories passed in, or a single "any"
 * placeholder when none were given. When only one category is present after setup, a background
 * thread fetches the full list and a Handler posts the result back to the UI thread, where it is
 * appended to both the model list and the spinner's backing list.
 */
package ru.galrivik.franchising;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.galrivik.franchising.models.Category;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.Tools;

public class SearchAdvancedPopUp extends DialogFragment {
    private List<String> dataInvest = new ArrayList<String>();
    /**
     * Spinner labels for categories, kept index-aligned with categories so that a spinner position
     * maps to the category at the same index.
     */
    private List<String> dataCat = new ArrayList<String>();
    private ArrayAdapter<String> adapterInvest;
    private ArrayAdapter<String> adapterCat;
    private int fr_id;
    private int cat_pos, invest_pos;
    private String invest;
    private View view;
    private AQuery aq;
    private List<Category> categories = new ArrayList<>();

    /**
     * Values are set straight on the fields. A non-null list is stored as is, so categories added
     * later in this dialog also end up in that same list object.
     */
    public static SearchAdvancedPopUp newInstance(int fr_id, String invest, List<Category> categories) {
        SearchAdvancedPopUp f = new SearchAdvancedPopUp();

        f.fr_id = fr_id;
        f.invest = invest;
        if (categories != null)
            f.categories = categories;

        return f;
    }

    /**
     * Maps true to VISIBLE and false to GONE, so a hidden view also gives up its layout space.
     */
    public static int convertBoolToVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        view = inflater.inflate(R.layout.search_advanced_pop_up, container, false);
        aq = new AQuery(view);

        dataInvest = new ArrayList<>(Arrays.asList(this.getResources().getStringArray(R.array.filterInvests)));
        dataInvest.add(0, getString(R.string.any_invest));

        //категории
        if (categories.size() == 0) {
            // With no categories given, an id-0 "any" entry becomes the only item; that size of
            // one later triggers the fetch.
            categories.add(0, new Category(0, getString(R.string.any_cat)));
            dataCat.add(categories.get(0).getName());
        } else {
            for (Category category : categories) {
                dataCat.add(category.getName());
            }
        }

        adapterCat = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, dataCat);
        adapterCat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aq.id(R.id.spinner_cat).adapter(adapterCat);
        // Every match calls setSelection, so with duplicate ids the last one wins, and with no
        // match the spinner stays on position 0. An fr_id of 0 picks the placeholder.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == fr_id) {
                aq.id(R.id.spinner_cat).setSelection(i);
            }
        }

        //стоимость
        adapterInvest = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, dataInvest);
        adapterInvest.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aq.id(R.id.spinner_invest).adapter(adapterInvest);
        // Matches by string equality against the labels, including the "any" entry at index 0; a
        // null invest matches nothing.
        for (int i = 0; i < dataInvest.size(); i++) {
            if (dataInvest.get(i).equals(invest)) {
                aq.id(R.id.spinner_invest).setSelection(i);
            }
        }

        // True in the placeholder case, and also when exactly one category was passed in.
        if (categories.size() == 1) {
            startThread();
        }

        return view;
    }

    private void startThread() {
        // Created on the thread running onCreateView, the UI thread, so whatever is posted to it
        // runs there.
        final Handler handler = new Handler();
        aq.id(R.id.loadingCats).visible();
        Thread thread = new Thread(new Runnable() {
            public void run() {

                final List<Category> newCategories = API.getFranchiseCategories(getActivity());
                handler.post(new Runnable() {
                    public void run() {
                        aq.id(R.id.loadingCats).gone();
                        if (newCategories != null) {
                            categories.addAll(newCategories);
                            // Starts at 1 because dataCat already holds the first entry's label.
                            // For example, the placeholder plus 12 fetched categories gives a size
                            // of 13 and adds labels 1 to 12.
                            for (int i = 1; i < categories.size(); i++) {
                                dataCat.add(categories.get(i).getName());
                            }
                            // Setting the adapter again makes the spinner rebuild from the grown
                            // dataCat list it wraps.
                            aq.id(R.id.spinner_cat).adapter(adapterCat);
                        } else if (isAdded()) {
                            // On a failed fetch only the existing entry stays; the error shows while
                            // the dialog is still open.
                            Tools.makeToastDefault(getActivity(), getString(R.string.error_message), Toast.LENGTH_SHORT);
                        }
                    }

                });

            }
        });
        thread.start();
    }
}
