/*
 * Shows CategoryListFragment with empty arguments and checks the first category's title. It then
 * checks that tapping that category opens FranchiseResultActivity for it.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryListFragmentTest extends ScreenTest {

    @Test
    public void listsCategoriesAndOpensOne() throws Exception {
        CategoryListFragment fragment = new CategoryListFragment();
        // Sections gives it an empty Bundle
        fragment.setArguments(new Bundle());
        ScreenHost host = show(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> list.getChildCount() > 0);

        // The first child is read only after the list has laid out its rows.
        assertEquals("Общепит", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        list.getChildAt(0).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FranchiseResultActivity.class.getName(), started.getComponent().getClassName());
        // The category id reaches FranchiseResultActivity as the string "1" under the data extra,
        // not as a number.
        assertEquals("1", started.getStringExtra("data"));
    }
}
