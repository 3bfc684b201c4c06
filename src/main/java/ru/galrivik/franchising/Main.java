/*
 * Runs the app's main screen: a navigation drawer whose list holds a profile header, the menu rows
 * from NavMenu and a banner footer, with a content frame beside it. A tapped row either starts an
 * activity or swaps a fragment into the content frame. Because the header takes list position 0,
 * list position n maps to menu item n-1. Push or deep-link data arrives as the intent extra
 * "GCMData", goes through selectItem and handleGCMData, and is then removed so it is handled only
 * once. Header counts and the banner are fetched on background threads, and the results are posted
 * back to the main thread through a Handler.
 */
package ru.galrivik.franchising;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import ru.galrivik.franchising.adapters.MenuAdapter;
import ru.galrivik.franchising.components.BaseActivity;
import ru.galrivik.franchising.components.BillingActivity;
import ru.galrivik.franchising.models.Banner;
import ru.galrivik.franchising.models.GCMData;
import ru.galrivik.franchising.models.InApp;
import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.models.NavMenu;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.FCM;
import ru.galrivik.franchising.tools.ShareTool;
import ru.galrivik.franchising.tools.Tools;
import ru.galrivik.franchising.tools.apprater.AppRater;

public class Main extends BillingActivity {

	protected static final String TAG = "Main";
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout drawerLayout;
	private MenuAdapter menuAdapter;
	private NavMenu navMenu;
	ListView drawerList;
	private Menu menu;
	BaseActivity activity;
	/**
	 * Layout resource of the header now in the list. setupHeader compares against it to decide
	 * whether the header must be swapped.
	 */
	private int currentHeaderLayout;
	/**
	 * Banner last fetched. While it is null, showBanner fetches a new one. onDrawerClosed clears
	 * it, so each drawer open loads a fresh banner.
	 */
	Banner banner;
	AQuery aqBanner;
	/**
	 * Set by a first back press and cleared by a delayed runnable 2000 ms later. A second press
	 * inside that window leaves the activity.
	 */
	private boolean doubleBackToExitPressedOnce;

