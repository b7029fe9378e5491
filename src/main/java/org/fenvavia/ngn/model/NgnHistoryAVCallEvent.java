package org.fenvavia.ngn.model;

import com.taltanix.base.setting.SettingManager;
import com.taltanix.mpublic.router.api.Api;

import org.fenvavia.ngn.media.NgnMediaType;
import org.fenvavia.ngn.utils.NgnPredicate;
import org.simpleframework.xml.Root;

/**
 * History event for audio / audio-video calls
 */

@Root
public class NgnHistoryAVCallEvent extends NgnHistoryEvent {

    /**
     * No-argument constructor for XML deserialization. It defaults to AudioVideo with no remote
     * party until the stored fields are read.
     */
    NgnHistoryAVCallEvent() {
        super(NgnMediaType.AudioVideo, null);
    }

    public NgnHistoryAVCallEvent(boolean bVideo, String remoteParty) {
        super(bVideo ? NgnMediaType.AudioVideo : NgnMediaType.Audio, remoteParty);
    }

    public static class HistoryEventAVFilter implements NgnPredicate<NgnHistoryEvent> {
        @Override
        public boolean apply(NgnHistoryEvent event) {
            // The settings are read again on every apply call, so a filter instance follows
            // account or domain changes. This costs lookups for each event.
            // The domain setting holds "ip:port"; the identity calls are made under has the ip only.
            String domain = SettingManager.getInstance().getValue(SettingManager.SettingKey.CALL_SIP_DOMAIN).split(":")[0];
            String myNumber = Api.getApiAuth().getMyContactInfo().id;

            // The SIP user name is stored under a key built by appending the contact id to the key
            // constant, giving one entry per account.
            String key = SettingManager.SettingKey.CALL_SIP_USER_NAME + myNumber;
            String userName = SettingManager.getInstance().getKeyValue(key);

            String numberStr = userName + "@" + domain;

            // An event whose local party is null throws NullPointerException here, because equals
            // is called on that value.
            return event != null && event.getmLocalParty().equals(numberStr)
                    && (event.getMediaType() == NgnMediaType.Audio
                    || event.getMediaType() == NgnMediaType.AudioVideo);
        }
    }
}
