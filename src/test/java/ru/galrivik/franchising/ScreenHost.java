package ru.galrivik.franchising;

import android.os.Bundle;
import android.widget.FrameLayout;

import ru.galrivik.franchising.components.BaseActivity;

/**
 * Test host for the list fragments, which need a BaseActivity; they go into R.id.contentFrame as
 * in Main.
 */
public class ScreenHost extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.contentFrame);
        setContentView(frame);
    }
}
