/*
 * Deploy configuration built around one compile-time constant, DEPLOY_PHASE. That phase fixes the
 * logging settings and picks the host name the app uses for each backend service. Each private
 * host getter returns a GBox-specific host when serverMode is GBox and otherwise switches on the
 * phase. The public host fields are snapshots of those getters, taken at class load and retaken by
 * refresh. setServerMode updates the shared serverMode and calls refresh, while the public init
 * and get host methods are not cached and read serverMode on every call. createLogInfo turns the
 * log constants into a LogInfo.
 */
package com.callenor.sos.constant;

import android.util.Log;

import com.callenor.sos.db.BaseAdapter;
import com.callenor.sos.db.BaseRecord;
import com.callenor.sos.db.BaseSQLiteDatabase;
import com.callenor.sos.db.CursorWrapper;
import com.callenor.sos.db.DatabaseAdapter;
import com.callenor.sos.db.DatabaseRecord;
import com.callenor.sos.log.LogConfig;
import com.callenor.sos.log.LogInfo;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.BoxStyle;
import com.callenor.sos.util.ByteDumper;
import com.callenor.sos.util.TextDecoder;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Set;

/**
 * Deploy setting file
 */
public abstract class Config {
    /**
     * Every phase-dependent value below derives from this constant. With Release, isDebuggable and
     * strictMode are false, logLevel is Log.ERROR, logFileCount is 6 and logQueueSize is 20.
     */
    public static final DeployPhase DEPLOY_PHASE = DeployPhase.Release;

    @Deprecated
    public static final boolean verboseLogging = true;
    public static final boolean experimentalFlag = false;

    /**
     * True for every phase except Release, such as Beta or Dev. The same value also turns log
     * buffering on in createLogInfo and is what isDebuggableBuild reports.
     */
    public static final boolean isDebuggable = !DeployPhase.Release.equals(DEPLOY_PHASE);
    /**
     * The trailing && false makes this false in every phase, whatever isDebuggable holds.
     */
    public static final boolean strictMode = isDebuggable && false;
    /**
     * Release passes Log.ERROR, which is 6 on Android. Every other phase passes 0, which is lower
     * than any Android Log priority constant (VERBOSE is 2). The value goes to LogConfig.setLevel.
     */
    public static final int logLevel = DeployPhase.Release.equals(DEPLOY_PHASE) ? Log.ERROR : 0;
    /**
     * Release and Sandbox get 6 log files and all other phases get 4. For example, Beta yields 4.
     * The count goes to LogConfig.setLimit.
     */
    public static final int logFileCount = DeployPhase.Release.equals(DEPLOY_PHASE) ||
        DeployPhase.Sandbox.equals(DEPLOY_PHASE) ? 6 : 4;
    /**
     * Release and Sandbox get 20 and other phases get 500; the value goes to setBufferSize. In
     * Release, setBuffered receives isDebuggable, which is false, alongside this size of 20.
     */
    public static final int logQueueSize = DeployPhase.Release.equals(DEPLOY_PHASE) ||
        DeployPhase.Sandbox.equals(DEPLOY_PHASE) ? 20 : 500;

    public static final boolean secureChannel = true;

    /**
     * The 20L literal makes the product long: 20 * 60 * 1000 = 1,200,000 milliseconds.
     */
    private static long sessionTimeoutMillis = 20L * 60 * 1000;//20분