	View.OnClickListener banner_click = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (banner != null) {
				String url = banner.getUrl();
				if (url != null) {
					// A URL with an http or https scheme opens externally. Any other value must be
					// a decimal issue id; else the tap opens nothing.
					if (url.contains("http://") || url.contains("https://")) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} else {
						Issue issue = new Issue();
						try {
							issue.setId(Integer.parseInt(url));
						} catch (NumberFormatException e) {
							return; // a schemeless url that is not an issue id opens nothing
						}
						startActivity(new Intent(getApplicationContext(), Franchises.class).putExtra("Issue", issue));
					}
					// These run only after navigation has started, so a schemeless non-numeric url
					// sends neither the event nor the click report.
					activity.newEvent("Menu", "banner_click", "image", "banner_click");
					API.sendBannerClick(getApplicationContext(), banner.getId());
				}
			}
			
		}
	};
	/**
	 * Wraps the header view currently in the list. It is null until the first setupHeader call and
	 * is replaced whenever the header layout changes.
	 */
	private AQuery aqHeader;
	private InApp inApp;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GA_ACTIVITY_NAME = "Main";
		activity = this;
		inApp = InApp.getInstance(this);
		AppRater.setVersionCodeCheckEnabled(true);
		AppRater.app_launched(activity);

		// Set up before the layout is built. FCM.applicationRun is set true at the end of onCreate
		// and false in onDestroy.
		FCM.INIT(this);

		setContentView(R.layout.activity_main);
		drawerLayout = findViewById(R.id.drawerLayout);
		drawerList =  findViewById(R.id.left_drawer);

		initToolbar();
		setTitle(getString(R.string.app_name));


		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setHomeButtonEnabled(false);
		} else {
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_nav_menu);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Adds the profile header before setAdapter is called, so in the first pass the header
		// already sits at list position 0.
		showHeader();

		View listViewFooter = getLayoutInflater().inflate(R.layout.banner, null);
		// View.findViewById matches a view's own id first, so this returns drawerList itself and
		// the footer goes on the drawer list.
		ListView listView = drawerList.findViewById(R.id.left_drawer);
		// The footer is added as not selectable, so taps on the banner area never reach
		// DrawerItemClickListener.
		listView.addFooterView(listViewFooter, null, false);
		aqBanner = new AQuery(listViewFooter);


		navMenu = new NavMenu(getApplicationContext());


		menuAdapter = new MenuAdapter(getApplicationContext(), navMenu.getList());

		drawerList.setAdapter(menuAdapter);
		drawerList.setFooterDividersEnabled(false);
		drawerList.setOnItemClickListener(new DrawerItemClickListener());

		if (drawerLayout != null) {
			drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

			mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {

				/**
				 * Called when a drawer has settled in a completely closed state.
				 */
				@Override
				public void onDrawerClosed(View view) {
					try{
						mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_nav_menu);
						invalidateOptionsMenu();
					}catch (Exception e){
						e.printStackTrace();
					}
					// Forces the next refreshNavMenu to fetch the banner again instead of only
					// reporting another look.
					banner = null;

				}

				/**
				 * Called when a drawer has settled in a completely open state.
				 */
				@Override
				public void onDrawerOpened(View drawerView) {
					// Each open rebuilds the header, the banner and the menu rows, so changes made
					// elsewhere (login, premium) show up.
					refreshNavMenu();
					activity.newEvent("menu", "menu_open", "text", "menu_open");
				}
			};
			drawerLayout.addDrawerListener(mDrawerToggle);
			// The toggle's own indicator is off, so the toolbar navigation tap is handled by the
			// explicit listener below, which opens the drawer.
			mDrawerToggle.setDrawerIndicatorEnabled(false);
			mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_nav_menu);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					drawerLayout.openDrawer(GravityCompat.START);
				}
			});
		}



		// Runs only on a fresh start; after recreation the fragment manager restores the shown
		// fragment. findFragmentOrDefault returns a menu index, or 0 when the name is not found,
		// and +1 skips the header row.
		if (savedInstanceState == null) {
			if(getGCMData() != null){
				selectItem(menuAdapter.findFragmentOrDefault(getGCMData().getFragmentName(), 0) + 1);
			}else {
					selectItem(1);
			}
		}

		FCM.applicationRun = true;
	}


	/**
	 * Rebuilds the header, the banner and the menu list from a fresh NavMenu, and pushes the list
	 * into the existing adapter.
	 */
	public void refreshNavMenu() {
		showHeader();
		showBanner();
		navMenu = new NavMenu(getApplicationContext());
		menuAdapter.update(navMenu.getList());
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		getMenuInflater().inflate(R.menu.article, menu);

		MenuItem menuItemShare = menu.findItem(R.id.action_share);

		// Clamps the checked row to a valid menu row. For example, -1 (nothing checked) or 0 (the
		// header) becomes 1. With 5 menu items a checked position of 6 also becomes 1, so item 0
		// decides whether share is shown.
		int pos = drawerList.getCheckedItemPosition();
		pos = (pos <= 0) ? 1 : pos;
		pos = (navMenu.getList().size() < pos) ? 1 : pos;

		NavMenu.NavMenuItem item = navMenu.getItem(pos - 1);
		if (!item.isShare() || item.getShareText() == null) {
			menuItemShare.setVisible(false);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_share) {
			int pos = drawerList.getCheckedItemPosition();
			pos = (pos <= 0) ? 1 : pos;

			NavMenu.NavMenuItem navItem = navMenu.getItem(pos - 1);
			if (navItem.isShare() && navItem.getShareText() != null) {
				ShareTool.Share(this, navItem.getShareText());
				MainApp.newEvent(navItem.getTitle() + "", "Main", null, "sharedFrom: " + getPackageName());
			}
			return true;
		} else if (mDrawerToggle != null && getSupportFragmentManager().getBackStackEntryCount() <= 0) {
			if (mDrawerToggle.onOptionsItemSelected(item)) {
				return true;
			}
			return super.onOptionsItemSelected(item);
		} else {
			onBackPressed(); //Возврат назад
			return true;
		}
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that getGCMData in the following onResume reads the extras
		// of the new push or link.
		setIntent(intent);
	}

	/**
	 * Reads the new-franchise counter, which is stored as a string, then stores today's date and
	 * "0" and returns the old value. A stored value that is not a number makes parseInt throw
	 * NumberFormatException.
	 */
	private int resetNewFrCount() {
		SharedPreferences preferences = getSharedPreferences("newFranchise", 0);
		int new_fr_count = Integer.parseInt(preferences.getString("new_fr_count", "0"));
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("new_fr_date", Tools.getNowDateWithFormat("yyyy-MM-dd"));
		editor.putString("new_fr_count", "0");
		editor.apply();
		return new_fr_count;
	}

	/**
	 * Detaching and reattaching rebuilds the view of the Preferences fragment in the content
	 * frame. When any other fragment is shown, nothing happens.
	 */
	public void resetPreferences() {
		Fragment preferencesFragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		if (preferencesFragment instanceof Preferences) {
			getSupportFragmentManager().beginTransaction().detach(preferencesFragment).attach(preferencesFragment).commit();
		}
	}

	/**
	 * Opens the drawer row at a list position. Position 0 is the header and asks the user to sign
	 * in. Other rows start an activity or show a fragment. Pending GCMData is handled first.
	 */
	private void selectItem(int position) {

		Fragment fragment = new IssuesListFragment();
		NavMenu.NavMenuItem navItem;

		Bundle arguments = new Bundle();
		GCMData gcmData = getGCMData();
		// Data with an action is handled without changing the screen. Data without one is passed
		// to the fragment as an argument and also handled, which clears its notification and
		// removes it from the intent.
		if (gcmData != null) {
			if (gcmData.getAction() != null) {
				handleGCMData(gcmData);
				return;
			} else {
				arguments.putSerializable("GCMData", gcmData);
				handleGCMData(gcmData);
			}
		}
		if(position == 0){
			signIn(0,getString(R.string.signIn_popup_title));
			return;
		}else{
			navItem = navMenu.getItem(position-1);
		}


		// If creating the fragment fails, the error is printed and the default IssuesListFragment
		// stays without arguments.
		try {
			if (navItem.isActivity()) {
				startActivity(new Intent(activity, navItem.getFragment()));
				drawerList.setItemChecked(position, true);
				return;
			} else {
				// getFragment yields a class that is instantiated by reflection, so it needs a
				// public no-argument constructor.
				fragment = (Fragment) navItem.getFragment().newInstance();
				arguments.putString("name", navItem.getTitle());
				// Row 1, the catalog, consumes the stored new-franchise counter. The fragment gets
				// show_new only if the counter was above zero before this reset.
				if(position == 1){
					int count = resetNewFrCount();
					if(count > 0) {
						arguments.putBoolean("show_new",true);
					}else{
						arguments.putBoolean("show_new",false);
					}
				}
				fragment.setArguments(arguments);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		FragmentManager fragmentManager = getSupportFragmentManager();

		Fragment cFrag = fragmentManager.findFragmentById(R.id.contentFrame);

		// A fragment of another class clears the whole back stack before the replace. If commit
		// throws IllegalStateException because state was already saved, the replace is committed
		// allowing state loss.
		if (cFrag != null) {
			if (!cFrag.getClass().getName().equals(fragment.getClass().getName())) {
				while (getSupportFragmentManager().getBackStackEntryCount() != 0) {
					getSupportFragmentManager().popBackStackImmediate();
				}
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.contentFrame, fragment);
				try {
					fragmentTransaction.commit();
				} catch (IllegalStateException e) {
					fragmentTransaction.commitAllowingStateLoss();
				}
			} else {
				// Two IssuesListFragment rows differ only by title. A different title replaces the
				// fragment; the same title only updates the arguments of the shown one.
				if (cFrag.getClass().getSimpleName().equals("IssuesListFragment")) {
					if (!((IssuesListFragment) cFrag).getName().equals(navItem.getTitle())) {
						fragmentManager.beginTransaction().replace(R.id.contentFrame, fragment).commit();
					} else {
						cFrag.setArguments(arguments);
					}
				} else {
					cFrag.setArguments(arguments);
				}
			}
		} else {
			fragmentManager.beginTransaction().replace(R.id.contentFrame, fragment).commit();
		}

		drawerList.setItemChecked(position, true);
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Syncs the toggle with the drawer state restored after onCreate.
		super.onPostCreate(savedInstanceState);
		if (drawerLayout != null) {
			mDrawerToggle.syncState();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (drawerLayout != null) {
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
	}


	/**
	 * Picks the header layout from the login state: the need-login header when the user has no
	 * token, otherwise the profile header. The need-login header is added as selectable, so a tap
	 * on it reaches selectItem(0) and the sign-in prompt. The header is swapped only when the
	 * layout differs, and the old one is found through its root_view.
	 */
	@SuppressLint("RestrictedApi")
	private void setupHeader() {
		int layout = R.layout.profile_header;


		if (User.getInstance(MainApp.getAppContext()).getToken() == null) {
			layout = R.layout.profile_header_need_login;
		}

		View listViewHeader = getLayoutInflater().inflate(layout, null);

		if (aqHeader != null) {
			if(currentHeaderLayout != layout){
				currentHeaderLayout = layout;
				drawerList.removeHeaderView(aqHeader.find(R.id.root_view).getView());
				drawerList.addHeaderView(listViewHeader, null, currentHeaderLayout == R.layout.profile_header_need_login);
				aqHeader = new AQuery(listViewHeader);
			}
		} else {
			currentHeaderLayout = layout;
			drawerList.addHeaderView(listViewHeader, null, currentHeaderLayout == R.layout.profile_header_need_login);
			aqHeader = new AQuery(listViewHeader);
		}
	}

	/**
	 * Logs an analytics event for the push or deep link and runs its action. It then clears the
	 * push notification and removes the extra, so the same data is not handled again.
	 */
	private void handleGCMData(GCMData gcmData) {
		try {
			if (!gcmData.isDeepLink()) {
				activity.newEvent("FCM", "push_notification", gcmData.getType(), "push_click");
			} else {
				activity.newEvent("DeepLink", "deep_link", "text", "deep_link_open");
			}


			// A franchise named by its class (a site link, a change-fr-data push) opens as the
			// "Franchise" action does.
			if ("Franchises".equals(gcmData.getClassName()) && gcmData.getTag() == 100) {
				gcmData.setAction("Franchise");
			}
			if (gcmData.getAction() != null) {
				if (gcmData.getAction().equals("goRatingApp")) {
					AppRater.showRateDialog(activity);
				}
				if (gcmData.getAction().equals("Franchise")) {
					try {
						// Data that is not a number shows the error toast. A numeric id of zero or
						// below opens nothing.
						int id = Integer.parseInt(gcmData.getData());
						if (id > 0) {
							Intent intent = new Intent(activity, Franchises.class);
							Issue i = new Issue();
							i.setId(id);
							intent.putExtra("Issue", i);
							startActivity(intent);
						}
					} catch (Exception ex) {
						Tools.makeToastDefault(getApplicationContext(), getString(R.string.error_message), Toast.LENGTH_SHORT);
					}
				}
			}

			if ("PremiumPromo".equals(gcmData.getClassName())) {
				startActivity(new Intent(activity, PremiumPromo.class));
			}
		} catch (Exception ex) {
			Log.e("Main", "GCM GET Class error");
		}
		FCM.clearNotification(gcmData.getType(), this);
		getIntent().removeExtra("GCMData");
	}


	/**
	 * Logged-out users get a login button that opens SignCombined. Logged-in users get their name
	 * and city at once, then an actions count fetched in the background.
	 */
	private void showHeader() {
		setupHeader();
		String name = "";
		String city = "";
		if (User.getInstance(MainApp.getAppContext()).getToken() == null) {
			aqHeader.id(R.id.login).getButton().setOnClickListener(view -> activity.startActivity(new Intent(activity, SignCombined.class)));
		} else {
			name = User.getInstance(MainApp.getAppContext()).getName();
			city = User.getInstance(MainApp.getAppContext()).getCity_name();
			aqHeader.id(R.id.tvName).text(name !=null ? name : "");
			aqHeader.id(R.id.city).text(city !=null ? city : "");

			// Created on the calling thread, which is the main thread for onCreate and
			// refreshNavMenu, so the posted block can touch the views.
			Handler handler = new Handler();
			new Thread(() -> {
				String actionsReply = API.getUserActionsCount(Main.this);
				API.getUserInfo(User.getInstance(MainApp.getAppContext()).getToken(), Main.this);
				handler.post(() -> {
					// The reply is read as "count,max". For example, "3,10" gives count 3 and max
					// 10, and the bar shows "3/10". The block is skipped if the activity context
					// is no longer valid or the reply is the error message.
					if (Tools.checkContext(Main.this) && !actionsReply.equals(getString(R.string.error_message))) {
						int max = Integer.parseInt(actionsReply.split(",")[1]);
						int count = Integer.parseInt(actionsReply.split(",")[0]);

						if (count <= max) {
							aqHeader.id(R.id.progress).getProgressBar().setMax(max);
							aqHeader.id(R.id.progress).getProgressBar().setProgress(count);
							aqHeader.id(R.id.progress_text).text(String.format("%d/%d", count, max));

						} else {
							try {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
									SimpleDateFormat format = new SimpleDateFormat("yyyy MM dd");
									Date dateFrom = format.parse(User.getInstance(MainApp.getAppContext()).getProToDate());
									Date dateTo = format.parse(User.getInstance(MainApp.getAppContext()).getProFromDate());
									long l =	TimeUnit.DAYS.convert(dateFrom.getTime() - dateTo.getTime(), TimeUnit.MILLISECONDS);

									aqHeader.id(R.id.progress).getProgressBar().setMax((int) l);
									// LocalDate prints yyyy-MM-dd, and replacing the hyphens fits
									// the "yyyy MM dd" pattern. Because of this, the day-based bar
									// is set only on API 26 and above.
									Date to = format.parse(LocalDate.now().toString().replace("-", " "));

									long m = TimeUnit.DAYS.convert(dateFrom.getTime() - to.getTime(), TimeUnit.MILLISECONDS);

									aqHeader.id(R.id.progress).getProgressBar().setProgress((int) m);
								}
							} catch (ParseException | java.text.ParseException ignored) {
								aqHeader.id(R.id.progress).getProgressBar().setMax(max);
								aqHeader.id(R.id.progress).getProgressBar().setProgress(max);
							}
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
								aqHeader.id(R.id.progress).getProgressBar().setProgressTintList(ColorStateList.valueOf(Color.parseColor("#FA961E")));
							}
							aqHeader.id(R.id.progress_text).text("VIP");
						}
						if(InApp.getInstance(Main.this).isPremium()){
							aqHeader.id(R.id.lightning).image(R.drawable.ic_vip);
						}else{
							aqHeader.id(R.id.lightning).image(R.drawable.ic_lightning);
						}
						// Non-premium users are sent to the purchase flow; premium users open
						// VipPromoActivity.
						View.OnClickListener clickListener = view -> {
							if(!InApp.getInstance(this).isPremium()){
								buyPromo(0,"");
							}else {
								startActivity(new Intent(this, VipPromoActivity.class));
							}
						};
						aqHeader.id(R.id.btn_plus).clicked(clickListener);
					}
				});
			}).start();
			// Loads the user photo, cropped to a circle, only while the activity can still host a
			// Glide request.
			if (Tools.isValidContextForGlide(activity)) {
				GlideApp.with(activity)
						.load(User.getInstance(MainApp.getAppContext()).getPhoto())
						.apply(new RequestOptions()
								.placeholder(R.drawable.profile_photo_placeholder)
								.transforms(
										new CenterCrop(),
										new CircleCrop()
								)
								.format(DecodeFormat.PREFER_RGB_565)
						)
						.into(aqHeader.id(R.id.ivUserPhoto).getImageView());
			}
		}
	}

	/**
	 * With a banner already fetched, only another look is reported, and only if its image is
	 * visible. Otherwise a new banner is fetched in the background.
	 */
	private void showBanner() {

		if (banner != null) {
			if (aqBanner.id(R.id.banner_image).getView().getVisibility() == View.VISIBLE) {
				API.sendBannerLook(MainApp.getAppContext(), banner.getId());
			}

		} else {
			Handler handler = new Handler();
			try {


				new Thread(() -> {
					banner = API.getBannerInfo(getApplicationContext());
					handler.post(() -> {
						// The container stays hidden until the image has loaded, so a missing or
						// failed banner leaves no empty footer.
						aqBanner.id(R.id.banner_image_container).gone();
						if (banner != null) {

							if (Tools.isValidContextForGlide(Main.this)) {
								GlideApp.with(Main.this)
										.asBitmap()
										.load(banner.getImage())
										.apply(new RequestOptions()
												.placeholder(R.drawable.placeholder_rounded)
												.transform (new RoundedCorners(Tools.dpToPx(2)))
												.format(DecodeFormat.PREFER_RGB_565)
										)
										.into(new SimpleTarget<Bitmap>() {
											@Override
											public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
												aqBanner.id(R.id.banner_image_container).visible();
												aqBanner.id(R.id.banner_image).visible();
												aqBanner.id(R.id.banner_image).getImageView().setImageBitmap(resource);

												drawerList.setFooterDividersEnabled(true);
												activity.newEvent("menu", "banner_show", "image", "banner_show");
												// Checked again because onDrawerClosed can clear the
												// banner before the image arrives.
												if (banner != null) {
													API.sendBannerLook(getApplicationContext(), banner.getId());
												}
												// The click listener is attached only once the image
												// is shown.
												aqBanner.id(R.id.banner_image).clicked(banner_click);
											}
										});
							}
						} else {
							drawerList.setFooterDividersEnabled(false);
						}
					});
				}).start();
			} catch (Exception e) {
				Log.e("Main", "showBanner");
			}
		}
	}


	private GCMData getGCMData() {
		// Returns null when the intent carries no push or deep-link data.
		return (GCMData) getIntent().getSerializableExtra("GCMData");
	}

	public ActionBarDrawerToggle getDrawerToggle() {
		return mDrawerToggle;
	}

	@Override
	protected void onPause() {
		super.onPause();
		FCM.checkPlayServices(this);
		// Leaving this screen uses the slide-out-up exit animation.
		overridePendingTransition(R.anim.stay, R.anim.slide_out_up);
	}


	@Override
	protected void onResume() {
		super.onResume();

		// Handles push data that arrived through onNewIntent. The extra is removed so a later
		// resume does not open the same row again.
		if (getGCMData() != null) {
			selectItem(menuAdapter.findFragmentOrDefault(getGCMData().getFragmentName(), 0) + 1);
			getIntent().removeExtra("GCMData");
		}

		// If no row is checked, or only the header, row 1 (the catalog) is opened.
		if (drawerList.getCheckedItemPosition() < 1) {
			selectItem(1);
		}
		refreshNavMenu();


		// Cancels any transition animation when returning to this screen.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the flag that onCreate set, then starts an asynchronous cleanup of the AQuery
		// cache.
		FCM.applicationRun = false;
		AQUtility.cleanCacheAsync(this, 2000000, 1000000);
	}


	@Override
	public void onBackPressed() {
		// A pending back stack is popped normally. The activity is left only on a second press
		// within 2000 ms; the first press shows a toast.
		if (doubleBackToExitPressedOnce || getSupportFragmentManager().getBackStackEntryCount() > 0) {
			super.onBackPressed();
			return;
		}
		this.doubleBackToExitPressedOnce = true;
		Tools.makeToastDefault(this, getString(R.string.exit_again), Toast.LENGTH_SHORT);


		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;
			}
		}, 2000);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Frees both image caches, AQuery's and Glide's, in memory.
		BitmapAjaxCallback.clearCache();
		Glide.get(this).clearMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Glide.get(this).trimMemory(level);
	}

	// The click listener for ListView in the navigation drawer
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (drawerLayout != null) {
				drawerLayout.closeDrawer(drawerList);
			}

			new Handler().postDelayed(() -> selectItem(position), 200);
			view.setSelected(true);
		}
	}
}
