/*
 * String comparator that ranks by the character type the phonetic map reports, falling back to
 * string comparison for other pairs.
 */
package unnamed;

import com.callenor.sos.util.PhoneticMap;
import com.callenor.sos.widget.SideIndexer;

import java.util.Comparator;

public class PhoneticComparator implements Comparator {

	public PhoneticComparator(SideIndexer indexer) {
		this.indexer = indexer;
	}

	public int comparePhonetic(String a, String b) {
		int ia = PhoneticMap.getCharType(a);
		int ib = PhoneticMap.getCharType(b);

		// Type 2 sorts before types 1 and 3, and type 1 before 3; type 2 against any other type
		// reverses compareTo, so two type-2 strings "a" and "b" order as "b", "a".
		switch(ia) {
			case 1:
				if(ib == 3) {
					return -1;
				}

				if(ib == 2) {
					return 1;
				}

				// Type 1 against types other than 2 and 3 falls back to plain string order.
				return a.compareTo(b);

			case 2:
				if(ib == 3 || ib == 1) {
					return -1;
				}

				return -a.compareTo(b);

			default:
				if(ia == 3 && (ib == 1 || ib == 2)) {
					return 1;
				}

				return a.compareTo(b);
		}

	}

	@Override
	public int compare(Object object, Object object0) {
		// Non-String arguments throw ClassCastException.
		return comparePhonetic((String)object, (String)object0);
	}

	final SideIndexer indexer;
	
}
