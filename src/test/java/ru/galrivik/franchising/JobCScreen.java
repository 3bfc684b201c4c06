package ru.galrivik.franchising;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ru.galrivik.franchising.models.NavMenu;

/** What the JobC tests share besides ScreenTest: finding shown views by text. */
public abstract class JobCScreen extends ScreenTest {

    /** The first shown TextView under view whose text is text, or null. */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks Main's drawer row for the fragment class and returns the fragment it shows. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T openDrawerRow(Main main, Class<T> type) throws Exception {
        ListView drawer = main.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            Object item = drawer.getItemAtPosition(i);
            if (item instanceof NavMenu.NavMenuItem && ((NavMenu.NavMenuItem) item).getFragment() == type) {
                drawer.performItemClick(new View(main), i, i);
                idleUntil(() -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.contentFrame)));
                return (T) main.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            }
        }
        throw new AssertionError("no drawer row for " + type.getSimpleName());
    }
}
