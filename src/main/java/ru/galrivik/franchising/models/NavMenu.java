/*
 * Builds the navigation menu's entries once, in the constructor, as an ordered LinkedList of
 * NavMenuItem values. Each item pairs a fragment or screen class with a title string and an icon
 * resource. Which entries appear depends on the Android API level and on whether the user has a
 * token. Callers that look items up by position through getItem therefore cannot assume fixed
 * indices. NavMenuItem also holds visibility, share and activity flags that callers can change
 * after construction.
 */
package ru.galrivik.franchising.models;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.util.LinkedList;

import ru.galrivik.franchising.DialogListFragment;
import ru.galrivik.franchising.IssuesListFragment;
import ru.galrivik.franchising.MassMedia;
import ru.galrivik.franchising.Preferences;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.Sections;
import ru.galrivik.franchising.Top100ListFragment;
import ru.galrivik.franchising.fragment.FranchiseHomeFragment;

public class NavMenu {
	 /**
	  * getList returns this list directly, so callers can add, remove or reorder entries.
	  */
	 LinkedList<NavMenuItem> menu = new LinkedList<NavMenuItem>();
	
	/**
	 * As a non-static inner class, each NavMenuItem needs an enclosing NavMenu instance to be
	 * created.
	 */
	public class NavMenuItem {
	 	   private final String title;
	 	   private final int icon;
	 	   private final Class fragment;
	 	   private boolean visibility;
	 	   private boolean isShare;
	 	   private String shareText;
	 	   private boolean activity;
	 	   
	 	   public static final boolean VISIBLE = true;
	 	   public static final boolean INVISIBLE = false;
	 	   
	 	   public NavMenuItem(Class fragment, String title, int icon ){
	 		   // Defaults: visible, not shareable, no share text, not an activity.
	 		   this(fragment, title, icon, VISIBLE, false, null, false);

	 	   }
	 	   
	 	   public NavMenuItem(Class fragment, String title, int icon, boolean visibility, boolean isShare, String shareText, boolean activity){
	 		   this.icon = icon;
	 		   this.title = title;
	 		   this.fragment = fragment;
	 		   this.visibility = visibility;
	 		   this.isShare = isShare;
	 		   this.shareText = shareText;
	 		   this.activity = activity;
	 	   }
	 	   
	 	   public void visible(){
	 		   visibility = true;
	 	   }
	 	   public void invisible(){
	 		   visibility = false;
	 	   }
	 	   public boolean isVisibility(){ return visibility;}
	 	   public int getIcon(){
	 		   return icon;
	 	   }
	 	   public String getTitle(){
	 		   return title;
	 	   }
	 	   public Class getFragment(){
	 		   return fragment;
	 	   }
	 	   public void setVisibility(boolean visibility){
	 		   this.visibility = visibility;
	 	   }
	 		public boolean isShare() {
	 			return isShare;
	 		}

	 		public void setShare(boolean isShare) {
	 			this.isShare = isShare;
	 		}
	 		public String getShareText() {
	 			return shareText;
	 		}

	 		public void setShareText(String shareText) {
	 			this.shareText = shareText;
	 		}

	 		public boolean isActivity() {
	 			return activity;
	 		}

	 		public void setActivity(boolean activity) {
	 			this.activity = activity;
	 		}
	 		
	 	   
	}
	
	public NavMenu(Context context){
		Resources res = context.getResources();
		User user = User.getInstance(context);

		// Above KitKat (API 19) the catalog opens FranchiseHomeFragment; on KitKat and older it
		// opens Sections, with the same title and icon.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			menu.add(new NavMenuItem(FranchiseHomeFragment.class, res.getString(R.string.nav_menu_catalog), R.drawable.ic_nav_menu_catalog));
		} else {
			menu.add(new NavMenuItem(Sections.class, res.getString(R.string.nav_menu_catalog), R.drawable.ic_nav_menu_catalog));
		}


		// The Top-100, journal and preferences entries are the only shareable ones, each with its
		// own share string; every entry here passes activity false.
		menu.add(new NavMenuItem(Top100ListFragment.class, res.getString(R.string.nav_menu_top100), R.drawable.ic_nav_menu_top100, NavMenuItem.VISIBLE, true, res.getString(R.string.share_rating), false));
		menu.add(new NavMenuItem(MassMedia.class, res.getString(R.string.nav_menu_business_journal), R.drawable.ic_nav_menu_business_journal, NavMenuItem.VISIBLE, true, res.getString(R.string.share_articles_part), false));
		// Without a token this entry is skipped, so favorites sits at index 3 instead of 4 and
		// preferences at 4 instead of 5, giving five items instead of six.
		if(user.getToken()!=null) menu.add(new NavMenuItem(DialogListFragment.class, res.getString(R.string.nav_menu_messages), R.drawable.ic_nav_menu_messages));
		menu.add(new NavMenuItem(IssuesListFragment.class, res.getString(R.string.nav_menu_favorites), R.drawable.ic_nav_menu_favorites));
		menu.add(new NavMenuItem(Preferences.class, res.getString(R.string.nav_menu_preferences), R.drawable.ic_nav_menu_preferences, NavMenuItem.VISIBLE, true, res.getString(R.string.share_mobile), false));
	}
	
	public final LinkedList<NavMenuItem> getList(){
		return menu;
	}
	
	/**
	 * LinkedList.get throws IndexOutOfBoundsException when i is negative or not below the list
	 * size.
	 */
	public final NavMenuItem getItem(int i){
		return menu.get(i);
	}


}
