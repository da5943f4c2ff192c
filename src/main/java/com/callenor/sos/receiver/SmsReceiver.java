/*
 * Watches incoming SMS for a numeric passcode and hands the first one found to NotificationCenter.
 * Each PDU in the broadcast is decoded into a message, and its body is matched against one of two
 * patterns chosen by the user's country. A matched 3 to 8 digit code is posted after a two-second
 * delay, and that ends processing of the broadcast.
 */
package com.callenor.sos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.util.NotificationCenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class SmsReceiver extends BroadcastReceiver {
    public static final String NOTIFICATION_PASSCODE_RECEIVED = Actions.smsReceiver_NOTIFICATION_PASSCODE_RECEIVED;
    /**
     * Both patterns have exactly one capturing group, the digits; the keyword and trailing-word
     * groups use (?:) and are not counted by groupCount.
     */
    private final String chinesePasscodePattern= "^.*(?:验证码是|Code)\\s*([0-9]{3,8}).(?:示例企业|Examplecorp).*$";
    private final String koreanPasscodePattern= "^.*(?:인증코드|Certification).*\\s([0-9]{3,8})\\s.\\s(?:예시|Example).*$";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)) {
            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs = null;
            if (bundle != null) {
                //retrieve the SMS message received
                Object[] pdus = (Object[]) bundle.get("pdus");
                // Each PDU is matched on its own, so a code is found only when a single PDU's body
                // holds the whole match.
                if (pdus != null) {
                    msgs = new SmsMessage[pdus.length];
                    for (int i = 0; i < msgs.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        String msgBody = msgs[i].getMessageBody();
                        Logger.d(msgBody);

                        String passcode;

                        try {
                            Logger.d(msgBody);

                            String pattern = koreanPasscodePattern;
                    		// Country "CN" in any letter case selects chinesePasscodePattern; any
                    		// other value, null included, keeps koreanPasscodePattern.
                    		if("CN".equalsIgnoreCase(LocalUser.getSharedInstance().getCountry())) {
                    		    pattern = chinesePasscodePattern;
                    		}
                            // DOTALL lets .* span line breaks, which matters because matches()
                            // must cover the whole body, not a single line.
                            Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE | Pattern.DOTALL);
                            Matcher m = p.matcher(msgBody);
                            passcode = null;
                            if (m.matches()) {
                                if (m.groupCount() == 1) {
                                    passcode = m.group(1);
                                    Logger.d(passcode);
                                }
                            }

                            // The first code found is posted with a 2000 ms delay and the method
                            // returns, so later PDUs are not read; a failure on one PDU is only
                            // logged and the loop moves on.
                            if (!StringUtils.isBlank(passcode)) {
                                // passcodeが含まれた文字列の場合は、通知 and 処理を飛ばす
                                NotificationCenter.getInstance().notifyDelayed(NOTIFICATION_PASSCODE_RECEIVED, passcode, 2000L);
                                return;
                            }
                        } catch (Exception e) {
                            Logger.e(e);
                        }
                    }
                }
            }
        }
    }
}
