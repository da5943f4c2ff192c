package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.model.ValueMap;

import java.util.HashSet;
import java.util.Set;

/**
 * ValueMap whose keep set holds the installed version code, the SMS request token and the country
 * of the phone's contacts (chosen at the phone step, which sign-up's clearAll follows).
 */
public final class ValueMapKeys extends ValueMap {
    final LocalUser user;

    public ValueMapKeys(LocalUser user, String key) {
        super(key);
        this.user = user;
    }

    @Override
    public final Set<String> getKeepKeys() {
        Set<String> keep = new HashSet<String>();
        keep.add(Actions.installedApplicationVersionCode);
        keep.add(Actions.smsRequestToken);
        keep.add(Actions.contactCountry);
        return keep;
    }
}
