package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.model.ValueMap;

import java.util.HashSet;
import java.util.Set;

/**
 * ValueMap whose keep set holds the installed version code and the SMS request token. These two
 * keys are listed as kept for this map.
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
        return keep;
    }
}
