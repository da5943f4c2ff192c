package com.callenor.sos.compatibility;

import android.annotation.TargetApi;

/**
 * Android 3.1 以降でのみ動作する処理です。
 */
@TargetApi(12)
public class APILevel12Compatibility extends APILevel11Compatibility {

}
