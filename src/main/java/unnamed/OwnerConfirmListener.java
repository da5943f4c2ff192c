package unnamed;

import android.content.DialogInterface;

import com.callenor.sdk.ChatRoom;

/**
 * Dialog button handler that dismisses the room's controller whichever button is pressed.
 */
public final class OwnerConfirmListener implements DialogInterface.OnClickListener {
	final ChatRoom owner;

	public OwnerConfirmListener(ChatRoom paramRoom) {
		this.owner = paramRoom;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int which) {
		ChatRoom.getController(this.owner).dismiss();
	}
}
