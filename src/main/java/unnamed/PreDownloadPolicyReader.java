/*
 * Reads a PreDownloadPolicy from a ValueMap: the stored int, or the default policy's own value
 * when absent, is converted through fromValue with the default as fallback.
 */
package unnamed;

import com.callenor.sos.model.ValueMap;
import com.callenor.sos.net.PreDownloadPolicy;
import com.callenor.sos.net.RelayConfig;

public final class PreDownloadPolicyReader implements ValueReader {
    final RelayConfig source;

    public PreDownloadPolicyReader(RelayConfig relayConfig) {
        this.source = relayConfig;
    }

    @Override
    public final Object read(ValueMap valueMap, String key, Object defaultValue) {
        // The default must be a PreDownloadPolicy, or this cast fails.
        PreDownloadPolicy policy = (PreDownloadPolicy) defaultValue;
        return PreDownloadPolicy.fromValue(valueMap.getInt(key, policy.getValue()), policy);
    }
}
