/*
 * Country-code item that accepts a text only if its one stored pattern matches it from the first
 * character to the last.
 */
package unnamed;

import com.callenor.sos.util.CountryCodeItem;

import java.util.regex.Pattern;

public final class RegexCountryCodeItemB extends CountryCodeItem {
	final Pattern pattern;

	public RegexCountryCodeItemB(String name, String localizedName, String countryCode, String countryPrefix, String[] abbreviations, String[] intlPrefixes, Pattern pattern) {
		super(name, localizedName, countryCode, countryPrefix, abbreviations, intlPrefixes);
		this.pattern = pattern;
	}

	public final boolean matchesFilter(String text){
		// A null text makes Pattern.matcher throw NullPointerException.
		return pattern.matcher(text).matches();
	}
}
