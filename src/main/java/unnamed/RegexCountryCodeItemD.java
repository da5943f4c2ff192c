/*
 * Country-code item whose filter is a single stored pattern that must match the entire text.
 */
package unnamed;

import com.callenor.sos.util.CountryCodeItem;

import java.util.regex.Pattern;

public final class RegexCountryCodeItemD extends CountryCodeItem {
	final Pattern pattern;

	public RegexCountryCodeItemD(String name, String localizedName, String countryCode, String countryPrefix, String[] abbreviations, String[] intlPrefixes, Pattern pattern) {
		super(name, localizedName, countryCode, countryPrefix, abbreviations, intlPrefixes);
		this.pattern = pattern;
	}

	public final boolean matchesFilter(String text) {
		// Example: the pattern [0-9]{3} accepts "123" but rejects "1234".
		return pattern.matcher(text).matches();
	}
}
