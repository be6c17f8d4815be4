/*
 * Builds the ordered list of entries for the sliding menu. Each entry pairs an id constant with a
 * title string and an icon. Only four of the seven constants are used: profile, recherche, rdv and
 * disconnect, in that order.
 */
package bai.bestdev.mobileweb.chadtaxi.menu;

import bai.bestdev.mobileweb.chedtaxi.R;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenuHelper
{
	/**
	 * The ids are not list positions. The fourth entry in the list carries menu_disconnect, which
	 * is 6, so handlers must switch on getIndex() rather than on position.
	 */
	public static final 		int menu_profile		= 0;
	public static final 		int menu_recherche		= 1;
	public static final 		int menu_rdv			= 2;
	public static final 		int menu_favoris		= 3;
	public static final 		int menu_help			= 4;
	public static final 		int menu_urgence		= 5;
	public static final 		int menu_disconnect		= 6;
	
	public static List<SlidingMenuItem> createSlidingMenuItems()
	{
		// Builds a new list on every call, so callers may change it without touching later
		// results.
		List<SlidingMenuItem> result 					= new ArrayList<SlidingMenuItem>();
		result.add(new SlidingMenuItem(menu_profile, R.string.menu_profile, R.drawable.ic_menu_profile));
		result.add(new SlidingMenuItem(menu_recherche, R.string.menu_recherche, R.drawable.ic_menu_recherche));
		result.add(new SlidingMenuItem(menu_rdv, R.string.menu_rdv, R.drawable.ic_menu_rdv));
		result.add(new SlidingMenuItem(menu_disconnect, R.string.menu_disconnect, R.drawable.ic_menu_disconnect));

		return result;
	}
}
