/*
 * Country-code item whose filter accepts text only when the stored pattern matches all of it.
 */
package unnamed;

import com.callenor.sos.util.CountryCodeItem;

import java.util.regex.Pattern;

public final class RegexCountryCodeItem extends CountryCodeItem {
	final Pattern pattern;

	public RegexCountryCodeItem(String name, String localizedName, String countryCode, String countryPrefix, String[] abbreviations, String[] intlPrefixes, Pattern pattern) {
		super(name, localizedName, countryCode, countryPrefix, abbreviations, intlPrefixes);
		this.pattern = pattern;
	}

	public final boolean matchesFilter(String filter) {
		// Whole-string match: with pattern 44\d*, "4420" passes but "044" does not, since
		// matches() does not search inside the text.
		return pattern.matcher(filter).matches();
	}
}
