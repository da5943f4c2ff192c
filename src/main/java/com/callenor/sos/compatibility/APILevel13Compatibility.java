package com.callenor.sos.compatibility;

import android.annotation.TargetApi;

/**
 * Android 3.2 以降でのみ動作する処理です。
 */
@TargetApi(13)
public class APILevel13Compatibility extends APILevel12Compatibility {

}
