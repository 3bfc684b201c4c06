package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jaygoo.widget.RangeSeekBar;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;
import stubserver.StubServer;

/**
 * Base of the JobA tests. Other worktrees' test runs serve the same port: when the run that served
 * it has ended, this starts the backend again here.
 */
public abstract class JobATest extends ScreenTest {

    @Before
    public void serveIfNobodyDoes() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base)).getPort();
        try (Socket probe = new Socket("127.0.0.1", port)) {
            return;
        } catch (IOException nobody) {
            Field started = StubServer.class.getDeclaredField("started");
            started.setAccessible(true);
            started.setBoolean(null, false);
            StubServer.ensureStarted(port);
        }
    }

    /** Switches "С видео" on in the activity's filter sheet and applies it. */
    static void applyVideoSwitch(Activity activity) throws Exception {
        SwitchButton video = activity.findViewById(R.id.switch_video);
        video.toggle();
        idleUntil(video::isChecked);
        activity.findViewById(R.id.accept).performClick();
    }

    /**
     * In the activity's open filter sheet, a touch on either amount field leaves the bar on the
     * amounts typed (500 000 and 1 000 000 sit at 15 and 27 of its 0..100), and apply closes the
     * sheet on the UI thread.
     */
    static void touchAmountsThenApply(Activity activity) throws Exception {
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet));
        idleUntil(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        List<Thread> changedOn = new CopyOnWriteArrayList<>();
        sheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override public void onStateChanged(View view, int state) { changedOn.add(Thread.currentThread()); }
            @Override public void onSlide(View view, float offset) { }
        });
        ((EditText) activity.findViewById(R.id.amount_up_to)).setText("1000000");
        ((EditText) activity.findViewById(R.id.amount_from)).setText("500000");
        RangeSeekBar bar = activity.findViewById(R.id.seek_bar);
        for (int field : new int[] {R.id.amount_from, R.id.amount_up_to}) {
            activity.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            assertEquals(15f, bar.getLeftSeekBar().getProgress(), 0.01f);
            assertEquals(27f, bar.getRightSeekBar().getProgress(), 0.01f);
        }
        activity.findViewById(R.id.accept).performClick();
        idleUntil(() -> sheet.getState() == BottomSheetBehavior.STATE_HIDDEN);
        assertTrue(changedOn.stream().allMatch(thread -> thread == Looper.getMainLooper().getThread()));
    }

    /** Signs up a new account, so that its favourites are this test's alone. */
    static void signUpNewUser(Context ctx) {
        User.getInstance(ctx).clearAll();
        API.signUp("", "JobA", "joba-" + System.nanoTime() + "@example.ru", "+79990000000", ctx);
    }
}
