/*
 * Lists one franchise's shops. The Issue and the shop list arrive as intent extras, and the Issue
 * fills the list header.
 */
package ru.galrivik.franchising;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import ru.galrivik.franchising.adapters.UpdatableAdapter;
import ru.galrivik.franchising.components.BaseListActivity;
import ru.galrivik.franchising.models.Issue;

public class ShopListActivity extends BaseListActivity {
	protected static final String TAG = "FranchisesShops";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		GA_ACTIVITY_NAME = "Shops";
		
		setTitle (getString(R.string.FranchisesShops_title));

		Issue issue = (Issue) getIntent().getSerializableExtra("Issue");
		List data = (List) getIntent().getSerializableExtra("shops");

		fillHeader(issue);
		
		// The shop list is cast to a raw List and passed in with the header filled just above, so
		// fillHeader must run first. Item clicks do nothing, and banners are turned off.
		adapter = new UpdatableAdapter(this, data, recyclerView, R.layout.franchises_shops_item, null, true, header);
		adapter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});
		adapter.setShowBanner(false);

		recyclerView.setAdapter(adapter);
	}
	
}