    /**
     * TextDecoder.decode runs once, during class initialization, on the two embedded strings. The
     * result stays the same for the life of the process.
     */
    public static final String encodedKeyBlob = TextDecoder.decode(
      "KwAnJgg6DAg4VA8EWSMRJmg/SQsjIjYqJwx9dTAgXAR7PX4nKAImIjkWdgorHmEeECsWPQA7KkJyDk8eZSc/E3ICDhsRDzl8Ix8AdzwGOgoaMgJZCxMaAA0gBGRVDw0LCGc0PBAJXBcJHSomGWkETT5hExweO2oAHgABaQtRYmsUGAcBCRtiBzR0F0IdPRpGG11SC1MuJQEIHjBSAU9/YCAiTj0DPU9KAR8hWn8lMxYFVmYNCQ0GXSgwKikxASwAP0UmB2QaFTY8fAoWGgMkOwdBIDIRHiAbHBY6HBI3Dg4WKQJCKz81IgZqNAM4U3smVgNhNh85DykRHD8sIhtWSlY8OxlAOWR7PFYEJx4hPBRVNCQKdys1JV4hWzFSOFQXBlERFQE5O1pfIll7QwgASisAJCEgIwMaI3taeAQLaCY5fTUzAAYrYCsjXC0PfWEeK1ApHwRSESNwNydaEkl2EVw7aTJ1bCM7eDptODkVKh8WJ0QeRipAah8lWyQbQX4xVzwnB3ITBXY=",
      "fIndAPMFz3du1HxaQHyIbsslfM26qqdE6t7ekemaxG3KEsUNrsbQbwot1mdNTDfxE3eNHHuEvUQAuwKLpPF8qULDGbaSgwJh1WlNRXhOZYSQ63O4fVJrMB9VvR7FQ743P7WohsQvW7a8hgPvh7eC7fJqIPV44yTSfMaYtXd9ELY04PVAN84lZBSvCZiyR1GtSreBKYRlJEalnGkburPYSqdaHFBnunMGWonmQMoWUXapYxKhnT6NiXyZPqJDCKn8oqXawWS0F4UjrJjw7Nm3DGCB2Fhh4pePM7heKIIc3CoM6kxzxduWbTRlsOq9pSGet7SKThCWHY8xF7XiF9LgU3yFEXEjBb9xnnPB99llLkFNQCFILv1spY7EmLbgirUi6KnC3BD4");

    /**
     * Static initializers run in textual order, and serverMode is assigned further down. So when
     * these getters first run, serverMode is still null and no GBox comparison matches. Each value
     * therefore comes from the DEPLOY_PHASE switch, the same result BoxStyle.Real would give.
     */
    public static String plusTalkHost =  getPlusTalkHost();
    public static String qrHost =  getQrHost();
    public static String mobileHost =  getMobileHost();
    public static String plusHost =  getPlusHost();
    public static String cpTalkHost =  getCpTalkHost();
    public static String apiHost =  getApiHost();
    public static String upMHost =  getUpMHost();
    public static String upAHost =  getUpAHost();
    public static String upPHost =  getUpPHost();
    public static String upVHost =  getUpVHost();
    public static String upCHost =  getUpCHost();
    public static String dnCHost =  getDnCHost();
    public static String upGpHost =  getUpGpHost();
    public static String itemHost =  getItemHost();
    public static String billingServiceHost =  getBillingServiceHost();
    public static String billingWebHost =  getBillingWebHost();
    public static String kauthHost=  getKauthHost();
    public static String authHost = getAuthHost();
    public static String storyHost = getStoryHost();
    public static String styleHost = getStyleHost();
    public static String lHost = getLHost();
    public static String gcenterHost = getGcenterHost();
    public static String minihomeHost = getMinihomeHost();
    public static String minihomeDnHost = getMinihomeDnHost();
    public static String minihomeUpHost = getMinihomeUpHost();
    public static String appCenterHost = getAppCenterHost();
    public static String csCenterHost = getCsCenterHost();
    public static String stTalkHost = getStTalkHost();
    /**
     * This comes from the same getter as cpTalkHost, so the two hold equal values after class init
     * and after each refresh.
     */
    public static String cpTalkHost2 = getCpTalkHost();
    /**
     * This comes from getPlusHost, like plusHost, so the two hold equal values after class init
     * and after each refresh.
     */
    public static String PLUS_SERVICE_HOST = getPlusHost();
    public static String bookingHost = getBookingHost();
    public static String promotionHost = getPromotionHost();
    public static String pageHost = getPageHost();
    public static String eventsHost = getEventsHost();
    public static String evTalkHost = getEvTalkHost();
    public static String giftTalkHost = getGiftTalkHost();
    /**
     * Built from the giftTalkHost field, which must already be set. That field is declared just
     * above, and refresh likewise assigns giftTalkHost before this one.
     */
    public static String httpsServiceUrl = getHttpsServiceUrl();
    /**
     * This key and secondaryAppKey are null whenever their getter runs in GBox mode, because only
     * the non-GBox branch assigns a key.
     */
    public static String appKey = getAppKey();
    public static String secondaryAppKey = getSecondaryAppKey();
    /**
     * Unlike billingWebHost, this value already ends in an explicit port in Sandbox, Dev and
     * Alpha.
     */
    public static String billingWebPortHost = getBillingWebPortHost();
    /** The GETCONF (booking) server the socket layer asks first. */
    public static String bookingTag = bookingHost;
    /** Hosts of the web, misc, IVR, store, campaign, credit and auxiliary services. */
    public static String webHost = "web.talkhub.example";
    /**
     * These literals and webHost are the same for every phase and server mode. refresh does not
     * reassign them, so setServerMode leaves them unchanged.
     */
    public static String miscServiceHost = "misc.talkhub.example";
    public static String ivrHost = "ivr.talkhub.example";
    public static String storeHost = "store.talkhub.example";
    public static String campaignHost = "campaign.promo.example";
    public static String creditHost = "credit.talkhub.example";
    public static String auxServiceHost = "aux.talkhub.example";
    /**
     * Private and read only through getDwHost. Like the literals above, it ignores the phase and
     * serverMode.
     */
    private static String dwHost = "dw.talkhub.example";

