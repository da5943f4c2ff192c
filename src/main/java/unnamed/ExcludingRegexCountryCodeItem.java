/*
 * Country-code item whose filter accepts text that fully matches the include pattern and does not
 * fully match the exclude pattern.
 */
package unnamed;

import com.callenor.sos.util.CountryCodeItem;

import java.util.regex.Pattern;

public final class ExcludingRegexCountryCodeItem extends CountryCodeItem {
	final Pattern includePattern;
	final Pattern excludePattern;

	public ExcludingRegexCountryCodeItem(String name, String localizedName, String countryCode, String countryPrefix, String[] abbreviations, String[] intlPrefixes, Pattern includePattern, Pattern excludePattern) {
		super(name, localizedName, countryCode, countryPrefix, abbreviations, intlPrefixes);

		this.includePattern = includePattern;
		this.excludePattern = excludePattern;
	}

	public final boolean matchesFilter(String text) {
		// matches() needs the whole string; the exclude pattern is tried only after include
		// succeeds. Example: with include \d+ and exclude 0\d*, "123" passes and "012" fails.
		return includePattern.matcher(text).matches() && !excludePattern.matcher(text).matches();
	}
}
