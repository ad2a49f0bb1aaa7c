/*
 * Shares one table of ten font slots through a lazily created singleton. Putting a different font
 * into a filled slot clears the old font. Lookups for empty or out-of-range slots fall back to the
 * first filled slot, or to null if every slot is empty.
 */
package unnamed;

public class FontManager{

	private static short refCount = 0;
	private static FontManager instance = null;
	private BitmapFont[] slots;
	private FontManager(){
		this.slots = new BitmapFont[10];
		for(int i = 0; i < 10; i++)
			slots[i] = null;
	}
	
	public int getHeight(byte font){
		return getFont(font).getHeight();
	}
	
	public static FontManager getInstance(){
		if(instance == null)
			instance = new FontManager();
		
		refCount++;
		return instance;
	}
	
	public void setFont(int index, BitmapFont f){
		if(f == null || index >= 10 || index < 0) return;

		if(slots[index] != null && slots[index] != f){
			slots[index].clear();
			slots[index] = null;			
		}

		slots[index] = f;
	}

	public BitmapFont firstFont(){
		
		for(int i = 0; i < 10; i++)
			if(slots[i] != null) 
				return slots[i];
		
		return null;
	}

	public BitmapFont getFont(int index){
		if(index >= 10 || index < 0 || slots[index] == null) 
			return firstFont();
		else return slots[index];
	}

}
