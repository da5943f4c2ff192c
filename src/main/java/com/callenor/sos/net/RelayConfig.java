/*
 * Exposes relay download settings, each a typed config value with a built-in default, all bound to
 * one shared ValueMap. Getters call getValue on every call, and two of them derive their answers
 * from the relay-thumbnail switch.
 */
package com.callenor.sos.net;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.model.ValueMap;

import unnamed.BooleanConfigValue;
import unnamed.ConfigValue;
import unnamed.IntegerConfigValue;
import unnamed.LongConfigValue;
import unnamed.PreDownloadPolicyReader;

public final class RelayConfig {
	private final BooleanConfigValue alwaysDownloadThumbnail;
	private final LongConfigValue maxPredownloadSize;
	private final ConfigValue<PreDownloadPolicy> preDownloadPolicy;
	private final ValueMap relayValueMap;
	private final IntegerConfigValue thumbnailDownLimit;
	private final BooleanConfigValue useHttpFailover;
	private final BooleanConfigValue useRelayThumbnail;

	RelayConfig() {
		// All six config values are built against this one map.
		this.relayValueMap = new ValueMap("kakaotalk.relay.config");
		this.useRelayThumbnail = new BooleanConfigValue(true, Actions.useRelayThumbnail, this.relayValueMap);
		this.useHttpFailover = new BooleanConfigValue(false, Actions.useHttpThumbnailDownloadAsRelayFailover, this.relayValueMap);
		this.alwaysDownloadThumbnail = new BooleanConfigValue(false, Actions.alwaysDownloadThumbnail, this.relayValueMap);
		this.maxPredownloadSize = new LongConfigValue(-1L, Actions.relayMaxPredownloadSize, this.relayValueMap);
		this.thumbnailDownLimit = new IntegerConfigValue(3, Actions.relayThumbnailDownLimit, this.relayValueMap);
		// The reader is handed this instance while it is still being constructed; every other
		// field is already assigned at this point.
		this.preDownloadPolicy = new ConfigValue<>(PreDownloadPolicy.ALWAYS, Actions.useRelayPreDownload, this.relayValueMap, new PreDownloadPolicyReader(this));
	}

	public final long getMaxPredownloadSize() {
		return this.maxPredownloadSize.getValue().longValue();
	}

	public final int getThumbnailDownLimit() {
		return this.thumbnailDownLimit.getValue().intValue();
	}

	public final boolean isUseRelayThumbnail() {
		return this.useRelayThumbnail.getValue().booleanValue();
	}

	public final PreDownloadPolicy getPreDownloadPolicy() {
		return this.preDownloadPolicy.getValue();
	}

	public final boolean isHttpFallbackEnabled() {
		// True when relay thumbnails are off or HTTP failover is on. With the defaults (true,
		// false) it yields false.
		return (!this.useRelayThumbnail.getValue().booleanValue()) || (this.useHttpFailover.getValue().booleanValue());
	}

	public final boolean isRelayDisabled() {
		// Yields false by default, since useRelayThumbnail defaults to true.
		return !this.useRelayThumbnail.getValue().booleanValue();
	}

	public final boolean isFileDownloadEnabled() {
		return this.alwaysDownloadThumbnail.getValue().booleanValue();
	}
}
