/*
 * A mutable holder for one menu entry: an id that SlidingMenuHelper fills from its constants, plus
 * Android resource ids for the title text and the icon.
 */
package bai.bestdev.mobileweb.chadtaxi.menu;

public class SlidingMenuItem
{
	/**
	 * The id, such as SlidingMenuHelper.menu_rdv, rather than a position in the list.
	 */
	private int index;
	private int titleRessourceId;
	private int drawableRessourceId;

	public SlidingMenuItem(int aIndex,
						   int aTitleRessourceId,
						   int aDrawableRessourceId)
	{
		index 						= aIndex;
		titleRessourceId 			= aTitleRessourceId;
		drawableRessourceId 		= aDrawableRessourceId;
	}

	public int getIndex()
	{
		return index;
	}
	public void setIndex(int aIndex)
	{
		index 						= aIndex;
	}
	
	public int getTitleRessourceId()
	{
		return titleRessourceId;
	}
	public void setTitleRessourceId(int aTitleRessourceId)
	{
		titleRessourceId 			= aTitleRessourceId;
	}
	
	public int getDrawableRessourceId()
	{
		return drawableRessourceId;
	}
	public void setDrawableRessourceId(int aDrawableRessourceId)
	{
		drawableRessourceId 		= aDrawableRessourceId;
	}
}
