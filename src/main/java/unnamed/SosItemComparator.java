package unnamed;

import com.callenor.sos.activity.chat.SosItem;

import java.util.Comparator;

public final class SosItemComparator implements Comparator {
	public final int compareItems(SosItem lhs, SosItem rhs) {
		int iVl = -1;
		
		// Traced results: both null, or both with time 0, give 0. A null lhs gives -1 and a null
		// rhs gives 1. Times 0 vs 5 give -1, 5 vs 0 give 1, and 3 vs 7 give -1.
		if(lhs != null || rhs != null){ 
			if(lhs == null)
				iVl = -1;
			else if(rhs == null)
				iVl = 1;
			else if(lhs.getTime() == 0 && rhs.getTime() == 0)
				iVl = 0;
			else {
				if(lhs.getTime() != 0) { 
					if(rhs.getTime() == 0)
						iVl = 1;
					else
						iVl = Long.compare(lhs.getTime(), rhs.getTime());
				}
			}
		}
		else
			iVl = 0;
		
		return iVl;
	};
	
	@Override
    public int compare(Object a, Object b)
    {
    	return compareItems((SosItem) a, (SosItem) b);
    }
}
