package ru.galrivik.franchising.tools;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.List;

import ru.galrivik.franchising.R;
import ru.galrivik.franchising.models.Issue;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The data layer (tools/API + APIparser) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    private Context context;

    @Before
    public void startBackend() {
        context = RuntimeEnvironment.getApplication();
        StubServer.ensureStarted(URI.create(context.getString(R.string.api_base)).getPort());
    }

    @Test
    public void categoryListIsFilteredAndPaged() {
        Bundle filters = new Bundle();
        filters.putInt("limit", 2);
        Pair<String, List<Issue>> page = API.getFranchiseFromCategory(0, context, filters);
        int all = Integer.parseInt(page.first);
        assertEquals(2, page.second.size());
        assertTrue(all > 2);
        assertFalse(page.second.get(0).getName().isEmpty());
    }
}
