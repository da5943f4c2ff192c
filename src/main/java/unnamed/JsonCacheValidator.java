/*
 * Validates cached configuration JSON and flattens it: the "common" object and the optional "AND"
 * object are merged through InternalSDKUtil.populateToNewJSON, and the merged object is returned
 * as a string.
 */
package unnamed;

import com.inmobi.commons.cache.CacheController$Validator;
import com.inmobi.commons.internal.InternalSDKUtil;

import org.json.JSONObject;

public final class JsonCacheValidator implements CacheController$Validator {
    @Override
    public final String a(String content) {
        String result = null;
        try {
            JSONObject contentJson = new JSONObject(content);
            // A missing or non-object "common", or unparsable content, reaches the outer catch, so
            // the method returns null.
            JSONObject commonAttrs =  (JSONObject)contentJson.get("common");
            JSONObject sdkAttrs = new JSONObject();
            try {
                // If "AND" is absent or not an object, sdkAttrs stays an empty JSONObject and the
                // merge continues.
                sdkAttrs = (JSONObject)contentJson.get("AND");
            } catch (Exception e) {
            }
            JSONObject rollupAttrs = InternalSDKUtil.populateToNewJSON(sdkAttrs, commonAttrs, true);
            result = rollupAttrs.toString();

        } catch (Exception e) {
        }

        return result;
    }
}