    /**
     * Read by every host getter and written only by setServerMode. It is declared after the cached
     * host fields, so it is not yet assigned while their initializers run.
     */
    private static BoxStyle serverMode = BoxStyle.Real;

    /**
     * Each encodedHost constant passes through decodeHost once at class init. It is null if
     * decodeHost catches UnsupportedEncodingException.
     */
    public static final String encodedHostOne =
      decodeHost("7e29243c283b6630272c6f25255a53576c2a3b2c6b384c28232c03212c");
    public static final String encodedHostTwo =
      decodeHost("7e29243c283b6630272c6f25255954596c2a3b2c6b384c28232c03212c");
    public static final String encodedHostThree =
      decodeHost("6f2e3244222d6d4c3f266d38543b000b4a0a010a");
    public static final String encodedHostFour =
      decodeHost("6f2e32");

    /**
     * Each call builds a fresh LogConfig. The tag is LogTag.DEFAULT, buffering follows
     * isDebuggable, and level, file limit and buffer size come from logLevel, logFileCount and
     * logQueueSize.
     */
    public static LogInfo createLogInfo() {
        LogConfig logConfig = new LogConfig()
            .setTag(LogTag.DEFAULT)
            .setBuffered(isDebuggable)
            .setLevel(logLevel)
            .setLimit(logFileCount)
            .setBufferSize(logQueueSize)
            .setClassPrefix("com.kakao");

        // The fully qualified names of the database wrapper classes and of Logger itself go into
        // the set handed to setIgnoredClasses. Using getName instead of string literals keeps the
        // entries correct if a class is moved or renamed. The HashSet would collapse any name
        // added twice.
        Set<String> discardPackage = new HashSet<String>();
        discardPackage.add(BaseSQLiteDatabase.class.getName());
        discardPackage.add(DatabaseRecord.class.getName());
        discardPackage.add(BaseRecord.class.getName());
        discardPackage.add(BaseAdapter.class.getName());
        discardPackage.add(DatabaseAdapter.class.getName());
        discardPackage.add(CursorWrapper.class.getName());
        discardPackage.add(Logger.class.getName());
        logConfig.setIgnoredClasses(discardPackage);
        return logConfig.build();
    }

