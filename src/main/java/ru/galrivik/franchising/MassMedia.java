/*
 * Journal screen with three tiles. Tapping a tile logs an analytics event and replaces
 * contentFrame with an ArticleListFragment whose "name" argument picks the list: "ArticlesList",
 * "NewsList" or "InterviewsList". On resume it takes a pending GCMData argument, as built by
 * ParseDeepLinkActivity, opens ArticleActivity on the id it carries, and then removes that
 * argument.
 */
package ru.galrivik.franchising;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androidquery.AQuery;

import ru.galrivik.franchising.components.BaseFragment;
import ru.galrivik.franchising.models.GCMData;

public class MassMedia extends BaseFragment {

	String TAG = "MassMedia";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		GA_FRAGMENT_NAME = "MassMedia";
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		TITLE = getString(R.string.nav_menu_business_journal);

		View view = inflater.inflate(R.layout.mass_media, container, false);
		AQuery aQuery = new AQuery(view);

		// All three tiles share one listener, which tells them apart by view id.
		aQuery.id(R.id.clickable_media_1).clicked(onClickListener);
		aQuery.id(R.id.clickable_media_2).clicked(onClickListener);
		aQuery.id(R.id.clickable_media_3).clicked(onClickListener);

		return view;
	}


	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction trans = fragmentManager.beginTransaction();
			// The replacement goes on the back stack, so Back comes back to this journal. The
			// drawer indicator is switched off while the list is shown, and onResume switches it
			// on again.
			trans.addToBackStack(null);
			if (((Main) activity).getDrawerToggle() != null)
				((Main) activity).getDrawerToggle().setDrawerIndicatorEnabled(false);
			// If the id matches none of the cases, the list fragment still opens, but with an
			// empty "name".
			String name = "";
			switch (v.getId()){
				case R.id.clickable_media_1:
					activity.newEvent("analytics", "analytics", "list", "open_analytics_list");
					name = "ArticlesList";
					break;
				case R.id.clickable_media_2:
					activity.newEvent("news", "news", "list", "open_news_list");
					name = "NewsList";
					break;
				case R.id.clickable_media_3:
					activity.newEvent("interviews", "interviews", "list", "open_interviews_list");
					name = "InterviewsList";
					break;
			}
			Fragment fragment = new ArticleListFragment();
			Bundle args = new Bundle();
			args.putString("name", name);
			fragment.setArguments(args);
			trans.replace(R.id.contentFrame, fragment).commit();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Turns the drawer indicator back on when the user returns from a list that had turned it
		// off.
		if (((Main) activity).getDrawerToggle() != null)
			((Main) activity).getDrawerToggle().setDrawerIndicatorEnabled(true);
		if (getArguments() != null && getArguments().getSerializable("GCMData") != null) {
			try {
				Intent intent = new Intent(getContext(), ArticleActivity.class);
				// The item id is the GCMData data string parsed as a Long. If it is missing or not
				// a number, Long.valueOf throws, the empty catch ignores it, nothing opens and
				// GCMData stays in the arguments.
				intent.putExtra("id", Long.valueOf(((GCMData) getArguments().getSerializable("GCMData")).getData()));
				// The class name tells the item's kind: "NewsActivity" for news, "ArticleActivity" for articles.
				boolean article = "ArticleActivity".equals(((GCMData) getArguments().getSerializable("GCMData")).getClassName());
				intent.putExtra("name", article ? "ArticlesList" : "NewsList");
				startActivity(intent);
				// GCMData is removed only after the activity starts, so coming back to this
				// fragment does not open the same item again.
				getArguments().remove("GCMData");
			} catch (Exception e) {
			}
		}
	}
}
