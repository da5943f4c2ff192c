/*
 * Comparator for String elements that orders them by comparing what FileUtil.extractNumber returns
 * for each, passing the stored locale string along; a non-String element makes the cast throw
 * ClassCastException.
 */
package unnamed;

import com.callenor.sos.util.FileUtil;

import java.util.Comparator;

public final class CollationComparator implements Comparator {

    final String locale;

    public CollationComparator(String paramString) {
        this.locale = paramString;
    }

    @Override
    public final int compare(Object paramObject1, Object paramObject2) {
        String str1 = (String) paramObject1;
        String str2 = (String) paramObject2;
        return FileUtil.extractNumber(this.locale, str1).compareTo(FileUtil.extractNumber(this.locale, str2));
    }
}