    /**
     * Computed on every call rather than cached, so it reflects setServerMode at once without
     * waiting for refresh. GBox takes priority over the phase. Release and PreRelease share the
     * production host, and Alpha and Dev share the alpha host. A phase with no case would leave
     * host null.
     */
    public static String initChServiceHost() {
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-ch-talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case Release:
                case PreRelease:
                    host = "ch-talk.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-ch-talk.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-ch-talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-ch-talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Same shape as initChServiceHost, for the mi service. For example, DEPLOY_PHASE Beta with
     * serverMode Real returns the beta host, while GBox returns the gbox host in any phase.
     */
    public static String initMiServiceHost() {
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-mi-talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case Release:
                case PreRelease:
                    host = "mi-talk.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-mi-talk.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-mi-talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-mi-talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Unlike the ch and mi lookups, Alpha and Dev get separate hosts here, with Dev pointing at a
     * numbered dev server. getStTalkHost maps Dev to a different numbered server, so the two st
     * lookups differ only in the Dev phase.
     */
    public static String initStServiceHost() {
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-st-talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case Release:
                case PreRelease:
                    host = "st-talk.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-st-talk.talkhub.example";
                    break;
                case Alpha:
                    host = "alpha-st-talk.talkhub.example";
                    break;
                case Dev:
                    host = "dev2-talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-st-talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Public and uncached, like the init methods, so every call reads the current serverMode. Dev
     * maps to the same numbered dev server that getStTalkHost uses for Dev, while Alpha has its
     * own host.
     */
    public static String getFrTalkHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-fr-talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case Release:
                case PreRelease:
                    host = "fr-talk.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-fr-talk.talkhub.example";
                    break;
                case Alpha:
                    host = "alpha-fr-talk.talkhub.example";
                    break;
                case Dev:
                    host = "dev5-talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-fr-talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Listing PreRelease before Release changes nothing, because both fall through to one
     * assignment. Alpha and Dev share one host, as in initChServiceHost.
     */
    public static String getLiTalkHost() {
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-li-talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "li-talk.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-li-talk.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-li-talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-li-talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Alpha and Dev are split here too. Dev resolves to yet another numbered dev server, distinct
     * from those used by the st and fr lookups.
     */
    public static String getAcTalkHost() {
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-ac-talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "ac-talk.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-ac-talk.talkhub.example";
                    break;
                case Alpha:
                    host = "alpha-ac-talk.talkhub.example";
                    break;
                case Dev:
                    host = "dev4-talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-ac-talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Release and PreRelease resolve to a host under a separate domain from the one every other
     * phase and GBox use. Sandbox and Alpha/Dev sit under the talk subdomain, while Beta and GBox
     * do not.
     */
    public static String getThItemHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-th-item.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "item-kr.talk.talkhub-kr.example";
                    break;
                case Sandbox:
                    host = "sandbox-th-item.talk.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-th-item.talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-th-item.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Cached into plusTalkHost at class init and again by refresh. A serverMode change reaches
     * that field only after refresh runs.
     */
    private static String getPlusTalkHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-plus-talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case Release:
                case PreRelease:
                    host = "plus-talk.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-plus-talk.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-plus-talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-plus-talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Common mapping: GBox first, then a shared production host for Release and PreRelease, a
     * Sandbox host, a host shared by Alpha and Dev, and a Beta host. The result is cached in
     * qrHost.
     */
    private static String getQrHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-qr.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case Release:
                case PreRelease:
                    host = "qr.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-qr.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-qr.talkhub.example";
                    break;
                case Beta:
                    host = "beta-qr.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Beta shares the production host with Release and PreRelease here, so only Sandbox, Alpha/Dev
     * and GBox get their own hosts. With the current Release phase this returns the production
     * host.
     */
    private static String getMobileHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-m.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case Release:
                case PreRelease:
                case Beta:
                    host = "m.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-m.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-m.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Called twice at class init and twice per refresh, for plusHost and PLUS_SERVICE_HOST. It
     * only reads serverMode and DEPLOY_PHASE, so both fields receive equal strings.
     */
    private static String getPlusHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-plus.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case Release:
                case PreRelease:
                    host = "plus.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-plus.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-plus.talkhub.example";
                    break;
                case Beta:
                    host = "beta-plus.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Feeds both cpTalkHost and cpTalkHost2. The Sandbox assignment differs from its neighbours
     * only in spacing, not in behaviour.
     */
    private static String getCpTalkHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-cp-talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case Release:
                case PreRelease:
                    host = "cp-talk.talkhub.example";
                    break;
                case Sandbox:
                    host= "sandbox-cp-talk.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-cp-talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-cp-talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * All variants sit under the talk subdomain, with the phase label prefixed to the api label.
     * For example, Beta in Real mode yields the beta-prefixed api host.
     */
    private static String getApiHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-api.talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case Release:
                case PreRelease:
                    host = "api.talk.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-api.talk.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-api.talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-api.talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Same grouping as getApiHost, for the up-m host. Its result is cached in upMHost and
     * refreshed with the others.
     */
    private static String getUpMHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-up-m.talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case Release:
                case PreRelease:
                    host = "up-m.talk.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-up-m.talk.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-up-m.talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-up-m.talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Same grouping as getApiHost, for the up-a host. Alpha and Dev again share one alpha-prefixed
     * name.
     */
    private static String getUpAHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-up-a.talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case Release:
                case PreRelease:
                    host = "up-a.talk.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-up-a.talk.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-up-a.talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-up-a.talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /* Decodes an encoded host string, keyed with the service domain suffix */
    private static String decodeHost(String host) {
        try {
            // ByteDumper.toBytes turns the input into bytes, which are read back as UTF-8 text.
            // applyKey is then called with that text and the domain suffix as its key, and its
            // result is returned.
            host = new String(ByteDumper.toBytes(host), "UTF-8");
            host = ByteDumper.applyKey(host, ".talkhub.example");
        }
        catch(UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run. If it does, the stack trace is printed and null is returned, leaving the
            // encodedHost constant null.
            e.printStackTrace();
            host= null;
        }
        return host;
    }

    /**
     * Same phase grouping as the other upload hosts, for the up-p service. PreRelease and Release
     * share one assignment.
     */
    private static String getUpPHost() {
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-up-p.talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "up-p.talk.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-up-p.talk.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-up-p.talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-up-p.talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Same phase grouping, for the up-v service. Sandbox has its own host, and Alpha and Dev share
     * one.
     */
    private static String getUpVHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-up-v.talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "up-v.talk.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-up-v.talk.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-up-v.talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-up-v.talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Same phase grouping, for the up-c service. Cached in upCHost and reassigned by refresh.
     */
    private static String getUpCHost() {
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-up-c.talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "up-c.talk.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-up-c.talk.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-up-c.talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-up-c.talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * The download counterpart of getUpCHost, using the same phase grouping. Cached in dnCHost.
     */
    private static String getDnCHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-dn-c.talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "dn-c.talk.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-dn-c.talk.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-dn-c.talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-dn-c.talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Same phase grouping, for the up-gp service. GBox yields the gbox-prefixed name in every
     * phase.
     */
    private static String getUpGpHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-up-gp.talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "up-gp.talk.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-up-gp.talk.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-up-gp.talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-up-gp.talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Release and PreRelease have separate cases that give identical results. The Sandbox and
     * Alpha/Dev hosts sit under the talk subdomain, while Beta and production do not.
     */
    private static String getItemHost() {
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-item.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case Release:
                    host = "item.talkhub.example";
                    break;
                case PreRelease:
                    host = "item.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-item.talk.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-item.talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-item.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Returns a bare host name in every phase. getBillingWebPortHost is the lookup that can append
     * a port.
     */
    private static String getBillingWebHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-billing-web.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "billing-web.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-billing-web.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-billing-web.talkhub.example";
                    break;
                case Beta:
                    host = "beta-billing-web.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Sandbox, Dev and Alpha all map to the sandbox billing-web host with port 9303 appended, so
     * the result is host:port. Appending another port to it would give an invalid authority. Beta,
     * production and GBox carry no port.
     */
    private static String getBillingWebPortHost() {
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-billing-web.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "billing-web.talkhub.example";
                    break;
                case Beta:
                    host = "beta-billing-web.talkhub.example";
                    break;
                case Sandbox:
                case Dev:
                case Alpha:
                    host = "sandbox-billing-web.talkhub.example:9303"; //port
                    break;
            }
        }
        return host;
    }

    /**
     * Standard five-way mapping for the billing service. Cached in billingServiceHost.
     */
    private static String getBillingServiceHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-billing-service.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "billing-service.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-billing-service.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-billing-service.talkhub.example";
                    break;
                case Beta:
                    host = "beta-billing-service.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Standard mapping for the kauth service. Cached in kauthHost and recomputed by refresh.
     */
    private static String getKauthHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-kauth.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "kauth.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-kauth.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-kauth.talkhub.example";
                    break;
                case Beta:
                    host = "beta-kauth.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Standard mapping for the auth service. Alpha and Dev share the alpha-prefixed host.
     */
    private static String getAuthHost() {
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-auth.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "auth.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-auth.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-auth.talkhub.example";
                    break;
                case Beta:
                    host = "beta-auth.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Sandbox shares the Beta host, so there is no Sandbox-specific name. Alpha and Dev point at a
     * host labelled profile rather than story.
     */
    private static String getStoryHost() {
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-story.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "story.talkhub.example";
                    break;
                case Sandbox:
                case Beta:
                    host = "beta-story.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-profile.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Only the non-production phases are listed, and default covers Release, PreRelease and any
     * other phase. The GBox branch also assigns, so this getter never returns null. The phase
     * label here is separated by a dot, not a hyphen.
     */
    private static String getStyleHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox.style.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case Sandbox:
                case Dev:
                case Alpha:
                    host = "sandbox.style.talkhub.example";
                    break;
                case Beta:
                    host = "beta.style.talkhub.example";
                    break;
                default:
                    host = "style.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Cached into stTalkHost. initStServiceHost is its uncached counterpart and differs from it
     * only for Dev.
     */
    private static String getStTalkHost() {
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-st-talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "st-talk.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-st-talk.talkhub.example";
                    break;
                case Dev:
                    host = "dev5-talk.talkhub.example";
                    break;
                case Alpha:
                    host = "alpha-st-talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-st-talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Standard mapping for the l host. Alpha and Dev share one name.
     */
    private static String getLHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-l.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "l.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-l.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-l.talkhub.example";
                    break;
                case Beta:
                    host = "beta-l.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Production is reached through default, so Release, PreRelease and any unlisted phase share
     * the plain host. The GBox branch also assigns, so the result is never null.
     */
    private static String getGcenterHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-gcenter.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case Sandbox:
                    host = "sandbox-gcenter.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-gcenter.talkhub.example";
                    break;
                case Beta:
                    host = "beta-gcenter.talkhub.example";
                    break;
                default:
                    host = "gcenter.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Sandbox, Alpha and Dev share the sandbox host, and Beta has its own.
     */
    private static String getMinihomeHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-minihome.talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "minihome.talk.talkhub.example";
                    break;
                case Sandbox:
                case Alpha:
                case Dev:
                    host = "sandbox-minihome.talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-minihome.talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Same grouping as getMinihomeHost, for the minihome download host.
     */
    private static String getMinihomeDnHost() {
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-minihome-dn.talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "minihome-dn.talk.talkhub.example";
                    break;
                case Sandbox:
                case Alpha:
                case Dev:
                    host = "sandbox-minihome-dn.talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-minihome-dn.talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Same grouping as getMinihomeHost, for the minihome upload host.
     */
    private static String getMinihomeUpHost() {
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-minihome-up.talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host ="minihome-up.talk.talkhub.example";
                    break;
                case Sandbox:
                case Alpha:
                case Dev:
                    host = "sandbox-minihome-up.talk.talkhub.example";
                    break;
                case Beta:
                    host ="beta-minihome-up.talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Standard mapping for the app center host. Cached in appCenterHost.
     */
    private static String getAppCenterHost() {
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-appcenter.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "appcenter.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-appcenter.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-appcenter.talkhub.example";
                    break;
                case Beta:
                    host = "beta-appcenter.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Standard mapping for the customer-service center host. Cached in csCenterHost.
     */
    private static String getCsCenterHost() {
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-cs-center.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "cs-center.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-cs-center.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-cs-center.talkhub.example";
                    break;
                case Beta:
                    host = "beta-cs-center.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Standard mapping under the talk subdomain, for promotions. Cached in promotionHost.
     */
    private static String getPromotionHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-promotion.talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "promotion.talk.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-promotion.talk.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-promotion.talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-promotion.talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * The nested switch on the same phase has only a Release case, which falls into default. So
     * Release and PreRelease both get the production booking name. Other phases return literal
     * IPv4 addresses, and Alpha and Dev share a private-range address. bookingTag copies
     * bookingHost once at class init, and refresh updates only bookingHost.
     */
    private static String getBookingHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-booking.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    switch(DEPLOY_PHASE){
                        case Release:
                        default:
                            host ="booking.loco.talkhub.example";
                    }

                    break;
                case Sandbox:
                    host = "203.0.113.115";
                    break;
                case Alpha:
                case Dev:
                    host = "192.168.77.33";
                    break;
                case Beta:
                    host = "203.0.113.165";
                    break;
            }
        }
        return host;
    }

    /**
     * Beta uses the production page host, while Sandbox, Alpha and Dev share a test host. GBox
     * keeps its own name.
     */
    private static String getPageHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-page.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "page.talkhub.example";
                    break;
                case Sandbox:
                    host = "test-page.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "test-page.talkhub.example";
                    break;
                case Beta:
                    host = "page.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Standard mapping for the events host. Cached in eventsHost.
     */
    private static String getEventsHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-events.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "events.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-events.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-events.talkhub.example";
                    break;
                case Beta:
                    host = "beta-events.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Standard mapping for the ev-talk host. Cached in evTalkHost.
     */
    private static String getEvTalkHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-ev-talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "ev-talk.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-ev-talk.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-ev-talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-ev-talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    /**
     * Its result feeds giftTalkHost, which httpsServiceUrl is then built from.
     */
    private static String getGiftTalkHost(){
        String host = null;
        if(serverMode == BoxStyle.GBox) {
            host = "gbox-gift-talk.talkhub.example";
        }else{
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                    host = "gift-talk.talkhub.example";
                    break;
                case Sandbox:
                    host = "sandbox-gift-talk.talkhub.example";
                    break;
                case Alpha:
                case Dev:
                    host = "alpha-gift-talk.talkhub.example";
                    break;
                case Beta:
                    host = "beta-gift-talk.talkhub.example";
                    break;
            }
        }
        return host;
    }

    private static String getHttpsServiceUrl(){
        return "https://" + giftTalkHost;
    }

    private static String getAppKey() {
        String key = null;
        // Only the non-GBox branch assigns a key, so GBox mode returns null. Beta shares the
        // release key with Release and PreRelease.
        if(serverMode != BoxStyle.GBox) {
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                case Beta:
                    key = "RELEASE_APP_KEY";
                    break;
                case Sandbox:
                    key = "SANDBOX_APP_KEY";
                    break;
                case Alpha:
                case Dev:
                    key = "ALPHA_APP_KEY";
                    break;
            }
        }
        return key;
    }

    private static String getSecondaryAppKey() {
        String key = null;
        // Same grouping as getAppKey: null in GBox mode, and Beta shares the release secondary
        // key.
        if(serverMode != BoxStyle.GBox) {
            switch (DEPLOY_PHASE) {
                case PreRelease:
                case Release:
                case Beta:
                    key = "RELEASE_SECONDARY_APP_KEY";
                    break;
                case Sandbox:
                    key = "SANDBOX_SECONDARY_APP_KEY";
                    break;
                case Alpha:
                case Dev:
                    key = "ALPHA_SECONDARY_APP_KEY";
                    break;
            }
        }
        return key;
    }


    /* Check release or debug build */
    public static boolean isDebuggableBuild(){
        // Fixed at compile time from DEPLOY_PHASE, so this is false for the current Release phase.
        return isDebuggable;
    }

    public static boolean isTestPhase() {
        // The switch has only a default branch, so this returns false for every phase.
        switch (DEPLOY_PHASE) {
            default:
                return false;
        }
    }

    /* Switches the server mode and recomputes the hosts */
    public static void setServerMode(BoxStyle boxStyle) {
        // Only a real change of mode triggers a recompute, so calling again with the current mode
        // does nothing. serverMode is stored before refresh because every getter that refresh
        // calls reads it.
        if(serverMode != boxStyle) {
            String dev = "dev phase changed " + boxStyle;
            serverMode = boxStyle;

            refresh();
        }
    }

    /* Recomputes every host from the phase and the current server mode */
    public static void refresh() {
        // Reassigns each getter-backed field from the current serverMode and DEPLOY_PHASE.
        // bookingTag, the literal hosts such as webHost, dwHost and the decoded constants are not
        // reassigned. The uncached public init and get methods need no refresh.
        plusTalkHost = getPlusTalkHost();
        qrHost =  getQrHost();
        mobileHost =  getMobileHost();
        plusHost =  getPlusHost();
        cpTalkHost =  getCpTalkHost();
        apiHost =  getApiHost();
        upMHost =  getUpMHost();
        upAHost =  getUpAHost();
        upPHost =  getUpPHost();
        upVHost =  getUpVHost();
        upCHost =  getUpCHost();
        dnCHost = getDnCHost();
        upGpHost =  getUpGpHost();
        itemHost =  getItemHost();
        billingServiceHost =  getBillingServiceHost();
        billingWebHost =  getBillingWebHost();
        kauthHost =  getKauthHost();
        authHost = getAuthHost();
        storyHost = getStoryHost();
        styleHost = getStyleHost();
        lHost = getLHost();
        gcenterHost = getGcenterHost();
        minihomeHost = getMinihomeHost();
        minihomeDnHost = getMinihomeDnHost();
        minihomeUpHost = getMinihomeUpHost();
        appCenterHost = getAppCenterHost();
        csCenterHost = getCsCenterHost();
        stTalkHost = getStTalkHost();
        cpTalkHost2 = getCpTalkHost();
        PLUS_SERVICE_HOST = getPlusHost();
        bookingHost = getBookingHost();
        promotionHost = getPromotionHost();
        pageHost = getPageHost();
        eventsHost = getEventsHost();
        evTalkHost = getEvTalkHost();
        // Must stay above the httpsServiceUrl assignment, which reads this field. Otherwise the
        // URL would keep the host from before the mode change.
        giftTalkHost = getGiftTalkHost();
        httpsServiceUrl = getHttpsServiceUrl();
        appKey = getAppKey();
        secondaryAppKey = getSecondaryAppKey();
        billingWebPortHost = getBillingWebPortHost();
    }

    /** The download (dw) host. */
    public static String getDwHost() {
        // Returns the fixed download host, which ignores the phase and serverMode.
        return dwHost;
    }
}
