package bai.bestdev.mobileweb.chadtaxi.menu;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenuHelper
{
	public static final 		int menu_profile		= 0;
	public static final 		int menu_recherche		= 1;
	public static final 		int menu_rdv			= 2;
	public static final 		int menu_favoris		= 3;
	public static final 		int menu_help			= 4;
	public static final 		int menu_urgence		= 5;
	public static final 		int menu_disconnect		= 6;
	
	public static List<SlidingMenuItem> createSlidingMenuItems()
	{
		List<SlidingMenuItem> result 					= new ArrayList<SlidingMenuItem>();

		return result;
	}
}
