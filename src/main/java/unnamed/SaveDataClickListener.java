package unnamed;

import android.content.DialogInterface;

import com.callenor.sdk.ChatRoom;
import com.callenor.sos.data.DataManager;

/**
 * On confirm, deletes the entry matching the stored text within this room, then closes the dialog.
 */
public final class SaveDataClickListener implements DialogInterface.OnClickListener {
	final ChatRoom owner;
	final String text;

	public SaveDataClickListener(ChatRoom paramRoom, String paramString) {
		this.owner = paramRoom;
		this.text = paramString;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// The delete call runs before the dismiss, so it still runs even if dismissing fails.
		DataManager.deleteById(ChatRoom.getHandler(this.owner), this.text, ChatRoom.getRoomId(this.owner));
		paramDialogInterface.dismiss();
	}
}
