/*
 * Categories of redirect failure carried by RedirectThrow. UNKNOWN is the kind used when no cause
 * is given.
 */
package com.callenor.sos.model.ModelThrow;

public enum RedirectErrorKind {
	UNKNOWN,
	CORE_PARAMETER_MISSING,			// 必須パラメータ欠如
	MINIMUM_IMAGE_SIZE_REQUIRED,	// 最小画像サイズ違反
	DUPLICATE_OBJECTS_USED,			// 重複したオブジェクト使用
	MAXIMUM_MESSAGE_SIZE_EXCEEDED;	// 最大メッセージバイト数超過
}
