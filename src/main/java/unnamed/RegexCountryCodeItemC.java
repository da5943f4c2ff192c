/*
 * Country-code item that filters by a full match of one stored pattern against the text.
 */
package unnamed;

import com.callenor.sos.util.CountryCodeItem;

import java.util.regex.Pattern;

public final class RegexCountryCodeItemC extends CountryCodeItem {
	final Pattern pattern;

	public RegexCountryCodeItemC(String name, String localizedName, String countryCode, String countryPrefix, String[] abbreviations, String[] intlPrefixes, Pattern pattern) {
		super(name, localizedName, countryCode, countryPrefix, abbreviations, intlPrefixes);
		this.pattern = pattern;
	}

	public final boolean matchesFilter(String text){
		// Partial matches fail: the pattern 1 rejects "12", because matches() requires the entire
		// input to match.
		return pattern.matcher(text).matches();
	}
}
